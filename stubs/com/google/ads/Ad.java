// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: it serves no real ad.
package com.google.ads;

/** What an ad listener's calls receive. */
public interface Ad {
}

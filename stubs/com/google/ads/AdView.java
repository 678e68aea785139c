// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: it serves no real ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

/** A banner's place in a layout; it stays empty. */
public class AdView extends View {

	public AdView(final Activity activity, final AdSize adSize, final String adUnitId) {
		super(activity);
	}

	/** Serves no ad. */
	public void loadAd(final AdRequest adRequest) {
	}
}

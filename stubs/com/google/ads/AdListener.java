// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: it serves no real ad.
package com.google.ads;

/** Told what becomes of an ad. */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}

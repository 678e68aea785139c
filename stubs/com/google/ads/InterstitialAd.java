// Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: it serves no real ad.
package com.google.ads;

import android.app.Activity;

/**
 * A full-screen ad. It has no content: after loadAd it is ready and tells its listener onReceiveAd;
 * show tells onPresentScreen and makes it not ready again.
 */
public class InterstitialAd implements Ad {

	private AdListener	listener;
	private boolean		listo	=false;

	public InterstitialAd(final Activity activity, final String adUnitId) {
	}

	public void setAdListener(final AdListener listener) {
		this.listener=listener;
	}

	public void loadAd(final AdRequest adRequest) {
		listo=true;
		if(listener!=null)
			listener.onReceiveAd(this);
	}

	public boolean isReady() {
		return listo;
	}

	public void show() {
		if(!listo)
			return;
		listo=false;
		if(listener!=null)
			listener.onPresentScreen(this);
	}
}

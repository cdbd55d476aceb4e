package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp ad SDK's interstitial ad: it shows nothing and reaches no network;
 * each call logs one line.
 */
public class StartAppAd {
	private static final String TAG = "StartAppAd";

	/**
	 * Context ignored; the real ad needs it.
	 */
	public StartAppAd(Context context) {
	}

	public void showAd() {
		Log.i(TAG, "showAd");
	}

	public void loadAd() {
		Log.i(TAG, "loadAd");
	}

	public void onBackPressed() {
		Log.i(TAG, "onBackPressed");
	}
}

package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the StartApp ad SDK's set-up call: it reaches no network and logs one line.
 */
public class StartAppSDK {
	/**
	 * developerId and returnAds ignored, unlike StartApp's.
	 */
	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
		Log.i("StartAppSDK", "init " + appId);
	}
}

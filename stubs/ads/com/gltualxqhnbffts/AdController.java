package com.gltualxqhnbffts;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the second ad SDK's controller: it shows nothing and reaches no network; each
 * call logs one line.
 */
public class AdController {
	private final String adAppId;

	public AdController(Context context, String adAppId) {
		this.adAppId = adAppId;
	}

	public void loadAd() {
		Log.i("AdController", "loadAd " + adAppId);
	}
}

// Stand-in for i-mobile's SDK (an ad service: no ad server answers here). showAd puts one plain
// view for the ad into the given layout.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImobileSdkAd {
	private static final Map<String, ImobileSdkAdListener> listeners = new HashMap<String, ImobileSdkAdListener>();
	private static final List<View> shown = new ArrayList<View>();

	public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
		Log.d("ImobileSdkAd", "register publisher=" + publisherId + " media=" + mediaId + " spot=" + spotId);
		listeners.put(spotId, null);
	}

	public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
		listeners.put(spotId, listener);
	}

	/**
	 * This stub only logs, whereas i-mobile's SDK starts fetching ads for the spot here, so
	 * onAdReadyCompleted is never called.
	 */
	public static void start(String spotId) {
		Log.d("ImobileSdkAd", "start spot=" + spotId);
	}

	public static void showAd(Activity activity, String spotId, ViewGroup layout) {
		View ad = new View(activity);
		layout.addView(ad);
		shown.add(ad);
		ImobileSdkAdListener listener = listeners.get(spotId);
		if (listener != null) {
			listener.onAdShowCompleted();
		}
	}

	public static void activityDestory() {
		for (View ad : shown) {
			((ViewGroup) ad.getParent()).removeView(ad);
		}
		shown.clear();
		listeners.clear();
	}
}

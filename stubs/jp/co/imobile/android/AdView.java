// Stand-in for i-mobile's ad view (an ad service: no ad server answers here, so it stays empty).
package jp.co.imobile.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private final int mediaId;
	private final int spotId;

	private AdView(Activity activity, int mediaId, int spotId) {
		super(activity);
		this.mediaId = mediaId;
		this.spotId = spotId;
	}

	public static AdView create(Activity activity, int mediaId, int spotId) {
		return new AdView(activity, mediaId, spotId);
	}

	public void start() {
		Log.d("AdView", "start media=" + mediaId + " spot=" + spotId);
	}
}

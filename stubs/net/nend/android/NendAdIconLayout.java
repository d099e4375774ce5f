// Stand-in for nend's icon row (an ad service: no ad server answers here, so every load fails).
package net.nend.android;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public class NendAdIconLayout extends LinearLayout {
	private final int spotId;
	private final String apiKey;
	private final int iconCount;
	private NendAdIconLoader.OnFailedListner failedListener;

	public NendAdIconLayout(Context context, int spotId, String apiKey, int iconCount) {
		super(context);
		this.spotId = spotId;
		this.apiKey = apiKey;
		this.iconCount = iconCount;
	}

	/**
	 * The receive and click listeners are dropped in this stub and never fire, unlike nend, whose
	 * loaded icons call them.
	 */
	public void setOnReceiveLisner(NendAdIconLoader.OnReceiveListner listener) {
	}

	public void setOnClickListner(NendAdIconLoader.OnClickListner listener) {
	}

	public void setOnFailedListner(NendAdIconLoader.OnFailedListner listener) {
		failedListener = listener;
	}

	public void loadAd() {
		Log.d("NendAdIconLayout", "loadAd spot=" + spotId + " key=" + apiKey + " icons=" + iconCount);
		if (failedListener != null) {
			failedListener.onFailedToReceiveAd(new NendIconError());
		}
	}
}

// Stand-in for nend's banner view (an ad service: no ad server answers here, so every load fails).
package net.nend.android;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class NendAdView extends View {
	private final int spotId;
	private final String apiKey;
	private NendAdListener listener;

	public NendAdView(Context context, int spotId, String apiKey) {
		super(context);
		this.spotId = spotId;
		this.apiKey = apiKey;
	}

	public void setListener(NendAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		Log.d("NendAdView", "loadAd spot=" + spotId + " key=" + apiKey);
		if (listener != null) {
			listener.onFailedToReceiveAd(this);
		}
	}
}

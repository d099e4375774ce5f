/*
 * Shows an i-mobile inline ad inside a full-screen FrameLayout added over the Unity activity. Init
 * registers and starts the ad spot with a listener that only logs, and creates the FrameLayout
 * once. Show then asks the SDK to draw the spot's ad into that layout, while SetMargins and
 * SetVisibility position and hide it. Every method posts its work to the UI thread, so calls from
 * one thread run in call order. Init must come first, because SetMargins and Show use the layout
 * without a null check.
 */
package com.talsavia.unityplugin.ad.imobilesdk;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

public class imobilePlugin
{
	/**
	 * Saved by Init for later calls; Show and SetVisibility use spotID.
	 */
	String publisherID, spotID, mediaID;
	private final static String TAG = imobilePlugin.class.getName();
	private FrameLayout layout = null;
	
	public void Init(final String _publisherID, final String _spotID, final String _mediaID)
	{
		Log.d(TAG, "init");
		final Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			public void run() {
				publisherID = _publisherID;
				spotID = _spotID;
				mediaID = _mediaID;
				Log.d(TAG, "Init publisherID=" + publisherID + "/spotID=" + spotID + "/mediaID=" + mediaID);
				ImobileSdkAd.registerSpotInline(a, publisherID, mediaID, spotID);
				ImobileSdkAd.setImobileSdkAdListener(spotID, new ImobileSdkAdListener(){
					@Override
				    public void onAdReadyCompleted() {
						Log.d(TAG, "Listener: onAdReadyCompleted");
					}
				    @Override
				    public void onAdShowCompleted() {
						Log.d(TAG, "Listener: onAdShowCompleted");
					}
				    @Override
				    public void onAdCliclkCompleted() {
						Log.d(TAG, "Listener: onAdCliclkCompleted");
					}
				    @Override
				    public void onAdCloseCompleted() {
						Log.d(TAG, "Listener: onAdCloseCompleted");
					}
				    @Override
				    public void onFailed(FailNotificationReason reason) {
						Log.d(TAG, "Listener: onFailed reason=" + reason.toString());
					}
				});
				ImobileSdkAd.start(spotID);
				
				// The layout is kept across Destroy, so a second Init reuses the same layout.
				if (layout == null) {
					layout = new FrameLayout(a);
					a.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				}

				Log.d(TAG, "Init success");
			}
		});
	}
	
	public void Destroy()
	{
		final Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			public void run() {
				// Only tells the SDK that the activity is ending; the layout stays attached.
				ImobileSdkAd.activityDestory();
			}
		});
	}

	public void SetMargins(int left, int top, int right, int bottom)
	{
		// The layout's parent is the activity's content frame, so FrameLayout params apply there.
		// Margins are in pixels, so SetMargins(0, 0, 0, 150) keeps the ad area 150 px above the
		// bottom edge.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.NO_GRAVITY);
		params.setMargins(left, top, right, bottom);
		
		final Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			public void run() {
				Log.d(TAG, "setLayoutParams=" + params.toString());
				layout.setLayoutParams(params);
			}
		});

	}
	
	public void Show()
	{
		final Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			public void run() {
				// The layout is handed to the SDK as the ad's container, then made visible in case
				// SetVisibility(false) had hidden it.
				ImobileSdkAd.showAd(a, spotID, layout);
				layout.setVisibility(View.VISIBLE);
				Log.d(TAG, "Show success");
			}
		});
	}
	
	public void SetVisibility(final boolean visibility)
	{
		final Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			public void run() {
				if (layout == null) {
					return;
				}
				//	実際の表示処理を行う.
				if( visibility ){
					Log.d(TAG, "SetVisibility visible start spotID=" + spotID);
					layout.setVisibility(View.VISIBLE);
				} else {
					layout.setVisibility(View.GONE);
					Log.d(TAG, "SetVisibility visible stop spotID=" + spotID);
				}
			}
		});
	}
}

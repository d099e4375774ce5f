/*
 * Shows a Nend banner ad over the Unity activity. InitWithInfo stores the spot ID and API key and
 * runs Init, which fills any unset value from the app's manifest meta-data. Init then builds a
 * full-screen outer LinearLayout holding an inner one, adds the banner to the inner layout and
 * starts loading. Every method posts its view work to the UI thread, and SetMargins, SetVisibility
 * and Destroy do nothing while the nendo field is null.
 */
package com.talsavia.unityplugin.ad;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

public class NendoPlugin implements NendAdListener, CpcPluginInterface
{
	/**
	 * Null until Init finishes building a banner, and null again after Destroy.
	 */
	private NendAdView nendo;
	private final static String TAG = NendoPlugin.class.getName();
	private LinearLayout layout_outer = null;
	private LinearLayout layout_inner = null;

	/**
	 * A spot ID of 0 or an empty key marks a value that Init must read from the manifest instead.
	 */
	private int spotID = 0;
	private String apiKey = "";

	
	public void InitWithInfo(int _spotID, String _apikey)
	{
		Log.d(TAG, "nendo InitWithInfo spotid=" + _spotID + "/apikey set=" + (_apikey != null));
		spotID = _spotID;
		apiKey = _apikey;

		this.Init();
	}
	
	public void Init()
	{
		final Activity a = UnityPlayer.currentActivity;

		Log.d(TAG, "nendo init");

		// All view work runs on the UI thread, and spotID and apiKey are read there too, after
		// InitWithInfo has set them.
		a.runOnUiThread(new Runnable() {
			public void run() {
				try {
					ApplicationInfo appliInfo = a.getPackageManager().getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);

					// Manifest fallback: a spot ID of 0 reads nendo_Spot_ID and an empty key reads
					// nendo_Api_key. A missing meta-data bundle, or a null key passed to
					// InitWithInfo, throws into the catch below, which logs and returns before any
					// view is made.
					if (spotID == 0) {
						Bundle settings = appliInfo.metaData;
						spotID = settings.getInt("nendo_Spot_ID");
					}
					// apiKey
					if (apiKey.equals("")) {
						Bundle settings = appliInfo.metaData;
						apiKey = settings.getString("nendo_Api_key");
					}

					Log.d(TAG, "nendo spotID=" + spotID);
					Log.d(TAG, "nendo apiKey set=" + (apiKey != null));
				} catch (Exception err) {
					Log.e(TAG, "cant get nendo config!!!!!!!!", err);
					return;
				}

				nendo = new NendAdView(a.getApplicationContext(), spotID, apiKey);
				nendo.setListener(NendoPlugin.this);
				
				// The layouts are built only once. After Destroy clears them, the next Init adds a
				// fresh outer layout to the content view. The outer layout centers its child at
				// the top, and the inner one centers the banner horizontally.
				if (layout_outer == null) {
					layout_outer = new LinearLayout(a);
					a.addContentView(layout_outer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					layout_outer.setGravity(Gravity.CENTER | Gravity.TOP);
					layout_outer.setFocusable(true);
					layout_outer.setFocusableInTouchMode(true);
					
					layout_inner = new LinearLayout(a);
					layout_inner.setGravity(Gravity.CENTER_HORIZONTAL);
					layout_outer.addView(layout_inner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Each Init adds one more banner view to the same inner layout.
				layout_inner.addView(nendo, params);
				Log.d(TAG, "nendo addView end");
				
				nendo.loadAd();
				
				Log.d(TAG, "nendo init end");
			}
		});
	}

	
	/**
	 * The outer layout is detached and the layout fields cleared, so the next Init builds and
	 * attaches a fresh outer layout.
	 */
	public void Destroy()
	{
		Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			public void run() {
				// Nothing is removed unless Init got as far as creating the banner.
				if (nendo != null)
				{
					layout_inner.removeView(nendo);
					layout_outer.removeView(layout_inner);
					((ViewGroup) layout_outer.getParent()).removeView(layout_outer);
					layout_outer = null;
					layout_inner = null;
					nendo = null;
				}
			}
		});
	}

	
        /**
         * Margins are in pixels and apply to the inner layout inside the outer one, so
         * SetMargins(0, 100, 0, 0) puts the banner's row 100 px below the top. The new params also
         * size the inner layout to wrap its content instead of filling the outer one. They are
         * built on the caller's thread and applied on the UI thread only if a banner exists.
         */
        public void SetMargins(int left, int top, int right, int bottom)
        {
		Log.d(TAG, "SetMargins");
		
                final LinearLayout.LayoutParams params
                     = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(left, top, right, bottom);

                Activity a = UnityPlayer.currentActivity;
                a.runOnUiThread(new Runnable() {
                  public void run() {
                      if (nendo != null) {
                              layout_inner.setLayoutParams(params);
						} else {
							Log.d(TAG, "SetMargins :: not exist nendo1!!!!");
                      }
                  }
                });
        }
	
	/**
	 * Does nothing while there is no banner: before Init, after a failed Init or after Destroy.
	 */
	public void SetVisibility(final boolean visibility)
	{
		Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable() {
			public void run() {
				if (nendo == null) {
					return;
				}
				//	実際の表示処理を行う.
				if( visibility ){
					Log.d(TAG, "SetVisibility visible");
					nendo.setVisibility(View.VISIBLE);
					// Init made the outer layout focusable, so it and the banner can take focus
					// when shown.
					layout_outer.requestFocus();
					nendo.requestFocus();
				} else {
					Log.d(TAG, "SetVisibility gone");
					nendo.setVisibility(View.GONE);
				}
			}
		});
	}

	///	NendAdListener.Listener
	@Override
	public void onClick(NendAdView adView)
	{
		// Each listener callback only logs, so load results and clicks are not passed on to Unity.
		Log.d(TAG, "onClick");
	}

	@Override
	public void onDismissScreen(NendAdView adView)
	{
		Log.d(TAG, "onDismissScreen");
	}

	@Override
	public void onFailedToReceiveAd(NendAdView adView)
	{
		Log.d(TAG, "onFailedToReceiveAd");
	}

	@Override
	public void onReceiveAd(NendAdView adView)
	{
		Log.d(TAG, "onReceiveAd");
	}
}

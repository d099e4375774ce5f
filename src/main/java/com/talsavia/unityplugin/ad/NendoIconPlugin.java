/*
 * Shows a row of nend icon ads at the top centre of the Unity activity. InitWithInfo stores the
 * spot ID, API key and icon count that Init reads. Init posts to the UI thread, builds the icon
 * layout, nests it in an inner layout inside a full-screen outer layout, and starts loading.
 * SetMargins, SetVisibility and Destroy also run on the UI thread and act only while the icon
 * layout exists; Destroy removes all three views and clears their fields.
 */
package com.talsavia.unityplugin.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

import net.nend.android.NendAdIconLayout;
import net.nend.android.NendAdIconLoader;
import net.nend.android.NendAdIconView;
import net.nend.android.NendIconError;

public class NendoIconPlugin implements CpcPluginInterface{
	private static final String TAG = "com.talsavia.unityplugin.ad.NendoIconPlugin";
	private LinearLayout layout_outer  = null;
	private LinearLayout layout_inner  = null;
	private NendAdIconLayout nendo;
	/**
	 * Settings passed to NendAdIconLayout by Init; InitWithInfo replaces them, and iconNum starts
	 * at 4.
	 */
	private int spotID =0;
	private String apiKey ="";
	private int iconNum =4;
	/**
	 * Stores the settings before calling Init; the posted runnable reads these fields when it runs
	 * on the UI thread.
	 */
	public void InitWithInfo(int _spotID,String _apikey,int _iconNum) {
		Log.d(TAG, "nendo InitWithInfo spotid="+_spotID+"/iconNum="+_iconNum); 
		spotID= _spotID;
		apiKey = _apikey;
		iconNum = _iconNum;
		Init();
	}
	public void Init() { 
		// runOnUiThread 匿名クラス内から呼ぶのでFinal型にしておく
		final Activity a = UnityPlayer.currentActivity;
    
		Log.d(TAG, "nendo init"); 
		a.runOnUiThread(new Runnable() {
      @SuppressLint("InlinedApi")
      public void run() {
        NendoIconPlugin.this.nendo = new NendAdIconLayout (a.getApplicationContext() , spotID, apiKey, iconNum);

        // The receive, click and failure listeners only write log lines.
        NendoIconPlugin.this.nendo.setOnReceiveLisner(new NendAdIconLoader.OnReceiveListner() {
          @Override
          public void onReceiveAd(NendAdIconView adIconView) {
            Log.d(TAG, "setOnReceiveLisner");
          }
        });
        NendoIconPlugin.this.nendo.setOnClickListner(new NendAdIconLoader.OnClickListner() {
          @Override
          public void onClick(NendAdIconView adIconView) {
            Log.d(TAG, "setOnClickListner");
          }
        });
        NendoIconPlugin.this.nendo.setOnFailedListner(new NendAdIconLoader.OnFailedListner() {
          @Override
          public void onFailedToReceiveAd(NendIconError error) {
            Log.d(TAG, "onFailedToReceiveAd");
          }
        });
        // Both layouts are made only once. If Init runs again without Destroy, the existing inner
        // layout is reused and another icon layout is added beside the first.
        if (NendoIconPlugin.this.layout_outer == null) {
          // アクティビティにフォーカス(Touch通知)のせる
          NendoIconPlugin.this.layout_outer = new LinearLayout(a);
          a.addContentView(NendoIconPlugin.this.layout_outer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
          // The top-centre gravity only takes effect once SetMargins gives the inner layout a
          // wrap-content size; until then the inner layout fills the outer one.
          NendoIconPlugin.this.layout_outer.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
          NendoIconPlugin.this.layout_outer.setFocusable(true); 
          NendoIconPlugin.this.layout_outer.setFocusableInTouchMode(true);
          
          NendoIconPlugin.this.layout_inner = new LinearLayout(a);
          NendoIconPlugin.this.layout_inner.setGravity(Gravity.CENTER_HORIZONTAL);
          NendoIconPlugin.this.layout_outer.addView(NendoIconPlugin.this.layout_inner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        NendoIconPlugin.this.layout_inner.addView(NendoIconPlugin.this.nendo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Log.d(TAG, "nendo addView end"); 


        // Loading starts only once the icon layout is attached.
        NendoIconPlugin.this.nendo.loadAd();
        Log.d(TAG, "nendo init end"); 
      }
    });

	}
	
 

/**
 * Removes the icon view, the inner layout and the outer layout and drops all references, so the
 * next Init builds new layouts.
 */
public void Destroy() {
  Activity a = UnityPlayer.currentActivity;
  a.runOnUiThread(new Runnable() {
    public void run() {
      if (NendoIconPlugin.this.nendo != null) {
        // Removal goes from the innermost view outward and ends by removing the outer layout from
        // its parent, which undoes addContentView.
        NendoIconPlugin.this.layout_inner.removeView(NendoIconPlugin.this.nendo);
        NendoIconPlugin.this.layout_outer.removeView(NendoIconPlugin.this.layout_inner);
        ((ViewGroup) NendoIconPlugin.this.layout_outer.getParent()).removeView(NendoIconPlugin.this.layout_outer);
        NendoIconPlugin.this.layout_outer = null;
        NendoIconPlugin.this.layout_inner = null;
        NendoIconPlugin.this.nendo = null;
      }
    }
  });
  
}

/**
 * Margins go on the inner layout, not on the icon layout, and its size becomes wrap-content, so
 * the whole icon row shifts inside the outer layout; for example, SetMargins(0,80,0,0) moves the
 * centred row 80 pixels down from the top.
 */
public void SetMargins(int left,int top,int right,int bottom) {
  Log.d(TAG, "SetMargins"); 
  final LinearLayout.LayoutParams params =
      new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
  params.setMargins(left,top,right,bottom);
  
  Activity a = UnityPlayer.currentActivity;
  a.runOnUiThread(new Runnable() {
    public void run() {
      if (NendoIconPlugin.this.nendo != null) {
      NendoIconPlugin.this.layout_inner.setLayoutParams(params);
      } else {
        Log.d(TAG, "SetMargins :: not exist nendo1!!!!"); 
      }
    }
  });
  
}

/**
 * Like SetMargins this runs on the UI thread and does nothing while there is no icon view.
 */
public void SetVisibility(final boolean visibility) {
  Activity a = UnityPlayer.currentActivity;
  a.runOnUiThread(new Runnable() {
    public void run() {
      if (NendoIconPlugin.this.nendo == null) {
        return;
      }
      // Only the icon layout's visibility changes; showing also requests focus for the outer
      // layout and then for the icons.
      if (visibility) {
        Log.d(TAG, "SetVisibility visible");
        NendoIconPlugin.this.nendo.setVisibility(View.VISIBLE);
        NendoIconPlugin.this.layout_outer.requestFocus();
        NendoIconPlugin.this.nendo.requestFocus();
        
      } else {
        Log.d(TAG, "SetVisibility gone");
        NendoIconPlugin.this.nendo.setVisibility(View.GONE);
      }
    }
  });
  
}
}

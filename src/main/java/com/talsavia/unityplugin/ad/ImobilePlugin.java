/*
 * Shows an i-mobile ad view over the Unity activity. Every method posts its work to the current
 * Unity activity's UI thread, and the ad view and its overlay layout are the state they share.
 * Init creates both, SetMargins and SetVisibility change them only while the ad view exists, and
 * Destroy removes them and clears both fields.
 */
package com.talsavia.unityplugin.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import jp.co.imobile.android.AdView;

public class ImobilePlugin implements CpcPluginInterface{
  
  private static final String TAG = "com.talsavia.unityplugin.ad.ImobilePlugin";
  private AdView imobile;
  private FrameLayout layout  = null;
  public void Init() {
    Log.d(TAG, "init");
    
    // runOnUiThread 匿名クラス内から呼ぶのでFinal型にしておく
    final Activity a = UnityPlayer.currentActivity;
    a.runOnUiThread(new Runnable() {
      @SuppressLint("InlinedApi")
      public void run() {
        try {
          // メタデータからのi-mobileのスポットID取得
          ApplicationInfo appliInfo = a.getPackageManager()
              .getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);
          // Bundle.getInt gives 0 when a key is absent from the manifest meta-data.
          int spotID = appliInfo.metaData.getInt("i-mobile_Spot_ID");
          int mediaID = appliInfo.metaData.getInt("i-mobile_Media_ID");
          
          Log.d(TAG, "imobile spotID=" + spotID); 
          Log.d(TAG, "imobile mediaID=" + mediaID); 
          // スポットID・メディアIDからインスタンスを生成
          ImobilePlugin.this.imobile = AdView.create(a, mediaID, spotID);
          
        } catch (PackageManager.NameNotFoundException e) {
          // Returns before the layout is touched, so no overlay or ad view is added.
          Log.e(TAG, "cant get imobile config!!!!!!!!", e);
          return;
        }
        // The full-screen overlay is made only once; a layout left from an earlier Init without
        // Destroy is reused, and the new ad view is added on top of it.
        if (ImobilePlugin.this.layout == null) {
          // アクティビティにフォーカス(Touch通知)のせる
          ImobilePlugin.this.layout = new FrameLayout(a);
          a.addContentView(ImobilePlugin.this.layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
          
          ImobilePlugin.this.layout.setFocusable(true);
          ImobilePlugin.this.layout.setFocusableInTouchMode(true);
        }
        // FrameLayoutの上にViewを追加
        ImobilePlugin.this.layout.addView(ImobilePlugin.this.imobile, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT, 
            FrameLayout.LayoutParams.FILL_PARENT,
            Gravity.NO_GRAVITY));
        
        // start is called only after the view is attached to the layout.
        ImobilePlugin.this.imobile.start();
        Log.d(TAG, "init success");
      }
    });
    
  }
  /**
   * The ad view and the overlay layout are removed, so the next Init adds a fresh overlay.
   */
  public void Destroy() {
    Activity a = UnityPlayer.currentActivity;
    a.runOnUiThread(new Runnable() {
      public void run() {
        if (ImobilePlugin.this.imobile != null) {
          ImobilePlugin.this.layout.removeView(ImobilePlugin.this.imobile);
          ((ViewGroup) ImobilePlugin.this.layout.getParent()).removeView(ImobilePlugin.this.layout);
          ImobilePlugin.this.layout = null;
          ImobilePlugin.this.imobile = null;
        }
      }
    });
    
  }
  
  /**
   * The params are built on the calling thread and applied on the UI thread. They replace the ad
   * view's params, keeping it full size inside the overlay but inset by the margins; for example,
   * SetMargins(0,0,0,50) leaves a 50-pixel band at the bottom uncovered.
   */
  public void SetMargins(int left,int top,int right,int bottom) {
    
    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.FILL_PARENT, 
        FrameLayout.LayoutParams.FILL_PARENT,
        Gravity.NO_GRAVITY);
    params.setMargins(left,top,right,bottom);
    
    Activity a = UnityPlayer.currentActivity;
    a.runOnUiThread(new Runnable() {
      public void run() {
        if (ImobilePlugin.this.imobile != null) {
        ImobilePlugin.this.imobile.setLayoutParams(params);
        } else {
          Log.d(TAG, "SetMargins :: not exist imobile!!!!");
        }
      }
    });
    
  }
  
  /**
   * Does nothing while there is no ad view: before Init, after a failed Init or after Destroy.
   */
  public void SetVisibility(final boolean visibility) {
    Activity a = UnityPlayer.currentActivity;
    a.runOnUiThread(new Runnable() {
      public void run() {
        if (ImobilePlugin.this.imobile == null) {
          return;
        }
        // Showing also requests focus for the overlay and then for the ad view; hiding uses GONE,
        // which takes the view out of layout.
        if (visibility) {
          Log.d(TAG, "SetVisibility visible");
          ImobilePlugin.this.imobile.setVisibility(View.VISIBLE);
          ImobilePlugin.this.layout.requestFocus();
          ImobilePlugin.this.imobile.requestFocus();
        } else {
          Log.d(TAG, "SetVisibility gone");
          ImobilePlugin.this.imobile.setVisibility(View.GONE);
        }
      }
    });
    
  }
}

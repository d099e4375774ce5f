/*
 * Picks one of two ad plug-ins at random and forwards Destroy, SetMargins and SetVisibility to it
 * through CpcPluginInterface.
 */
package com.talsavia.unityplugin.ad;

import android.util.Log;

import java.util.Random;

public class CpcPlugin {
  private static final String TAG = "com.talsavia.unityplugin.ad.CpcPlugin";
  private CpcPluginInterface cpc;
  public void Init(int nendo,int imobile){
    // ランダムで初期化されるicon広告を切り選択する
    Random r= new Random();
    // rand runs from 1 to 10, so imobile is the i-mobile chance in tenths: imobile=3 picks
    // ImobilePlugin for rand 1 to 3, about 30%, while 10 or more always picks it and 0 or less
    // never does. The nendo rate is only logged.
    int rand=r.nextInt(10)+1;
    Log.v(TAG, "nendorate="+nendo+"/imobilerate="+imobile+"rand="+rand);
    // A plug-in chosen by an earlier Init is taken down before the new one is made.
    if(cpc!=null){
      cpc.Destroy();
    }
    if(imobile>=rand){
      cpc = new ImobilePlugin();
    }else{
      cpc = new NendoPlugin();
    }
    cpc.Init();
  }
  public void Destroy() {
    Log.v(TAG, "Destroy");
    cpc.Destroy();
  }
  public void SetMargins(int left,int top,int right,int bottom) {
    cpc.SetMargins(left,top,right,bottom);
  }
  public void SetVisibility(boolean visibility) {
    Log.v(TAG, "SetVisibility = "+ visibility);
    cpc.SetVisibility(visibility);
  }
}

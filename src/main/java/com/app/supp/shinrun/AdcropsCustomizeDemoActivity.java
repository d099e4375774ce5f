/*
 * Sets up the adcrops SDK when this Unity activity is created, and gives Unity a static entry
 * point that opens the adcrops offer list. onCreate builds the error dialog before it initializes
 * AdcController and sets the SAD and SUID, so a security failure can show that dialog. adcrops()
 * later checks AdcController.isInstance() on the UI thread of UnityPlayer.currentActivity and
 * starts the list activity only when that check passes.
 */
package com.app.supp.shinrun;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import net.adcrops.demo.customize.activity.AdcropsCustomizeDemoViewListActivity;
import net.adcrops.sdk.AdcController;
import net.adcrops.sdk.config.AdcConfig;
import net.adcrops.sdk.exception.AdcSecurityException;

public class AdcropsCustomizeDemoActivity  extends UnityPlayerActivity {
	private AlertDialog alert;

	/**
	 * Built ahead of the SDK setup because the catch block in onCreate shows it; the OK button
	 * only closes the dialog.
	 */
	private void initAlertDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setTitle(getResources().getText(R.string.adcrops_list_view_error_dialog_title));
		dialog.setMessage(getResources().getText(R.string.adcrops_list_view_error_dialog_msg_security));
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alert = dialog.create();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAlertDialog();

		// ★必須★
		// ActivityにAdcController設定する
		try {
			AdcController.initialize(this); // ActivityをAdcControllerにセットします。

			// ★必須★
			// SAD、SUID設定する。
			AdcConfig co = new AdcConfig();
			co.setSad("TEST-SAD"); // 開発者様のSAD設定する
			co.setSuid("TEST-SUID"); // 開発者様のSUID設定する
			AdcController.setConfig(co); // Configを設定する

		} catch (AdcSecurityException e) {
			// The security dialog tells the user; the activity still opens without a configured
			// controller.
			e.printStackTrace();
			alert.show();
		}
	}
	/**
	 * Can be called from any thread: the check and startActivity are posted to the current Unity
	 * activity's UI thread, and when no controller exists only a log line is written.
	 */
	public static void adcrops(){
		Log.d("OverrideActivity","onCreate called!");

		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				Log.d("OverrideActivity","runOnUiThread");
				if(AdcController.isInstance()){

					Log.d("OverrideActivity","show");

					Intent intent = new Intent(UnityPlayer.currentActivity, AdcropsCustomizeDemoViewListActivity.class);
					UnityPlayer.currentActivity.startActivity(intent);
				}
				else{
					Log.d("OverrideActivity","error");
				}
			}
		});
	}
}

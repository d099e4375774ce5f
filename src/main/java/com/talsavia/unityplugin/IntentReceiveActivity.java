/*
 * Receives a URL-scheme intent, records its scheme, then hands over to the Unity activity.
 * onCreate writes the data URI's scheme as a key with value 1 into the private preferences file
 * named after the package, then posts a message with a 10 ms delay. The static handler then starts
 * UnityPlayerActivity and finishes this activity. It reaches the activity through a weak
 * reference, so it does nothing if that activity has already been collected.
 */
package com.talsavia.unityplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.ref.WeakReference;

public class IntentReceiveActivity extends Activity {
	private static WeakReference<Activity> mThisActivity;
	private static Handler mMoveActivityHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if( mThisActivity.get() != null ) {
				Intent i = new Intent(mThisActivity.get().getApplication(),
						UnityPlayerActivity.class);
				mThisActivity.get().startActivity(i);
				mThisActivity.get().finish();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		Log.v("com.talsavia.unityplugin", "onCreateきました");
		
	    Context context = getApplicationContext();
	    SharedPreferences pref_receiver = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
	    SharedPreferences.Editor ed = pref_receiver.edit();
	    Log.v("com.talsavia.unityplugin", "222");
	    ed.putInt(getIntent().getData().getScheme(), 1);
	    ed.commit();
	    Log.v("com.talsavia.unityplugin", "333");
	    
		mThisActivity = new WeakReference<Activity>(IntentReceiveActivity.this);
		Log.v("com.talsavia.unityplugin", "444");
		mMoveActivityHandler.sendEmptyMessageDelayed( 0, 10 );
	}
	@Override
	public void onBackPressed() {
		// Back presses are swallowed, so this activity ends only through the handler.
		return;
	}

}

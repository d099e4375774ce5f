/*
 * Handles GCM callbacks for the app: a received push becomes a system notification, and
 * registration, unregistration and errors are reported to Unity through UnitySendMessage to the
 * GameObject named in UnityGCMManager.gameObjectName. On registration the token is also stored in
 * UnityGCMManager.registrationID and sent by HTTP GET to UnityGCMManager.pushServerURL, and Unity
 * hears of the result only after that request. The methods take their settings from
 * UnityGCMManager's static fields, so UnityGCMManager.Init has to run before any callback arrives.
 */
package com.talsavia.unityplugin.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerProxyActivity;

/**
 * {@link IntentService} responsible for handling GCM messages.
 */
public class UnityGCMIntentService extends GCMBaseIntentService
{
	public static String appPushName;
	public static String gameObjectName;
	public static String googleProjectId;
	public static String registrationID;
	public static String apiKey;

	private final static String TAG = UnityGCMIntentService.class.getName();

	@Override
	protected void onError(Context context, String s)
	{
		Log.v(TAG, "onError!!!　error=" + s);
		// Any exception from UnitySendMessage is logged here rather than thrown out of the GCM
		// callback.
		try {
			UnityPlayer.UnitySendMessage(UnityGCMManager.gameObjectName, "OnError", s);
		}
		catch( Exception err ){
			Log.v(TAG, "gcm eOnErrorの通知失敗　error=" + s);
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		try {

			// The push must carry tickerText, contentTitle and contentText extras. If one is
			// missing, toString throws, and the catch below logs it without showing a
			// notification.
			Bundle extras = intent.getExtras();

			String targetURL = extras.get("tickerText").toString();
			Log.v(TAG, "ticker=" + targetURL);
			Log.v(TAG, "contentTitle=" + extras.get("contentTitle").toString());
			Log.v(TAG, "contentText=" + extras.get("contentText").toString());

			// A tickerText beginning with http makes the notification open that address through
			// ACTION_VIEW, and the title also serves as the ticker. Any other text makes the
			// notification open Unity's proxy activity, with tickerText as the ticker.
			if(  targetURL != "" && targetURL.startsWith("http") ){
				Log.v(TAG, "わるいゾーン1");
				Uri uriUrl = Uri.parse(targetURL);
                Intent i = new Intent(Intent.ACTION_VIEW, uriUrl);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Log.v(TAG, "わるいゾーン1");
                PendingIntent pi = PendingIntent.getActivity(context, 1111, i, 0);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
                builder.setContentIntent(pi);
                builder.setTicker(extras.get("contentTitle").toString());
                builder.setContentText(extras.get("contentText").toString());
                builder.setContentTitle(extras.get("contentTitle").toString());
                builder.setWhen(System.currentTimeMillis());
                builder.setAutoCancel(true);
                Resources res = context.getResources();

				// The small icon is looked up by drawable name in the app's own package, as the
				// else branch does with app_icon.
				int icon = res.getIdentifier("app_icon_ero", "drawable", context.getPackageName());

				builder.setSmallIcon(icon);
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

			    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			    // Both branches post with notification ID 1, so each new push replaces the one
			    // still showing.
			    nm.notify(1, builder.build());

			} else {
				Intent i = new Intent(context, UnityPlayerProxyActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pi = PendingIntent.getActivity(context, 1111, i, 0);

				NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
				builder.setContentIntent(pi);
				builder.setTicker(extras.get("tickerText").toString());
				builder.setContentText(extras.get("contentText").toString());
				builder.setContentTitle(extras.get("contentTitle").toString());
				builder.setWhen(System.currentTimeMillis());
				builder.setAutoCancel(true);
				Resources res = context.getResources();
				int icon = res.getIdentifier("app_icon", "drawable", context.getPackageName());
				builder.setSmallIcon(icon);
				builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify(1, builder.build());
			}
		} catch( Exception err ){
			Log.e(TAG, "notification error", err);
		}
	}

	@Override
	protected void onRegistered(Context context, final String token)
	{
		Log.d(TAG, "onRegistered !!!! token=" + token);
		// The token is saved before the server call, so UnityGCMManager.sendGCM can target this
		// device even if that call fails.
		UnityGCMManager.registrationID = token;

		final Activity a = UnityPlayer.currentActivity;
		// This runs on the UI thread of the Unity activity, which must exist, and the response
		// handler created there delivers its callbacks on that thread.
		a.runOnUiThread(new Runnable() {
			public void run() {
				//	register the token with the push server
				AsyncHttpClient client =  new AsyncHttpClient();

				// Each value is percent-encoded with Uri.encode, so a token "a:b" is sent as
				// "a%3Ab". The query carries registration_id, app_id, client_id=2 and
				// google_project_id, appended to pushServerURL.
				String STR_URL = UnityGCMManager.pushServerURL + "?"
						+ "registration_id=" + Uri.encode(token)
						+ "&app_id=" + Uri.encode(UnityGCMManager.appPushName)
						+ "&client_id=2&google_project_id=" + Uri.encode(UnityGCMManager.googleProjectId);

				Log.d(TAG, "URL=" + STR_URL);

				client.get(STR_URL,new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						Log.v(TAG, "gcm登録開始");
					}

					@Override

					public void onSuccess( String res ) {
						Log.v(TAG, "gcm登録成功onSuccess　res=" + res);
						try {
							// Unity receives the token, not the server response, as
							// OnRegistSuccess. A failed request sends OnRegistError with the
							// exception message instead.
							UnityPlayer.UnitySendMessage(UnityGCMManager.gameObjectName, "OnRegistSuccess", token);
						}
						catch ( Exception err ){
							Log.v(TAG, "gcm登録成功OnRegistSuccessの通知失敗　res=" + res);
						}
					}

					@Override
					public void onFailure( Throwable e, String res ) {
						Log.e(TAG, "gcm登録失敗onFailure　res=" + res, e);
						try {
							UnityPlayer.UnitySendMessage(UnityGCMManager.gameObjectName, "OnRegistError", e.getMessage());
						}
						catch ( Exception err ){
							Log.v(TAG, "gcm登録失敗 onFailureの通知失敗　res=" + res);
						}
					}

					@Override
					public void onFinish() {
						Log.v(TAG, "gcm登録終了　onFinish");
					}
				});
			}
		});
	}

	@Override
	protected void onUnregistered(Context context, String message)
	{
		Log.v(TAG, "onUnregistered!!!" + message);
		try {
			// The unregistration message is forwarded to Unity as OnUnregistered.
			UnityPlayer.UnitySendMessage(UnityGCMManager.gameObjectName, "OnUnregistered", message);
		}
		catch( Exception err ){
			Log.v(TAG, "gcm登録 OnUnregisteredの通知失敗　message=" + message);
		}
	}
}

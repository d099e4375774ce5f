/*
 * Unity-facing entry point for GCM push setup. Init copies the GameObject name, app push name,
 * Google project ID and API key into static fields of both UnityGCMManager and
 * UnityGCMIntentService. registGCM then checks the device and manifest and asks GCM for a
 * registration, whose result arrives in UnityGCMIntentService.onRegistered. sendGCM posts a push
 * straight to GCM using the stored API key and registration ID.
 */
package com.talsavia.unityplugin.gcm;

import android.app.Activity;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UnityGCMManager
{
	/**
	 * Shared static state set by Init. registrationID is filled by registGCM from the stored ID,
	 * or by onRegistered from a new token.
	 */
	public static String appPushName;
	public static String gameObjectName;
	public static String googleProjectId;
	public static String registrationID;
	public static String apiKey;
	/** The push server that onRegistered hands the token to. */
	public static String pushServerURL = "https://push.example/GCM/regist.php/";
	/** GCM's HTTP send endpoint that sendGCM posts to. */
	public static String gcmSendURL = "https://android.googleapis.com/gcm/send";
	
	private final static String TAG = UnityGCMManager.class.getName();

	public void Init(final String _gameObjectName, final String _appPushName, final String _googleProjectId, final String _apiKey)
	{
		UnityGCMManager.gameObjectName = _gameObjectName;
		UnityGCMManager.appPushName = _appPushName;
		UnityGCMManager.googleProjectId = _googleProjectId;
		UnityGCMManager.apiKey = _apiKey;
		Log.d(TAG, "Init gameObjectName="+gameObjectName);
		Log.d(TAG, "Init appPushName="+appPushName);
		Log.d(TAG, "Init googleProjectId="+googleProjectId);
		Log.d(TAG, "Init registrationID="+registrationID);
		Log.d(TAG, "Init apiKey set="+(apiKey != null));
		
		UnityGCMIntentService.gameObjectName = _gameObjectName;
		UnityGCMIntentService.appPushName = _appPushName;
		UnityGCMIntentService.googleProjectId = _googleProjectId;
		UnityGCMIntentService.apiKey = _apiKey;
	}

	public void registGCM()
	{
		final Activity a = UnityPlayer.currentActivity;
		
		Log.d(TAG, "gameObjectName="+gameObjectName);
		Log.d(TAG, "appPushName="+appPushName);
		Log.d(TAG, "googleProjectId="+googleProjectId);
		Log.d(TAG, "registrationID="+registrationID);
		Log.d(TAG, "apiKey set="+(apiKey != null));

		// These throw when the device or manifest can't use GCM, which ends registGCM before any
		// registration.
		GCMRegistrar.checkDevice(a);
		GCMRegistrar.checkManifest(a);
		
		final String regId = GCMRegistrar.getRegistrationId(a);

		// getRegistrationId returns an empty string when no ID is stored. With a stored ID, Unity
		// is told at once through OnRegisteredSuccess, and register still runs, so onRegistered
		// later makes the server call and sends OnRegistSuccess as well.
		if (regId.equals("")) {
			Log.d(TAG, "1");
			GCMRegistrar.register(a, googleProjectId);
		} else {
			Log.d(TAG, "2");
			UnityGCMManager.registrationID = regId;
			GCMRegistrar.register(a, googleProjectId);
			
			UnityPlayer.UnitySendMessage(UnityGCMManager.gameObjectName	, "OnRegisteredSuccess", regId);
		}
	}
		
	/**
	 * Posts message to GCM as a push to this device, with the extras that onMessage reads.
	 */
	public void sendGCM(String message) throws ClientProtocolException, IOException
	{
		// Blocks until GCM answers, so it must be called off the UI thread; network and protocol
		// errors propagate to the caller.
		HttpPost post = new HttpPost(gcmSendURL);
		post.setHeader("Authorization", "key=" + apiKey);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("registration_id", registrationID));
		// GCM drops the data. prefix, so these arrive as the tickerText, contentText and
		// contentTitle extras. A message starting with http is treated by onMessage as an address
		// to open.
		params.add(new BasicNameValuePair("data.tickerText", message));
		params.add(new BasicNameValuePair("data.contentText", message));
		params.add(new BasicNameValuePair("data.contentTitle", appPushName));
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

		HttpResponse res = new DefaultHttpClient().execute(post);
		Log.d(TAG, "sendGCM status=" + res.getStatusLine().getStatusCode() + " body=" + EntityUtils.toString(res.getEntity()));
	}
}

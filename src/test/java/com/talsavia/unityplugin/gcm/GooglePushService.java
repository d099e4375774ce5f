package com.talsavia.unityplugin.gcm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays Google's push service: delivers a GCM intent to the receiver, then runs the service it starts. */
public final class GooglePushService {
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	public static void deliver(Intent gcm) {
		Application app = RuntimeEnvironment.getApplication();
		// Cleared so that the next started service is the one this delivery starts, not an earlier
		// REGISTER request.
		shadowOf(app).clearStartedServices();
		new UnityGCMBroadcastReceiver().onReceive(app, gcm);
		Intent started = shadowOf(app).getNextStartedService();
		// The intent service runs at once, on this thread, through handleIntent.
		Robolectric.buildIntentService(UnityGCMIntentService.class, started).create().handleIntent();
	}

	/** A push message as GCM hands it on: the sender's data.* fields as extras. */
	public static Intent message(String ticker, String title, String text) {
		// Extra names are the sender's data.* fields without the prefix: data.tickerText arrives
		// as tickerText.
		return new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("tickerText", ticker).putExtra("contentTitle", title).putExtra("contentText", text);
	}
}

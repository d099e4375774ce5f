package com.talsavia.unityplugin.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.talsavia.unityplugin.UnityThread;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.UnityPlayerProxyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private final Application app = RuntimeEnvironment.getApplication();
	private final UnityGCMManager manager = new UnityGCMManager();
	private PushServer server;

	@Before
	public void startGame() throws Exception {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		server = new PushServer();
		UnityGCMManager.pushServerURL = server.registURL();
		UnityGCMManager.gcmSendURL = server.sendURL();
		manager.Init("GCMObject", "shinrun", "12345", "API-KEY");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Delivers a GCM intent as Google's push service does: to the receiver, which starts the service. */
	private void deliver(Intent gcm) {
		new UnityGCMBroadcastReceiver().onReceive(app, gcm);
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildIntentService(UnityGCMIntentService.class, started).create().handleIntent();
	}

	private static Intent message(String ticker, String title, String text) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("tickerText", ticker).putExtra("contentTitle", title).putExtra("contentText", text);
	}

	/** Waits for Unity to get the message, running the UI thread's queue meanwhile. */
	private static void awaitUnity(String message) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.startsWith(message))) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("Unity never got " + message);
	}

	@Test
	public void aRegistrationReplyRegistersTheTokenWithThePushServerAndTellsUnity() throws Exception {
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "TOKEN-1"));
		awaitUnity("GCMObject.OnRegistSuccess(TOKEN-1)");
		assertEquals("/GCM/regist.php/?registration_id=TOKEN-1&app_id=shinrun&client_id=2&google_project_id=12345",
				server.requests.get(0).uri);
	}

	@Test
	public void anUnreachablePushServerGivesARegistrationError() throws Exception {
		server.stop();
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "TOKEN-1"));
		awaitUnity("GCMObject.OnRegistError(");
	}

	@Test
	public void registGCMAsksForAnIdAndARegisteredDeviceReportsIt() throws Exception {
		UnityThread.call(manager::registGCM);
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("12345", register.getStringExtra("sender"));
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

		deliver(new Intent(REGISTRATION).putExtra("registration_id", "TOKEN-1"));
		UnityThread.call(manager::registGCM);
		awaitUnity("GCMObject.OnRegisteredSuccess(TOKEN-1)");
	}

	@Test
	public void aMessageNotifiesWithTheTickerUrlOrTheGameAndNeedsItsText() {
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		deliver(message("http://news.example/1", "News", "Read it"));
		assertEquals("http://news.example/1",
				shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent().getDataString());

		deliver(message("Come back", "Shinrun", "Play"));
		assertEquals(UnityPlayerProxyActivity.class.getName(), shadowOf(shadowOf(notifications).getNotification(1)
				.contentIntent).getSavedIntent().getComponent().getClassName());

		notifications.cancelAll();
		deliver(message("Come back", "Shinrun", null));
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void errorsAndUnregistrationReachUnity() throws Exception {
		deliver(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		awaitUnity("GCMObject.OnError(SERVICE_NOT_AVAILABLE)");
		deliver(new Intent(REGISTRATION).putExtra("unregistered", "com.app.supp.shinrun"));
		awaitUnity("GCMObject.OnUnregistered(com.app.supp.shinrun)");
	}

	@Test
	public void sendGCMPostsTheMessageForThisDeviceWithTheKey() throws Exception {
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "TOKEN-1"));
		awaitUnity("GCMObject.OnRegistSuccess(TOKEN-1)");
		UnityThread.call(() -> manager.sendGCM("Come back"));

		PushServer.Request send = server.requests.get(1);
		assertEquals("POST /gcm/send key=API-KEY", send.method + " " + send.uri + " " + send.authorization);
		assertEquals("registration_id=TOKEN-1&data.tickerText=Come+back&data.contentText=Come+back&data.contentTitle=shinrun",
				send.body);
	}
}

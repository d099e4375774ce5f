/*
 * Robolectric tests of the push flow. Before each test a UnityPlayerActivity is built, a local
 * PushServer is started, and UnityGCMManager is pointed at that server and initialised.
 * GooglePushService.deliver then plays GCM's intents. Each outcome is read from the server's
 * recorded requests, from the notification manager, or from the messages logged for Unity, which
 * awaitMessage polls for.
 */
package com.talsavia.unityplugin.gcm;

import static com.talsavia.unityplugin.UnityThread.awaitMessage;
import static com.talsavia.unityplugin.gcm.GooglePushService.REGISTRATION;
import static com.talsavia.unityplugin.gcm.GooglePushService.deliver;
import static com.talsavia.unityplugin.gcm.GooglePushService.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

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
	private final Application app = RuntimeEnvironment.getApplication();
	private final UnityGCMManager manager = new UnityGCMManager();
	private PushServer server;

	@Before
	public void startGame() throws Exception {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		server = new PushServer();
		UnityGCMManager.pushServerURL = server.registURL();
		UnityGCMManager.gcmSendURL = server.sendURL();
		// GCMObject prefixes every Unity message, shinrun is the app id, 12345 is the project and
		// sender id, and API-KEY is the send key, as the asserts below show.
		manager.Init("GCMObject", "shinrun", "12345", "API-KEY");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aRegistrationReplyRegistersTheTokenWithThePushServerAndTellsUnity() throws Exception {
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "TOKEN-1"));
		awaitMessage("GCMObject.OnRegistSuccess(TOKEN-1)");
		// The token, the app id and project id from Init, and client_id=2 are sent as query
		// parameters.
		assertEquals("/GCM/regist.php/?registration_id=TOKEN-1&app_id=shinrun&client_id=2&google_project_id=12345",
				server.requests.get(0).uri);
	}

	@Test
	public void anUnreachablePushServerGivesARegistrationError() throws Exception {
		// Stopping the server first makes the registration request fail, which is reported as
		// OnRegistError.
		server.stop();
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "TOKEN-1"));
		awaitMessage("GCMObject.OnRegistError(");
	}

	@Test
	public void registGCMAsksForAnIdAndARegisteredDeviceReportsIt() throws Exception {
		UnityThread.call(manager::registGCM);
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("12345", register.getStringExtra("sender"));
		// No id is stored yet, so registGCM only asks GCM to register and tells Unity nothing.
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

		// The reply stores TOKEN-1, so the next registGCM reports the device as already
		// registered.
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "TOKEN-1"));
		UnityThread.call(manager::registGCM);
		awaitMessage("GCMObject.OnRegisteredSuccess(TOKEN-1)");
	}

	@Test
	public void aMessageNotifiesWithTheTickerUrlOrTheGameAndNeedsItsText() {
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		deliver(message("http://news.example/1", "News", "Read it"));
		// A ticker that holds a URL makes the notification open that URL.
		assertEquals("http://news.example/1",
				shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent().getDataString());

		deliver(message("Come back", "Shinrun", "Play"));
		// Otherwise the notification opens UnityPlayerProxyActivity.
		assertEquals(UnityPlayerProxyActivity.class.getName(), shadowOf(shadowOf(notifications).getNotification(1)
				.contentIntent).getSavedIntent().getComponent().getClassName());

		// Cleared first so that the check below sees only what the null-text message produces: no
		// notification at all.
		notifications.cancelAll();
		deliver(message("Come back", "Shinrun", null));
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void errorsAndUnregistrationReachUnity() throws Exception {
		deliver(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		awaitMessage("GCMObject.OnError(SERVICE_NOT_AVAILABLE)");
		deliver(new Intent(REGISTRATION).putExtra("unregistered", "com.app.supp.shinrun"));
		awaitMessage("GCMObject.OnUnregistered(com.app.supp.shinrun)");
	}

	@Test
	public void sendGCMPostsTheMessageForThisDeviceWithTheKey() throws Exception {
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "TOKEN-2"));
		awaitMessage("GCMObject.OnRegistSuccess(TOKEN-2)");
		UnityThread.call(() -> manager.sendGCM("Come back"));

		// Index 1, because request 0 was the registration.
		PushServer.Request send = server.requests.get(1);
		assertEquals("POST /gcm/send key=API-KEY", send.method + " " + send.uri + " " + send.authorization);
		// The body is form-encoded, so the space becomes +. The message fills both ticker and
		// text, and the app id fills the title.
		assertEquals("registration_id=TOKEN-2&data.tickerText=Come+back&data.contentText=Come+back&data.contentTitle=shinrun",
				send.body);
	}
}

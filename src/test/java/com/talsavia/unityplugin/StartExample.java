/*
 * Runs one session in order and prints the logs to standard output. The game activity starts and
 * each plug-in is called from a separate thread. Push registration and a message then make a round
 * trip through a local PushServer, and a shinrun link finally reaches IntentReceiveActivity. State
 * carries between steps through statics: AdcController's offer list and UnityGCMManager's two
 * URLs. The registration reply must arrive before sendGCM, which addresses the message to the
 * registered id.
 */
package com.talsavia.unityplugin;

import static com.talsavia.unityplugin.UnityThread.awaitMessage;
import static com.talsavia.unityplugin.gcm.GooglePushService.REGISTRATION;
import static com.talsavia.unityplugin.gcm.GooglePushService.deliver;
import static com.talsavia.unityplugin.gcm.GooglePushService.message;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.app.supp.shinrun.AdcropsCustomizeDemoActivity;
import com.talsavia.unityplugin.ad.CpcPlugin;
import com.talsavia.unityplugin.ad.NendoIconPlugin;
import com.talsavia.unityplugin.ad.imobilesdk.imobilePlugin;
import com.talsavia.unityplugin.gcm.UnityGCMManager;

import net.adcrops.demo.customize.activity.AdcropsCustomizeDemoViewListActivity;
import net.adcrops.sdk.AdcAdData;
import net.adcrops.sdk.AdcController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.PushServer;

/**
 * The start, not a test: Android launches the game, then this plays Unity's part (and Google's
 * push service's and a browser's), printing the project's logs and what Unity received.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	private static void step(String what) {
		System.out.println("\n== " + what);
	}

	@Test
	public void run() throws Exception {
		// Sends every android.util.Log call to standard output, which is how the project's logs
		// get printed.
		ShadowLog.stream = System.out;
		step("Android launches AdcropsCustomizeDemoActivity");
		Activity game = Robolectric.buildActivity(AdcropsCustomizeDemoActivity.class).setup().get();

		step("Unity: adcrops()");
		// Added before adcrops so the list built below has one row.
		AdcController.getAdDataList().add(new AdcAdData("Puzzle", "A puzzle game", "http://offers.example/puzzle"));
		UnityThread.call(AdcropsCustomizeDemoActivity::adcrops);
		Intent list = shadowOf(game).getNextStartedActivity();
		System.out.println("started " + list.getComponent().getClassName());
		// Building from the started intent runs the list's onCreate and its first load.
		Robolectric.buildActivity(AdcropsCustomizeDemoViewListActivity.class, list).setup();

		step("Unity: CpcPlugin.Init(5, 5), SetMargins, SetVisibility(true)");
		CpcPlugin cpc = new CpcPlugin();
		// All three calls share one thread, and the main looper is idled only after the last of
		// them.
		UnityThread.call(() -> {
			cpc.Init(5, 5);
			cpc.SetMargins(0, 100, 0, 0);
			cpc.SetVisibility(true);
		});

		step("Unity: NendoIconPlugin.InitWithInfo(3, TEST-API-KEY, 4)");
		UnityThread.call(() -> new NendoIconPlugin().InitWithInfo(3, "TEST-API-KEY", 4));

		step("Unity: imobilePlugin.Init and Show");
		imobilePlugin sdk = new imobilePlugin();
		UnityThread.call(() -> {
			sdk.Init("PUBLISHER", "SPOT", "MEDIA");
			sdk.Show();
		});

		PushServer server = new PushServer();
		// Set before Init, so that registration and send requests go to the local server.
		UnityGCMManager.pushServerURL = server.registURL();
		UnityGCMManager.gcmSendURL = server.sendURL();
		UnityGCMManager gcm = new UnityGCMManager();
		step("Unity: UnityGCMManager.Init and registGCM");
		UnityThread.call(() -> {
			gcm.Init("GCMObject", "shinrun", "12345", "API-KEY");
			gcm.registGCM();
		});

		step("Google's push service: registration reply");
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "TOKEN-1"));
		// The success message may arrive later, so awaitMessage polls the Unity log for it, up to
		// 1000 times with 20 ms between tries.
		awaitMessage("GCMObject.OnRegistSuccess");

		step("Unity: sendGCM(Come back), then Google's push service delivers it");
		UnityThread.call(() -> gcm.sendGCM("Come back"));
		// The server only records the send, so the delivery that GCM would make is played here
		// with the same text.
		deliver(message("Come back", "shinrun", "Come back"));
		// The message is shown as notification id 1.
		Notification notification = shadowOf(game.getSystemService(NotificationManager.class)).getNotification(1);
		System.out.println("notification: " + shadowOf(notification).getContentTitle() + " / " + shadowOf(notification).getContentText());
		// Requests are in arrival order: the registration first, then the send.
		for (PushServer.Request request : server.requests) {
			System.out.println("server got " + request.method + " " + request.uri + " " + request.body);
		}
		server.stop();

		step("A browser opens shinrun://open");
		Activity receiver = Robolectric.buildActivity(IntentReceiveActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("shinrun://open"))).setup().get();
		System.out.println("started " + shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
	}
}

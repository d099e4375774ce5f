/*
 * Robolectric tests for the ad plug-ins, each called from a separate thread through UnityThread,
 * as a game script would call them. startGame builds a fresh UnityPlayerActivity before each test
 * and keeps its content view, where each plug-in adds an overlay. overlay reads those overlays by
 * the order they were added and by depth. cpcPluginReachesTheChosenAd holds the checks that both
 * rate tests share.
 */
package com.talsavia.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsavia.unityplugin.ad.CpcPlugin;
import com.talsavia.unityplugin.ad.NendoIconPlugin;
import com.talsavia.unityplugin.ad.NendoPlugin;
import com.talsavia.unityplugin.ad.imobilesdk.imobilePlugin;
import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;

import jp.co.imobile.android.AdView;
import net.nend.android.NendAdIconLayout;
import net.nend.android.NendAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdPluginsTest {
	private ViewGroup content;

	@Before
	public void startGame() {
		Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		content = game.findViewById(android.R.id.content);
	}

	/** The overlay that the n-th plug-in added on top of the game, or its first child's child. */
	private View overlay(int index, int depth) {
		// depth counts steps down through first children: overlay(0, 2) is child 0 of content,
		// then its child 0, then that one's child 0. A non-ViewGroup met on the way throws
		// ClassCastException.
		View view = content.getChildAt(index);
		for (int i = 0; i < depth; i++) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return view;
	}

	private static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
	}

	/**
	 * Inits CpcPlugin at the given i-mobile rate, then checks that SetMargins moves the overlay's
	 * first child, SetVisibility hides the ad at adDepth, Destroy takes the overlay away and a later
	 * SetVisibility finds no ad to show. Returns the ad view.
	 */
	private View cpcPluginReachesTheChosenAd(int imobile, int adDepth) {
		CpcPlugin cpc = new CpcPlugin();
		// The two rates always add to 10 here: imobile 10 passes (0, 10) and imobile 0 passes (10,
		// 0).
		UnityThread.call(() -> cpc.Init(10 - imobile, imobile));
		View moved = overlay(0, 1);
		View ad = overlay(0, adDepth);

		UnityThread.call(() -> cpc.SetMargins(1, 2, 3, 4));
		// The second of the four margins ends up as topMargin.
		assertEquals(2, ((ViewGroup.MarginLayoutParams) moved.getLayoutParams()).topMargin);
		UnityThread.call(() -> cpc.SetVisibility(false));
		assertEquals(View.GONE, ad.getVisibility());
		UnityThread.call(cpc::Destroy);
		assertEquals(0, content.getChildCount());
		// Runs after Destroy to show that the call still returns normally; UnityThread.call would
		// turn a thrown error into an AssertionError.
		UnityThread.call(() -> cpc.SetVisibility(true));
		return ad;
	}

	@Test
	public void cpcPluginAtFullImobileRateShowsImobileAndSendsLaterCallsToIt() {
		// At the full i-mobile rate the ad sits one level down, and the start log records media 2
		// and spot 1.
		assertTrue(cpcPluginReachesTheChosenAd(10, 1) instanceof AdView);
		assertTrue(logged("AdView", "start media=2 spot=1"));
	}

	@Test
	public void cpcPluginAtZeroImobileRateShowsNendAndSendsLaterCallsToIt() {
		assertTrue(cpcPluginReachesTheChosenAd(0, 2) instanceof NendAdView);
	}

	@Test
	public void nendBannerTakesTheGivenSpotOverTheManifestsAndNeedsAKey() {
		// An empty key still loads, logging the key TEST-API-KEY, and the given spot 7 is used.
		// Init with no arguments loads spot 3.
		UnityThread.call(() -> new NendoPlugin().InitWithInfo(7, ""));
		assertTrue(logged("NendAdView", "loadAd spot=7 key=TEST-API-KEY"));
		UnityThread.call(() -> new NendoPlugin().Init());
		assertTrue(logged("NendAdView", "loadAd spot=3 key=TEST-API-KEY"));
		assertEquals(2, content.getChildCount());

		UnityThread.call(() -> new NendoPlugin().InitWithInfo(7, null));
		assertTrue(logged(NendoPlugin.class.getName(), "cant get nendo config!!!!!!!!"));
		// A null key only logs the error line and adds no overlay, so the count stays at the two
		// banners.
		assertEquals(2, content.getChildCount());
	}

	@Test
	public void nendIconsSitInTheTopRowUntilDestroyed() {
		NendoIconPlugin icons = new NendoIconPlugin();
		UnityThread.call(() -> icons.InitWithInfo(5, "KEY", 4));
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((LinearLayout) overlay(0, 0)).getGravity());
		assertTrue(overlay(0, 2) instanceof NendAdIconLayout);

		UnityThread.call(icons::Destroy);
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void imobileSdkShowsTheAdInItsLayoutAndHidesIt() {
		imobilePlugin sdk = new imobilePlugin();
		UnityThread.call(() -> sdk.Init("PUBLISHER", "SPOT", "MEDIA"));
		UnityThread.call(sdk::Show);
		ViewGroup layout = (ViewGroup) overlay(0, 0);
		assertEquals(1, layout.getChildCount());
		assertEquals(View.VISIBLE, layout.getVisibility());

		UnityThread.call(() -> sdk.SetVisibility(false));
		// Hiding applies to the layout that holds the ad, not only to the ad view.
		assertEquals(View.GONE, layout.getVisibility());
	}

	@Test
	public void aLinkIsRecordedUnderItsSchemeBeforeTheGameStarts() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shinrun://open"));
		IntentReceiveActivity receiver = Robolectric.buildActivity(IntentReceiveActivity.class, link).setup().get();
		// Before the game starts, the receiver stores 1 under the key shinrun in the preferences
		// file named after the package.
		assertEquals(1, RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.app.supp.shinrun", Activity.MODE_PRIVATE).getInt("shinrun", 0));
		// The game is started only once the main looper has advanced 10 ms, so the started intent
		// is read after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
		assertTrue(receiver.isFinishing());
	}
}

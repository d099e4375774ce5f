/*
 * Robolectric tests that drive the offer list the way the game does. openOfferList starts the game
 * activity and calls its static adcrops from a separate thread. It then checks that the started
 * intent targets the list activity and builds that activity from it. Offers come from
 * AdcController's static list, which a test fills before opening the list or before pressing
 * reload, and which is emptied after each test.
 */
package com.app.supp.shinrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsavia.unityplugin.UnityThread;

import net.adcrops.demo.customize.activity.AdcropsCustomizeDemoViewListActivity;
import net.adcrops.sdk.AdcAdData;
import net.adcrops.sdk.AdcController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdcropsCustomizeDemoActivityTest {
	/**
	 * The list is static and shared across tests, so without this an offer added in one test would
	 * show up in the next.
	 */
	@After
	public void clearOffers() {
		AdcController.getAdDataList().clear();
	}

	/** Starts the game as Android does, then opens the offer list as Unity does. */
	private AdcropsCustomizeDemoViewListActivity openOfferList() {
		AdcropsCustomizeDemoActivity game = Robolectric.buildActivity(AdcropsCustomizeDemoActivity.class).setup().get();
		// UnityThread.call runs adcrops off the main thread, then idles the main looper so
		// anything it posted has run before the started intent is read.
		UnityThread.call(AdcropsCustomizeDemoActivity::adcrops);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(AdcropsCustomizeDemoViewListActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(AdcropsCustomizeDemoViewListActivity.class, started).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void adcropsOpensTheListWhoseRowsOpenTheirOffers() {
		AdcController.getAdDataList().add(new AdcAdData("Puzzle", "A puzzle game", "http://offers.example/puzzle"));
		ListView list = openOfferList().findViewById(R.id.adcrops_list_view);
		ListAdapter adapter = list.getAdapter();
		// The adapter the ListView returns counts the header too: position 0 is the header, 1 the
		// single offer and 2 the footer.
		View row = adapter.getView(1, null, list);
		View footer = adapter.getView(2, null, list);

		assertEquals("Puzzle", text(row, R.id.adcrops_list_view_appName));
		assertEquals("A puzzle game", text(row, R.id.adcrops_list_view_description));
		assertEquals(View.GONE, footer.findViewById(R.id.adcrops_list_view_footer_progressbar).getVisibility());
		assertEquals("Offers by adcrops", text(footer, R.id.adcrops_list_view_FooterTextView));

		// Position 1 maps back to the first offer through getItemAtPosition, so the started intent
		// carries that offer's link.
		list.performItemClick(row, 1, 1);
		Intent link = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://offers.example/puzzle", link.getDataString());
	}

	@Test
	public void anEmptyListSaysSoUntilReloadAndBackClosesIt() {
		AdcropsCustomizeDemoViewListActivity screen = openOfferList();
		ListView list = screen.findViewById(R.id.adcrops_list_view);
		// With no offers the footer moves up to position 1, right after the header.
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("No offers right now", text(list.getAdapter().getView(1, null, list), R.id.adcrops_list_view_FooterTextView));

		AdcController.getAdDataList().add(new AdcAdData("Racer", "A racing game", "http://offers.example/racer"));
		// Reload refills the same adapter, so the new offer takes position 1 and pushes the footer
		// to position 2.
		header.findViewById(R.id.reloadBtn).performClick();
		assertEquals("Racer", text(list.getAdapter().getView(1, null, list), R.id.adcrops_list_view_appName));
		assertEquals("Offers by adcrops", text(list.getAdapter().getView(2, null, list), R.id.adcrops_list_view_FooterTextView));

		header.findViewById(R.id.backBtn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutInternetTheSecurityDialogShowsAndNoListOpens() {
		Application app = RuntimeEnvironment.getApplication();
		// Giving the package no requested permissions before the game is built leads it to show
		// the security error dialog on startup, as the asserts below check.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
		AdcropsCustomizeDemoActivity game = Robolectric.buildActivity(AdcropsCustomizeDemoActivity.class).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Error", shadowOf(dialog).getTitle().toString());
		assertEquals(app.getString(R.string.adcrops_list_view_error_dialog_msg_security), shadowOf(dialog).getMessage().toString());

		UnityThread.call(AdcropsCustomizeDemoActivity::adcrops);
		// Nothing is started: after the error, adcrops does not open the list.
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}

/*
 * Drives the service list that openCategory reaches (category Hair, served from /details/5) and
 * checks where each action leads: the arrow link, sharing, the appointment icon, choosing a
 * duration, and the booking and sign-in paths. Each test starts from a freshly opened list, and
 * helpers here store preferences, tap dialog items and unwrap the intents a tap starts.
 */
package com.fenvarix.gatsbysalon.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import com.fenvarix.gatsbysalon.R;
import com.fenvarix.gatsbysalon.Reservation;
import com.fenvarix.gatsbysalon.WebViewScreen;
import com.fenvarix.gatsbysalon.bookonline.BookOnline;
import com.fenvarix.gatsbysalon.constants.Globals;
import com.fenvarix.gatsbysalon.integration.BookLogin;
import com.fenvarix.gatsbysalon.integration.CustomLogin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

public class MenuSubCategoryTest extends SalonTest {

	MenuSubCategory sub;

	@Before
	public void browse() {
		sub = openCategory();
	}

	/**
	 * Writes to the default shared preferences, which the screens read through
	 * Globals.loadPreferences. commit is synchronous, so the value is stored before the next call
	 * reads it.
	 */
	void store(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(sub).edit().putString(key, value).commit();
	}

	/**
	 * Taps an item in the most recently shown dialog, which is the choice list opened by the call
	 * just before.
	 */
	void pick(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
	}

	/**
	 * Requires the next started activity to be a VIEW intent and returns its URI, so a test can
	 * check which link was opened.
	 */
	String opened() {
		Intent view = shadowOf(sub).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getDataString();
	}

	@Test
	public void theArrowOpensTheFileElseTheLinkAndIsHiddenWithNeither() {
		// Row 0 (Haircut) has both a file and a link in the feed and the file is expected; row 1
		// (Color) has only a link; row 2 (Blow dry) has neither.
		row(sub, R.id.listview, 0).findViewById(R.id.arrowId).performClick();
		assertEquals("http://salon.test/cut.pdf", opened());
		row(sub, R.id.listview, 1).findViewById(R.id.arrowId).performClick();
		assertEquals("http://salon.test/color", opened());
		assertEquals(View.GONE, row(sub, R.id.listview, 2).findViewById(R.id.arrowId).getVisibility());
	}

	/**
	 * Taps row 0's share button, unwraps the chooser to the send intent inside it, checks that the
	 * subject is the salon name, and returns the message text.
	 */
	String share() {
		row(sub, R.id.listview, 0).findViewById(R.id.shareservice).performClick();
		Intent chooser = shadowOf(sub).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Gatsby Salon", send.getStringExtra(Intent.EXTRA_SUBJECT));
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	/**
	 * The expected text is built from row 0's title, description and price, followed by the store
	 * prefix and the package name.
	 */
	@Test
	public void shareSendsTheServiceAndTheStoreLink() {
		assertEquals("Check out the Gatsby Salon service!\n\nHaircut\nWash and cut\n Price : $40\n\n"
				+ "You can download the app at " + Globals.PLAY_STORE_SHARE + "com.fenvarix.gatsbysalon", share());
		// With the manufacturer reported as Amazon, the link is expected to switch to the Amazon
		// store prefix.
		ShadowBuild.setManufacturer("Amazon");
		assertTrue(share().endsWith(Globals.AMAZON_SHARE + "com.fenvarix.gatsbysalon"));
	}

	@Test
	public void theAppointmentIconOpensReservationForTheService() {
		// Row 1 is Color, and Reservation shows its service_name extra as the page text.
		row(sub, R.id.listview, 1).findViewById(R.id.addappt).performClick();
		assertEquals("Color", text(next(sub, Reservation.class), R.id.text));
	}

	@Test
	public void aChosenDurationIsReturnedWithTheService() {
		sub.selectDuration("Haircut");
		// Item 1 of the duration list is expected to be 60 min, and choosing it finishes the
		// screen with both the service and the duration in the result.
		pick(1);
		assertTrue(sub.isFinishing());
		assertEquals("Haircut", shadowOf(sub).getResultIntent().getStringExtra("requested_service"));
		assertEquals("60 min", shadowOf(sub).getResultIntent().getStringExtra("duration_time"));
	}

	@Test
	public void multiOnlineApptBooksOnlineOrRequestsAnAppointment() {
		sub.multiOnlineAppt("Haircut");
		// With no appt_url stored, the first option leads to the sign-in screen.
		pick(0);
		next(sub, BookLogin.class);
		// Once a booking URL is stored, the same first option is expected to open that page in
		// WebViewScreen instead.
		store("appt_url", "http://salon.test/book");
		sub.multiOnlineAppt("Haircut");
		pick(0);
		WebViewScreen web = next(sub, WebViewScreen.class);
		assertEquals("http://salon.test/book", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		sub.multiOnlineAppt("Haircut");
		// The second option requests an appointment for the named service.
		pick(1);
		assertEquals("Haircut", text(next(sub, Reservation.class), R.id.text));
	}

	@Test
	public void bookOnlineSignsInUnlessAnIdIsStored() {
		sub.bookOnline();
		next(sub, BookLogin.class);
		// The default type 1 led to BookLogin above; type 2 is expected to lead to CustomLogin.
		Globals.LOGIN_SCREEN_TYPE = 2;
		sub.bookOnline();
		next(sub, CustomLogin.class);
		// A stored slc_id skips sign-in: BookOnline opens directly and LOGIN_TYPE is set to 3.
		store("slc_id", "42");
		sub.bookOnline();
		next(sub, BookOnline.class);
		assertEquals(3, Globals.LOGIN_TYPE);
	}

	@Test
	public void requestApptOpensTheStoredBookingPageOnly() {
		sub.requestAppt("Haircut");
		// With no appt_url stored, nothing is started at all.
		assertNull(shadowOf(sub).getNextStartedActivity());
		store("appt_url", "http://salon.test/book");
		sub.requestAppt("Haircut");
		WebViewScreen web = next(sub, WebViewScreen.class);
		// WebViewScreen puts its title extra in the header, so this is the title requestAppt
		// passed.
		assertEquals("Book Online", text(web, R.id.header));
		assertEquals("http://salon.test/book", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}

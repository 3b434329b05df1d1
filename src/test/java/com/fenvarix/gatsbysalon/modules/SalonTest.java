/*
 * Base class for the screen tests. One loopback HTTP server, started when this class loads, serves
 * whatever each test put in feeds and records every path it is asked for. The static block must
 * run before Globals first loads, because SERVER reads salon.server only at that point. Before
 * each test, reset restores the shared Globals and the default feeds; start, next and openCategory
 * then open screens and drain their downloads, so assertions see finished lists.
 */
package com.fenvarix.gatsbysalon.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.gatsbysalon.R;
import com.fenvarix.gatsbysalon.constants.Globals;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app's screens against one loopback server, which answers with each test's own feeds
 * and records the paths asked for. Globals reads its address from salon.server when it loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SalonTest {

	/**
	 * Maps a path to its response body; reset and the tests fill it, and the server's handler
	 * reads it.
	 */
	static final Map<String, byte[]> feeds = new HashMap<>();
	/**
	 * Copy-on-write because the server's handler thread adds paths while the test thread reads and
	 * clears the list.
	 */
	static final List<String> requested = new CopyOnWriteArrayList<>();

	static {
		try {
			// Port 0 lets the system choose a free port, which is read back below; a backlog of 0
			// uses the system default.
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", exchange -> {
				String path = exchange.getRequestURI().getPath();
				requested.add(path);
				byte[] body = feeds.get(path);
				// A path with no feed gets 404 with length -1, meaning no body; otherwise it gets
				// 200 with the exact length. So clearing feeds makes every download fail.
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					if (body != null)
						out.write(body);
				}
			});
			server.start();
			System.setProperty("salon.server", "http://localhost:" + server.getAddress().getPort() + "/");
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Holds the AsyncTask work the screens queue until runTasks releases it.
	 */
	PausedExecutorService background;

	@Before
	public void reset() {
		feeds.clear();
		requested.clear();
		Globals.currentMenuId = 1;
		Globals.fromApptorMenu = true;
		Globals.LOGIN_SCREEN_TYPE = 1;
		// A new paused executor for each test, so no queued download carries over from an earlier
		// test.
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Feeds are written with single quotes, and feed turns them into double quotes to make
		// valid JSON.
		feed("/menu.json", "[{'menu_id':'5','menu_title':'Hair'},{'menu_id':'6','menu_title':'Nails'}]");
		feed("/menu2.json", "[{'menu_id':'7','menu_title':'Bridal'}]");
		feed("/menu3.json", "[{'menu_id':'8','menu_title':'On location'}]");
		// Hair (id 5) gets three services that cover the arrow cases: Haircut with a file and a
		// link, Color with a link only, Blow dry with neither.
		feed("/details/5", "[" + item("Haircut", "Wash and cut", "$40", "http://salon.test/cut.pdf", "http://salon.test/cut")
				+ "," + item("Color", "Full color", "$90", "", "http://salon.test/color") + "," + item("Blow dry", "Style", "$25", "", "") + "]");
		feed("/details2/7", "[" + item("Bridal up-do", "", "$120", "", "") + "]");
		feed("/details3/8", "[" + item("Bridal party", "", "$300", "", "") + "]");
	}

	/**
	 * One service object using the details feed's field names. Values must not contain an
	 * apostrophe, because feed would turn it into a double quote and break the JSON.
	 */
	static String item(String title, String desc, String price, String file, String link) {
		return "{'sub_menu_title':'" + title + "','sub_menu_description':'" + desc + "','sub_menu_price':'" + price
				+ "','sub_menu_file':'" + file + "','sub_menu_externallink':'" + link + "'}";
	}

	static void feed(String path, String json) {
		feeds.put(path, json.replace('\'', '"').getBytes());
	}

	/** Runs the screens' downloads, then what they post back to the main thread. */
	void runTasks() {
		// Order matters: background work runs first so its results get posted, then idling the
		// main looper runs posted callbacks such as onPostExecute.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the screen through create, start and resume before its downloads are run.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		runTasks();
		return activity;
	}

	/** The screen that from opened next, started with the intent it was opened with. */
	<T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checks by class name that the expected screen was started, then builds it from that same
		// intent so it gets the same extras.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	Menu menu;
	Intent subIntent;

	/** Starts Menu and taps its first category, as a user does, and returns the screen it opens. */
	MenuSubCategory openCategory() {
		menu = start(Menu.class, null);
		row(menu, R.id.listView1, 0).performClick();
		runTasks();
		// peek leaves the intent queued so next can still take it; the saved copy lets a test hand
		// a result back to Menu later.
		subIntent = shadowOf(menu).peekNextStartedActivity();
		return next(menu, MenuSubCategory.class);
	}

	/** The screen shows the alert with this message, and the alert's button closes the screen. */
	void assertAlertClosesScreen(Activity screen, String message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(alert).getMessage());
		// runTasks after the click lets anything the button posted run before the screen is
		// checked for finishing.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		assertTrue(screen.isFinishing());
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int count(Activity activity, int list) {
		return ((ListView) activity.findViewById(list)).getAdapter().getCount();
	}

	static View row(Activity activity, int list, int position) {
		ListView lv = (ListView) activity.findViewById(list);
		// Builds a new row from the adapter instead of reading one the ListView laid out, so any
		// position works whether or not it is on screen; each call returns a new view.
		return lv.getAdapter().getView(position, null, lv);
	}
}

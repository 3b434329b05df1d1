/*
 * Checks the menu flow against SalonTest's default feeds: which title and feed pair each
 * currentMenuId selects, the alert for an empty menu, the category and service lists, search
 * filtering, and passing a picked service back up through Menu. Each case opens screens through
 * start or openCategory, so the background downloads have finished before anything is asserted.
 */
package com.fenvarix.gatsbysalon.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvarix.gatsbysalon.R;
import com.fenvarix.gatsbysalon.constants.Globals;

import org.junit.Test;

public class MenuTest extends SalonTest {

	@Test
	public void theMenuIdChoosesTheTitleAndTheFeeds() {
		// Ids outside 1 to 3 are expected to fall back to the first feeds; 13 keeps its own title
		// Shine while 20 shows Services.
		int[] ids = {1, 2, 3, 13, 20};
		String[] titles = {"Services", "Bridal Services In Salon", "Locational Bridal Services", "Shine", "Services"};
		String[] paths = {"/menu.json /details/5", "/menu2.json /details2/7", "/menu3.json /details3/8",
				"/menu.json /details/5", "/menu.json /details/5"};
		for (int i = 0; i < ids.length; i++) {
			// requested is shared across the loop, so it is cleared each round to hold only two
			// paths: the category list, then the details of its first category.
			requested.clear();
			Globals.currentMenuId = ids[i];
			openCategory();
			assertEquals(titles[i], text(menu, R.id.header));
			// For id 2, /menu2.json lists category 7, so tapping it requests /details2/7.
			assertEquals(paths[i], String.join(" ", requested));
		}
	}

	@Test
	public void anEmptyMenuShowsTheAlertWhoseButtonClosesTheScreen() {
		// An empty JSON array replaces the default category feed, so Menu has nothing to list.
		feed("/menu.json", "[]");
		menu = start(Menu.class, null);
		assertAlertClosesScreen(menu, "There is no menu currently. Please check back later.");
	}

	@Test
	public void aCategoryOpensItsServices() {
		menu = start(Menu.class, null);
		assertEquals(2, count(menu, R.id.listView1));
		assertEquals("Nails", text(row(menu, R.id.listView1, 1), R.id.sp_title));
		MenuSubCategory sub = openCategory();
		assertEquals("Hair", text(sub, R.id.header));
		assertEquals(3, count(sub, R.id.listview));
		View haircut = row(sub, R.id.listview, 0);
		assertEquals("Haircut", text(haircut, R.id.menutitle));
		assertEquals("Wash and cut", text(haircut, R.id.mendesc));
		assertEquals("$40", text(haircut, R.id.dols));
	}

	@Test
	public void searchFiltersByTitleAndAnEmptyOrBlankSearchShowsAll() {
		MenuSubCategory sub = openCategory();
		EditText search = (EditText) sub.findViewById(R.id.editSearch);
		// Matching ignores case: among Haircut, Color and Blow dry, CO matches Color only.
		search.setText("CO");
		assertEquals(1, count(sub, R.id.listview));
		assertEquals("Color", text(row(sub, R.id.listview, 0), R.id.menutitle));
		// A blank query is expected to act like an empty one and restore all three rows.
		search.setText("   ");
		assertEquals(3, count(sub, R.id.listview));
		// Filtering and then clearing checks that emptying the field restores the full list
		// instead of keeping the last filter.
		search.setText("dry");
		search.setText("");
		assertEquals(3, count(sub, R.id.listview));
	}

	@Test
	public void aPickedServiceIsPassedBackThroughMenu() {
		// With fromApptorMenu false the list is for picking a service, so the appointment icon is
		// expected to be hidden and a tap returns the service.
		Globals.fromApptorMenu = false;
		MenuSubCategory sub = openCategory();
		View color = row(sub, R.id.listview, 1);
		assertEquals(View.GONE, color.findViewById(R.id.addappt).getVisibility());
		((ListView) sub.findViewById(R.id.listview)).performItemClick(color, 1, 1);
		assertTrue(sub.isFinishing());
		// Robolectric does not deliver results between activities, so the sub screen's result is
		// handed to Menu by hand, with the intent that openCategory saved in subIntent.
		shadowOf(menu).receiveResult(subIntent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		assertTrue(menu.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
		assertEquals("Color", shadowOf(menu).getResultIntent().getStringExtra("requested_service"));
	}
}

/*
 * Shows a salon menu's categories and lets the user drill into one to pick a service. `onCreate`
 * sets the header title from `Globals.currentMenuId` and starts `DownloadFilesTask`, which fills
 * `mylist` from the category JSON and then hands it to `CategoryAdapter`. Tapping a row runs
 * `DownloadSubCategory`, which fills the static `al` with that category's services and opens
 * `MenuSubCategory` with request code 111. That screen reads `al` directly, and a result it
 * returns with `RESULT_OK` is forwarded by `onActivityResult` to this activity's own caller.
 */
package com.fenvarix.gatsbysalon.modules;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.gatsbysalon.R;
import com.fenvarix.gatsbysalon.ServerMethod;
import com.fenvarix.gatsbysalon.constants.Globals;
import com.fenvarix.gatsbysalon.footer.Footer;
import com.fenvarix.gatsbysalon.header.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu extends Activity {

	CategoryAdapter adapter;
	Context ctx;
	ListView lv;

	/**
	 * One map per category, with keys "menu_category_id" and "menu_category_title"; the adapter
	 * counts and reads rows from this list.
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	/**
	 * Static so that `MenuSubCategory` can read the services parsed here; it holds only the most
	 * recently downloaded category.
	 */
	static ArrayList<MenuObj> al = new ArrayList<MenuObj>();
	String subCategText = "";
	TextView moduleTitle;
	/**
	 * Set when a row is tapped and read after the download finishes, as the title of the services
	 * screen.
	 */
	String subCategTitle = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);

		ctx = this;
		lv = findViewById(R.id.listView1);

		// Ids 1 to 14 each have their own title; any other id keeps "Services".
		String title = "Services";

		if (Globals.currentMenuId == 1) {
			title = "Services";
		} else if (Globals.currentMenuId == 2) {
			title = "Bridal Services In Salon";
		} else if (Globals.currentMenuId == 3) {
			title = "Locational Bridal Services";
		} else if (Globals.currentMenuId == 4)
			title = "Facial Therapies";
		else if (Globals.currentMenuId == 5)
			title = "Up-Do's";
		else if (Globals.currentMenuId == 6)
			title = "Chemical Services";
		else if (Globals.currentMenuId == 7)
			title = "Wigs";
		else if (Globals.currentMenuId == 8)
			title = "Make Up Services";
		else if (Globals.currentMenuId == 9)
			title = "Nail Care";
		else if (Globals.currentMenuId == 10)
			title = "Facials";
		else if (Globals.currentMenuId == 11)
			title = "Massage & Body";
		else if (Globals.currentMenuId == 12)
			title = "Waxing";
		else if (Globals.currentMenuId == 13)
			title = "Shine";
		else if (Globals.currentMenuId == 14)
			title = "Ethnic Services";

		((Header) findViewById(R.id.header)).setActivityAndTitle(this, title);
		((Footer) findViewById(R.id.footer)).setActivity(this);
		// The list stays empty until the task's `onPostExecute` attaches the adapter.
		new DownloadFilesTask().execute();
	}

	class CategoryAdapter extends BaseAdapter {
		LayoutInflater li;
		Context ct;
		TextView title;
		ImageView arrow;
		String suburl;

		public CategoryAdapter(Context c) {
			ct = c;
		}

		@Override
		public int getCount() {
			return mylist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the map, so callers look rows up in `mylist` on
			// their own.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			li = (LayoutInflater) ct
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.special_listitem, null);
			title = v.findViewById(R.id.sp_title);
			arrow = v.findViewById(R.id.sp_arrow);
			HashMap<String, String> maplist = mylist.get(position);
			title.setText(maplist.get("menu_category_title"));

			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					HashMap<String, String> map = mylist.get(position);
					subCategTitle = map.get("menu_category_title");
					// Menus 2 and 3 have their own detail base URLs and every other id uses
					// `MENU_DETAILS`; the category id is appended, so id "7" under menu 2 gives
					// `MENU_DETAILS_2` + "7".
					suburl = Globals.MENU_DETAILS
							+ map.get("menu_category_id");
					if (Globals.currentMenuId == 2) {
						suburl = Globals.MENU_DETAILS_2
								+ map.get("menu_category_id");
					} else if (Globals.currentMenuId == 3) {
						suburl = Globals.MENU_DETAILS_3
								+ map.get("menu_category_id");
					}

					// The title is stored before the task starts so that `onPostExecute` can pass
					// it on.
					new DownloadSubCategory().execute(suburl);
				}
			});
			return v;
		}

	}

	private class DownloadFilesTask extends AsyncTask<Void, Integer, Boolean> {
		ProgressDialog pd;

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pd.cancel();

			// `doInBackground` returns null, so `result` carries nothing and the size of `mylist`
			// decides; a failed download or unparsable JSON leaves it empty and shows the alert.
			if (mylist.size() == 0) {
				Globals.showAlertAndGoBack(Menu.this, "",
						"There is no menu currently. Please check back later.");
			} else {
				adapter = new CategoryAdapter(ctx);
				lv.setAdapter(adapter);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared before each fetch so that rows are not added twice.
			mylist.clear();
			pd = new ProgressDialog(Menu.this);
			pd.setMessage("Loading..");
			pd.show();

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			String url = Globals.MENU_CATEGORY;

			if (Globals.currentMenuId == 2) {
				url = Globals.MENU_CATEGORY_2;
			} else if (Globals.currentMenuId == 3) {
				url = Globals.MENU_CATEGORY_3;
			}

			String str = ServerMethod.getSourceCode(url);

			// `getString` throws when a key is missing, which stops the loop; entries added before
			// that point stay in the list.
			try {
				JSONArray array = new JSONArray(str);
				for (int i = 0; i < array.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = array.getJSONObject(i);
					map.put("menu_category_id", obj.getString("menu_id"));
					map.put("menu_category_title", obj.getString("menu_title"));
					mylist.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	private class DownloadSubCategory extends AsyncTask<String, Integer, Boolean> {
		ProgressDialog pd;

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pd.cancel();

			// The services screen opens however many services were parsed, so an empty `al` gives
			// an empty list there.
			Intent i = new Intent(Menu.this, MenuSubCategory.class);
			i.putExtra("title", subCategTitle);

			// Request code 111 must match the check in `onActivityResult`.
			startActivityForResult(i, 111);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(Menu.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			String url = params[0];
			String str = ServerMethod.getSourceCode(url);
			subCategText = "";
			try {
				// Cleared before parsing so that the previous category's services don't carry
				// over; if the response is not a JSON array, `al` stays empty.
				al.clear();
				JSONArray array = new JSONArray(str);
				for (int i = 0; i < array.length(); i++) {

					JSONObject obj = array.getJSONObject(i);
					MenuObj mo = new MenuObj();

					mo.title = obj.getString("sub_menu_title");
					mo.desc = obj.getString("sub_menu_description");
					mo.price = obj.getString("sub_menu_price");
					mo.file = obj.getString("sub_menu_file");
					mo.link = obj.getString("sub_menu_externallink");

					al.add(mo);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	// A service picked in the sub category screen is passed on to our caller
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other outcome, such as backing out, leaves this screen open on the category list.
		if (resultCode == RESULT_OK && requestCode == 111) {
			setResult(resultCode, data);
			finish();
		}
	}
}

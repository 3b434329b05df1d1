/*
 * Downloads the salon's specials from `Globals.SPECIALS` in the background and lists their titles.
 * `DownloadFilesTask` clears `mylist` and fills it from the JSON array; after that, it either
 * attaches `SpecialsAdapter` or, when nothing was parsed, shows an alert and leaves. Tapping a row
 * opens `SpecialsImage` when the special has an image and `SpecialsDesc` when it doesn't. Both
 * screens get the title and description as extras, and the same values are copied into `Globals`
 * fields.
 */
package com.fenvarix.gatsbysalon.modules;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Specials extends Activity {

	SpecialsAdapter adapter;
	Context ctx;
	ListView lv;

	List<String> list;
	/**
	 * One map per special, with keys "specials_id", "specials_title", "specials_description" and
	 * "specials_image".
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specials);
        
        lv = findViewById(R.id.listView1);
       ctx=this;
       
       ((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Specials");
       ((Footer) findViewById(R.id.footer)).setActivity(this);
       
        // The list stays empty until the download finishes and the adapter is attached.
        new DownloadFilesTask().execute();
    }
	
	
	class SpecialsAdapter extends BaseAdapter
	{
		LayoutInflater li;
		Context ct;
		TextView title;
		ImageView arrow;

		public SpecialsAdapter(Context c) {
			ct=c;
        }

		@Override
		public int getCount() {
			return mylist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the map; rows are read straight from `mylist`.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
			li=(LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v=li.inflate(R.layout.special_listitem, null);
			title = v.findViewById(R.id.sp_title);
			arrow = v.findViewById(R.id.sp_arrow);
			
			HashMap<String, String> maplist = mylist.get(position);
			
			title.setText(maplist.get("specials_title"));
			
			
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					// Reset on every tap so that an image from an earlier special doesn't carry
					// over to one without an image.
					Globals.Special_Image="";
					
					// The description screen is the default, replaced below only when the image
					// string is non-empty.
					Intent i = new Intent(Specials.this, SpecialsDesc.class);
					
					// Specials with an image open the image screen instead
					if(mylist.get(position).get("specials_image").length()>0)
					{
						i = new Intent(Specials.this, SpecialsImage.class);
						i.putExtra("image", mylist.get(position).get("specials_image"));
						Globals.Special_Image = mylist.get(position).get("specials_image");
					}
					
					
					// Added after the screen is chosen, so both screens receive "title" and
					// "content".
					i.putExtra("title", mylist.get(position).get("specials_title"));
					i.putExtra("content", mylist.get(position).get("specials_description"));
					
					Globals.Specials_Title = mylist.get(position).get("specials_title");
					Globals.Specials_Desc = mylist.get(position).get("specials_description");
					
					startActivity(i);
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
			// `result` is always null because `doInBackground` returns null, so the outcome is
			// decided by whether `mylist` got any entries.
			pd.cancel();
			
			if(mylist.size()==0)
			{
				Globals.showAlertAndGoBack(Specials.this,
						"Specials",
						"There are no specials currently. Please check back later.");
			}
			else
			{
				adapter=new SpecialsAdapter(ctx);
		        lv.setAdapter(adapter);
			}
			

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(Specials.this);
			pd.setMessage("Loading..");
			pd.show();
			
			// Cleared before the background fill so that rows from an earlier load are not shown
			// again.
			mylist.clear();
			

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			String str = ServerMethod.getSourceCode(Globals.SPECIALS);
			// Logs the raw response and then the array length under the tag "EX".
			Log.d("EX", ""+str);
			try {
				// A response that is not a JSON array leaves the list empty and leads to the
				// alert; a missing key stops the loop, keeping the specials parsed before it.
				JSONArray array = new JSONArray(str);

				Log.d("EX", ""+array.length());
				
				for (int i = 0; i < array.length(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					
					JSONObject obj = array.getJSONObject(i);
					map.put("specials_id", obj.getString("specials_id"));
					map.put("specials_title", obj.getString("specials_title"));
					map.put("specials_description", obj.getString("specials_description"));
					map.put("specials_image", obj.getString("specials_image"));

					mylist.add(map);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

	}
	
}

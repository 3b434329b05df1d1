/*
 * Shows one special from the intent that opened it. The title and content extras are shown at
 * once, then the URL in the image extra is fetched on a background thread and the picture is shown
 * when it arrives. onCreate must set the image field before starting the task, because
 * onPostExecute writes into that field on the main thread.
 */
package com.fenvarix.gatsbysalon.modules;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarix.gatsbysalon.R;
import com.fenvarix.gatsbysalon.header.Header;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * One special with an image: its title in the header, the image downloaded from its URL, and its
 * content below.
 */
public class SpecialsImage extends Activity {

	ImageView image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_page);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.text)).setText(getIntent().getStringExtra("content"));
		image = findViewById(R.id.image);
		new DownloadImageTask().execute(getIntent().getStringExtra("image"));
	}

	private class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			// Any I/O failure, a malformed URL among them, returns null; decodeStream also returns
			// null for bytes it cannot decode.
			try (InputStream in = new URL(params[0]).openStream()) {
				return BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A failed download leaves the image empty.
			if (result != null)
				image.setImageBitmap(result);
		}
	}
}

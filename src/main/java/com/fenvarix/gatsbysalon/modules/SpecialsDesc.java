package com.fenvarix.gatsbysalon.modules;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvarix.gatsbysalon.R;
import com.fenvarix.gatsbysalon.header.Header;

/**
 * One special without an image: its title in the header and its content below.
 */
public class SpecialsDesc extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_page);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.text)).setText(getIntent().getStringExtra("content"));
	}
}

package com.fenvarix.gatsbysalon;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvarix.gatsbysalon.header.Header;

/**
 * The appointment request screen, opened for the service in the service_name extra.
 */
public class Reservation extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_page);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Request an Appointment");
		((TextView) findViewById(R.id.text)).setText(getIntent().getStringExtra("service_name"));
	}
}

package com.fenvarix.gatsbysalon.bookonline;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * STAND-IN: the salon's online booking and its sign-in are not rebuilt here. This screen, and
 * BookLogin and CustomLogin, which extend it, only show their own name so that the booking
 * flows can open them.
 */
public class BookOnline extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getClass().getSimpleName());
		setContentView(text);
	}
}

/*
 * A title bar built as a styled TextView, with white 20sp text, equal padding on all sides and the
 * same fill as Footer. setActivityAndTitle shows the title it is given.
 */
package com.fenvarix.gatsbysalon.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title bar at the top of each screen.
 */
public class Header extends TextView {

	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(33, 33, 33));
		setTextColor(Color.WHITE);
		setTextSize(20);
		setPadding(24, 24, 24, 24);
	}

	public void setActivityAndTitle(Activity activity, String title) {
		setText(title);
	}
}

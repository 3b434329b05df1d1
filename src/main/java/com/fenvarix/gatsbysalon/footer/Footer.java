/*
 * A plain bar view filled with the same color as Header; setActivity stores the activity a screen
 * hands it in the activity field.
 */
package com.fenvarix.gatsbysalon.footer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar at the foot of the list screens.
 */
public class Footer extends View {

	Activity activity;

	public Footer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(33, 33, 33));
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}

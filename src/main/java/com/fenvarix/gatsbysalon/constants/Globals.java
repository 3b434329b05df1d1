package com.fenvarix.gatsbysalon.constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.fenvarix.gatsbysalon.Reservation;
import com.fenvarix.gatsbysalon.WebViewScreen;

/**
 * The app's shared settings and state, and the helpers the screens call.
 */
public class Globals {

	/** The salon server's base address: the system property salon.server, else this machine. */
	public static final String SERVER = System.getProperty("salon.server", "http://localhost:8000/");

	public static final String SPECIALS = SERVER + "specials.json";
	public static final String MENU_CATEGORY = SERVER + "menu.json";
	public static final String MENU_CATEGORY_2 = SERVER + "menu2.json";
	public static final String MENU_CATEGORY_3 = SERVER + "menu3.json";
	// The category id is appended to these.
	public static final String MENU_DETAILS = SERVER + "details/";
	public static final String MENU_DETAILS_2 = SERVER + "details2/";
	public static final String MENU_DETAILS_3 = SERVER + "details3/";

	public static final String SALON_NAME = "Gatsby Salon";
	// The package name is appended to these.
	public static final String PLAY_STORE_SHARE = "https://play.google.com/store/apps/details?id=";
	public static final String AMAZON_SHARE = "https://www.amazon.com/gp/mas/dl/android?p=";

	public static int currentMenuId = 1;
	// The launcher opens the menu for browsing; a caller that picks a service sets it false.
	public static boolean fromApptorMenu = true;
	public static int LOGIN_TYPE;
	public static int LOGIN_SCREEN_TYPE = 1;

	public static String Special_Image = "", Specials_Title = "", Specials_Desc = "";

	/** Shows the message; its button closes the screen. */
	public static void showAlertAndGoBack(final Activity act, String title, String msg) {
		new AlertDialog.Builder(act).setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						act.finish();
					}
				}).show();
	}

	/** A stored setting, "" when unset. */
	public static String loadPreferences(Context ctx, String key) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, "");
	}

	public static void loadUrlInWebView(Context ctx, String title, String url) {
		ctx.startActivity(new Intent(ctx, WebViewScreen.class).putExtra("title", title).putExtra("url", url));
	}

	/** Opens Reservation for the service named after "service@". */
	public static void appts(Context ctx, boolean fromMenu, String service) {
		Intent i = new Intent(ctx, Reservation.class);
		i.putExtra("service_name", service.substring(service.indexOf('@') + 1));
		ctx.startActivity(i);
	}
}

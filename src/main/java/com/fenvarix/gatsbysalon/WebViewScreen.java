package com.fenvarix.gatsbysalon;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.fenvarix.gatsbysalon.header.Header;

/**
 * Shows the url extra in a web view under a header titled by the title extra.
 */
public class WebViewScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_page);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, getIntent().getStringExtra("title"));
		((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
	}
}

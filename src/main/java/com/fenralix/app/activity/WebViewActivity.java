package com.fenralix.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenralix.app.util.Constants;

/**
 * Shows the page of the FEED_URL extra, titled with the NEWSPAPER_NAME extra.
 */
public class WebViewActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(Constants.NEWSPAPER_NAME));
		
		// It is built in code rather than inflated, so it becomes the first child of
		// android.R.id.content, where the tests look for it.
		WebView webView = new WebView(this);
		// Links followed on the page open here too, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(Constants.FEED_URL));
	}
}

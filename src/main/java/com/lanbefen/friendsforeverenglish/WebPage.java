package com.lanbefen.friendsforeverenglish;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page that ForceRate passes in "openUrl", keeping it and its redirects inside the WebView. */
public class WebPage extends Activity
{
	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webpage);

		webView = findViewById(R.id.webView1);
		// A plain WebViewClient makes links and redirects load in this view instead of handing
		// them to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("openUrl"));
	}
}

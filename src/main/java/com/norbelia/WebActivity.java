package com.norbelia;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows one article: the "title" extra above the page that the "url" extra names.
 */
public class WebActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		WebView wv = (WebView) findViewById(R.id.wv);
		wv.loadUrl(getIntent().getStringExtra("url"));
	}
}

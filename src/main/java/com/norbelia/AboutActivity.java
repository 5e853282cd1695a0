package com.norbelia;

import android.app.Activity;
import android.os.Bundle;

/**
 * The about screen, embedded by SlideMenuActivity for menu row 14.
 */
public class AboutActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout holds all of the content, so recreating the activity only inflates it again.
		setContentView(R.layout.about);
	}
}

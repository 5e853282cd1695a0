/*
 * Hosts a two-pane layout: a sliding side menu listing categories and a body frame holding an
 * embedded activity page. Pages are started through the LocalActivityManager, and their decor
 * views are swapped into the frame. Broadcasts with action "type", sent by LeftAdapter rows and
 * RightActivity's toggle, reach TypeReceiver, which maps them to a page or a menu scroll. On
 * resume it asks the ad SDK for online config key "show" and adds a banner when the value is
 * "true".
 */
package com.norbelia;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import net.youmi.android.AdManager;
import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.dev.OnlineConfigCallBack;
import net.youmi.android.smart.SmartBannerManager;

public class SlideMenuActivity extends ActivityGroup 
{
	SlidingMenuView slidingMenuView;
	ListView left;
	/**
	 * Screen size in pixels, set in onCreate and kept static so other classes can read it without
	 * a reference.
	 */
	public static int width;
	public static int height;
	FrameLayout frame;
	String mykey="show";
	String defaultValue=null;
	@Override
		protected void onResume() {
			super.onResume();
			AdManager.getInstance(this).asyncGetOnlineConfig(mykey, new OnlineConfigCallBack() {

				@Override
				public void onGetOnlineConfigSuccessful(String key, String value) {
					System.out.println("key"+key+"value"+value);
					if (value.equals("true")) {
						// 展示广告条
						System.out.println("dd");
				        AdView adView = new AdView(SlideMenuActivity.this, AdSize.FIT_SCREEN);
				        // The banner goes into the adLayout container of the slide_menu layout.
				        RelativeLayout adLayout=(RelativeLayout)findViewById(R.id.adLayout);
				        adLayout.addView(adView);
					}
					
				}

				@Override
				public void onGetOnlineConfigFailed(String key) {
					System.out.println("key1"+key);
				}
			});
		}

		

		@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_menu);
		AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
		SmartBannerManager.checkSmartBannerAdConfig(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width=dm.widthPixels;
		height=dm.heightPixels;
		// The menu list and body frame are looked up inside slidingMenuView rather than on the
		// window.
		slidingMenuView=(SlidingMenuView) findViewById( R.id.sliding_menu_view);
		slidingMenuView.setHider();
		left=(ListView) slidingMenuView.findViewById(R.id.list_left);
		frame=(FrameLayout) slidingMenuView.findViewById(R.id.sliding_body);
		
		// Registered here so that menu clicks and the body's toggle reach this activity.
		TypeReceiver typeReceiver = new TypeReceiver();
        IntentFilter intentFilter = new IntentFilter("type");
        registerReceiver(typeReceiver, intentFilter);
        // Must run after left and frame are assigned, since it uses both.
        showDefaultTab();
	}
	public void hideMenu(View v){
		slidingMenuView.scrollRight();
	}
	public void showMenu(View v){
		slidingMenuView.scrollLeft();
	}

	void showDefaultTab() 
	{
		left.setAdapter(new LeftAdapter(this));
		Intent i = new Intent(this, RightActivity.class);
		i.putExtra("p", 0);
		// The embedded RightActivity's window decor view becomes the frame's only child.
		View v = getLocalActivityManager()
				.startActivity(SlideMenuActivity.class.getName(), i)
				.getDecorView();
		frame.removeAllViews();
		frame.addView(v);
	}
	public class TypeReceiver extends BroadcastReceiver 
    {
    	
    	
    	@Override
    	public void onReceive(Context context, Intent intent) 
    	{
    		if (intent.getAction().equals("type")) 
    		{
    			
    			// A missing extra defaults to 0, the first category.
    			int position=intent.getIntExtra("position", 0);
    			// 14 opens About, 32 and 33 scroll the menu, 0 to 13 open a category page, and any
    			// other value is ignored.
    			if(position==14)
    			{
    				Intent i = new Intent(SlideMenuActivity.this, AboutActivity.class);
    				View v = getLocalActivityManager()
    							.startActivity("about"+position, i)
    							.getDecorView();
    					frame.removeAllViews();
    					frame.addView(v);
    			}
    			else if(position==32)
    			{
    				slidingMenuView.scrollLeft();
    			}
    			else if(position==33)
    			{
    				slidingMenuView.scrollRight();
    			}
    			else if(position>=0 && position<14)
    			{
    				
	    			// Each category is started under its own id, "right" plus its index, which
	    			// differs from the id used by showDefaultTab.
	    			Intent i = new Intent(SlideMenuActivity.this, RightActivity.class);
	    			i.putExtra("p", position);
					View v = getLocalActivityManager()
							.startActivity("right"+position, i)
							.getDecorView();
					frame.removeAllViews();
					frame.addView(v);
				}
    		}
    	}
    }
	
}

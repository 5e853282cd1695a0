/*
 * Tests RightActivity as the launcher group embeds it, with feeds served by FeedHost from the
 * files AppTest writes. They drive the city picker, a pull on the list, a failing feed and a tap
 * on a news row, then read the screen through the embedded activity.
 */
package com.norbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import host.Start;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RightActivityTest extends AppTest 
{
	static String text(Activity group, int id) 
	{
		return ((TextView) Start.embedded(group).findViewById(id)).getText().toString();
	}

	@Test
	public void pickingACityShowsItsFeed() throws Exception 
	{
		// The city at picker row 27 asks for the loc_7527 feed, so this file is what it should
		// show.
		feed("loc_7527", "云南一\thttp://y/1\td\tp.png\t昆明新闻");
		Activity group = Start.launch();
		RightActivity right = (RightActivity) Start.embedded(group);
		right.findViewById(R.id.right_r).performClick();
		assertTrue(right.popupWindow.isShowing());
		right.cityList.performItemClick(null, 27, 27);
		assertFalse(right.popupWindow.isShowing());
		assertEquals("云南", text(group, R.id.name));
		assertEquals("云南", text(group, R.id.city));
		// waitFor returns without failing after its time runs out, so the assertion that follows
		// is what reports a feed that never loaded.
		Start.waitFor(() -> titles(group).equals("云南一;"));
		assertEquals("云南一;", titles(group));
		assertEquals("昆明新闻", ((TextView) news(group).getAdapter().getView(1, null, news(group)).findViewById(R.id.description)).getText().toString());
	}

	/** Pulls the list down by three headers' height and lets go. */
	static void pull(ListView list) 
	{
		// The press is at y 10, so the move covers three header heights plus 10: with a 40 px
		// header it moves from 10 to 140, 130 px, more than one header, which puts the list in its
		// release state before the lift.
		float y = list.getChildAt(0).getHeight() * 3 + 20;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y, 0));
	}

	@Test
	public void pullingDownReloadsTheFeed() throws Exception 
	{
		Activity group = Start.launch();
		// The feed file is rewritten after launch, so these titles can appear only if the pull
		// reloads it.
		feed("class_healthnews", "新一\thttp://a/3\td\t\t文");
		pull(news(group));
		// Read before the looper runs again, so the refreshing label is still shown.
		assertEquals("正在刷新…", text(group, R.id.pull_to_refresh_text));
		Start.waitFor(() -> titles(group).equals("新一;"));
		assertEquals("新一;", titles(group));
		// Once the reload is done, the header is back at its tap label.
		assertEquals("点击刷新", text(group, R.id.pull_to_refresh_text));
	}

	@Test
	public void aFeedThatFailsLeavesTheListAsItWas() throws Exception 
	{
		Activity group = Start.launch();
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		boolean[] asked = {false};
		failing.createContext("/", exchange -> {
			asked[0] = true;
			exchange.sendResponseHeaders(503, -1);
		});
		failing.start();
		// Only the proxy port changes; the proxy host FeedHost.start() set still names the
		// loopback address, so the app's next request goes to this server and gets a 503.
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
		pull(news(group));
		Start.waitFor(() -> asked[0]);
		// A true condition runs exactly one more looper step, letting the failed load's work reach
		// the main thread before the list is checked.
		Start.waitFor(() -> true);
		failing.stop(0);
		assertEquals("健康一;健康二;", titles(group));
		assertFalse(Start.embedded(group).isFinishing());
	}

	@Test
	public void tappingANewsRowOpensTheArticle() throws Exception 
	{
		Activity group = Start.launch();
		ListView list = news(group);
		// Position 0 is the pull header, so position 2 is the second news item, 健康二.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent web = shadowOf(group).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://a/2", web.getStringExtra("url"));
		assertEquals("健康二", web.getStringExtra("title"));

		// The intent the tap started is used to build the article screen itself.
		Activity article = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals("健康二", ((TextView) article.findViewById(R.id.title)).getText().toString());
		assertEquals("http://a/2", shadowOf((WebView) article.findViewById(R.id.wv)).getLastLoadedUrl());
	}
}

package com.norbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import host.Start;

import java.time.Duration;
import java.util.ArrayList;

import net.youmi.android.banner.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuActivityTest extends AppTest 
{
	/** The menu row at position, scrolled into view as a user would. */
	static View row(Activity group, int position) throws Exception 
	{
		ListView left = (ListView) group.findViewById(R.id.list_left);
		// Scrolling to the row first makes the list create a view for it.
		left.setSelection(position);
		Start.waitFor(() -> left.getLastVisiblePosition() >= position);
		// The list's children start at its first visible row, so position 14 with row 10 first
		// visible is child 4.
		return left.getChildAt(position - left.getFirstVisiblePosition());
	}

	static boolean highlighted(Activity group, int position) throws Exception 
	{
		// A highlighted menu row has white text.
		return ((TextView) row(group, position).findViewById(R.id.name)).getCurrentTextColor() == Color.WHITE;
	}

	@Test
	public void startShowsMenuAndFirstCategory() throws Exception 
	{
		Activity group = Start.launch();
		// The menu has 15 rows; row 14 is the about row.
		assertEquals(15, ((ListView) group.findViewById(R.id.list_left)).getCount());
		assertTrue(highlighted(group, 0));
		assertTrue(!highlighted(group, 1));
		// The first category is embedded at start without any tap.
		assertTrue(Start.embedded(group) instanceof RightActivity);
		assertEquals("健康一;健康二;", titles(group));
	}

	@Test
	public void pickingACategoryEmbedsItsFeed() throws Exception 
	{
		feed("class_mil", "军事一\thttp://m/1\td\t\t文");
		Activity group = Start.launch();
		// The tap goes to the row's inner rela view.
		row(group, 3).findViewById(R.id.rela).performClick();
		Start.waitFor(() -> titles(group).equals("军事一;"));
		assertEquals("军事一;", titles(group));
		// The feed screen's name shows this category's title.
		assertEquals("军事最新", ((TextView) Start.embedded(group).findViewById(R.id.name)).getText().toString());
		assertTrue(highlighted(group, 3));
		assertTrue(!highlighted(group, 0));
	}

	@Test
	public void aboutRowEmbedsAboutActivity() throws Exception 
	{
		Activity group = Start.launch();
		row(group, 14).findViewById(R.id.rela).performClick();
		Start.waitFor(() -> Start.embedded(group) instanceof AboutActivity);
		assertTrue(Start.embedded(group) instanceof AboutActivity);
	}

	/** Where the body's left edge stands on the screen once the slide has ended. */
	static int bodyLeft(Activity group) throws Exception 
	{
		// A second of looper time lets the 300 ms slide of SlidingMenuView finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View menuView = group.findViewById(R.id.sliding_menu_view);
		// The body's place on screen is its left in the sliding view less that view's scroll:
		// hidden, the body is laid out at the panel's width and scrolled by the same width, giving
		// 0; shown, the scroll is 0 and the body stands at the panel's width.
		return group.findViewById(R.id.sliding_body).getLeft() - menuView.getScrollX();
	}

	@Test
	public void menuSlidesInAndOut() throws Exception 
	{
		Activity group = Start.launch();
		// The panel's width is how far the body moves when the menu shows.
		int panel = group.findViewById(R.id.sliding_tab).getWidth();
		assertTrue(panel > 0);
		assertEquals(0, bodyLeft(group));
		// The same button in the embedded screen both shows and hides the menu.
		View toggle = Start.embedded(group).findViewById(R.id.column_v);
		toggle.performClick();
		assertEquals(panel, bodyLeft(group));
		toggle.performClick();
		assertEquals(0, bodyLeft(group));

		ArrayList<View> menuButton = new ArrayList<View>();
		// The group's menu button is found by its label, 菜单.
		group.getWindow().getDecorView().findViewsWithText(menuButton, "菜单", View.FIND_VIEWS_WITH_TEXT);
		menuButton.get(0).performClick();
		assertEquals(panel, bodyLeft(group));
		// A tap on the shown panel hides the menu again.
		group.findViewById(R.id.sliding_tab).performClick();
		assertEquals(0, bodyLeft(group));
	}

	@Test
	public void adBannerShowsWhenTheOnlineConfigSaysSo() throws Exception 
	{
		System.setProperty("youmi.online.show", "true");
		Activity group = Start.launch();
		RelativeLayout adLayout = (RelativeLayout) group.findViewById(R.id.adLayout);
		assertEquals(1, adLayout.getChildCount());
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void noAdBannerWhenTheOnlineConfigFails() throws Exception 
	{
		Activity group = Start.launch();
		// With the property unset, the online config fails and no banner is added.
		assertEquals(0, ((RelativeLayout) group.findViewById(R.id.adLayout)).getChildCount());
	}
}

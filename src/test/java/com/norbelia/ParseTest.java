/*
 * Checks RightActivity.parse() on small RSS documents built in memory and encoded as GB2312, as
 * the feed host's are. The from field picks the feed kind (1 for a category, 2 for a city), and
 * each kind is given its own break between image and text, as FeedHost writes them.
 */
package com.norbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseTest 
{
	static List<Item> parse(int from, String items) throws Exception 
	{
		// parse() is called on a plain instance, with no onCreate, so it needs nothing but from
		// and the stream.
		RightActivity reader = new RightActivity();
		reader.from = from;
		String rss = "<?xml version=\"1.0\" encoding=\"gb2312\"?><rss version=\"2.0\"><channel><title>频道</title>"
				+ items + "</channel></rss>";
		// The bytes must match the encoding the XML header declares, or the Chinese text would not
		// read back.
		return reader.parse(new ByteArrayInputStream(rss.getBytes("GB2312")));
	}

	static String item(String description) 
	{
		// The description's HTML is escaped, so it reaches parse() as text, the way a real feed
		// carries it.
		return "<item><title>标题</title><link>http://a/1</link><pubDate>周六</pubDate><description>"
				+ description.replace("<", "&lt;").replace(">", "&gt;") + "</description></item>";
	}

	@Test
	public void itemsWithAnImageSplitTheirDescriptionOnTheFeedsBreak() throws Exception 
	{
		// The image URL comes from the img src, and the description keeps only what follows the
		// break.
		Item category = parse(1, item("<a href=\"http://a/1\"><img src=\"http://a/i.png\"></a><br>正文")).get(0);
		assertEquals("http://a/i.png", category.getImage());
		assertEquals("正文", category.getDescription());

		Item city = parse(2, item("<a href=\"http://a/1\"><img src=\"http://a/j.png\"></a><br />城市正文")).get(0);
		assertEquals("http://a/j.png", city.getImage());
		assertEquals("城市正文", city.getDescription());
	}

	@Test
	public void anItemWithoutAnImageKeepsItsWholeTextAndTheChannelTitleIsNoItem() throws Exception 
	{
		// The channel has its own title, yet only the two items come back.
		List<Item> items = parse(1, item("只有文字") + item("第二条"));
		assertEquals(2, items.size());
		Item item = items.get(0);
		assertEquals("标题", item.getTitle());
		assertEquals("http://a/1", item.getLink());
		assertEquals("周六", item.getDate());
		assertEquals("", item.getImage());
		assertEquals("只有文字", item.getDescription());
		assertEquals("第二条", items.get(1).getDescription());
	}

	@Test
	public void aFeedWithNoItemsGivesAnEmptyList() throws Exception 
	{
		assertTrue(parse(1, "").isEmpty());
	}
}

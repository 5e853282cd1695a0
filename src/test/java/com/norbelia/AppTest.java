package com.norbelia;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import host.FeedHost;
import host.Start;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Serves the test's own feed files through the feed stand-in; tests launch the app with Start.launch(). */
abstract class AppTest 
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	HttpServer server;

	@Before
	public void serveFeeds() throws Exception 
	{
		// Each test gets its own folder and server, and start() also points the HTTP proxy at that
		// server.
		server = FeedHost.start(folder.getRoot());
		// This is the first menu row's feed, which launch() waits for. Its image fields are empty,
		// so no image thread runs.
		feed("class_healthnews", "健康一\thttp://a/1\td1\t\t文一", "健康二\thttp://a/2\td2\t\t文二");
	}

	@After
	public void stopFeeds() 
	{
		server.stop(0);
		// Ad tests set this property. Clearing it makes the online config fail for later tests.
		System.clearProperty("youmi.online.show");
	}

	/** Writes a feed file: one item a line, title TAB link TAB date TAB image TAB text. */
	void feed(String name, String... items) throws Exception 
	{
		Files.write(new File(folder.getRoot(), name + ".txt").toPath(), Arrays.asList(items), StandardCharsets.UTF_8);
	}

	/** The embedded activity's news list. */
	static ListView news(Activity group) 
	{
		return (ListView) Start.embedded(group).findViewById(R.id.list);
	}

	/** The titles that the embedded activity's news rows show. */
	static String titles(Activity group) 
	{
		ListView news = news(group);
		StringBuilder titles = new StringBuilder();
		// The loop starts after the pull header, so only news rows count.
		for (int i = news.getHeaderViewsCount(); i < news.getCount(); i++) 
		{
			titles.append(((TextView) news.getAdapter().getView(i, null, news).findViewById(R.id.title)).getText()).append(';');
		}
		return titles.toString();
	}
}

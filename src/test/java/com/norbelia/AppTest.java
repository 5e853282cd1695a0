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

/** Starts the feed stand-in on the test's own feed files, then the app as its launcher would. */
abstract class AppTest 
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	HttpServer server;

	@Before
	public void serveFeeds() throws Exception 
	{
		server = FeedHost.start(folder.getRoot());
		feed("class_healthnews", "健康一\thttp://a/1\td1\t\t文一", "健康二\thttp://a/2\td2\t\t文二");
	}

	@After
	public void stopFeeds() 
	{
		server.stop(0);
		System.clearProperty("youmi.online.show");
	}

	/** Writes a feed file: one item a line, title TAB link TAB date TAB image TAB text. */
	void feed(String name, String... items) throws Exception 
	{
		Files.write(new File(folder.getRoot(), name + ".txt").toPath(), Arrays.asList(items), StandardCharsets.UTF_8);
	}

	/** Launches the app and waits for the embedded RightActivity's first feed. */
	Activity launch() throws Exception 
	{
		Activity group = Start.launch();
		ListView news = (ListView) Start.embedded(group).findViewById(R.id.list);
		Start.waitFor(() -> news.getCount() > 1);
		return group;
	}

	/** The titles that the embedded activity's news rows show. */
	static String titles(Activity group) 
	{
		ListView news = (ListView) Start.embedded(group).findViewById(R.id.list);
		StringBuilder titles = new StringBuilder();
		for (int i = news.getHeaderViewsCount(); i < news.getCount(); i++) 
		{
			titles.append(((TextView) news.getAdapter().getView(i, null, news).findViewById(R.id.title)).getText()).append(';');
		}
		return titles.toString();
	}
}

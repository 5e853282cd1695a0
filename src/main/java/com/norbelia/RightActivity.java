/*
 * Shows one news category's RSS feed as a pull-to-refresh list, and offers a popup list of regions
 * that swaps in a regional feed instead. The category index arrives as intent extra "p" and
 * indexes nameList for the header text and urlList for the feed. Each fetch runs on a new thread
 * that downloads the feed, parses it into the shared list field and sends message 1 to handler. On
 * the UI thread the handler then hides the progress dialog, ends the refresh and installs a new
 * RightAdapter. Tapping a row opens WebActivity with that item's link and title, and the header
 * toggle broadcasts a request to scroll the menu.
 */
package com.norbelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norbelia.PullToRefreshListView.OnRefreshListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RightActivity extends Activity 
{
	/**
	 * Tells parse how to cut description text: 1 for category feeds, which split on "<br>", and 2
	 * while a regional feed is parsed, which split on "<br />". It is a field shared with the
	 * worker threads, not a parse argument.
	 */
	int from=1;

	PullToRefreshListView listView;
	/**
	 * Category index from extra "p", default 0. It picks the urlList entry for the first load and
	 * for every refresh, and is passed to RightAdapter.
	 */
	int p;

	/**
	 * One map per region under the key "city", backing the SimpleAdapter of the popup list.
	 */
	ArrayList<HashMap<String, Object>> cityContents = new ArrayList<HashMap<String, Object>>();

	/**
	 * Items of the most recently parsed feed. Worker threads assign it, and handler and the row
	 * click listener read it.
	 */
	List<Item> list;
	View view;
	
	/**
	 * Same order as urlList, so index p picks both the title and its feed.
	 */
	String[] nameList={"女人最新","国内最新","国际最新","军事最新","财经最新","互联网最新","房产最新","汽车最新","体育最新","娱乐最新","游戏最新","教育最新","科技最新","社会最新"};
	/**
	 * Same order as urlString, so a popup row's position indexes both the region name and its
	 * feed.
	 */
	String[] cityString={"北京","上海","天津","重庆","广东","河北","辽宁","吉林","甘肃","山西","四川","陕西","河南","山东","湖南","湖北","江西","江苏","浙江","安徽","福建","广西","贵州","香港","澳门","海南","台湾","云南","内蒙古","青海","宁夏","新疆","西藏","黑龙江"};
	String[] urlList={"http://news.baidu.com/n?cmd=4&class=healthnews&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=civilnews&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=internews&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=mil&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=finannews&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=internet&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=housenews&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=autonews&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=sportnews&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=enternews&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=gamenews&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=edunews&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=technnews&tn=rss",
			"http://news.baidu.com/n?cmd=4&class=socianews&tn=rss"
			};
	RelativeLayout column_v;
	ImageView column;
	RelativeLayout right_r;
	ImageView xiala;
	boolean menuHidden=true;
	ListView cityList;
	TextView city;
	ProgressDialog progressDialog;
	TextView name;
	/**
	 * Regional feed addresses, one for each entry of cityString at the same index.
	 */
	String[] urlString={"http://news.baidu.com/n?cmd=7&loc=0&name=%B1%B1%BE%A9&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=2354&name=%C9%CF%BA%A3&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=125&name=%CC%EC%BD%F2&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=6425&name=%D6%D8%C7%EC&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=5495&name=%B9%E3%B6%AB&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=250&name=%BA%D3%B1%B1&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=1481&name=%C1%C9%C4%FE&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=1783&name=%BC%AA%C1%D6&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=8534&name=%B8%CA%CB%E0&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=812&name=%C9%BD%CE%F7&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=6692&name=%CB%C4%B4%A8&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=8205&name=%C9%C2%CE%F7&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=4371&name=%BA%D3%C4%CF&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=3996&name=%C9%BD%B6%AB&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=5161&name=%BA%FE%C4%CF&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=4811&name=%BA%FE%B1%B1&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=3636&name=%BD%AD%CE%F7&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=2493&name=%BD%AD%CB%D5&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=2809&name=%D5%E3%BD%AD&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=3072&name=%B0%B2%BB%D5&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=3372&name=%B8%A3%BD%A8&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=5886&name=%B9%E3%CE%F7&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=7230&name=%B9%F3%D6%DD&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=9337&name=%CF%E3%B8%DB&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=9436&name=%B0%C4%C3%C5&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=6245&name=%BA%A3%C4%CF&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=9442&name=%CC%A8%CD%E5&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=7527&name=%D4%C6%C4%CF&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=1167&name=%C4%DA%C3%C9%B9%C5&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=8782&name=%C7%E0%BA%A3&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=8907&name=%C4%FE%CF%C4&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=9001&name=%D0%C2%BD%AE&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=7915&name=%CE%F7%B2%D8&tn=rss",
			"http://news.baidu.com/n?cmd=7&loc=1967&name=%BA%DA%C1%FA%BD%AD&tn=rss"
			};
	/**
	 * Built on the thread that constructs the activity, so handleMessage runs there and may touch
	 * views after a worker thread finishes. Message 1 means a feed has been parsed into list.
	 */
	private Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			
			case 1:
				progressDialog.cancel();
				listView.onRefreshComplete();
				// A new adapter is built each time rather than updating the old one's data.
				listView.setAdapter(new RightAdapter(RightActivity.this, list,p));
				
				break;
			default:
				break;
			}
		}
	};
	
	PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
			
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		view=LayoutInflater.from(this).inflate(R.layout.city_list, null);
		// An alpha of 125 out of 255 gives a roughly half-transparent black backdrop behind the
		// region list.
		int color=Color.argb(125, 0, 0, 0);
		view.setBackgroundColor(color);
		popupWindow=new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// Setting a background drawable lets the focusable popup be dismissed by outside touches
		// and the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		cityList=(ListView) view.findViewById(R.id.cityList);
		for (int i = 0; i < cityString.length; i++) 
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("city", cityString[i]);
			cityContents.add(map);
		}
		SimpleAdapter cityAdapter = new SimpleAdapter(this, cityContents,
				R.layout.city_list_item, new String[] { "city" }, 
				new int[] { R.id.city });
		cityList.setAdapter(cityAdapter);
		
		// A touch on the dimmed backdrop closes the popup. Returning false leaves the touch
		// unconsumed.
		view.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(popupWindow!=null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
				return false;
			}
		});
		cityList.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) 
			{
				if(popupWindow!=null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
				// The old items and adapter are dropped at once, so the list shows nothing until
				// the regional feed arrives.
				list.clear();
				 listView.setAdapter(null);
				// Both the header title and the region button switch to the chosen region's name.
				name.setText(cityString[position]);
				city.setText(cityString[position]);
				new Thread() 
				{
					public void run()
					{
						InputStream inStream = null;
						// Any exception is swallowed, so no message is sent and the progress
						// dialog and refresh state stay as they were.
						try
						{
							URL infoUrl = new URL(urlString[position]);
							HttpURLConnection httpConnection = (HttpURLConnection) infoUrl.openConnection();
							int responseCode = httpConnection.getResponseCode();
							if (responseCode == HttpURLConnection.HTTP_OK) 
							{
								inStream = httpConnection.getInputStream();
							}
							// from is 2 only around this parse, because regional descriptions
							// break on "<br />". Resetting it to 1 lets later category parses
							// split on "<br>". If parse throws, the reset line is skipped and from
							// stays 2.
							from=2;
							list = parse(inStream);
							from=1;
							
							// handler builds RightAdapter with p, the category index, together
							// with the regional items.
							handler.sendEmptyMessage(1);
						} 
						catch (Exception e) 
						{
						}
					}
				}.start();
			}
		});
		city= (TextView) findViewById(R.id.city);
		right_r=  (RelativeLayout) findViewById(R.id.right_r);
		right_r.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// Anchored to the region text view, with Gravity.CENTER and zero offsets placing
				// it in the middle of the window.
				popupWindow.showAtLocation((View) RightActivity.this.findViewById( R.id.city),
						Gravity.CENTER, 0, 0); 
			}
		});
		name=(TextView) findViewById(R.id.name);
		// Uses the same "p" extra that is read into p further down.
		name.setText(nameList[getIntent().getIntExtra("p", 0)]);
		column_v= (RelativeLayout) findViewById(R.id.column_v);
		column_v.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// SlideMenuActivity's receiver listens for action "type" and reads 32 and 33 as
				// scroll left and scroll right.
				Intent intent=new Intent();
				intent.setAction("type");
				// Alternates on each click: first 32 (menu scrolls left), then 33 (scrolls right).
				// The state lives only in menuHidden, so it can drift from the menu's real position if
				// the menu is moved another way.
				if(menuHidden)
				{
					 intent.putExtra("position", 32);
				}
				else
				{
					intent.putExtra("position", 33);
				}
				menuHidden=!menuHidden;
				sendBroadcast(intent);
			}
		});
		listView=(PullToRefreshListView) findViewById(R.id.list);
		p=getIntent().getIntExtra("p", 0);
		listView.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				   // Row positions here run one ahead of indices into list, so one is subtracted
				   // before the tapped item is looked up.
				   position=position-1;
				   Intent web=new Intent(RightActivity.this,WebActivity.class);
				   web.putExtra("url", list.get(position).getLink());
				   web.putExtra("title", list.get(position).getTitle());
				   startActivity(web);
			}
		});
		
		listView.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh() 
			{
				// A refresh always reloads urlList[p] with from left at 1, even after a region has
				// been picked.
				new Thread() 
				{
					public void run()
					{
						InputStream inStream = null;
						try
						{
							URL infoUrl = new URL(urlList[p]);
							HttpURLConnection httpConnection = (HttpURLConnection) infoUrl.openConnection();
							int responseCode = httpConnection.getResponseCode();
							if (responseCode == HttpURLConnection.HTTP_OK) 
							{
								inStream = httpConnection.getInputStream();
							}
							list = parse(inStream);
							
							
							handler.sendEmptyMessage(1);
						} 
						catch (Exception e) 
						{
						}
					}
				}.start();
			}
		});
		
		// Cancelable, so the back key can dismiss the spinner; handler also cancels it once the
		// first load arrives.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中......");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// The initial load of the category feed follows the same steps as a refresh.
		new Thread() 
		{
			public void run()
			{
				InputStream inStream = null;
				try
				{
					URL infoUrl = new URL(urlList[p]);
					HttpURLConnection httpConnection = (HttpURLConnection) infoUrl.openConnection();
					int responseCode = httpConnection.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) 
					{
						inStream = httpConnection.getInputStream();
					}
					list = parse(inStream);
					
					handler.sendEmptyMessage(1);
				} 
				catch (Exception e) 
				{
				}
			}
		}.start();
	}
	
	/**
	 * Decodes the stream as gb2312 and returns one Item per item element, in document order.
	 * Title, link, description and pubDate are read only while an item is open. Exceptions from
	 * the parser or from description splitting propagate to the caller.
	 */
	public List<Item> parse(InputStream inputStream)throws Exception 
	{
		
		// Stays null until START_DOCUMENT, which the pull parser reports first, so items exists
		// before any END_TAG adds to it.
		List<Item> items = null;
		Item item = null;
		XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = pullFactory.newPullParser();

		xmlPullParser.setInput(inputStream, "gb2312");
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) 
		{
			switch (eventType) 
			{
			case XmlPullParser.START_DOCUMENT:
				items = new ArrayList<Item>();
				break;
			case XmlPullParser.START_TAG:
				// "item" and "title" match case-insensitively; the other tag names must match
				// exactly.
				if (xmlPullParser.getName().equalsIgnoreCase("item")) 
				{
					item = new Item();
				} 
				else if (xmlPullParser.getName().equalsIgnoreCase("title"))
				{
					// Steps one event forward to read the element's text. The loop's own next() at
					// the bottom then moves past that text.
					eventType = xmlPullParser.next();
					// Tags outside an <item>, such as the channel title, find item null and are
					// ignored.
					if(item!=null)
					{
						item.setTitle(xmlPullParser.getText());
					}
				} 
				else if (xmlPullParser.getName().equals("link")) 
				{
					eventType = xmlPullParser.next();
					if(item!=null)
					{
						item.setLink(xmlPullParser.getText());
					}
				} 
				else if (xmlPullParser.getName().equals("description")) 
				{
					eventType = xmlPullParser.next();
					if(item!=null)
					{
						String des=xmlPullParser.getText();
						// Example: for text '<a><img src="u.jpg"></a><br>body', the split on
						// "src=" gives '"u.jpg"></a><br>body' at index 1. Cutting at "></a>"
						// leaves '"u.jpg"', and substring drops the two quotes, giving u.jpg. The
						// "<br>" split then gives "body" as the description.
						if(des.indexOf("img")>-1)
						{
							String[] srcString=des.split("src=");
							String imgUrl=srcString[1].split("></a>")[0];
							item.setImage(imgUrl .substring(1,imgUrl.length()-1));
							if(from==2)
							{
								// Index 1 is the text between the first and second break.
								String[] desString=des.split("<br />");
								item.setDescription(desString[1]);
							}
							else
							{
								String[] desString=des.split("<br>");
								item.setDescription(desString[1]);
							}
							
						}
						else
						{
							// A description with no "img" keeps its full text and gets an empty
							// image address.
							item.setImage("");
							item.setDescription(xmlPullParser.getText());
						}
						
					}
				} 
				else if (xmlPullParser.getName().equals("pubDate")) 
				{
					eventType = xmlPullParser.next();
					if(item!=null)
					{
						item.setDate(xmlPullParser.getText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// items is created at START_DOCUMENT, so each finished item is appended in feed
				// order.
				if (xmlPullParser.getName().equals("item")) 
				{
					items.add(item);
					item = null;
				}
				break;
			}
			// Advances past the current event, or past the text event already consumed above.
			eventType = xmlPullParser.next();
		}
		return items;
	}


}

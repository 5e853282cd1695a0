/*
 * Turns a list of Items into news rows for the feed's list. Each row's views are found once and
 * kept in a ViewHolder on the row, so recycled rows skip the lookups. A row's image is downloaded
 * on a new thread and set back on the main thread, but only if the row still shows the item whose
 * URL started the download.
 */
package com.norbelia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * News rows of right_item: title, description, date and the item's image, which a worker thread
 * fetches from its URL. Items with an empty image URL show none.
 */
public class RightAdapter extends BaseAdapter 
{
	private Context context;
	private List<Item> list;

	public RightAdapter(Context context, List<Item> list, int p) 
	{
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() 
	{
		// A null list counts as empty, so the list shows only its header until items arrive.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// No row to recycle: inflate one and keep its views in a holder tag; a recycled row brings
		// its holder with it.
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.right_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Item item = list.get(position);
		holder.title.setText(item.getTitle());
		holder.description.setText(item.getDescription());
		holder.date.setText(item.getDate());
		final ImageView image = holder.image;
		final String url = item.getImage();
		// The old bitmap is cleared at once and the tag set to this item's URL, so a recycled row
		// never keeps the previous item's picture while its own image loads.
		image.setImageBitmap(null);
		image.setTag(url);
		// Null and empty URLs both hide the view and start no download.
		if (url == null || url.length() == 0) 
		{
			image.setVisibility(View.GONE);
			return convertView;
		}
		image.setVisibility(View.VISIBLE);
		// Every call for a row with an image starts a fresh download, so scrolling a row back into
		// view fetches its image again.
		new Thread() 
		{
			public void run() 
			{
				try 
				{
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// A recycled row may show another item by now.
					image.post(new Runnable() 
					{
						public void run() 
						{
							// The tag compare drops a bitmap that arrives after the row was
							// recycled: if row A's download for u1 finishes after the row was
							// rebound to u2, the tag is u2 and the bitmap is discarded.
							if (url.equals(image.getTag())) 
							{
								image.setImageBitmap(bitmap);
							}
						}
					});
				} 
				catch (Exception e) 
				{
				}
			}
		}.start();
		return convertView;
	}

	class ViewHolder 
	{
		TextView title;
		TextView description;
		TextView date;
		ImageView image;
	}
}

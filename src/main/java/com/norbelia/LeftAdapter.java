/*
 * Fills the side menu with fixed category labels and highlights one of them. Clicking a row makes
 * it the only highlighted row and redraws the list. It then broadcasts an intent with action
 * "type" carrying the row index, which SlideMenuActivity's receiver turns into a page switch.
 * Index 14, the last label, opens the About page.
 */
package com.norbelia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LeftAdapter extends BaseAdapter 
{
	private Context context;
	String[] nameList={"女人最新","国内最新","国际最新","军事最新","财经最新","互联网最新","房产最新","汽车最新","体育最新","娱乐最新","游戏最新","教育最新","科技最新","社会最新","关于"};
	/**
	 * Highlight flags, indexed by row position; row 0 starts highlighted.
	 */
	boolean[] selected={true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false};
	
	public LeftAdapter(Context context) 
	{
		super();
		this.context = context;
	}

	@Override
	public int getCount() 
	{
         return (nameList != null && nameList.length > 0) 
        		 ? nameList.length : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder ;
		// A recycled row keeps its ViewHolder in the view tag, so the child views are looked up
		// only when a row is first inflated.
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.left_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.rela = (RelativeLayout) convertView.findViewById(R.id.rela);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(nameList[position]);
		// Both colors are set on every bind because a recycled row may still carry another row's
		// highlight.
		if(selected[position])
		{
			holder.name.setTextColor(Color.WHITE);
			holder.rela.setBackgroundResource(R.drawable.round_corners_inside_box_red2);
		}
		else
		{
			holder.name.setTextColor(Color.BLACK);
			holder.rela.setBackgroundResource(R.drawable.round_corners_inside_box2);
		}
		holder.rela.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Clears every other flag so that at most one row is highlighted after a click.
				for(int i=0;i<nameList.length;i++)
				{
					if(position==i)
					{
						selected[i]=true;
					}
					else
					{
						selected[i]=false;
					}
				}
				notifyDataSetChanged();
				Intent intent=new Intent();
				intent.setAction("type");
				intent.putExtra("position", position);
				context.sendBroadcast(intent);
			}
		});
		
		return convertView;
	}
	class ViewHolder 
	{
		TextView name;
		RelativeLayout rela;
	}
}

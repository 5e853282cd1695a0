package com.norbelia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose row 0 is the pull_to_refresh_header. Pulling the list down past the header and
 * releasing, or tapping the header, shows the refreshing label and calls the OnRefreshListener;
 * onRefreshComplete() puts the header back to its tap label.
 */
public class PullToRefreshListView extends ListView 
{
	public interface OnRefreshListener 
	{
		void onRefresh();
	}

	/**
	 * These states are: the idle tap label, pulled less than the header's height, pulled past it,
	 * and refreshing. While refreshing, touches are not tracked and a tap on the header does
	 * nothing.
	 */
	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private OnRefreshListener onRefreshListener;
	private View header;
	private TextView text;
	private int state = TAP_TO_REFRESH;
	private float downY;

	public PullToRefreshListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// attachToRoot is false because addHeaderView adds the header. A ListView throws if views
		// are added to it directly.
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		text = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		header.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (state != REFRESHING) 
				{
					refresh();
				}
			}
		});
		// Not selectable, so a tap on it never reaches the OnItemClickListener as row 0.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) 
	{
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() 
	{
		setState(TAP_TO_REFRESH, R.string.pull_to_refresh_tap_label);
	}

	/** Watches every touch, also one that starts on the header, before the list handles it. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		// While refreshing, touches go straight to the list, so a second pull cannot start another
		// refresh before onRefreshComplete().
		if (state != REFRESHING) 
		{
			switch (event.getAction()) 
			{
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// This only applies at the top of the list. A drag longer than the header arms the
				// refresh, and a shorter downward drag only shows the pull label. With a 60 px
				// header, an 80 px drag gives the release state.
				if (getFirstVisiblePosition() == 0 && event.getY() - downY > header.getHeight()) 
				{
					setState(RELEASE_TO_REFRESH, R.string.pull_to_refresh_release_label);
				} 
				else if (getFirstVisiblePosition() == 0 && event.getY() > downY) 
				{
					setState(PULL_TO_REFRESH, R.string.pull_to_refresh_pull_label);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (state == RELEASE_TO_REFRESH) 
				{
					refresh();
				} 
				else if (state == PULL_TO_REFRESH) 
				{
					// The drag was let go before it passed the header's height, so the state goes
					// back to idle without calling the listener.
					onRefreshComplete();
				}
				break;
			}
		}
		// The event is always passed on, so the list still scrolls and takes clicks as usual.
		return super.dispatchTouchEvent(event);
	}

	private void refresh() 
	{
		// The state is set before the listener runs, so a listener that calls onRefreshComplete()
		// at once ends in the tap state.
		setState(REFRESHING, R.string.pull_to_refresh_refreshing_label);
		if (onRefreshListener != null) 
		{
			onRefreshListener.onRefresh();
		}
	}

	private void setState(int state, int label) 
	{
		this.state = state;
		text.setText(label);
		header.findViewById(R.id.pull_to_refresh_image).setVisibility(state == REFRESHING ? GONE : VISIBLE);
		header.findViewById(R.id.pull_to_refresh_progress).setVisibility(state == REFRESHING ? VISIBLE : GONE);
	}
}

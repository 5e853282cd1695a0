package com.norbelia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The slide_menu container: child 0 is the menu panel, laid out left of child 1, the body, which
 * fills the view. The menu is shown by scrolling the view left by the panel's width, which moves
 * the body right, and hidden by scrolling back.
 */
public class SlidingMenuView extends ViewGroup 
{
	private Scroller scroller;

	public SlidingMenuView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		scroller = new Scroller(context);
	}

	/** The menu panel's width: two thirds of the screen that SlideMenuActivity measured. */
	private int menuWidth() 
	{
		// This uses integer math, so a 1080 px screen gives 720 px. While width is 0, the panel is
		// 0 wide.
		return SlideMenuActivity.width * 2 / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// This view's own size is fixed first. The children then take its height exactly, and the
		// body takes its full width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY), height);
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		View menu = getChildAt(0);
		menu.layout(0, 0, menu.getMeasuredWidth(), b - t);
		// The body sits just right of the panel. At a scrollX equal to the panel width it fills
		// the screen, and at 0 the panel shows.
		getChildAt(1).layout(menu.getMeasuredWidth(), 0, menu.getMeasuredWidth() + r - l, b - t);
	}

	/** Starts with the menu hidden and the body filling the screen. */
	public void setHider() 
	{
		scrollTo(menuWidth(), 0);
	}

	/** Slides the menu in. */
	public void scrollLeft() 
	{
		slideTo(0);
	}

	/** Slides the menu out. */
	public void scrollRight() 
	{
		slideTo(menuWidth());
	}

	private void slideTo(int x) 
	{
		// The slide starts from wherever the view stands, so a toggle during a slide turns it
		// around. Every slide takes 300 ms, whatever the distance.
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
		postOnAnimation(step);
	}

	/** Moves the view one animation frame along the Scroller until it has ended. */
	private Runnable step = new Runnable() 
	{
		public void run() 
		{
			// This returns false once the slide has finished; the final position was applied on
			// the frame before.
			if (scroller.computeScrollOffset()) 
			{
				scrollTo(scroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};
}

/* Stand-in for the Youmi ad SDK's banner: a plain view of a banner's size that fetches and shows no ad. */
package net.youmi.android.banner;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AdSize size) {
        super(context);
    }

    /** As wide as it may be and one banner (50dp) high, however its parent lays it out. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }
}

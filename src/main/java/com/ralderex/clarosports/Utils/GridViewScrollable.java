/*
 * When expanded, measures the grid with an almost unbounded height and stores the result in its
 * layout params; otherwise measures as a plain GridView.
 */
package com.ralderex.clarosports.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, once expanded, takes the height of all its rows so an outer scroll view scrolls it.
 */
public class GridViewScrollable extends GridView {

    private boolean expanded = false;

    public GridViewScrollable(Context context) {
        super(context);
    }

    public GridViewScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Triggers a new measure pass so the change of mode takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, since its top two
            // bits carry the mode; AT_MOST with it lets every row be measured.
            int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, fullHeight);
            // Needs layout params already set, as on a view inside a parent; the stored height
            // makes later layouts use the full grid height.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

// Stand-in for ViewPagerIndicator's TitlePageIndicator over an androidx ViewPager: the current page title centred
// and selected, its neighbours at the sides, a footer line and indicator; a tap on a side title moves the pager.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TitlePageIndicator extends View implements ViewPager.OnPageChangeListener {
    public enum IndicatorStyle { None, Triangle, Underline }

    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG), footer = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ViewPager pager;
    private int page;
    private float offset, touchX;
    private static final int TEXT_COLOR = 0xBBFFFFFF;
    private int selectedColor = 0xFFFFFFFF;
    private boolean selectedBold = true;
    private IndicatorStyle style = IndicatorStyle.Underline;
    private float footerLineHeight, footerIndicatorHeight, footerPadding, topPadding, clipPadding;

    public TitlePageIndicator(Context context) { this(context, null); }

    /**
     * ViewPagerIndicator reads colours, sizes and indicator style from XML attributes and the
     * theme; this stub ignores attrs and uses the fixed values below.
     */
    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        text.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        footer.setColor(0xFF33B5E5);
        footerLineHeight = 2 * dp;
        footerIndicatorHeight = 4 * dp;
        footerPadding = 7 * dp;
        topPadding = 7 * dp;
        clipPadding = 4 * dp;
    }

    public void setViewPager(ViewPager view) {
        if (view.getAdapter() == null) throw new IllegalStateException("ViewPager does not have adapter instance.");
        if (pager != view) {
            if (pager != null) pager.removeOnPageChangeListener(this);
            pager = view;
            pager.addOnPageChangeListener(this);
        }
        page = pager.getCurrentItem();
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setFooterColor(int color) { footer.setColor(color); invalidate(); }

    public void setFooterLineHeight(float height) { footerLineHeight = height; requestLayout(); invalidate(); }

    public void setFooterIndicatorHeight(float height) { footerIndicatorHeight = height; requestLayout(); invalidate(); }

    public void setFooterIndicatorStyle(IndicatorStyle indicatorStyle) { style = indicatorStyle; requestLayout(); invalidate(); }

    public void setSelectedColor(int color) { selectedColor = color; invalidate(); }

    public void setSelectedBold(boolean bold) { selectedBold = bold; invalidate(); }

    public void setTopPadding(float padding) { topPadding = padding; requestLayout(); invalidate(); }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        page = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // ViewPagerIndicator takes the page here only when its recorded scroll state is idle; this
        // stub checks for zero offset, and keeps no scroll state.
        if (offset == 0) {
            page = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float h = text.descent() - text.ascent() + topPadding + footerPadding + footerLineHeight
                + (style == IndicatorStyle.None ? 0 : footerIndicatorHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((int) Math.ceil(h), heightMeasureSpec));
    }

    private int current() { return offset > 0.5f ? page + 1 : page; }

    private CharSequence title(PagerAdapter adapter, int i) {
        CharSequence t = adapter.getPageTitle(i);
        return t == null ? "" : t;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null || adapter.getCount() == 0) return;
        // ViewPagerIndicator lays out every title and fades the selected colour with the scroll
        // offset; this stub draws at most three titles and switches colour at once.
        int w = getWidth(), h = getHeight(), cur = current();
        float left = getPaddingLeft() + clipPadding, right = w - getPaddingRight() - clipPadding;
        float baseline = getPaddingTop() + topPadding - text.ascent(), lineY = h - getPaddingBottom() - footerLineHeight;
        float curLeft = 0, curRight = 0;
        // The current title first, then its neighbours, each kept inside the view and drawn only
        // when it does not run into the current one.
        for (int index : new int[]{cur, cur - 1, cur + 1}) {
            if (index < 0 || index >= adapter.getCount()) continue;
            String t = title(adapter, index).toString();
            text.setFakeBoldText(index == cur && selectedBold);
            float tw = text.measureText(t);
            float x = w / 2f + (index - page - offset) * w - tw / 2f;
            if (index < cur) x = Math.max(x, left);
            if (index > cur) x = Math.min(x, right - tw);
            if (index == cur) {
                curLeft = x;
                curRight = x + tw;
            } else if (x + tw > curLeft && x < curRight) {
                continue;
            }
            text.setColor(index == cur ? selectedColor : TEXT_COLOR);
            canvas.drawText(t, x, baseline, text);
        }
        canvas.drawRect(0, lineY, w, lineY + footerLineHeight, footer);
        if (style == IndicatorStyle.Triangle) {
            path.reset();
            path.moveTo(w / 2f, lineY - footerIndicatorHeight);
            path.lineTo(w / 2f + footerIndicatorHeight, lineY);
            path.lineTo(w / 2f - footerIndicatorHeight, lineY);
            path.close();
            canvas.drawPath(path, footer);
        } else if (style == IndicatorStyle.Underline) {
            canvas.drawRect(curLeft, lineY - footerIndicatorHeight, curRight, lineY, footer);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ViewPagerIndicator also drags the pager as a finger moves and returns false without a
        // pager or pages; this stub acts only on lift and always consumes the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            performClick();
        }
        return true;
    }

    /** A tap in the left or right third moves the pager one page that way. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (pager == null || pager.getAdapter() == null) return false;
        int cur = current(), count = pager.getAdapter().getCount();
        if (touchX < getWidth() / 3f && cur > 0) pager.setCurrentItem(cur - 1);
        else if (touchX > getWidth() * 2f / 3f && cur < count - 1) pager.setCurrentItem(cur + 1);
        return true;
    }
}

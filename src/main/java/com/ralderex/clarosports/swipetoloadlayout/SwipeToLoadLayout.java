package com.ralderex.clarosports.swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ralderex.clarosports.R;

/**
 * Pull-to-refresh layout. Its children are the header (id swipe_refresh_header) and the scrolling
 * content (id swipe_target). Pulling the content down past the header's height and letting go
 * starts a refresh: the header's SwipeTrigger / SwipeRefreshTrigger callbacks follow the gesture
 * and the OnRefreshListener is called; setRefreshing(false) puts everything back.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 200;

    private View header;
    private View target;
    private OnRefreshListener onRefreshListener;
    private final int touchSlop;
    private int offset = 0;
    private float downY;
    private float lastY;
    private boolean dragging = false;
    private boolean refreshing = false;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.swipe_refresh_header);
        target = findViewById(R.id.swipe_target);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            startRefresh();
        } else {
            if (header instanceof SwipeTrigger) {
                ((SwipeTrigger) header).complete();
            }
            animateTo(0);
        }
    }

    private int headerHeight() {
        return header == null ? 0 : Math.max(header.getMeasuredHeight(), 1);
    }

    private void startRefresh() {
        refreshing = true;
        animateTo(headerHeight());
        if (header instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) header).onRefresh();
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void animateTo(final int to) {
        ValueAnimator animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
                if (to == 0 && offset == 0 && header instanceof SwipeTrigger) {
                    ((SwipeTrigger) header).onReset();
                }
            }
        });
        animator.start();
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        if (header instanceof SwipeTrigger && (dragging || refreshing)) {
            ((SwipeTrigger) header).onSwipe(offset, refreshing);
        }
        requestLayout();
    }

    private boolean canTargetScrollUp() {
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && !canTargetScrollUp() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                    if (header instanceof SwipeTrigger) {
                        ((SwipeTrigger) header).onPrepare();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(Math.max(0, offset + (int) ((ev.getY() - lastY) * DRAG_RATE)));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (header instanceof SwipeTrigger) {
                        ((SwipeTrigger) header).onRelease();
                    }
                    if (offset >= headerHeight()) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.layout(left, top + offset - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top + offset);
            } else if (child == target) {
                child.layout(left, top + offset, left + child.getMeasuredWidth(), top + offset + child.getMeasuredHeight());
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }
}

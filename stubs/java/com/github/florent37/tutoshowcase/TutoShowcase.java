// Stand-in for TutoShowcase: a full-screen overlay on the activity's decor view, dimmed except for a circle around
// each target view, with a content layout on top. A tap on a circle runs its click listener; any tap dismisses.
package com.github.florent37.tutoshowcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public final class TutoShowcase {
    public interface Listener {
        void onDismissed();
    }

    private static final class Spot {
        View view;
        float ratio;
        View.OnClickListener onClick;
    }

    private final Activity activity;
    private final Overlay overlay;
    private final List<Spot> spots = new ArrayList<>();
    private Listener listener;

    private TutoShowcase(Activity activity) {
        this.activity = activity;
        overlay = new Overlay(activity);
    }

    public static TutoShowcase from(Activity activity) { return new TutoShowcase(activity); }

    public TutoShowcase setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public TutoShowcase setContentView(int layoutRes) {
        LayoutInflater.from(activity).inflate(layoutRes, overlay, true);
        return this;
    }

    public TutoShowcase setFitsSystemWindows(boolean fitsSystemWindows) {
        overlay.setFitsSystemWindows(fitsSystemWindows);
        return this;
    }

    /** The following addCircle and onClick apply to this view of the activity. */
    public TutoShowcase on(int viewId) {
        Spot spot = new Spot();
        spot.view = activity.findViewById(viewId);
        spots.add(spot);
        return this;
    }

    public TutoShowcase addCircle() { return addCircle(1f); }

    /** Radius = ratio x half the larger side of the view. */
    public TutoShowcase addCircle(float ratio) {
        last().ratio = ratio;
        return this;
    }

    public TutoShowcase onClick(View.OnClickListener onClick) {
        last().onClick = onClick;
        return this;
    }

    public TutoShowcase show() {
        if (overlay.getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public void dismiss() {
        if (overlay.getParent() == null) return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (listener != null) listener.onDismissed();
    }

    private Spot last() {
        if (spots.isEmpty()) throw new IllegalStateException("on(viewId) must come first");
        return spots.get(spots.size() - 1);
    }

    private final class Overlay extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] at = new int[2], self = new int[2];
        private float touchX = -1, touchY = -1;

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        /** {x, y, radius} of the spot in this view's coordinates, or null when it has no circle. */
        private float[] circle(Spot spot) {
            if (spot.view == null || spot.ratio <= 0 || spot.view.getWidth() == 0) return null;
            spot.view.getLocationInWindow(at);
            getLocationInWindow(self);
            return new float[]{at[0] - self[0] + spot.view.getWidth() / 2f, at[1] - self[1] + spot.view.getHeight() / 2f,
                    spot.ratio * Math.max(spot.view.getWidth(), spot.view.getHeight()) / 2f};
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(0xB3000000);
            for (Spot spot : spots) {
                float[] c = circle(spot);
                if (c != null) canvas.drawCircle(c[0], c[1], c[2], clear);
            }
            canvas.restoreToCount(layer);
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touchX = event.getX();
                touchY = event.getY();
                performClick();
            }
            return true;
        }

        /** A tap: runs the click listener of a circle under the last touch point, then dismisses. */
        @Override
        public boolean performClick() {
            super.performClick();
            for (Spot spot : spots) {
                float[] c = circle(spot);
                if (c != null && spot.onClick != null && Math.hypot(touchX - c[0], touchY - c[1]) <= c[2]) {
                    spot.onClick.onClick(spot.view);
                }
            }
            dismiss();
            return true;
        }
    }
}

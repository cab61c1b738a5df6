// Stand-in for MagicProgressWidget's circle: a ring whose arc, from the top clockwise, shows the progress fraction.
package com.liulishuo.magicprogresswidget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressCircle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private ObjectAnimator animator;

    public MagicProgressCircle(Context context) { this(context, null); }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // MagicProgressWidget takes stroke width, gradient colours and default colour from XML
        // attributes; this stub ignores them and always draws a 4dp solid grey ring with a green
        // arc.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public float getPercent() { return percent; }

    /** Fraction 0..1; anything else (also NaN) is drawn clamped, NaN as 0. */
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setSmoothPercent(float percent, long durationMillis) {
        if (animator != null) animator.cancel();
        animator = ObjectAnimator.ofFloat(this, "percent", this.percent, percent).setDuration(durationMillis);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setColor(0xFFE0E0E0);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF43A047);
        canvas.drawArc(oval, -90, 360 * (Float.isNaN(percent) ? 0 : Math.max(0, Math.min(1, percent))), false, paint);
    }
}

// Stand-in for MagicProgressWidget's bar: a rounded bar filled from the left by the progress fraction.
package com.liulishuo.magicprogresswidget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    private ObjectAnimator animator;

    public MagicProgressBar(Context context) { this(context, null); }

    /**
     * MagicProgressWidget reads fill and background colours from XML attributes; this stub ignores
     * them and always draws a grey track with a green fill.
     */
    public MagicProgressBar(Context context, AttributeSet attrs) { super(context, attrs); }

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
        float l = getPaddingLeft(), t = getPaddingTop(), r = getWidth() - getPaddingRight(), b = getHeight() - getPaddingBottom();
        float radius = (b - t) / 2;
        paint.setColor(0xFFE0E0E0);
        rect.set(l, t, r, b);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFF43A047);
        rect.set(l, t, l + (r - l) * (Float.isNaN(percent) ? 0 : Math.max(0, Math.min(1, percent))), b);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}

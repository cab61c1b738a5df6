/*
 * A ProgressBar that draws an indicator drawable in a strip above the bar and a label (a
 * formatter's text or the rounded percentage) on top of that indicator. The constructor reads
 * label paint, indicator and offset from styled attributes, and the setters can replace them
 * later. onMeasure adds the indicator's height so that onDraw can push the progress layers down by
 * that amount. onDraw then has updateProgressBar size the progress and pattern layers to the
 * current fraction, lets the superclass draw them, and moves the indicator to the right edge of
 * the progress layer.
 */
package com.ralderex.clarosports.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ralderex.clarosports.R;

public class SaundProgressBar extends ProgressBar {

    /**
     * Pixels subtracted from the indicator's x position; the constructor replaces this 5 with the
     * attribute value, which is 0 when the attribute is absent.
     */
    private int m_offset = 5;

    /**
     * setPaint swaps this whole object, so later text setters change the new paint.
     */
    private TextPaint m_textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * When null, the bar gets no extra height, no layer shifting and no label.
     */
    private Drawable m_indicator;

    /**
     * Receives the raw progress value; when no formatter is set, onDraw shows a rounded
     * percentage.
     */
    public interface Formatter {
        String getText(int progress);
    }

    private Formatter m_formatter;

    public SaundProgressBar(Context context) {
        this(context, null);
    }

    public SaundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // These defaults stay in effect for any value the styled attributes below leave unset.
        m_textPaint.density = getResources().getDisplayMetrics().density;
        m_textPaint.setColor(Color.WHITE);
        m_textPaint.setTextAlign(Paint.Align.CENTER);
        m_textPaint.setTextSize(10f);
        m_textPaint.setFakeBoldText(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SaundProgressBar, defStyle, 0);
        if (a != null) {

            // Índices dentro de R.styleable.SaundProgressBar
            m_textPaint.setTextSize(a.getDimension(4, 10f));
            m_textPaint.setColor(a.getColor(3, Color.WHITE));

            // 0, 1 and 2 select LEFT, CENTER and RIGHT; any other value keeps the CENTER set
            // above.
            int align = a.getInt(2, 1);
            if (align == 0) {
                m_textPaint.setTextAlign(Paint.Align.LEFT);
            } else if (align == 1) {
                m_textPaint.setTextAlign(Paint.Align.CENTER);
            } else if (align == 2) {
                m_textPaint.setTextAlign(Paint.Align.RIGHT);
            }

            // 0 gives plain text, 1 bold, 2 text slanted by -0.25; any other value keeps the bold
            // set above.
            int style = a.getInt(5, 1);
            if (style == 0) {
                m_textPaint.setTextSkewX(0f);
                m_textPaint.setFakeBoldText(false);
            } else if (style == 1) {
                m_textPaint.setTextSkewX(0f);
                m_textPaint.setFakeBoldText(true);
            } else if (style == 2) {
                m_textPaint.setTextSkewX(-0.25f);
                m_textPaint.setFakeBoldText(false);
            }

            m_indicator = a.getDrawable(1);
            if (m_indicator != null) {
                // getIndicatorWidth and getIndicatorHeight read the bounds, so they are set from
                // the intrinsic size here; setProgressIndicator does not set them.
                m_indicator.setBounds(0, 0, m_indicator.getIntrinsicWidth(), m_indicator.getIntrinsicHeight());
            }

            m_offset = (int) a.getDimension(0, 0);

            // The TypedArray must be recycled after all reads.
            a.recycle();
        }
    }

    //Establece el icono para mover
    public void setProgressIndicator(Drawable indicator) {
        m_indicator = indicator;
    }

    public void setTextFormatter(Formatter formatter) {
        m_formatter = formatter;
    }

    public void setOffset(int offset) {
        m_offset = offset;
    }

    public void setTextColor(int color) {
        m_textPaint.setColor(color);
    }

    public void setTextSize(float size) {
        m_textPaint.setTextSize(size);
    }

    public void setTextBold(boolean bold) {
        m_textPaint.setFakeBoldText(bold);
    }

    public void setTextAlign(Paint.Align align) {
        m_textPaint.setTextAlign(align);
    }

    public void setPaint(TextPaint textPaint) {
        m_textPaint = textPaint;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra height makes room above the bar for the indicator.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (m_indicator != null) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + getIndicatorHeight());
        }
    }

    private int getIndicatorWidth() {
        return m_indicator == null ? 0 : m_indicator.copyBounds().width();
    }

    private int getIndicatorHeight() {
        return m_indicator == null ? 0 : m_indicator.copyBounds().height();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Drawable progressLayer = getProgressDrawable();

        if (m_indicator != null) {
            if (progressLayer != null && progressLayer instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) progressLayer;

                for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                    // Each layer is moved down by the indicator height, so the bar is drawn below
                    // the strip the indicator uses.
                    layerDrawable.getDrawable(i).getBounds().top = getIndicatorHeight();
                    layerDrawable.getDrawable(i).getBounds().bottom = layerDrawable.getDrawable(i).getBounds().height() + getIndicatorHeight();
                }
            } else if (progressLayer != null) {
                progressLayer.getBounds().top = m_indicator.getIntrinsicHeight();
                progressLayer.getBounds().bottom = progressLayer.getBounds().height() + getIndicatorHeight();
            }
        }

        // Resizing runs before super.onDraw so the layers are drawn at the current progress.
        updateProgressBar();

        super.onDraw(canvas);

        if (m_indicator != null) {
            canvas.save();

            int xTranslate = 0;
            if (progressLayer != null && progressLayer instanceof LayerDrawable) {
                xTranslate = ((LayerDrawable) progressLayer).findDrawableByLayerId(R.id.progress).getBounds().right;
            } else if (progressLayer != null) {
                xTranslate = progressLayer.getBounds().right;
            }

            // The indicator is centred on the end of the progress layer: with right 200, width 40,
            // offset 5 and left padding 10, x = 200 - 20 - 5 + 10 = 185.
            canvas.translate(xTranslate - getIndicatorWidth() / 2 - m_offset + getPaddingLeft(), 0);

            m_indicator.draw(canvas);

            String text;
            if (m_formatter != null) {
                text = m_formatter.getText(getProgress());
            } else {
                // With no formatter, progress 50 of max 200 gives scale 0.25, shown as "25%".
                text = Math.round(getScale(getProgress()) * 100) + "%";
            }

            // These coordinates are in the translated canvas, so the text sits at the middle of
            // the indicator; both halves use integer division.
            canvas.drawText(text, getIndicatorWidth() / 2, getIndicatorHeight() / 2 + 1, m_textPaint);

            canvas.restore();
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Redraws so the indicator and label follow the new value.
        invalidate();
    }

    private float getScale(int progress) {
        int max = getMax();
        // A max of zero or less yields 0 instead of dividing by zero.
        return max > 0 ? progress / (float) max : 0;
    }

    private void updateProgressBar()
    {
        Drawable progressLayer = getProgressDrawable();

        if (progressLayer == null || !(progressLayer instanceof LayerDrawable))
            return;

        LayerDrawable layerDrawable = (LayerDrawable) progressLayer;

        final float scale = getScale(getProgress());

        final Drawable progressDrawable = layerDrawable.findDrawableByLayerId(R.id.progress);

        final int width = layerDrawable.getBounds().right - layerDrawable.getBounds().left;

        if (progressDrawable != null) {
            final Rect progressBounds = progressDrawable.getBounds();
            // The + 0.5f rounds the result: width 101 at scale 0.5 gives 50.5 + 0.5 = 51 pixels.
            progressBounds.right = progressBounds.left + (int) (width * scale + 0.5f);

            progressDrawable.setBounds(progressBounds);
        }

        final Drawable patternDrawable = layerDrawable.findDrawableByLayerId(R.id.pattern);

        if (patternDrawable != null)
        {
            if (progressDrawable != null) {
                final Rect patternBounds = progressDrawable.copyBounds();
                final int left = patternBounds.left;
                final int right = patternBounds.right;

                // The pattern is inset one pixel on each side of the progress bounds, but only
                // where that does not cross the other edge or go below zero.
                patternBounds.left = left + 1 <= right ? left + 1 : left;
                patternBounds.right = right > 0 ? right - 1 : right;

                patternDrawable.setBounds(patternBounds);
            } else {
                // Without a progress layer, the pattern layer is sized by the same fraction of the
                // width.
                final Rect patternBounds = patternDrawable.getBounds();
                patternBounds.right = patternBounds.left + (int) (width * scale + 0.5f);

                patternDrawable.setBounds(patternBounds);
            }
        }
    }

}

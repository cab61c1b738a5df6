package com.ralderex.clarosports.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Header of SwipeToLoadLayout: tells the user what pulling does at each step of the gesture.
 */
public class RefreshHeaderView extends AppCompatTextView implements SwipeTrigger, SwipeRefreshTrigger {

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onPrepare() {
        setText("Desliza para actualizar");
    }

    @Override
    public void onSwipe(int moved, boolean isComplete) {
        if (!isComplete) {
            setText(moved >= getHeight() ? "Suelta para actualizar" : "Desliza para actualizar");
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onRefresh() {
        setText("Actualizando...");
    }

    @Override
    public void complete() {
        setText("Actualizado");
    }

    @Override
    public void onReset() {
        setText("");
    }
}

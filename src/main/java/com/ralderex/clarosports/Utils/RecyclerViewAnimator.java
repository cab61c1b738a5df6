/*
 * Gives a staggered slide-up entrance to the first item views an adapter creates. One instance per
 * list keeps a counter across calls, and from the seventh view on, nothing is animated.
 */
package com.ralderex.clarosports.Utils;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Slides each new row of a RecyclerView in from below the first time the list fills the screen.
 */
public class RecyclerViewAnimator {

    private static final int DURATION = 300;
    private static final int FIRST_SCREEN_ROWS = 6;
    private final RecyclerView recyclerView;
    private int started = 0;

    public RecyclerViewAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void onCreateViewHolder(View item) {
        if (started >= FIRST_SCREEN_ROWS) {
            return;
        }
        // Before layout the list reports height 0, so 1000 pixels is used to still start the rows
        // off screen.
        int height = recyclerView.getHeight() > 0 ? recyclerView.getHeight() : 1000;
        item.setTranslationY(height);
        // Each row waits 60 ms longer than the one before, so the sixth (started 5) starts at 300
        // ms.
        item.animate().translationY(0).setStartDelay(started * 60L).setDuration(DURATION)
                .setInterpolator(new DecelerateInterpolator()).start();
        started++;
    }
}

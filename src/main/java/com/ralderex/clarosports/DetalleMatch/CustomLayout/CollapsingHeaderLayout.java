package com.ralderex.clarosports.DetalleMatch.CustomLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical header of the match detail: crests and names, then the panel of the match state.
 */
public class CollapsingHeaderLayout extends LinearLayout {

    public CollapsingHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}

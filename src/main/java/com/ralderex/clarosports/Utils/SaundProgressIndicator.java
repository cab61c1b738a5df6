/*
 * A text view with no behaviour of its own; all three constructors pass context, attributes and
 * default style down to AppCompatTextView.
 */
package com.ralderex.clarosports.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SaundProgressIndicator extends AppCompatTextView {

	public SaundProgressIndicator(Context context) {
	    this(context, null);
	}

	public SaundProgressIndicator(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}

	public SaundProgressIndicator(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

}

/*
 * Float evaluator that moves the view vertically by setting its Y position to each interpolated
 * value.
 */
package com.ralderex.clarosports.Utils;

import android.animation.FloatEvaluator;
import android.view.View;

public class HeightFloatEvaluator extends FloatEvaluator
{
	private final View view;


	public HeightFloatEvaluator (View view)
	{
		this.view = view;
	}

	@Override
	public Float evaluate (float fraction, Number startValue, Number endValue)
	{
		view.setY(super.evaluate(fraction, startValue, endValue));
		// Returns the Y value read back from the view.
		return view.getY();
	}
}

/*
 * Animation evaluator that writes each interpolated integer into the view's layout height,
 * animating the height as a side effect.
 */
package com.ralderex.clarosports.Utils;

import android.animation.IntEvaluator;
import android.view.View;
import android.view.ViewGroup;

public class HeightEvaluator extends IntEvaluator
{

	private final View view;

	public HeightEvaluator(View view)
	{
		this.view=view;
	}

	@Override
	public Integer evaluate (float fraction, Integer startValue, Integer endValue)
	{
		ViewGroup.LayoutParams params=view.getLayoutParams();
		// Example: fraction 0.5 from 100 to 300 gives 200, applied as the height in pixels;
		// setLayoutParams then requests a new layout.
		params.height=super.evaluate(fraction,startValue,endValue);
		view.setLayoutParams(params);
		return params.height;
	}


}

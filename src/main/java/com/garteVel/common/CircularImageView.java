/*
 * Draws its image clipped to the largest circle centred in the view.
 */
package com.garteVel.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle.
 */
public class CircularImageView extends ImageView {

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path circle = new Path();
		// For a 200 by 100 view, the circle is centred at (100, 50) with radius 50, which is half
		// of the shorter side.
		circle.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}

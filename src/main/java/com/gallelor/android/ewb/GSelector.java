/*
 * Draws the bounding rectangle of two points as a dashed outline, 10 units on and 5 off, in the
 * graph's colour and width. Nothing is drawn before the second point exists.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

// 选择框(选择和橡皮擦): 两点为对角的虚线框
public class GSelector extends Graph {
	public GSelector() {
	}

	@Override
	public void draw(Canvas canvas) {
		if (points.size() < 2)
			return;
		Paint paint = getPaint();
		paint.setPathEffect(new DashPathEffect(new float[] { 10, 5 }, 0));
		canvas.drawRect(getRect(), paint);
	}
}

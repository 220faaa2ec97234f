/*
 * Draws a segment between the first two points only; later points are ignored, and nothing is
 * drawn before the second exists.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.PointF;

// 直线: 第一点到第二点
public class GLine extends Graph {
	public GLine() {
	}

	@Override
	public void draw(Canvas canvas) {
		if (points.size() < 2)
			return;
		PointF pt1 = points.get(0);
		PointF pt2 = points.get(1);
		canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, getPaint());
	}
}

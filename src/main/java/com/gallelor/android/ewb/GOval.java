/*
 * Draws an ellipse inscribed in the points' bounding rectangle once two points exist.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;

// 椭圆: 内切于两点所成的矩形
public class GOval extends Graph {
	public GOval() {
	}

	@Override
	public void draw(Canvas canvas) {
		if (points.size() < 2)
			return;
		canvas.drawOval(getRect(), getPaint());
	}
}

/*
 * Draws a circle centred in the points' bounding rectangle, with the shorter side as its diameter.
 * For example, a 100×60 rectangle gives radius 30. Nothing is drawn before two points exist.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.RectF;

// 圆: 两点所成矩形的中心, 直径为短边
public class GCircle extends Graph {
	public GCircle() {
	}

	@Override
	public void draw(Canvas canvas) {
		if (points.size() < 2)
			return;
		RectF rect = getRect();
		float r = Math.min(rect.width(), rect.height()) / 2;
		canvas.drawCircle(rect.centerX(), rect.centerY(), r, getPaint());
	}
}

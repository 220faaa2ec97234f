/*
 * Draws the bounding rectangle with rounded corners whose radius is one fifth of the shorter side,
 * e.g. 100×50 gives radius 10. Needs two points.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.RectF;

// 圆角矩形: 两点为对角, 圆角半径为短边的 1/5
public class GRoundRect extends Graph {
	public GRoundRect() {
	}

	@Override
	public void draw(Canvas canvas) {
		if (points.size() < 2)
			return;
		RectF rect = getRect();
		float r = Math.min(rect.width(), rect.height()) / 5;
		canvas.drawRoundRect(rect, r, r, getPaint());
	}
}

/*
 * Outlines the points' bounding rectangle with the graph's paint, once two points exist.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;

// 矩形: 两点为对角
public class GRect extends Graph {
	public GRect() {
	}

	@Override
	public void draw(Canvas canvas) {
		if (points.size() < 2)
			return;
		canvas.drawRect(getRect(), getPaint());
	}
}

/*
 * Draws a freehand stroke as one Path through the points in order, joined by straight segments and
 * using the graph's paint. An empty list draws nothing, and a single point gives a path with no
 * segments.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

// 笔迹: 依次连接各点
public class GCurve extends Graph {
	public GCurve() {
	}

	@Override
	public void draw(Canvas canvas) {
		if (points.size() == 0)
			return;
		Path path = new Path();
		PointF pt = points.get(0);
		path.moveTo(pt.x, pt.y);
		for (int i = 1; i < points.size(); i++) {
			pt = points.get(i);
			path.lineTo(pt.x, pt.y);
		}
		canvas.drawPath(path, getPaint());
	}
}

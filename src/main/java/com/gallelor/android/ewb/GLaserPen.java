/*
 * Draws a filled dot at the centre of the points' bounding rectangle, with radius half the
 * rectangle's width. The height is ignored, e.g. 40×10 gives radius 20.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

// 激光笔: 两点所成矩形中心的实心圆点, 跟着手指移动
public class GLaserPen extends Graph {
	public GLaserPen() {
	}

	@Override
	public void draw(Canvas canvas) {
		if (points.size() < 2)
			return;
		RectF rect = getRect();
		Paint paint = getPaint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint);
	}
}

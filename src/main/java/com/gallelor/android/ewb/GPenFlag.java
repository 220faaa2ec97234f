/*
 * A freehand stroke drawn like GCurve, but with its paint made half transparent (alpha 0x80).
 */
package com.gallelor.android.ewb;

import android.graphics.Paint;

// 标记笔: 半透明的笔迹
public class GPenFlag extends GCurve {
	public GPenFlag() {
	}

	@Override
	protected Paint getPaint() {
		Paint paint = super.getPaint();
		paint.setAlpha(0x80);
		return paint;
	}
}

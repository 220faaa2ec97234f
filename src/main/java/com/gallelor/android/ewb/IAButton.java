/*
 * Holds a whiteboard button's id, hit rectangle and bitmaps for its normal, pressed and disabled
 * looks. hitPoint tests touches against the rectangle, and the caller chooses which bitmap to
 * draw.
 */
package com.gallelor.android.ewb;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

// 白板上的按钮: 三种状态的图, 编号和位置
public class IAButton {
	private int m_nId;
	private RectF m_rect;// 按钮区域
	private Bitmap m_bmpNormal;// 正常
	private Bitmap m_bmpFocus;// 按下
	private Bitmap m_bmpDisable;// 不可用

	public IAButton(int id, RectF rect, Bitmap normal, Bitmap focus, Bitmap disable) {
		m_nId = id;
		// The rectangle is stored as given, so later changes the caller makes to it move the hit
		// area.
		m_rect = rect;
		m_bmpNormal = normal;
		m_bmpFocus = focus;
		m_bmpDisable = disable;
	}

	public int getId() {
		return m_nId;
	}

	public Bitmap getBitmapNormal() {
		return m_bmpNormal;
	}

	public Bitmap getBitmapFocus() {
		return m_bmpFocus;
	}

	public Bitmap getBitmapDisable() {
		return m_bmpDisable;
	}

	// 点是否落在按钮上
	public boolean hitPoint(PointF point) {
		return m_rect.contains(point.x, point.y);
	}
}

/*
 * Holds the shared drawing properties of one whiteboard object: page, type, drawing user, id, line
 * width, colour, and logical-to-device scale and offset. Ids come from a static counter seeded
 * with the class-load time in seconds and incremented for each new object, copies included. A
 * received object can overwrite its id through setId.
 */
package com.gallelor.android.ewb;

import android.graphics.PointF;

// 白板对象的属性: 所在页, 类型, 用户, 编号, 线宽, 颜色, 缩放和偏移
public class EwbInfo {
	// 编号从启动时间开始递增, 重新进会后不会与以前的对象重号
	private static int s_nNextId = (int) (System.currentTimeMillis() / 1000);

	private int m_nPageOwenTo = 0;// 所在页
	private int m_nType = SurfaceEwb.GTP_PENTRAIL;// 类型
	private int m_nUserId = 0;// 画图的用户
	private int m_nId = 0;// 对象编号
	/**
	 * Defaults are a pen trail, 5 units wide, in opaque blue (ARGB 0xFF0000FF).
	 */
	private int m_nLineWidth = 5;// 线宽
	private int m_nFrameColor = 0xFF0000FF;// 线颜色
	/**
	 * Multipliers from logical to device coordinates; 1.0 means no scaling.
	 */
	private float m_fScaleX = 1.0f;// 逻辑到设备坐标的缩放
	private float m_fScaleY = 1.0f;
	private PointF m_ptOff = new PointF(0, 0);// 设备坐标偏移

	public EwbInfo() {
		// Each new object takes the next id, e.g. two objects made in the same second get
		// consecutive ids.
		m_nId = s_nNextId++;
	}

	// 复制属性, 作为一个新对象取新的编号
	public EwbInfo(EwbInfo info) {
		// A copy is a separate object, so it takes a fresh id instead of the source's id.
		m_nId = s_nNextId++;
		m_nPageOwenTo = info.m_nPageOwenTo;
		m_nType = info.m_nType;
		m_nUserId = info.m_nUserId;
		m_nLineWidth = info.m_nLineWidth;
		m_nFrameColor = info.m_nFrameColor;
		m_fScaleX = info.m_fScaleX;
		m_fScaleY = info.m_fScaleY;
		// The offset point is duplicated, so moving one object's offset does not move the other's.
		m_ptOff = new PointF(info.m_ptOff.x, info.m_ptOff.y);
	}

	public int getPageOwenTo() {
		return m_nPageOwenTo;
	}

	public void setPageOwenTo(int page) {
		m_nPageOwenTo = page;
	}

	public int getType() {
		return m_nType;
	}

	public void setType(int type) {
		m_nType = type;
	}

	public int getUserId() {
		return m_nUserId;
	}

	public void setUserId(int userId) {
		m_nUserId = userId;
	}

	public int getId() {
		return m_nId;
	}

	public void setId(int id) {
		m_nId = id;
	}

	public int getLineWidth() {
		return m_nLineWidth;
	}

	public void setLineWidth(int w) {
		m_nLineWidth = w;
	}

	public int getFrameColor() {
		return m_nFrameColor;
	}

	public void setFrameColor(int color) {
		m_nFrameColor = color;
	}

	public float getScaleX() {
		return m_fScaleX;
	}

	public void setScaleX(float x) {
		m_fScaleX = x;
	}

	public float getScaleY() {
		return m_fScaleY;
	}

	public void setScaleY(float y) {
		m_fScaleY = y;
	}

	public PointF getOffPoint() {
		// Returns the stored PointF itself, so callers change the offset by editing it in place.
		return m_ptOff;
	}
}

/*
 * Base class for whiteboard shapes. It holds the points, rounded to whole units on each add or
 * set, and takes colour, width and type from an attached EwbInfo. setInfo must be called before
 * getType, getPaint, getNetData or onNetData, because they dereference it. Subclasses supply draw
 * and reuse getRect and getPaint. Those with extra data override the three serialization methods
 * and append their bytes after the base block. getNetData writes into the caller's array, which
 * must hold getDataLen bytes.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

// 白板图形的基类: 点是白板的逻辑坐标(整数), 颜色和线宽取自 EwbInfo
// 网络数据(小端 int32): 颜色, 线宽, 点数 n, n 个 (x, y)
public abstract class Graph {
	/**
	 * Public, so subclasses read the list directly. Only addPoint and setPointByIndex round;
	 * direct edits to the list bypass rounding.
	 */
	public List<PointF> points = new ArrayList<PointF>();// 图形的点
	protected EwbInfo m_info = null;
	protected int m_nState = SurfaceEwb.GST_NONE;// 状态
	/**
	 * Last touch point used while dragging; move keeps it in step with whole-unit shifts.
	 */
	protected PointF m_ptLast = new PointF(0, 0);// 上次触点, 移动用
	protected boolean m_bEndPoint = false;// 一笔的最后一段(撤销到此为止)
	/**
	 * Null means ordinary drawing; when set, getPaint and GBmp apply this blend mode.
	 */
	protected PorterDuffXfermode m_xfermode = null;

	// 在逻辑坐标的画布上画自己
	public abstract void draw(Canvas canvas);

	public EwbInfo getInfo() {
		return m_info;
	}

	public void setInfo(EwbInfo info) {
		m_info = info;
	}

	public int getType() {
		return m_info.getType();
	}

	public int getState() {
		return m_nState;
	}

	public void setState(int state) {
		m_nState = state;
	}

	public PointF getPtLast() {
		return m_ptLast;
	}

	public void setPtLast(PointF point) {
		// Stores a copy, so later changes to the caller's point do not move it.
		m_ptLast = new PointF(point.x, point.y);
	}

	public boolean isEndPoint() {
		return m_bEndPoint;
	}

	public void setEndPoint(boolean bEnd) {
		m_bEndPoint = bEnd;
	}

	public void setXfermode(PorterDuffXfermode mode) {
		m_xfermode = mode;
	}

	public void addPoint(PointF point) {
		// Rounds on entry, e.g. (3.6, 2.4) becomes (4, 2), so the ints that getNetData writes
		// equal the stored values.
		points.add(new PointF(Math.round(point.x), Math.round(point.y)));
	}

	public void setPointByIndex(int index, PointF point) {
		// The index must already exist or List.get throws; the stored point is changed in place.
		points.get(index).set(Math.round(point.x), Math.round(point.y));
	}

	// 从 ptLast 移到 point: 所有点平移整数距离, ptLast 跟着走(余数留到下次)
	public void move(PointF point, PointF ptLast) {
		// Example: ptLast (10, 10) and point (12.6, 10.4) give dx 3 and dy 0, so every point
		// shifts by 3 and m_ptLast becomes (13, 10). The 0.4 overshoot is taken back on the next
		// move.
		int dx = Math.round(point.x - ptLast.x);
		int dy = Math.round(point.y - ptLast.y);
		for (PointF pt : points) {
			pt.offset(dx, dy);
		}
		// Built from the ptLast argument, not the field, so the caller decides which point the
		// drag is measured from.
		m_ptLast = new PointF(ptLast.x + dx, ptLast.y + dy);
	}

	// 点的外接矩形(新对象, 调用者可以改)
	public RectF getRect() {
		// With no points this returns the empty rectangle at the origin; with one point, a
		// zero-size rectangle at that point.
		RectF rect = new RectF(0, 0, 0, 0);
		for (int i = 0; i < points.size(); i++) {
			PointF pt = points.get(i);
			if (i == 0) {
				rect.set(pt.x, pt.y, pt.x, pt.y);
			} else {
				rect.union(pt.x, pt.y);
			}
		}
		return rect;
	}

	// 画笔: 信息里的颜色和线宽
	protected Paint getPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(m_info.getFrameColor());
		paint.setStrokeWidth(m_info.getLineWidth());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setXfermode(m_xfermode);
		return paint;
	}

	public int getDataLen() {
		// 12 bytes for colour, width and count, then 8 per point, e.g. 3 points give 36.
		return 12 + points.size() * 8;
	}

	// 串行化, 返回写入的字节数(= getDataLen())
	public int getNetData(byte[] data) {
		int nOff = 0;
		nOff = putInt(data, nOff, m_info.getFrameColor());
		nOff = putInt(data, nOff, m_info.getLineWidth());
		nOff = putInt(data, nOff, points.size());
		for (PointF pt : points) {
			// The casts lose nothing, because stored points are always whole numbers when added
			// through addPoint.
			nOff = putInt(data, nOff, (int) pt.x);
			nOff = putInt(data, nOff, (int) pt.y);
		}
		return nOff;
	}

	// 收到的对象: data 从 0 开始是 getNetData 写的字节, 原有的点被替换
	public void onNetData(int ewbId, int pageId, int userId, int id, byte[] data, int len) {
		m_info.setPageOwenTo(pageId);
		m_info.setUserId(userId);
		m_info.setId(id);
		// Reads at offsets 0, 4 and 8, the same order getNetData writes.
		m_info.setFrameColor(getInt(data, 0));
		m_info.setLineWidth(getInt(data, 4));
		int nCount = getInt(data, 8);
		points.clear();
		for (int i = 0; i < nCount; i++) {
			// Point i has x at 12 + 8i and y at 16 + 8i, e.g. the second point at 20 and 24.
			points.add(new PointF(getInt(data, 12 + i * 8), getInt(data, 16 + i * 8)));
		}
	}

	protected static int putInt(byte[] data, int nOff, int value) {
		// Byte order comes from SurfaceEwb.intToBytes; getInt must stay its inverse.
		System.arraycopy(SurfaceEwb.intToBytes(value), 0, data, nOff, 4);
		return nOff + 4;
	}

	protected static int getInt(byte[] data, int nOff) {
		// Reading past the end of data makes arraycopy throw IndexOutOfBoundsException.
		byte[] temp = new byte[4];
		System.arraycopy(data, nOff, temp, 0, 4);
		return SurfaceEwb.BytesToInt(temp);
	}
}

/*
 * An image shape stretched over the rectangle spanned by its two points. It keeps both the decoded
 * Bitmap for drawing and its PNG bytes for sending. pasteBmp sets both from a local bitmap, and
 * onNetData rebuilds them from received bytes. The size and serialization methods append a length
 * and the PNG after Graph's block.
 */
package com.gallelor.android.ewb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

// 贴图: 图片画在两点所成的矩形里
// 网络数据: Graph 的数据, 然后 int32 图片长度, PNG 图片
public class GBmp extends Graph {
	private Bitmap m_bmp = null;// 图片
	private byte[] m_data = new byte[0];// 图片的 PNG 数据

	public GBmp() {
	}

	// 贴图: ptOrg 左上角(逻辑坐标), cx/cy 大小(0 为图片大小),
	// rcSrc 取图片的一部分(null 为整张), bSelect 贴后处于选中状态
	public boolean pasteBmp(Bitmap bitmap, Point ptOrg, int cx, int cy, Rect rcSrc, boolean bSelect) {
		if (bitmap == null)
			return false;
		if (rcSrc != null)
			bitmap = Bitmap.createBitmap(bitmap, rcSrc.left, rcSrc.top, rcSrc.width(), rcSrc.height());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// If PNG encoding fails, nothing is changed: the previous image and points remain.
		if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos))
			return false;
		m_bmp = bitmap;
		m_data = baos.toByteArray();
		// A size of 0 means natural size, e.g. a 200×100 image pasted at (10, 20) spans (10, 20)
		// to (210, 120).
		if (cx == 0)
			cx = bitmap.getWidth();
		if (cy == 0)
			cy = bitmap.getHeight();
		points.clear();
		addPoint(new PointF(ptOrg.x, ptOrg.y));
		addPoint(new PointF(ptOrg.x + cx, ptOrg.y + cy));
		if (bSelect)
			m_nState = SurfaceEwb.GST_EDIT;
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		// Skips drawing until there are two points and an image; an undecodable received PNG also
		// leaves m_bmp null.
		if (m_bmp == null || points.size() < 2)
			return;
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setXfermode(m_xfermode);
		canvas.drawBitmap(m_bmp, null, getRect(), paint);
	}

	@Override
	public int getDataLen() {
		// e.g. two points and a 1000-byte PNG: 12 + 16 + 4 + 1000 = 1032 bytes.
		return super.getDataLen() + 4 + m_data.length;
	}

	@Override
	public int getNetData(byte[] data) {
		int nOff = super.getNetData(data);
		nOff = putInt(data, nOff, m_data.length);
		System.arraycopy(m_data, 0, data, nOff, m_data.length);
		return nOff + m_data.length;
	}

	@Override
	public void onNetData(int ewbId, int pageId, int userId, int id, byte[] data, int len) {
		super.onNetData(ewbId, pageId, userId, id, data, len);
		// super.onNetData has already replaced the points, so Graph's own length now marks where
		// the image length starts.
		int nOff = super.getDataLen();
		int nLen = getInt(data, nOff);
		nOff += 4;
		m_data = new byte[nLen];
		System.arraycopy(data, nOff, m_data, 0, nLen);
		m_bmp = BitmapFactory.decodeByteArray(m_data, 0, nLen);
	}
}

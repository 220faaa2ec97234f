/*
 * Second encoder window whose encoding width is set by the server. ChangeEncode records the first
 * supported camera preview size of that width in m_nWantWidth and m_nWantHeight. AgainCompress
 * then calls the inherited StartPreview.
 */
package com.gallelor.android.ActiveMeeting7;

import android.hardware.Camera;

//////////////////////////////////////////////////////////////////////////
///
///  第二路编码窗口: 编码宽度由服务器指定
//////////////////////////////////////////////////////////////////////////
public class VidEncWindow2 extends VidEncWindow {

	public VidEncWindow2(ActiveMeeting7Activity context)
	{
		super(context);
	}

	// 换成服务器要的编码宽度(取摄像头支持的该宽度的尺寸), 尺寸变了返回true
	public boolean ChangeEncode(int nEncWidth)
	{
		// Returns false when the camera parameters are not loaded yet, or when the width already
		// equals m_nWidth. It also returns false when no supported preview size has that width.
		if (mParameters == null || nEncWidth == m_nWidth)
			return false;
		for (Camera.Size s : mParameters.getSupportedPreviewSizes())
		{
			if (s.width == nEncWidth)
			{
				m_nWantWidth = s.width;
				m_nWantHeight = s.height;
				return true;
			}
		}
		return false;
	}

	// 按新尺寸重开摄像头, 正在压缩就接着压缩
	public void AgainCompress()
	{
		StartPreview();
	}
}

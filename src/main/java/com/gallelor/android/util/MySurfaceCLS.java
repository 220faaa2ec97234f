/*
 * Bundles what one on-screen video slot needs: the view, the GL or software renderer, the decoder
 * window, and the name and info overlays. It also records which user and channel it shows, whether
 * it is open, and where it sits. It only holds this state and does no work itself. Other code
 * fills the public fields directly.
 */
package com.gallelor.android.util;

import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.GLRenderer;
import com.gallelor.android.ActiveMeeting7.VidDecWindow;
import com.gallelor.android.ActiveMeeting7.VideoRender;

/**
 * 一个视频窗口: 显示视图, 解码/渲染对象和它当前显示的视频源
 */
public class MySurfaceCLS
{
	public SurfaceView m_mySurface = null;			// 显示视图 (SurfaceView 或 DrawGLSurfaceView)
	public GLRenderer m_GLRenderer = null;			// GL 渲染
	public VideoRender m_videoRender = null;		// 软件渲染
	public VidDecWindow m_VidDecWindow = null;		// 解码窗口
	public ImageView myVideoBmp = null;				// 视频上的名字图片
	public TextView m_ShowVideoInfo = null;			// 视频信息 (带宽, 帧率, 分辨率)
	public ActiveMeeting7Activity.videoData m_videoData = null;	// 视频分辨率和帧率数据
	public String m_h265 = "H.264 ";				// 编码类型 H.265 / H.264
	/**
	 * Source user id and channel together name the stream this slot shows.
	 */
	public int m_nSrcID = 0;						// 视频源用户 id
	public int m_nChannel = 0;						// 视频源通道
	public boolean m_allClose = false;				// 关闭全部视频时置位
	private boolean m_isOpen = false;				// 是否正在显示视频
	private int m_nIndex = 0;						// 解码序号
	private int m_mySurfaceRect = -1;				// 显示位置: -1 隐藏, 0 大窗口, 1.. 小窗口

	public MySurfaceCLS()
	{
	}

	/**
	 * These getters and setters read and write the fields directly, so calling a setter and
	 * assigning the public field have the same effect.
	 */
	public int getM_nSrcID()
	{
		return m_nSrcID;
	}

	public void setM_nSrcID(int nSrcID)
	{
		m_nSrcID = nSrcID;
	}

	public int getnChannel()
	{
		return m_nChannel;
	}

	public void setnChannel(int nChannel)
	{
		m_nChannel = nChannel;
	}

	/**
	 * m_isOpen is private, so isOpen and setOpen are its only access.
	 */
	public boolean isOpen()
	{
		return m_isOpen;
	}

	public void setOpen(boolean isOpen)
	{
		m_isOpen = isOpen;
	}

	public void setnIndex(int nIndex)
	{
		m_nIndex = nIndex;
	}

	public void setM_mySurfaceRect(int rect)
	{
		m_mySurfaceRect = rect;
	}

	public TextView getM_ShowVideoInfo()
	{
		return m_ShowVideoInfo;
	}

	public GLRenderer getM_GLRenderer()
	{
		return m_GLRenderer;
	}

	public VideoRender getM_videoRender()
	{
		return m_videoRender;
	}

	public VidDecWindow getM_VidDecWindow()
	{
		return m_VidDecWindow;
	}
}

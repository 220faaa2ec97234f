/*
 * Runs the local camera preview into a caller's SurfaceView and, while isCompressing is set,
 * encodes each NV21 preview frame and passes it to nativeSendCmpVideo. StartPreview always closes
 * any open camera and encoder first. It then reopens with the wanted size, rate and format and
 * creates a fresh VidEncoder, restarting compression if it was on. Settings changes, camera
 * switching and size step-down update fields and reopen through StartPreview only when a camera is
 * open. The surface callbacks attach or stop the preview as the view's surface comes and goes, and
 * ClearEncData resets everything.
 */
package com.gallelor.android.ActiveMeeting7;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gallelor.android.domain.ConfigEntity;

import java.util.List;

//////////////////////////////////////////////////////////////////////////
///
///  Video Encoder Window: 本地摄像头预览, 压缩后交给引擎发送
//////////////////////////////////////////////////////////////////////////
public class VidEncWindow implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "VidEncWindow";
	ActiveMeeting7Activity mContext = null;
	SurfaceView svc = null;
	SurfaceHolder mSurfaceHolderCv = null;
	boolean m_bSurfaceCreated = false;

	public Camera mCamera = null;
	/**
	 * Static, and kept after StopPreview so encodeSizeSmall can still list supported sizes; only
	 * ClearEncData nulls it.
	 */
	public static Camera.Parameters mParameters = null;
	public VidEncoder mEncoder = null;
	/**
	 * Set by VidEncoder.StartVideoCompress. StopPreview does not clear it, so the next
	 * StartPreview resumes compression.
	 */
	public boolean isCompressing = false;

	int m_nCameraId = 0;
	int m_nChannel = 0;		// 本地摄像头通道
	int m_nWantWidth = 640;	// 配置的预览尺寸
	int m_nWantHeight = 480;
	/**
	 * These can differ from the wanted size when the camera does not support it; they are read
	 * back in StartPreview.
	 */
	int m_nWidth = 0;		// 摄像头实际的预览尺寸
	int m_nHeight = 0;
	int m_nFrameRate = 15;
	int m_nBitrate = 384;	// kbps

	public VidEncWindow(ActiveMeeting7Activity context)
	{
		mContext = context;
		// 默认用前置摄像头
		Camera.CameraInfo info = new Camera.CameraInfo();
		// If no camera faces front, m_nCameraId stays 0.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++)
		{
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			{
				m_nCameraId = i;
				break;
			}
		}
	}

	// 视图的位置和大小由界面布局(addView/updateViewPosition)决定, 这里只接管它的 Surface
	public void createCv(SurfaceView cv, int RealWidth, int RealHeight, int nHigh)
	{
		svc = cv;
		mSurfaceHolderCv = svc.getHolder();
		mSurfaceHolderCv.addCallback(this);

		// StartPreview runs here even when setVideoParams has already reopened the camera; it
		// simply closes and reopens once more.
		setVideoParams();
		StartPreview();
	}

	// 读取配置: 预览尺寸 "宽*高", 帧率, 带宽(kbps); 摄像头开着时按新参数重开
	public void setVideoParams()
	{
		ConfigEntity config = mContext.configEntity;
		try
		{
			// The pattern is "\\*" because split takes a regex, in which a bare * is a quantifier.
			// "640*480" gives 640 and 480. A null, malformed or one-part value throws, and the
			// previous size is kept.
			String[] size = config.previewSize.split("\\*");
			m_nWantWidth = Integer.parseInt(size[0].trim());
			m_nWantHeight = Integer.parseInt(size[1].trim());
		}
		catch (Exception e)
		{
			// 未配置尺寸: 保持原来的
		}
		m_nFrameRate = config.frameRate;
		m_nBitrate = config.flow;
		if (mCamera != null)
			StartPreview();
	}

	// 打开摄像头开始预览(已开则重开); 正在压缩时接着压缩
	public void StartPreview()
	{
		// Closing first releases a camera this object already holds, so Camera.open does not fail
		// on it.
		StopPreview();
		try
		{
			mCamera = Camera.open(m_nCameraId);
			mParameters = mCamera.getParameters();
			for (Camera.Size s : mParameters.getSupportedPreviewSizes())
			{
				// Only an exact match is applied. Otherwise the camera keeps its current preview
				// size, which is read back below.
				if (s.width == m_nWantWidth && s.height == m_nWantHeight)
				{
					mParameters.setPreviewSize(s.width, s.height);
					break;
				}
			}
			List<Integer> rates = mParameters.getSupportedPreviewFrameRates();
			// The rate is applied only when the camera lists it, so an unlisted 25 leaves the
			// default rate.
			if (rates != null && rates.contains(m_nFrameRate))
				mParameters.setPreviewFrameRate(m_nFrameRate);
			mParameters.setPreviewFormat(ImageFormat.NV21);
			mCamera.setParameters(mParameters);
			// Reading back after setParameters makes m_nWidth and m_nHeight match the frames
			// actually delivered, even when the wanted size was not found.
			Camera.Size size = mParameters.getPreviewSize();
			m_nWidth = size.width;
			m_nHeight = size.height;

			// Before the surface exists the preview runs without a display, and surfaceCreated
			// attaches it later.
			if (m_bSurfaceCreated)
				mCamera.setPreviewDisplay(mSurfaceHolderCv);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
			Log.i(TAG, "StartPreview camera=" + m_nCameraId + " " + m_nWidth + "*" + m_nHeight + " fps=" + m_nFrameRate + " " + m_nBitrate + "kbps");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On failure the partly opened camera is released and no encoder is created.
			StopPreview();
			return;
		}
		// A new VidEncoder is made on every open, so the next StartVideoCompress uses the new
		// m_nWidth and m_nHeight.
		mEncoder = new VidEncoder();
		if (isCompressing)
			mEncoder.StartVideoCompress();
	}

	// 关闭摄像头; isCompressing 保留, 下次 StartPreview 接着压缩
	public void StopPreview()
	{
		if (mEncoder != null)
		{
			mEncoder.CloseAvcEncoder();
			mEncoder = null;
		}
		if (mCamera != null)
		{
			try
			{
				// The callback is removed before stopping and releasing, so no frame arrives for a
				// released camera.
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			mCamera = null;
		}
	}

	// 菜单: 开/关本地摄像头
	public void startOrStopCamera()
	{
		if (mCamera != null)
			StopPreview();
		else
			StartPreview();
	}

	// 切换到另一个摄像头
	public void changeCamera()
	{
		int nCount = Camera.getNumberOfCameras();
		if (nCount < 2)
			return;
		// Wraps around: with 2 cameras, id 1 becomes 0.
		m_nCameraId = (m_nCameraId + 1) % nCount;
		if (mCamera != null)
			StartPreview();
	}

	// 降一档编码尺寸: 取比当前小的最大的支持尺寸
	public void encodeSizeSmall()
	{
		if (mParameters == null)
			return;
		Camera.Size small = null;
		for (Camera.Size s : mParameters.getSupportedPreviewSizes())
		{
			// Sizes are compared by pixel area. At 640*480 (307200), with 1280*720, 352*288 and
			// 320*240 supported, this picks 352*288 (101376). If no size is smaller, nothing
			// changes.
			if (s.width * s.height < m_nWidth * m_nHeight
					&& (small == null || s.width * s.height > small.width * small.height))
				small = s;
		}
		if (small == null)
			return;
		m_nWantWidth = small.width;
		m_nWantHeight = small.height;
		if (mCamera != null)
			StartPreview();
	}

	public void ClearEncData()
	{
		// Compression is stopped and isCompressing cleared here, because StopPreview alone keeps
		// the flag set.
		if (mEncoder != null)
			mEncoder.StopVideoCompress();
		StopPreview();
		isCompressing = false;
		mParameters = null;
		if (mSurfaceHolderCv != null)
			mSurfaceHolderCv.removeCallback(this);
		mSurfaceHolderCv = null;
		svc = null;
		m_bSurfaceCreated = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		if (isCompressing && mEncoder != null)
			mEncoder.CompressFrame(data);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		m_bSurfaceCreated = true;
		if (mCamera != null)
		{
			try
			{
				// When the surface appears while the camera is already running, the preview is
				// stopped, attached to the surface and restarted.
				mCamera.stopPreview();
				mCamera.setPreviewDisplay(holder);
				mCamera.startPreview();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Only the preview stops; the camera stays open so surfaceCreated can reattach it. No
		// preview frames, and so no encoding, happen in between.
		m_bSurfaceCreated = false;
		if (mCamera != null)
		{
			try
			{
				mCamera.stopPreview();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////
	///  压缩: 预览帧 -> AvcEncoder (H.264/H.265) -> nativeSendCmpVideo
	//////////////////////////////////////////////////////////////////////////
	public class VidEncoder {
		AvcEncoder m_AvcEncoder = null;
		byte[] m_OutData = null;	// 包头(引擎填) + 编码数据
		byte[] m_PadData = null;	// 宽高不是16的倍数时补齐的帧

		public void StartVideoCompress()
		{
			CloseAvcEncoder();
			// AvcEncoder 按 m_isUseEncodeH265 选 H.264 或 H.265
			m_AvcEncoder = new AvcEncoder(mContext, m_nWidth, m_nHeight, m_nFrameRate, m_nBitrate);
			// Room for the header, one NV21 frame of 12 bits per pixel, and 1024 spare bytes. At
			// 640*480 that is 460800 + 1024 bytes plus the header.
			m_OutData = new byte[m_AvcEncoder.m_npack_head + m_AvcEncoder.m_width * m_AvcEncoder.m_height * 3 / 2 + 1024];
			isCompressing = true;
		}

		public void StopVideoCompress()
		{
			isCompressing = false;
			CloseAvcEncoder();
		}

		void CloseAvcEncoder()
		{
			if (m_AvcEncoder != null)
			{
				m_AvcEncoder.close();
				m_AvcEncoder = null;
			}
		}

		void CompressFrame(byte[] data)
		{
			if (m_AvcEncoder == null)
				return;
			// A result of zero or less means there is no encoded output for this frame, and
			// nothing is sent.
			int nLen = m_AvcEncoder.offerEncoder(PadFrame(data), m_OutData);
			if (nLen > 0)
			{
				// BMP = 压缩方式(3 H.264, 10 H.265), 数据 = 26字节包头 + 一帧, 通道0
				ActiveMeeting7Activity.nativeSendCmpVideo(m_AvcEncoder.m_cmpmode, UserStatus.mMyUserID,
						m_OutData, m_AvcEncoder.m_npack_head + nLen, m_nChannel);
			}
		}

		// AvcEncoder 按16对齐的宽高(stride/slice height)读 NV21
		byte[] PadFrame(byte[] data)
		{
			int w = m_AvcEncoder.m_width;
			int h = m_AvcEncoder.m_height;
			// No copy is made when the encoder's size equals the camera's.
			if (w == m_nWidth && h == m_nHeight)
				return data;
			// The buffer is reused across frames and reallocated only when the size changes. Rows
			// and columns beyond the camera image keep their old contents, which are zero after
			// allocation.
			if (m_PadData == null || m_PadData.length != w * h * 3 / 2)
				m_PadData = new byte[w * h * 3 / 2];
			// Each luma row of m_nWidth bytes is copied to the start of a row w bytes wide. For a
			// 1920*1080 camera and a 1920*1088 encoder, the 1080 rows fill the top of the 1088-row
			// plane.
			for (int i = 0; i < m_nHeight; i++)
				System.arraycopy(data, i * m_nWidth, m_PadData, i * w, m_nWidth);
			// The interleaved VU plane has m_nHeight / 2 rows of m_nWidth bytes and is placed
			// after the w*h luma plane, at the encoder's stride.
			for (int i = 0; i < m_nHeight / 2; i++)
				System.arraycopy(data, m_nWidth * m_nHeight + i * m_nWidth, m_PadData, w * h + i * w, m_nWidth);
			return m_PadData;
		}
	}
}

/*
 * Decodes H.264 video, or HEVC when decodetype is 1, with a MediaCodec that renders straight to a
 * display Surface. StartMediaCodecDecoder creates and starts the codec and resets key-frame
 * tracking. OnRcvMeidaData feeds each received packet in and drains all ready output to the
 * surface. StopMediaDecoder tears the codec down. Until a key frame (packet index 255) has been
 * seen, key frames are requested through the activity's handler, no more often than every
 * m_KeyFrameTime milliseconds.
 */
package com.gallelor.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import cn.com.lanrator.utils.AppMessage;

import java.nio.ByteBuffer;

public class AvcDecoder {

	private final String TAG = "AvcDecoder";

	private MediaCodec mMediaCodecDecoder = null; 
	private boolean mRunning;
	private long mCalcTime = 0;
	Surface m_videoDisplaySurface;
	MediaCodec.BufferInfo mBufferInfo;// 解码输出缓冲区信息
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Reset to 0 on start and whenever an input buffer is obtained.
	 */
	public static int m_errorSum = 0;
	private boolean mHasRcvKeyFrame;
	/**
	 * Frame counter turned into presentation timestamps; it restarts at 0 on start and stop.
	 */
	private long mRefTime;        //用于计时
	private long mLastAskKeyFrameTime;
	public long m_curTime = 0;
	public int m_KeyFrameTime = 3000;
	private int mLostDecoderPacket;
	ActiveMeeting7Activity mContext;
	
	public AvcDecoder(ActiveMeeting7Activity context)
	{
		mContext = context;
	}

	@SuppressLint("NewApi")
	public void StartMediaCodecDecoder(Surface videoDisplaySurface, int nWidth, int nHeight,int decodetype) 
	{

		m_videoDisplaySurface = videoDisplaySurface;
		String strdecodetype  = "video/avc";
		m_errorSum = 0;
		if(decodetype == 1)
		{
			strdecodetype  = "video/hevc";
		}
		// Only the first call after a stop takes effect. If creating or configuring the codec
		// throws, the decoder stays null but mRunning is still set, so OnRcvMeidaData returns
		// false for later packets.
		if (mRunning == false)
		{
			mWidth = nWidth;
			mHeight = nHeight;  
			// 保证已创建
			if (mMediaCodecDecoder == null)
			{
				try
				{
					// 准备解码输出缓冲区信息
					mBufferInfo = new MediaCodec.BufferInfo();	
					mMediaCodecDecoder = MediaCodec.createDecoderByType(strdecodetype);
					MediaFormat mediaFormat = MediaFormat.createVideoFormat(strdecodetype, nWidth, nHeight);	

					// CONFIGURE
					mMediaCodecDecoder.configure(mediaFormat, videoDisplaySurface, null, 0);
					// START
					mMediaCodecDecoder.start();
					Log.i(TAG, "StartMediaCodecDecoder StartMediaCodecDecoder!=null end");
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Log.e(TAG, "StartMediaCodecDecoder start error");
					if (mMediaCodecDecoder != null)
						mMediaCodecDecoder.release();
					mMediaCodecDecoder = null;// 没有可用的解码器: OnRcvMeidaData 不送数据
				}
			}
			m_KeyFrameTime = 3000;
			mHasRcvKeyFrame = false;
			mRefTime = 0L;
			mLastAskKeyFrameTime = 0;
			mLostDecoderPacket = 0;
			mRunning = true;
			m_curTime = 0;  //当前解码的时间点
		}
	}

	/**
	 * 关闭解码器
	 */
	@SuppressLint("NewApi")
	public void StopMediaDecoder()
	{
		try 
		{
			// Each codec step has its own try, so a failing flush or stop still lets release run;
			// the reference is then dropped so the next start creates a new codec.
			if (mRunning) 
			{ 
				mRunning = false;
				m_KeyFrameTime = 3000;   //3S关键帧
				// 复位
				if (mMediaCodecDecoder != null)
				{
					try 
					{
						mMediaCodecDecoder.flush();
					} 
					catch (Exception e)
					{
						Log.i(TAG, "mMediaCodecDecoder.flush  catch");
					}
					try 
					{
						mMediaCodecDecoder.stop();
					} 
					catch (Exception e) 
					{
						Log.i(TAG, "mMediaCodecDecoder.stop  catch");
					}	
					try 
				  	{
						mMediaCodecDecoder.release();
					} 
					catch (Exception e) 
					{
						Log.i(TAG, "mMediaCodecDecoder.release  catch");
					} 
				}
				mMediaCodecDecoder = null;
				// 重置引用帧序号
				mRefTime = 0;
			} 
		}
		catch (Exception e)
		{
		}
	}

	// 向服务器请求关键帧
	public void GetRequestKeyFrame(int dwSrcID,int nChannel){

		// Builds a message through AppMessage from code 1010, the channel and the source ID, and
		// sends it on the activity's static handler.
		Message tMsg1 =	AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
				1010,nChannel,dwSrcID);
		ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
	}

	/**
	 * 接口: 接收媒体数据
	 * 
	 * @param dwSrcID 源ID
	 * @param nChannel 频道序号()
	 * @param nIndex 视频数据包的序号

	 * @param nTimeInterval 时间差(毫秒)
	 * @param nWidth 宽度
	 * @param nHeight 高度
	 * @param lpData 数据区
	 * @param nOffset 数据区开始位置
	 * @param nLen 数据区长度
	 * @return 是否已送入解码器
	 */
	@SuppressLint("NewApi")
	public boolean OnRcvMeidaData(long dwSrcID, int nChannel, int nIndex, int nTimeInterval,
								  int nWidth, int nHeight, byte[] lpData, int nOffset, int nLen)
	{
		// Returns true only after the packet has been queued into the decoder.
		if (mRunning && mMediaCodecDecoder != null)
		{
			// A size of 0x0 means no size is known yet, so the first packet's size is adopted; any
			// later change flushes the codec and requires a new key frame.
			if((mWidth == 0) && (mHeight ==0))
			{
				mWidth = nWidth;
				mHeight = nHeight;
			}
			else
			{
				if((nWidth != mWidth) || (nHeight != mHeight))
				{
					try
					{
						mHasRcvKeyFrame = false;
						mMediaCodecDecoder.flush();
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
					mHasRcvKeyFrame = false;
					mWidth = nWidth;
					mHeight = nHeight;
					Log.i(TAG, "[OnRcvMeidaData] width or height change,Flush Buffer!!");		
				}
			}
			// 不是关键帧、之前未收到关键帧且到了请求间隔时，请求关键帧并跳过本帧
			if ((nIndex != 255) && (mHasRcvKeyFrame == false)
					&& ((0 == mLastAskKeyFrameTime )||(System.currentTimeMillis() - mLastAskKeyFrameTime > m_KeyFrameTime)))
			{	
				// Reached when no key frame has arrived and either no request was sent yet or more
				// than m_KeyFrameTime ms (3000 by default) have passed. Inside that interval a
				// non-key packet falls through and is queued anyway.
				GetRequestKeyFrame((int) dwSrcID,nChannel);
				mLastAskKeyFrameTime = System.currentTimeMillis();//下次发请求时间
				return false;// 此时不能解码成图像
			}
			// The first key frame marks the stream decodable and sends one further request.
			if (nIndex == 255)
			{
				if(mHasRcvKeyFrame == false)//第一次确保接受到I帧后，
				{
				mHasRcvKeyFrame = true;
				GetRequestKeyFrame((int) dwSrcID,nChannel);
				}
			}
			try
			{
				ByteBuffer[] inputBuffers = mMediaCodecDecoder.getInputBuffers();
				ByteBuffer inputBuffer = null;
				int inputBufferIndex = -1;
				do
				{
					// Waits up to 10 ms (10000 µs) for an input buffer. The loop repeats until one
					// is obtained, clearing the key-frame flag on each miss, and after every
					// attempt it drains and renders all ready output frames.
					inputBufferIndex = mMediaCodecDecoder.dequeueInputBuffer(10000);
					if (inputBufferIndex >= 0) 
					{
						m_errorSum = 0;
						inputBuffer = inputBuffers[inputBufferIndex];
						inputBuffer.clear();// 清空
						inputBuffer.put(lpData,nOffset,nLen); //新的一针数据
						mLostDecoderPacket = 0;
						//帧时间队列
						long pts = computePresentationTime(mRefTime);
						mMediaCodecDecoder.queueInputBuffer(inputBufferIndex, 0, nLen, pts, 0);
						//帧时间+1
						mRefTime += 1;//计算时间戳		
					} 
					else 
					{										
						mHasRcvKeyFrame = false;
					}	

			        // 绘制(渲染)
					// 获取解码器输出状态(如果有可释放的输入缓冲区)，若超过10毫秒没有获得解码后数据，则跳过本次解码		
					int outputBufferIndex = mMediaCodecDecoder.dequeueOutputBuffer(mBufferInfo, 10000); 
	        		while(outputBufferIndex >= 0)
	        		{
	        			// Passing true renders the frame to the configured surface.
	        			mMediaCodecDecoder.releaseOutputBuffer(outputBufferIndex, true); // 呈递到输出端            
	        			// 再次获取解码器输出状态	        		            
	        			outputBufferIndex = mMediaCodecDecoder.dequeueOutputBuffer(mBufferInfo, 10000);		        		            
	        		}   
	        		if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
	        		{
						Log.i(TAG, "----------- INFO_OUTPUT_BUFFERS_CHANGED");
	        		}
				} // do while over 
				while (inputBufferIndex < 0);
			} 
			catch (Exception e)
			{
				Log.i(TAG, "[OnRcvMeidaData] Exception No Input Buffer Index!!");		
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			Log.i(TAG, "[OnRcvMeidaData] No Decoder Index:"+nIndex);
			return false;
		}
		return true;
	}
	/**
	 * 需要设置pts:系统requets buffer后，需要设置有效的时间戳给系统。时间戳越精确，越 有利于硬解码数据的编码和显示。 时间戳设置的方法可以参考如下方法"computePresentationTime"
	 * 
	 */
	private long computePresentationTime(long frameIndex) 
	{
		// Spaces frames at 30 per second in microseconds with a 132 µs offset: frame 0 gives 132,
		// frame 1 gives 132 + 33333 = 33465, and frame 30 gives 1000132.
		return 132 + frameIndex * 1000000 / 30;
	}
}

/*
 * Wraps an Android MediaCodec video encoder that turns raw camera frames into H.264 or H.265
 * packets. The constructor picks the codec type, the first encoder for it and a YUV layout that
 * encoder offers, then configures and starts it. After that, offerEncoder is called once per
 * frame. It converts the frame in place, feeds it to the codec and collects every ready output.
 * The first output is kept in m_info as codec config and is later written ahead of each key frame.
 * Other outputs wait in mEncoderBufferList and are drained one per call. close releases the codec
 * and clears m_info so the next instance captures its own config.
 */
package com.gallelor.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AvcEncoder {
	/**
	 * Codec config bytes taken from the first codec output; null until captured, and every key
	 * frame is written with these bytes in front.
	 */
	byte[] m_info = null;
	private final String TAG = "AvcEncoder";

	private byte[] yuv420 = null;
	private MediaCodec mediaCodec = null;
	private int mbitrate = 125*1000;
	private int mframe_rate = 30;
	private String mMimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
	private int mState = 0;
	private long mframecnt = 0;
	ActiveMeeting7Activity mContext = null;
	private MediaCodec.BufferInfo mBufferInfo;
	int m_srcWidth = 0;
	int m_srcHeight = 0;
	int m_width = 0;
	int m_height = 0;
	/**
	 * When true, semi-planar input is converted from NV21 to NV12 before encoding;
	 * setCustomParsByHandware clears it on some boards.
	 */
	public boolean m_bNeedConvertNV21 = true;
	private double m_fBitrateScale = 1.0;
	public static final String KEY_STRIDE = "stride";

	int mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar; // nv21 -> nv12
	/**
	 * Counts consecutive offerEncoder calls that found no output ready; reaching 20 triggers a
	 * flush.
	 */
	public int m_BufferIndex = 0;
	public int m_EncoderSuccess = 0;
	/**
	 * FIFO of encoded frames waiting to be copied out; getH264ImageData appends, and offerEncoder
	 * removes the oldest one per call.
	 */
	public ArrayList<H264EncoderBuffer> mEncoderBufferList = new ArrayList<H264EncoderBuffer>();
    public int m_cmpmode = Util.m_cmp264;
	/**
	 * Encoded data is written into outData from this offset on, so the first 26 bytes are left to
	 * the caller.
	 */
	int m_npack_head = 26;
	/**
	 * Number of frames queued so far; it drives the presentation timestamps.
	 */
	int m_nPacksPutIn = 0;

	/**
	 * One encoded frame: the codec output array, the offset of the start code that is kept, and
	 * the byte count from there to the end.
	 */
	private class H264EncoderBuffer{
		public byte[] mBuffer;
		public int mPosOff = 0;
		public int mBufferSize = 0;
	}

	void setCustomParsByHandware()
	{
		// Matches Build.HARDWARE case-insensitively against a fixed list; on these boards frames
		// reach the codec without NV21-to-NV12 conversion.
		if (android.os.Build.HARDWARE.compareToIgnoreCase("Amlogic")==0 )
			m_bNeedConvertNV21 = false;
		else if (android.os.Build.HARDWARE.compareToIgnoreCase("sun8i")==0)
			m_bNeedConvertNV21 = false;
		else if (android.os.Build.HARDWARE.compareToIgnoreCase("hws10101u")==0)
			m_bNeedConvertNV21 = false;
		else if (android.os.Build.HARDWARE.compareToIgnoreCase("k3v2oem1")==0)//KedaC500
			m_bNeedConvertNV21 = false;
	}

	@SuppressLint("NewApi")
	public AvcEncoder(Context context, int width, int height, int framerate,
					  int bitrate) {
		mContext = (ActiveMeeting7Activity) context;

		m_srcWidth = width;
		m_srcHeight = height;

		// round up to a multiple of 16
		m_width = m_srcWidth % 16 != 0 ? m_srcWidth + (16 - m_srcWidth % 16) : m_srcWidth;
		// For example, 350x1080 becomes 352x1088. The padded sizes set the stride, the slice
		// height and the input frame size, while the MediaFormat itself keeps the source size.
		m_height = m_srcHeight % 16 != 0 ? m_srcHeight + (16 - m_srcHeight % 16) : m_srcHeight;

		m_info=null;//must be NULL when start next encoder
		m_BufferIndex = 0;

		setCustomParsByHandware();
		// H.265 is chosen only when the camera flag and the activity switch are both set,
		// otherwise H.264; m_cmpmode must match mMimeType because the NAL parsing below depends on
		// it.
		if (UserStatus.bH265Camera )
		{
			if (ActiveMeeting7Activity.m_isUseEncodeH265) {
				m_cmpmode = Util.m_cmp265;
				mMimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;
			}else{
				m_cmpmode = Util.m_cmp264;
				mMimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
			}
		}
		else
		{
			m_cmpmode = Util.m_cmp264;
			mMimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
		}


		try {
			MediaCodecInfo mediaCodecInfo = selectCodec(mMimeType);
			// On any failure here or below, mediaCodec stays null; later offerEncoder calls then
			// throw inside their try and return 0.
			if (mediaCodecInfo == null)
			{
				Util.logE("Unable to find an appropriate codec for " + mMimeType);
				return;
			}
			int nWantFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar; // prefer NV12
			if (matchColorFormat(mediaCodecInfo, mMimeType, nWantFormat) == false)
			{
				// Falls back to fully planar YUV420; if the codec offers neither layout, the
				// constructor leaves without creating a codec.
				nWantFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
				if (matchColorFormat(mediaCodecInfo, mMimeType, nWantFormat) == false)
				{
					return;
				}
			}
			Util.logD("find colorFormat: " + nWantFormat);
			// Kept so swapYV12toI420 knows which in-place conversion the input needs.
			mColorFormat = nWantFormat;

			mframe_rate = framerate;
			MediaFormat mediaFormat = MediaFormat.createVideoFormat(mMimeType, m_srcWidth, m_srcHeight);
			mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, nWantFormat);
			// bitrate is given in units of 1024 bit/s, so 512 becomes 524288.
			mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate * 1024);
			mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
			mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
			// Stride and slice height use the padded sizes to match the packed frame layout that
			// offerEncoder copies in.
			mediaFormat.setInteger(KEY_STRIDE, m_width);
			mediaFormat.setInteger(MediaFormat.KEY_SLICE_HEIGHT, m_height);

			{
				// Variable bitrate is requested only on API levels above LOLLIPOP.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
					mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
				}
			}

			// Creates the exact encoder found by selectCodec, not just any encoder for the type.
			mediaCodec = MediaCodec.createByCodecName(mediaCodecInfo.getName());

			Log.i(TAG,"[AvcEncoder] bitRate:" + bitrate * 1024 + " frameRate:" + framerate + " Frame Interval:" + 5);

			mediaCodec.configure(mediaFormat, null, null,MediaCodec.CONFIGURE_FLAG_ENCODE);
			mediaCodec.start();
		} catch (Exception e) {
			Log.d(TAG, "AvcEncoder error" + e.toString());
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public static MediaCodecInfo selectCodec(String mimeType)
	{
		// Walks the platform codec list in order and returns the first encoder whose supported
		// types include mimeType, ignoring case; returns null if none does.
		int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (codecInfo.isEncoder() == false) {
				continue;
			}

			String[] types = codecInfo.getSupportedTypes();
			for (int j = 0; j < types.length; j++)
			{
				if (types[j].equalsIgnoreCase(mimeType))
				{
					return codecInfo;
				}
			}
		}
		return null;
	}

	@SuppressLint("NewApi")
	private static boolean matchColorFormat(MediaCodecInfo codecInfo, String mimeType, int nWantFormat)
	{
		try
		{
			// Succeeds only if nWantFormat is among this codec's colorFormats for the type.
			MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
			for (int i = 0; i < capabilities.colorFormats.length; i++)
			{
				int colorFormat = capabilities.colorFormats[i];
				if (colorFormat == nWantFormat)
				{
					return true;
				}
			}
			return false;
		}
		catch (Exception e)
		{
			Log.d("AvcEncoder", "AvcEncoder error" + e.toString());
			e.printStackTrace();
		}

		// capabilities could not be queried: assume the format is supported
		return true;
	}



	@SuppressLint("NewApi")
	public void close() {
		try {
			if (mediaCodec != null) {
				// stop has its own try so that a failure there still lets release run.
				try {
					mediaCodec.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mediaCodec.release();
				m_info=null;//must be NULL when next encoder is start
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps one codec output and appends it to the queue. When the NAL after the leading 4-byte
	 * start code is an SEI or a delimiter, mPosOff moves to the next 00 00 00 01, so that NAL is
	 * dropped.
	 */
	public void getH264ImageData(byte[] outData)
	{
			H264EncoderBuffer h264Buff = new H264EncoderBuffer();

			h264Buff.mPosOff = 0;
			// skip a leading SEI / access unit delimiter up to the next start code
			if( (m_cmpmode == Util.m_cmp264 && (outData[4]==0x6 || outData[4]==0x9))
					||
					(m_cmpmode == Util.m_cmp265 && outData[4]==0x4e )
			)
			{
				// The search starts after the leading start code so that one is not matched again.
				h264Buff.mPosOff = 4;
				while ( h264Buff.mPosOff < outData.length)
				{
					if(outData[h264Buff.mPosOff]==0 && outData[h264Buff.mPosOff+1]==0 && outData[h264Buff.mPosOff+2]==0 && outData[h264Buff.mPosOff+3]==1 )
						break;
					h264Buff.mPosOff++;
				}

			}
			h264Buff.mBuffer = outData;
			// Length is counted from the kept start code to the end of the array.
			h264Buff.mBufferSize	= outData.length - h264Buff.mPosOff;
			mEncoderBufferList.add(h264Buff);
	}

	/**
	 * Encodes one frame and writes at most one queued encoded frame into outData at m_npack_head.
	 * Returns the bytes written after that offset, 0 if no frame was queued, or -1 if the first
	 * output did not begin with a start code.
	 */
	@SuppressLint("NewApi")
	public int offerEncoder(byte[] input, byte[] outData) {

		// Runs before any codec call, so input is modified even if no input buffer turns out to be
		// free.
		swapYV12toI420(input, null,m_width, m_height);
		try
		{
			ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
			ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();

			// Waits up to 10 ms for an input buffer; if none is free, this frame is not encoded.
			int inputBufferIndex = mediaCodec.dequeueInputBuffer(10*1000);
			if (inputBufferIndex >= 0)
			{
				ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
				((Buffer) inputBuffer).clear();
				int i = m_width*m_height/4;
				// YUV420 frame size at the padded dimensions: 640x480 gives 460800 bytes, and
				// input must hold at least that many.
				int size = m_width*m_height*3/2;
				inputBuffer.put(input, 0, size);
				m_nPacksPutIn++;//计算编码到第几帧
				// Timestamps step by one frame period: at 30 fps the third frame gets 3*1000000/30
				// = 100000 µs.
				long presentationTimeUs = (long) m_nPacksPutIn * 1000000 / mframe_rate;
				mediaCodec.queueInputBuffer(inputBufferIndex, 0, size, presentationTimeUs,0);
			}

			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo,10*1000);

			if (outputBufferIndex < 0) {
				m_BufferIndex++;
			}
			// After 20 calls in a row with no output, the codec is flushed and its pending buffers
			// are discarded; errors from flush are ignored.
			if (m_BufferIndex == 20) {
				m_BufferIndex = 0;
						try {
							mediaCodec.flush();
						} catch (Exception e) {
						}
			}

			while( outputBufferIndex >= 0 )
			{
				m_BufferIndex = 0;

				ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
				// The bufferInfo.size bytes are copied out before the buffer goes back to the
				// codec.
				byte[] curOutData = new byte[bufferInfo.size];
				outputBuffer.get(curOutData);
				mediaCodec.releaseOutputBuffer(outputBufferIndex, false);

				// The next index is fetched before this output is handled, so the loop drains
				// every ready output.
				outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo,10*1000);

				m_EncoderSuccess = 0;
				if( m_info !=null)
				{
					getH264ImageData(curOutData);
				}
				else
				{
					// first output holds the codec config (sps/pps)
				    ByteBuffer spsPpsBuffer = ByteBuffer.wrap(curOutData);
					// Config must start with 00 00 00 01. Otherwise the already fetched next
					// buffer goes back to the codec and the call returns -1, and m_info stays null
					// so the next output is tried as config.
					if (spsPpsBuffer.getInt() != 0x00000001) {
						Log.i(TAG, "AvcEncoder  -1-1-1");
						if (outputBufferIndex >= 0)
							mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
						return -1;
					}

					m_info = new byte[curOutData.length];
					System.arraycopy(curOutData, 0, m_info, 0, curOutData.length);
				}
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}

		//取出一帧编码数据后，组合
		int nEncoderLen = 0;

		// Only one queued frame is copied out per call, oldest first.
		if( mEncoderBufferList.size() != 0 )
		{
			H264EncoderBuffer H264Buffer = mEncoderBufferList.remove(0);

			nEncoderLen = H264Buffer.mBufferSize;
			int nNalType = 0;
			boolean bHaveStartCode = false;
			// The start code is checked at byte 0, but the NAL header is read just after the kept
			// start code at mPosOff.
			if( H264Buffer.mBuffer[0]==0 && H264Buffer.mBuffer[1]==0 && H264Buffer.mBuffer[2]==0 && H264Buffer.mBuffer[3]==1 )
			{
				bHaveStartCode = true;
				nNalType = H264Buffer.mBuffer[H264Buffer.mPosOff+4];
			}
			else
				nNalType = H264Buffer.mBuffer[0];

			//For I Frame, We need m_info + 帧数据
			if( (m_cmpmode == Util.m_cmp264 && (nNalType & 0x1F)==5)
				||
				(m_cmpmode == Util.m_cmp265 && ((nNalType & 0x7E)>>1)>=16
					&& ((nNalType & 0x7E)>>1)<=23 )

			)//for i
			{
				// Key frames are H.264 type 5 (0x65 & 0x1F = 5) or H.265 types 16 to 23 taken from
				// bits 1 to 6 (0x26 gives 19). They are written as m_info followed by the frame.
				System.arraycopy(m_info, 0, outData, m_npack_head, m_info.length);
				if (bHaveStartCode)
				{
					System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, outData, m_npack_head+m_info.length, H264Buffer.mBufferSize);
				}
				else
				{
					// With no start code at the front, one is written before the frame and counted
					// in nEncoderLen.
					outData[m_npack_head+m_info.length] = 0x00;
					outData[m_npack_head+m_info.length+1] = 0x00;
					outData[m_npack_head+m_info.length+2] = 0x00;
					outData[m_npack_head+m_info.length+3] = 0x01;
					nEncoderLen += 4;
					System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, outData, m_npack_head+m_info.length+4, H264Buffer.mBufferSize); // packs (sps+pps)+data
				}
				// The length covers config, start code and frame, but not the m_npack_head prefix.
				nEncoderLen += m_info.length;
			}
			else // other frames
			{
				if (bHaveStartCode)
				{
					System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, outData, m_npack_head, H264Buffer.mBufferSize);
				}
				else
				{
					outData[m_npack_head] = 0x00;
					outData[m_npack_head+1] = 0x00;
					outData[m_npack_head+2] = 0x00;
					outData[m_npack_head+3] = 0x01;
					nEncoderLen += 4;
					System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, outData, m_npack_head+4, H264Buffer.mBufferSize);
				}
			}
		}
		return nEncoderLen;	}

	private void swapYV12toI420(byte[] yv12bytes, byte[] i420bytes, int width,
								int height) {

		// Converts NV21 in place according to mColorFormat: planar codecs get YV12 order, and
		// semi-planar codecs get NV12 unless m_bNeedConvertNV21 is false, in which case the bytes
		// stay as they are.
		if (mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
		{
			ActiveMeeting7Activity.nativeNv21ToYv12(yv12bytes, width, height);
		}
		else if (m_bNeedConvertNV21)
		{
			ActiveMeeting7Activity.nativeNv21ToNv12(yv12bytes, width, height);
		}
	}
}

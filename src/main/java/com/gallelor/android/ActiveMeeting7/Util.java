/*
 * Holds shared constants for media capture and encoding, result and state codes, buffer sizes and
 * codec IDs, plus small logging helpers that write under the tag VOIP.
 */
package com.gallelor.android.ActiveMeeting7;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.util.Log;

public class Util {
    public static final int SUCCESS = 0;
    public static final int ERROR_INVALID_PARAM = -1;
    public static final int ERROR_INVALID_STATE = -2;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_STARTED = 2;

    private static final boolean gDebug = true;
    private static final boolean gDebugDetail = false;

	public static final int DEF_WIDTH = 1280;
	public static final int DEF_HEIGHT = 720;

	public static final int DEF_FRAME_RATE = 30;
	public static final int DEF_BITRATE = 125000;
    /**
     * Standard MIME types for H.264 and H.265 video; DEF_AUD_MIME_TYPE below is AAC.
     */
    public static final String DEF_MIME_TYPE = "video/avc";
    public static final String DEF_MIME_TYPE1 = "video/hevc";

    public static final int DEF_AUD_SOURCE = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    public static final int DEF_AUD_SAMPLE_RATE = 48000;
    public static final int DEF_AUD_CHA_CONFIG = 2;
    public static final int DEF_AUD_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 131072 equals 128 * 1024.
     */
    public static final int DEF_AUD_BITRATE = 131072;
    public static final String DEF_AUD_MIME_TYPE = "audio/mp4a-latm";
	
	public static final int RAW_VID_BUF_CNT = 10;
	public static final int ENCODED_VID_BUF_CNT = 10;
	/**
	 * 20480 and the audio buffer size 10240 equal 20 * 1024 and 10 * 1024.
	 */
	public static final int ENCODED_VID_BUF_SIZE = 20480;
	
	public static final int ENCODED_AUD_BUF_CNT = 50;
	public static final int ENCODED_AUD_BUF_SIZE = 10240;

	/**
	 * Codec IDs; UserStatus compares a received ID with m_cmp265 to choose between the H.265 and
	 * H.264 labels.
	 */
	public static final int m_cmp264 = 3;
	public static final int m_cmp265 = 10;

	private static String TAG = "VOIP";

	/**
	 * gDebug is a constant set to true, so every call logs at debug level.
	 */
	public static void logD(String msg) {
        if (gDebug)  {Log.d(TAG, msg);}
        }

	public static void logV(String msg) {
        }

	public static void logE(String msg) {
		Log.d(TAG, msg);
	}
}

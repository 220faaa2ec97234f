/*
 * Manages two-way voice audio for the meeting at 16 kHz mono 16-bit PCM. One shared AudioTrack
 * plays buffers received from the network. An inner Saudioclient thread captures microphone audio
 * in 10 ms frames and hands each frame to the activity's native capture method. The constructor
 * opens and starts the track. startVoice builds and starts the capture thread, then applies
 * echo-cancellation and algorithm settings from the "setting" preferences, which take effect only
 * while recording. stopVoice and end tear capture down, and end also releases the track.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

public class AudioRecPlay extends Thread {

	private static final String TAG = "AudioRecPlay"; // Tag for our log messages

	// 输出相关的参数
	static AudioTrack m_out_trk = null;
	static int m_out_buf_size = 0;
	private static int SAMPLE_RATE_OUT_HZ = 16000;
	private static int SAMPLE_RATE_OUT_HZ1 = 16000;
	private static int SAMPLE_RATE_IN_HZ = 16000;	// 录入的采样率
	Saudioclient mAudioRec;
	ActiveMeeting7Activity mContext;
	boolean m_bPlaying;
	boolean m_bRecording;
	boolean m_bSQEInitOK;
	private int isEACEnable;
	public static final Object xlock = new Object();
	private static int echoTime = 80;
	private static int echoTimeChange = 0;
	public int  m_playCalcCount;
	public int  m_capCalcCount;
	
	public AudioRecPlay(Context context)
	{
		mAudioRec = null;
		
		m_bPlaying = false;
		m_bRecording = false;
		
		m_bSQEInitOK = false;
		isEACEnable = 1;
		m_playCalcCount = 0;
		m_capCalcCount = 0;
		// ClearAudioData nulls mContext, so it must run before mContext is assigned below; it also
		// nulls the static track, so a new instance discards whatever track the class held.
		ClearAudioData();
		mContext = (ActiveMeeting7Activity)context;
		
		// Communication mode and speakerphone are set only when the isHisenseZ1 flag is false and
		// GetPohoneOpen returns true.
		if (!ActiveMeeting7Activity.isHisenseZ1)
		{
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if(mContext.GetPohoneOpen())
			{
				am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				am.setSpeakerphoneOn(true);
			}
		}

		// 初始化输出AudioTrack
		m_out_buf_size = AudioTrack.getMinBufferSize(SAMPLE_RATE_OUT_HZ,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		
		
		if (!ActiveMeeting7Activity.isHisenseZ1)
		{
			m_out_trk = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE_OUT_HZ,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size,
				AudioTrack.MODE_STREAM);
		}
		else
		{
			m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE_OUT_HZ,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size,
					AudioTrack.MODE_STREAM);
		}
		// Estimated latency is buffer bytes over bytes per second: a 1280-byte minimum buffer at
		// 16000 Hz and 2 bytes per sample gives 1280*1000/32000 = 40 ms.
		Log.d("ActiveMeeting7", "AudioTrack----getMinBufferSize= " + m_out_buf_size
							   + ", Latency=" + (m_out_buf_size * 1000) / (SAMPLE_RATE_OUT_HZ * 1 * 2));// 此处计算为估算延迟
		// m_bPlaying becomes true only if the track initialized, so playBuffer writes nothing to a
		// track that failed to initialize.
		if (AudioTrack.STATE_INITIALIZED == m_out_trk.getState())
		{
			m_bPlaying = true;
			m_out_trk.play();// 启动扬声器输出

		}
	}

	/**
	 * Resets every field to its starting value, including the static track reference shared by all
	 * instances; it does not release the track.
	 */
	public void ClearAudioData()
	{
		m_out_trk = null;
		m_out_buf_size = 0;
		mAudioRec = null;
		mContext = null;
		m_bPlaying = false;
		m_bRecording = false;
		m_bSQEInitOK = false;
		isEACEnable = 1;
		m_playCalcCount = 0;
		m_capCalcCount = 0;
	}			
	int CalcVolumeAndNotify(byte[] lpData, int nLen, int nBPS, boolean isPlay)
	{
		return 0;//暂时不用
}
	
	/**
	 * Acts only after login; while capturing, it also reports voice-cast status 1 to the native
	 * layer.
	 */
	public void setAudioAlgorithm(int algorithmIndex)
	{
		if (ActiveMeeting7Activity.isLogined)// 已登录成功
		{
			ActiveMeeting7Activity.nativeSetAudioAlgorithm(algorithmIndex);
			if (m_bRecording)
			{
				ActiveMeeting7Activity.nativeChangeStatus(UserStatus.ST_VOICECAST, 1);
			}
		}
	}
	
	/**
	 * Called from startVoice after m_bRecording is set, so setAECEnable acts; the defaults are 0
	 * for the AEC mode, 80 for echoTime and 2 for the algorithm.
	 */
	public void setParams()
	{
		SharedPreferences share = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		
		isEACEnable = share.getInt("isAECEnable1", 0);
		echoTime = share.getInt("echoTime", 80);
		setAECEnable(isEACEnable);
		setAudioAlgorithm(share.getInt("audioAlgorithm1", 2));
	}
	
	public void setAECParams()
	{
		SharedPreferences share = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		
		isEACEnable = share.getInt("isAECEnable1", 0);
		echoTime = share.getInt("echoTime", 80);
		setAECEnable(isEACEnable);
	}
	
	/**
	 * Has no effect unless recording. AEC is always switched off first, using the current
	 * echoTime. Modes 0 and 1 then switch it back on, and any other value leaves it off. Every
	 * branch overwrites echoTime with 256, or with 512 when Build.BRAND matches the checked brand
	 * in modes other than 0, so the preference value does not survive.
	 */
	public void setAECEnable(int isEnable)
	{
		if (m_bRecording)
		{
			mContext.nativeEnableAEC(0, SAMPLE_RATE_IN_HZ, echoTime);//先关闭
			if (isEnable == 0)
			{
				echoTime = 256;
				mContext.nativeEnableAEC(1, SAMPLE_RATE_IN_HZ, echoTime);
			}
			else if (isEnable == 1)
			{
				echoTime = 256;
				if ("Xiaomi".equals(Build.BRAND))//小米手机增大时延
				{
					echoTime = 512;//暂时定为512
					
				}
				mContext.nativeEnableAEC(1, SAMPLE_RATE_IN_HZ, echoTime);
			}else{
				echoTime = 256;
				if ("Xiaomi".equals(Build.BRAND))//小米手机增大时延
				{
					echoTime = 512;//暂时定为512
					
				}
				mContext.nativeEnableAEC(0, SAMPLE_RATE_IN_HZ, echoTime);
			}
		}
	}

	// 开始采集
	public void startVoice()
	{
		if (mAudioRec == null)
		{
			mAudioRec = new Saudioclient();
			mAudioRec.init();
			// init leaves m_in_rec null when the AudioRecord constructor throws
			// IllegalArgumentException; the thread is then never started and m_bRecording stays
			// false.
			if (mAudioRec.m_in_rec == null)// 录音机没建成: 不算在采集
			{
				mAudioRec = null;
				return;
			}
			mAudioRec.start();
			m_bRecording = true;

			setParams();//读取配置
		}
	}
	
	// 停止采集
	public void stopVoice()
	{
		// free ends the capture loop, waits up to one second for the thread, then stops and
		// releases the recorder.
		if (mAudioRec != null)
		{
			mAudioRec.free();
			mAudioRec = null;
		}
		m_bRecording = false;
	}

	public boolean isRecording()
	{
		return m_bRecording;
	}

	public void setPlaying(boolean play)
	{
		m_bPlaying = play;
	}//可静音

	public boolean isPlaying()
	{
		return m_bPlaying;
	}

	// 退出
	public void end()
	{
		stopVoice();
		m_bPlaying = false;
		m_out_trk.release();
	}

	// 播放网络数据
	public void playBuffer(byte[] buffer,int nLen)
	{
	
		if (m_bPlaying)
		{
			m_playCalcCount++;
			int nWrite = m_out_trk.write(buffer, 0, nLen);

			if (nWrite >= nLen)
			{
				// Every 15th call whose write accepted all nLen bytes triggers CalcVolumeAndNotify
				// and restarts the count.
				if((m_playCalcCount % 15 )== 0)
				{
					CalcVolumeAndNotify(buffer, nWrite, 0, true);//相隔几个时间计算一次
					m_playCalcCount = 0;
				}				
			}
		}
	}

	/**
	 * Writes 20 zero-filled buffers of the minimum size, which is PCM silence; unlike playBuffer
	 * it ignores m_bPlaying.
	 */
	public void PlaySilenceData()
	{
		byte[] byWriteBuffer = new byte[m_out_buf_size];
		for(int i = 0;i < 20;i++)
		{
			m_out_trk.write(byWriteBuffer, 0, m_out_buf_size);
		}
	}

	public class Saudioclient extends Thread
	{
		/**
		 * volatile so the capture thread sees free clearing it.
		 */
		protected volatile boolean m_keep_running;
		protected AudioRecord m_in_rec;
		protected int m_in_buf_size;
		protected byte[] m_in_bytes;
		
		byte[] play_bytes = new byte[320];
		byte[] out_bytes = new byte[320];
		byte[] bufferNear8k = new byte[160];
		byte[] bufferFar8k = new byte[160];
		byte[] bufferOut8k = new byte[160];
		public void run()
		{
			try
			{
				int nRead = 0;
				if ((m_in_rec != null) && (m_in_rec.getState() == AudioRecord.STATE_INITIALIZED))
				{
					m_in_rec.startRecording();
					
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);//set URGENT_AUDIO priority
											
					// Runs while m_keep_running and the activity's m_isExit flag are both true;
					// while m_isonPauseLogin is true it loops without reading.
					while (m_keep_running && ActiveMeeting7Activity.m_isExit)
					{     
						if (!ActiveMeeting7Activity.m_isonPauseLogin)
						{

								// Each read asks for 10 ms of audio, 16000*2/100 = 320 bytes,
								// although m_in_bytes holds ten times the minimum buffer size.
								nRead = m_in_rec.read(m_in_bytes, 0, (SAMPLE_RATE_IN_HZ * 2) / 100);// 采集音频数据
								m_capCalcCount++;

							if (mContext != null)
							{
								mContext.nativeRawVoiceCaptured(m_in_bytes, nRead);
							}
							else
							{
								Log.i(TAG, "RecorderTimerVolume no send");
							}

							// Volume is computed only on every 15th read, and only when that read
							// returned a full 320-byte frame.
							if (m_capCalcCount % 15 == 0 && ((nRead) == (SAMPLE_RATE_IN_HZ * 2) / 100)) {
								m_capCalcCount = 0;
								CalcVolumeAndNotify(m_in_bytes, nRead, 0, false);
							}
						}
					}
				}

				m_in_bytes = null;

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		public void init()
		{
			m_in_buf_size = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			try
			{
				m_in_rec = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE_IN_HZ,
						AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, m_in_buf_size * 10);// 缓冲区为最小长度的10倍
				m_in_bytes = new byte[m_in_buf_size * 10];

				m_keep_running = true;
				
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			Log.d("ActiveMeeting7", "AudioRecord---getMinBufferSize= " + m_in_buf_size
								   + ", Latency=" + (m_in_buf_size * 1000) / (SAMPLE_RATE_IN_HZ * 2));// 此处计算为估算延迟
		}

		public void free()
		{
			m_keep_running = false;
			try
			{
				// Joining lets run leave its loop before the recorder is stopped and released
				// below.
				join(1000);// 等采集线程退出
			}
			catch (Exception ex)
			{
			}
		
			if (m_in_rec != null)
			{
				m_in_rec.stop();
				m_in_rec.release();
				m_in_rec = null;
			}
		}
	}

	class vocData
	{
		byte[] arrData;
		int nLen;
	}
}

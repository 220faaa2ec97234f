/*
 * Checks the meeting's audio under Robolectric. Robolectric's AudioRecord source and AudioTrack
 * listener replace the real device, so the first test can count microphone reads while speaking
 * and collect the buffers handed to playback. The second test broadcasts headset plug events and
 * reads the speakerphone state back from AudioManager. Each test installs MediaDevices first, then
 * starts a meeting and waits for the audio thread.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/** 声音: 发言时麦克风采集送引擎, 收到的声音经 AudioTrack 播放, AEC 设置; 耳机插拔 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	@Before
	public void devices() {
		MediaDevices.install();
	}

	/**
	 * ActiveMeeting7Activity.audio is built on that thread after login, so the join must happen
	 * before anyone reads it; join returns quietly after 5 seconds, so the timeout by itself fails
	 * nothing.
	 */
	static ActiveMeeting7Activity meeting() throws InterruptedException {
		Meeting m = Meeting.start();
		m.meeting.audioThread.join(5000);	// 登录后在线程里建 AudioRecPlay
		return m.meeting;
	}

	@Test
	public void speakingCapturesTheMicrophoneAndReceivedVoicePlays() throws Exception {
		// The latch needs three reads, and each read sleeps 10 ms, so capture must run for about
		// 30 ms before mic.await returns, well inside its 5 second limit.
		final CountDownLatch mic = new CountDownLatch(3);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buf, int off, int len, boolean blocking) {
				mic.countDown();
				try {
					Thread.sleep(10);	// 麦克风 10 ms 一块
				} catch (InterruptedException e) {
				}
				// Returning len reports every requested byte as read, so the capture loop keeps
				// calling.
				return len;
			}
		});
		final List<byte[]> played = new ArrayList<>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
		meeting();
		AudioRecPlay audio = ActiveMeeting7Activity.audio;

		// The listener must see exactly one 640-byte buffer, so received voice reaches the
		// AudioTrack in a single write of the same length.
		ActiveMeeting7Activity.callbackVocData(new byte[640], 640);
		assertEquals(1, played.size());
		assertEquals(640, played.get(0).length);

		// 服务器让我发言 (status 6): 开麦, 采集的数据送 nativeRawVoiceCaptured
		MediaDevices.server(6, new byte[0]);
		assertTrue(audio.isRecording());
		assertTrue(mic.await(5, TimeUnit.SECONDS));

		// Status 7 after status 6 must stop recording again.
		MediaDevices.server(7, new byte[0]);
		assertFalse(audio.isRecording());
	}

	@Test
	public void headsetPlugTurnsTheSpeakerphoneOffAndUnplugOn() throws Exception {
		ActiveMeeting7Activity a = meeting();
		AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		assertTrue(am.isSpeakerphoneOn());
		// For ACTION_HEADSET_PLUG, state 1 means plugged and 0 unplugged; Meeting.idle runs the
		// receiver on the main looper before the checks, and GetPohoneOpen must follow the
		// speakerphone each time.
		a.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
		Meeting.idle();
		assertFalse(am.isSpeakerphoneOn());
		assertFalse(a.GetPohoneOpen());
		a.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
		Meeting.idle();
		assertTrue(am.isSpeakerphoneOn());
		assertTrue(a.GetPohoneOpen());
	}
}

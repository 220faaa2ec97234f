/*
 * Checks the outgoing video path. The front camera opens at meeting start, and its preview frames
 * reach the registered encoder only while status 5 marks user ME as casting. The encoder's output
 * then lands in the send buffer, m_OutData. Each test registers two cameras and an AVC encoder
 * before starting, and pushes frames by invoking the camera's preview callback. Further tests
 * cover start-code handling, a planar-only encoder, the video menu and camera switch, and
 * H.265/H.264 selection.
 */
package com.gallelor.android.ActiveMeeting7;

import static com.gallelor.android.ActiveMeeting7.MediaDevices.server;
import static com.gallelor.android.ActiveMeeting7.MediaDevices.userStatus;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodecList;

/** 自己的视频: 摄像头 -> 预览帧 -> AvcEncoder -> 引擎; 菜单开关和切换摄像头; H.265/H.264 切换 */
@RunWith(RobolectricTestRunner.class)
public class OwnVideoTest {

	/**
	 * These tests expect status messages for this uid to act on the own video.
	 */
	static final int ME = 100;
	MediaDevices.Codec avc;

	@Before
	public void devices() {
		MediaDevices.install();
		avc = MediaDevices.encoder(MediaFormat.MIMETYPE_VIDEO_AVC);
	}

	/** 一帧 NV21: Y 全 16, 色度 VUVU 依次 1 2 3 4 */
	static byte[] nv21(int w, int h) {
		// NV21 is w*h luma bytes followed by w*h/2 interleaved chroma bytes: 640x480 gives 307,200
		// + 153,600 = 460,800.
		byte[] f = new byte[w * h * 3 / 2];
		for (int i = 0; i < f.length; i++)
			f[i] = (byte) (i < w * h ? 16 : 1 + (i - w * h) % 4);
		return f;
	}

	@Test
	public void castVideoSendsPreviewFramesThroughTheEncoder() {
		Meeting m = Meeting.start();
		VidEncWindow v = ActiveMeeting7Activity.vidEncWnd;
		Camera cam = v.mCamera;
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());	// 前置
		assertTrue(shadowOf(cam).isPreviewing());
		// 自己的小视频窗口出现后, 预览画在它上面
		SurfaceView own = (SurfaceView) m.meeting.findViewById(1003);
		MediaDevices.surfaceUp(own);
		// The preview display is attached only after the surface callbacks have run.
		assertSame(own.getHolder(), shadowOf(cam).getPreviewDisplay());

		// 服务器广播我的视频: 开始压缩
		server(5, userStatus(ME, UserStatus.ST_VIDEOCAST, 1));
		assertTrue(v.isCompressing);
		assertEquals(MediaFormat.MIMETYPE_VIDEO_AVC, avc.format.getString(MediaFormat.KEY_MIME));
		// 384 * 1024 = 393,216 is the expected bitrate.
		assertEquals(384 * 1024, avc.format.getInteger(MediaFormat.KEY_BIT_RATE));

		shadowOf(cam).invokePreviewCallback(nv21(640, 480));
		shadowOf(cam).invokePreviewCallback(nv21(640, 480));
		// Two frames give two encoder inputs, so nothing is dropped or merged.
		assertEquals(2, avc.input.size());
		byte[] in = avc.input.get(0);
		assertEquals(640 * 480 * 3 / 2, in.length);
		assertEquals(2, in[640 * 480]);		// NV12: U 在前
		assertEquals(1, in[640 * 480 + 1]);
		// 第一次输出是 sps/pps, 第二帧 = 包头 + sps/pps + IDR, 交给 nativeSendCmpVideo
		AvcEncoder enc = v.mEncoder.m_AvcEncoder;
		// m_info holds the first output: a start code with 0x67 at index 4.
		assertEquals(0x67, enc.m_info[4]);
		// The IDR type byte sits at the packet header length + the m_info length + a 4-byte start
		// code.
		assertEquals(0x65, v.mEncoder.m_OutData[enc.m_npack_head + enc.m_info.length + 4]);

		// 停止广播: 不再压缩, 编码器关闭
		server(5, userStatus(ME, UserStatus.ST_VIDEOCAST, 0));
		assertFalse(v.isCompressing);
		assertNull(v.mEncoder.m_AvcEncoder);
		shadowOf(cam).invokePreviewCallback(nv21(640, 480));
		// The count stays at 2, so frames after the stop are not encoded.
		assertEquals(2, avc.input.size());
	}

	@Test
	public void framesWithoutStartCodeGetOneAndKeyFramesAfterAnSeiGetSpsPps() {
		avc.output.add(new byte[] { 0x41, 7, 8, 9, 10, 11 });	// P 帧, 没有起始码
		avc.output.add(new byte[] { 0, 0, 0, 1, 6, 5, 1, 0, 0, 0, 1, 0x65, 1, 2 });	// SEI + IDR
		Meeting.start();
		VidEncWindow v = ActiveMeeting7Activity.vidEncWnd;
		server(5, userStatus(ME, UserStatus.ST_VIDEOCAST, 1));
		shadowOf(v.mCamera).invokePreviewCallback(nv21(640, 480));
		shadowOf(v.mCamera).invokePreviewCallback(nv21(640, 480));
		AvcEncoder enc = v.mEncoder.m_AvcEncoder;
		byte[] out = v.mEncoder.m_OutData;
		int h = enc.m_npack_head;
		// Frame 2 gets the queued P frame with a 4-byte start code added ahead of its 6 bytes, 10
		// bytes in all.
		assertArrayEquals(new byte[] { 0, 0, 0, 1, 0x41, 7, 8, 9, 10, 11 }, Arrays.copyOfRange(out, h, h + 10));
		shadowOf(v.mCamera).invokePreviewCallback(nv21(640, 480));
		// Frame 3 gets the SEI + IDR; the sent packet starts with the saved SPS/PPS, and the IDR
		// follows m_info.
		assertEquals(0x67, out[h + 4]);
		assertEquals(0x65, out[h + enc.m_info.length + 4]);
	}

	@Test
	public void planarEncoderGetsTheFrameConvertedOnce() {
		// Reset removes the semi-planar encoder from @Before out of the codec list, so the only
		// listed AVC encoder takes planar input.
		ShadowMediaCodecList.reset();
		MediaDevices.Codec planar = MediaDevices.encoder(MediaFormat.MIMETYPE_VIDEO_AVC,
				MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
		Meeting.start();
		server(5, userStatus(ME, UserStatus.ST_VIDEOCAST, 1));
		shadowOf(ActiveMeeting7Activity.vidEncWnd.mCamera).invokePreviewCallback(nv21(640, 480));
		byte[] want = nv21(640, 480);
		// The expected input is the same frame run through the activity's native NV21-to-YV12
		// routine; matching it shows exactly one conversion was applied.
		ActiveMeeting7Activity.nativeNv21ToYv12(want, 640, 480);
		assertArrayEquals(want, planar.input.get(0));
	}

	@Test
	public void videoMenuClosesAndReopensTheCameraAndSwitchOpensTheOther() {
		Meeting m = Meeting.start();
		VidEncWindow v = ActiveMeeting7Activity.vidEncWnd;
		Camera front = v.mCamera;
		View video = m.meeting.findViewById(R.id.imm_all_menu_video_controll_layout);
		View change = m.meeting.findViewById(R.id.imm_all_menu_camara_change_layout);
		TextView text = (TextView) m.meeting.findViewById(R.id.imm_all_menu_video_controll_text);

		// The first click turns video off: the camera is released, the switch button is hidden and
		// the label offers to open video.
		video.performClick();
		Meeting.idle();
		assertTrue(shadowOf(front).isReleased());
		assertNull(v.mCamera);
		assertEquals(View.GONE, change.getVisibility());
		assertEquals("打开视频", text.getText().toString());

		// The second click reopens the front camera (id 1) with its preview running.
		video.performClick();
		Meeting.idle();
		assertNotNull(v.mCamera);
		assertTrue(shadowOf(v.mCamera).isPreviewing());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(View.VISIBLE, change.getVisibility());
		assertEquals("关闭视频", text.getText().toString());

		Camera again = v.mCamera;
		// Switching releases the current camera and opens the back one, id 0.
		change.performClick();
		Meeting.idle();
		assertTrue(shadowOf(again).isReleased());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());	// 后置
		assertTrue(shadowOf(v.mCamera).isPreviewing());
	}

	@Test
	public void encoderFollowsTheServersH265ChoiceAndTheUsersH265Setting() throws Exception {
		MediaDevices.Codec hevc = MediaDevices.encoder(MediaFormat.MIMETYPE_VIDEO_HEVC);
		Meeting m = Meeting.start();
		// Waits at most 5 s for the audio thread to end.
		m.meeting.audioThread.join(5000);	// 1066 用 audio
		VidEncWindow v = ActiveMeeting7Activity.vidEncWnd;
		// codecTail(10) puts codec id 10 in the tail, so the encoder runs in mode 10 and the HEVC
		// codec is configured.
		server(5, userStatus(ME, UserStatus.ST_VIDEOCAST, 1, MediaDevices.codecTail(10)));
		assertEquals(10, v.mEncoder.m_AvcEncoder.m_cmpmode);
		assertEquals(MediaFormat.MIMETYPE_VIDEO_HEVC, hevc.format.getString(MediaFormat.KEY_MIME));

		// 设置里关掉 H.265, 关闭设置框: 编码器按 H.264 重开
		Dialog d = SettingsTest.openSettings(m.meeting);
		// Tapping the H.265 row turns the setting off.
		d.findViewById(R.id.imm_linearLayoutencodeh265).performClick();
		assertEquals("关闭", ((TextView) d.findViewById(R.id.imm_tv_setting_encodeh265)).getText().toString());
		// Cancelling the dialog applies the change: encodeCodeType is saved as 3, and the
		// still-casting encoder restarts in mode 3 on the AVC codec.
		d.cancel();
		Meeting.idle();
		assertEquals(3, m.meeting.getSharedPreferences("loginInfo", 0).getInt("encodeCodeType", 0));
		assertTrue(v.isCompressing);
		assertEquals(3, v.mEncoder.m_AvcEncoder.m_cmpmode);
		assertEquals(MediaFormat.MIMETYPE_VIDEO_AVC, avc.format.getString(MediaFormat.KEY_MIME));
	}
}

/*
 * Exercises the receiving side. Status 13 opens a remote user's window, and status 149 frames
 * reach the registered decoder only after a key frame. Status 25 picks H.264 or H.265 per stream,
 * status 17 switches screen sharing, and statuses 24 to 26 feed the network figures. Payloads are
 * packed little-endian and passed to the activity's static callbacks, and the main looper is idled
 * so posted work runs before each assertion. The tests expect slot 0 to map to entry 1 of the
 * activity's surface list.
 */
package com.gallelor.android.ActiveMeeting7;

import static com.gallelor.android.ActiveMeeting7.MediaDevices.le;
import static com.gallelor.android.ActiveMeeting7.MediaDevices.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.gallelor.android.util.MySurfaceCLS;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** 远端视频 (关键帧请求, 解码格式切换), 桌面共享, 网络统计 */
@RunWith(RobolectricTestRunner.class)
public class RemoteVideoTest {

	/**
	 * This remote user id is used in every payload here.
	 */
	static final int ALICE = 101;
	MediaDevices.Codec avc;

	@Before
	public void devices() {
		MediaDevices.install();
		avc = MediaDevices.decoder(MediaFormat.MIMETYPE_VIDEO_AVC);
	}

	/** status 149: 一帧视频, 槽 0, 通道 0; nIndex 255 = 关键帧 */
	static void frame(int nIndex) {
		// Fields are written at fixed offsets into 40 zeroed bytes: width 640 at 25, height 480 at
		// 27, nIndex at 29 and 0x42 at 30. Byte 30 is the first byte the decoder receives.
		ByteBuffer b = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(4, 0).putInt(8, 40).putInt(12, ALICE).putInt(16, 0).putInt(20, 6 + 10);
		b.putShort(25, (short) 640).putShort(27, (short) 480).put(29, (byte) nIndex);
		b.put(30, (byte) 0x42);
		ActiveMeeting7Activity.callbackStatus(b.array(), 40, 149);
	}

	static boolean keyFrameAsked() {
		// The check has to come before idling, because idling handles message 1010 and removes it.
		boolean asked = ActiveMeeting7Activity.mHandler.hasMessages(1010);	// -> nativeRequestKeyFrame
		Meeting.idle();
		return asked;
	}

	/** alice 的视频广播到槽 0, 窗口的 Surface 出来后有解码器 */
	static MySurfaceCLS castAlice() {
		// A second field of 1 starts the cast, and the same payload with 0 stops it.
		server(13, le(0, 1, ALICE, 0));
		MySurfaceCLS s = ActiveMeeting7Activity.m_MySurfaceList.get(1);
		// The decoder exists only after the window's surface has been created.
		MediaDevices.surfaceUp(s.m_mySurface);
		return s;
	}

	@Test
	public void castOpensAWindowWhoseFramesAreDecodedAfterAKeyFrameAndStopClosesIt() {
		Meeting.start();
		MySurfaceCLS s = castAlice();
		assertTrue(s.isOpen());
		assertEquals(ALICE, s.getM_nSrcID());
		assertTrue(s.getM_VidDecWindow().isOpen());

		// A non-key frame that arrives before any key frame is dropped and triggers a key frame
		// request.
		frame(3);
		assertTrue(keyFrameAsked());
		assertEquals(0, avc.input.size());
		frame(255);
		assertEquals(1, avc.input.size());
		assertEquals(0x42, avc.input.get(0)[0]);

		server(13, le(0, 0, ALICE, 0));
		assertFalse(s.getM_VidDecWindow().isOpen());
	}

	@Test
	public void keyFrameIsAskedOncePerPeriodUntilOneArrives() {
		Meeting.start();
		castAlice();
		frame(1);
		assertTrue(keyFrameAsked());
		frame(2);	// 3 秒 (墙上时钟) 内不再请求
		assertFalse(keyFrameAsked());
		frame(255);
		Meeting.idle();
		// Once a key frame has arrived, a later non-key frame asks for nothing.
		frame(4);
		assertFalse(keyFrameAsked());
	}

	@Test
	public void cmpModeOfAStreamSwitchesItsDecoderToH265AndBack() {
		MediaDevices.Codec hevc = MediaDevices.decoder(MediaFormat.MIMETYPE_VIDEO_HEVC);
		Meeting.start();
		MySurfaceCLS s = castAlice();
		// status 25: [槽][宽][高][字节][压缩方式][通道][用户]
		server(25, le(0, 640, 480, 1000, 10, 0, ALICE));
		assertEquals("H.265 ", s.m_h265);
		frame(255);
		// The key frame goes only to the HEVC decoder, and the AVC input stays at 0.
		assertEquals(1, hevc.input.size());
		assertEquals(0, avc.input.size());
		server(25, le(0, 640, 480, 1000, 3, 0, ALICE));
		frame(255);
		assertEquals(1, avc.input.size());
		assertEquals("H.264 ", s.m_h265);
	}

	@Test
	public void tallVideoIsFittedToTheWindowHeightBetweenBlackBars() {
		Meeting.start();	// 会议室 (类型 0)
		VidDecWindow w = castAlice().getM_VidDecWindow();
		// 引擎解出的 RGB565 帧 2x8: 第一帧登记缓冲区, 写好像素再通知
		ActiveMeeting7Activity.callbackVideoData(2, 8, 0);
		Meeting.idle();
		// 0xff bytes in RGB565 are white.
		java.util.Arrays.fill(ActiveMeeting7Activity.mPixelVideoList.get(0).PixelVideo, (byte) 0xff);
		ActiveMeeting7Activity.callbackVideoData(2, 8, 0);
		Meeting.idle();
		// A 2x8 frame is taller than it is wide, so fitting it to the canvas height leaves black
		// bars left and right: the centre is white and both edges are black.
		Bitmap shown = Bitmap.createBitmap(w.mCanvasX, w.mCanvasY, Bitmap.Config.ARGB_8888);
		w.Draw(new Canvas(shown));
		int y = w.mCanvasY / 2;
		assertEquals(0xffffffff, shown.getPixel(w.mCanvasX / 2, y));
		assertEquals(0xff000000, shown.getPixel(0, y));
		assertEquals(0xff000000, shown.getPixel(w.mCanvasX - 1, y));
	}

	@Test
	public void screenShareReplacesTheWhiteboardAndShowsTheSharedPixels() {
		Meeting m = Meeting.start();
		View screen = m.meeting.findViewById(1001);
		View board = m.meeting.findViewById(1002);
		VidDecWindow1 w = ActiveMeeting7Activity.screenDecWnd;
		MediaDevices.surfaceUp((SurfaceView) screen);	// 画图线程
		// le(1) turns screen sharing on, and le(0) turns it off.
		server(17, le(1));
		assertEquals(View.VISIBLE, screen.getVisibility());
		assertEquals(View.GONE, board.getVisibility());
		assertTrue(ActiveMeeting7Activity.screenDecWnd.isOpen());

		// 第一帧登记缓冲区, 引擎把像素 (RGB565) 写进去再通知
		ActiveMeeting7Activity.callbackScrData(4, 2);
		Meeting.idle();
		java.util.Arrays.fill(ActiveMeeting7Activity.mPixelScreen, (byte) 0xff);
		ActiveMeeting7Activity.callbackScrData(4, 2);
		Meeting.idle();
		Bitmap bmp = ActiveMeeting7Activity.screenDecWnd.VideoBit;
		assertEquals(4, bmp.getWidth());
		// RGB565 0xffff draws as opaque white, and the bitmap keeps the 4x2 size.
		assertEquals(0xffffffff, bmp.getPixel(3, 1));
		// Destroying the surface must end the drawing thread.
		w.surfaceDestroyed(w.mSurfaceHolderVv);
		assertFalse(w.thThis.isAlive());

		server(17, le(0));
		assertEquals(View.GONE, screen.getVisibility());
		assertEquals(View.VISIBLE, board.getVisibility());
	}

	@Test
	public void pictureFileShownInTheScreenWindowStaysUsable() throws Exception {
		Meeting m = Meeting.start();
		File f = new File(m.meeting.getCacheDir(), "page.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		VidDecWindow1 w = ActiveMeeting7Activity.screenDecWnd;
		// The file is loaded in view mode 1; its width of 4 matches the PNG, and the bitmap must
		// not be recycled.
		w.setViewMode(1);
		w.ViewJpgFile(f.getPath());
		assertEquals(4, w.mSizeX);
		assertFalse(w.VideoBit.isRecycled());
	}

	@Test
	public void lossFiguresShowAfterFiveSamplesAndInfoOverlayShowsWindowFigures() {
		Meeting m = Meeting.launch(Meeting.LINK).join("Video conference");	// 视频会议室 (status 2 的房间类型)
		castAlice();
		// Two status 25 reports of 12,800 bytes for slot 0, then status 26 with 6,400 bytes, are
		// expected to show 200 kbps received at 2 fps and 50 kbps sent.
		server(25, le(0, 640, 480, 12800, 3, 0, ALICE));
		server(25, le(0, 640, 480, 12800, 3, 0, ALICE));
		server(26, le(6400));
		server(24, le(0, 0, 0, 0, 0, 0));
		String info = ActiveMeeting7Activity.m_MySurfaceList.get(1).m_ShowVideoInfo.getText().toString();
		assertTrue(info, info.contains("接收带宽:200kbps 帧率:2  fps 分辨率:640*480"));
		assertTrue(info, info.contains("发送带宽:50kbps"));
		// Together with the first sample these make five, so the label has not changed yet.
		for (int i = 0; i < 4; i++)
			server(24, le(0, 2, 0, 0, 4, 0));
		TextView label = (TextView) m.meeting.findViewById(R.id.imm_lostpack_id);
		TextView up = ReflectionHelpers.getField(m.meeting, "m_lost_pack_1");
		assertFalse(label.getText().toString().startsWith("网络状态"));
		server(24, le(0, 2, 0, 0, 4, 0));	// 第 6 次: 显示前 5 次的平均
		// Send loss averages the second fields, (0+2+2+2+2)/5 = 1.6, shown as 1%. Receive loss
		// averages the fifth fields, (0+4+4+4+4)/5 = 3.2, shown as 3%.
		assertEquals("发送丢包:1%", up.getText().toString());
		assertEquals("接收丢包:3%", ((TextView) ReflectionHelpers.getField(m.meeting, "m_lost_pack_2")).getText().toString());
		assertTrue(label.getText().toString().startsWith("网络状态:"));
		// After six all-zero samples, the five averaged are all zero, so the label shows the best
		// network state and send loss shows 0%.
		for (int i = 0; i < 6; i++)
			server(24, le(0, 0, 0, 0, 0, 0));
		assertEquals("网络状态:很好", label.getText().toString());
		assertEquals("发送丢包:0%", up.getText().toString());
	}
}

/*
 * Covers the settings dialog, the older settings dialog and the combined-stream picker. Each test
 * joins a meeting through the Meeting helper, with MediaDevices installed so the AVC encoder's
 * MediaFormat shows what reached the codec. The tests tap rows, then compare the dialog's visible
 * texts, the saved "setting" preferences and the encoder format. They also check that bitrate
 * follows the room's bandwidth cap, that an unsupported saved size steps to a supported one, and
 * that streams over 1920 wide are not chosen.
 */
package com.gallelor.android.ActiveMeeting7;

import static com.gallelor.android.ActiveMeeting7.MediaDevices.le;
import static com.gallelor.android.ActiveMeeting7.MediaDevices.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 设置 (SettingDialog, 码流上限), 旧设置框 (SeetingDialog), 合成流选择 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The AVC encoder from MediaDevices; its format shows the bitrate and frame rate actually
	 * applied.
	 */
	MediaDevices.Codec avc;

	@Before
	public void devices() {
		MediaDevices.install();
		avc = MediaDevices.encoder(MediaFormat.MIMETYPE_VIDEO_AVC);
	}

	static ActiveMeeting7Activity meeting(String room) throws InterruptedException {
		Meeting m = Meeting.launch(Meeting.LINK).join(room);
		// Waits up to 5 s for the audio thread before the test goes on.
		m.meeting.audioThread.join(5000);	// 1066 用 audio
		return m.meeting;
	}

	static String texts(Dialog d) {
		// Reads visible texts from the decor view, so each label and value comes out on its own
		// line.
		return Meeting.visibleTexts(d.getWindow().getDecorView());
	}

	static Dialog openSettings(ActiveMeeting7Activity a) {
		// The dialog is created by the menu click and only appears after the main looper is
		// drained.
		a.findViewById(R.id.imm_all_menu_setting_layout).performClick();
		Meeting.idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void settingsAreSavedAtEachTapAndAppliedWhenTheDialogCloses() throws Exception {
		ActiveMeeting7Activity a = meeting(null);
		// Status 5 marks user 100 as casting video, which the dialog needs before it shows the
		// video settings.
		server(5, MediaDevices.userStatus(100, UserStatus.ST_VIDEOCAST, 1));	// 我的视频正在发送
		Dialog d = openSettings(a);
		String t = texts(d);
		assertTrue(t, t.contains("分辨率\n高清\n帧率\n15\n码流\n384 kbps\n接收协议\nUDP\n发送协议\nUDP\n视频信息\n隐藏"));

		// One tap each on the receive protocol, send protocol, frame rate, bitrate and
		// show-video-info rows.
		for (int id : new int[] { R.id.imm_linearLayoutsettcpudprcv, R.id.imm_linearLayoutsettcpudp,
				R.id.imm_linearLayoutset2, R.id.imm_linearLayoutset5, R.id.imm_linearLayoutsetshowvideo })
			d.findViewById(id).performClick();
		t = texts(d);
		// Each row moved one step: 15 to 20 fps, 384 to 512 kbps, receive UDP to multicast, send
		// UDP to TCP, and video info from hidden to shown.
		assertTrue(t, t.contains("帧率\n20\n码流\n512 kbps\n接收协议\n组播\n发送协议\nTCP\n视频信息\n显示"));
		assertEquals(512, ConfigService.LoadConfig(a).flow);	// 每次点击就保存
		// The encoder still runs at 384*1024, so the new values only reach it when the dialog
		// closes.
		assertEquals(384 * 1024, avc.format.getInteger(MediaFormat.KEY_BIT_RATE));	// 还没用上

		// cancel stands for a tap outside the dialog; closing by this path still applies the
		// settings.
		d.cancel();	// 点框外关闭
		Meeting.idle();
		// The protocols and encoder values are applied only after the looper is drained. Multicast
		// receive is stored as 2 and TCP send as 0.
		assertEquals(2, a.configEntity.protocol);	// nativeChangeProtocol(2, 0)
		assertEquals(0, a.configEntity.protocolsend);
		assertEquals(512 * 1024, avc.format.getInteger(MediaFormat.KEY_BIT_RATE));
		assertEquals(20, avc.format.getInteger(MediaFormat.KEY_FRAME_RATE));
		assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(a, "m_lost_pack_1")).getVisibility());
	}

	@Test
	public void bitrateIsCappedByTheRoomBandwidth() throws Exception {
		// 上次在更大的房间里选了 4096 kbps
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putInt("flow", 4096).commit();
		// Preferences are written before the join, so the activity reads 4096 kbps at start-up.
		ActiveMeeting7Activity a = meeting(null);
		assertEquals(2048, ActiveMeeting7Activity.m_MaxBandWidth);	// status 2
		Dialog d = openSettings(a);
		// The dialog lowers 4096 to the 2048 room cap, and saves the lower value too.
		assertTrue(texts(d), texts(d).contains("码流\n2048 kbps"));
		assertEquals(2048, ConfigService.LoadConfig(a).flow);
		// Stepping past the cap wraps to the minimum, 128 kbps.
		d.findViewById(R.id.imm_linearLayoutset5).performClick();	// 上限之后回到最小
		assertTrue(texts(d), texts(d).contains("码流\n128 kbps"));
	}

	@Test
	public void savedSizeTheCameraDoesNotSupportStepsToASupportedOne() throws Exception {
		// 上次在别的手机上选了 1920*1080，这个摄像头不支持
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putString("previewSize", "1920*1080").commit();
		ActiveMeeting7Activity a = meeting(null);
		server(5, MediaDevices.userStatus(100, UserStatus.ST_VIDEOCAST, 1));	// 摄像头打开
		// The saved 1920*1080 is still shown by its label, although the camera lacks it.
		Dialog d = openSettings(a);	// 摄像头只支持 320*240 和 640*480
		assertTrue(texts(d), texts(d).contains("分辨率\n超高清"));
		// One tap on the resolution row moves it to a size the camera supports.
		d.findViewById(R.id.imm_linearLayoutset3).performClick();
		assertTrue(texts(d), texts(d).contains("分辨率\n高清"));
	}

	static void pickItem(int item) {
		// Works on whichever list dialog opened last, so call it right after the tap that opens
		// the choice.
		AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(ad.getListView()).performItemClick(item);
		Meeting.idle();
	}

	@Test
	public void otherSettingsDialogSavesItsChoicesAndResetsToDefaults() throws Exception {
		ActiveMeeting7Activity a = meeting(null);
		SeetingDialog d = new SeetingDialog(a, R.style.imm_FullHeightDialog1);
		d.show();
		String t = texts(d);
		// The maximum-received-video option is hidden until the Other tab is opened.
		assertTrue(t, t.contains("帧率\n15") && !t.contains("最多接收视频"));
		d.findViewById(R.id.imm_tv_guid3).performClick();	// 其他
		assertTrue(texts(d), texts(d).contains("最多接收视频\n4"));
		d.findViewById(R.id.imm_linearmaxrcvvideo).performClick();
		// The third item is stored as 9 below.
		pickItem(2);
		d.findViewById(R.id.imm_tv_guid2).performClick();	// 音频
		d.findViewById(R.id.imm_linearLayoutset2_1).performClick();
		pickItem(1);
		// The first echo-cancellation item reads as off, and is stored as 1.
		assertTrue(texts(d), texts(d).contains("回声消除\n关闭"));
		// The OK button saves the choices and closes the dialog.
		d.findViewById(R.id.imm_set_layout1_ok).performClick();
		Meeting.idle();
		assertFalse(d.isShowing());
		SharedPreferences sp = a.getSharedPreferences("setting", 0);
		assertEquals(9, sp.getInt("max_rcvvideo", 0));
		assertEquals(1, sp.getInt("isAECEnable1", 0));	// AudioRecPlay.setParams 读它

		d = new SeetingDialog(a, R.style.imm_FullHeightDialog1);
		d.show();
		// Resetting on a new dialog writes the defaults: 4 videos, echo cancellation 0, 512 kbps,
		// send protocol 1.
		d.findViewById(R.id.imm_linearLayoutset2_3).performClick();	// 恢复默认
		d.findViewById(R.id.imm_set_layout1_ok).performClick();
		Meeting.idle();
		assertEquals(4, sp.getInt("max_rcvvideo", 0));
		assertEquals(0, sp.getInt("isAECEnable1", 1));
		assertEquals(512, sp.getInt("flow", 0));
		assertEquals(1, sp.getInt("protocolsend", 0));	// 发送协议 UDP，同框里显示的
	}

	/** 流表的一行: "宽*高 编码", 当前流加 " *" */
	static String row(Stream_Set_Dlg d, int i) {
		ListView lv = (ListView) d.findViewById(R.id.lv_stream_listview);
		// Builds the row fresh from the adapter, so it works whether or not the ListView has laid
		// out children.
		View v = lv.getAdapter().getView(i, null, lv);
		boolean marked = ((RadioButton) v.findViewById(R.id.rb_light)).isChecked();
		return ((TextView) v.findViewById(R.id.stream_text_id)).getText() + (marked ? " *" : "");
	}

	/** 菜单打开流设置, 点第 i 行, 确定 */
	static Stream_Set_Dlg choose(ActiveMeeting7Activity a, int i) {
		View item = a.findViewById(R.id.imm_all_menu_video_model_layout);
		// The stream item must be visible in the menu; in these tests it is visible in the video
		// conference room.
		assertEquals(View.VISIBLE, item.getVisibility());
		item.performClick();
		Meeting.idle();
		Stream_Set_Dlg d = (Stream_Set_Dlg) ShadowDialog.getLatestDialog();
		// A negative index only opens the dialog, so callers can read its rows.
		if (i >= 0) {
			shadowOf((ListView) d.findViewById(R.id.lv_stream_listview)).performItemClick(i);
			d.findViewById(R.id.imm_but_join_ok).performClick();
		}
		return d;
	}

	@Test
	public void listedStreamsShowWithSizeAndCodecAndTheChosenOneIsSelected() throws Exception {
		ActiveMeeting7Activity a = meeting("Video conference");	// 视频会议室 (status 2 的房间类型)
		// status 36: [当前][个数] 每个 [id][宽][高][带宽][编码]
		server(36, le(7, 3, 7, 1280, 720, 1024, 3, 9, 640, 360, 512, 3, 8, 3840, 2160, 4096, 10));
		// The status 36 list above reads: current 7, count 3, then (7, 1280x720, 1024, codec 3),
		// (9, 640x360, 512, codec 3), (8, 3840x2160, 4096, codec 10). Codec 3 is listed as H.264
		// and codec 10 as H.265.
		Stream_Set_Dlg d = choose(a, -1);
		assertEquals("1280*720 H.264 *", row(d, 0));
		assertEquals("3840*2160 H.265", row(d, 2));
		d.dismiss();

		d = choose(a, 1);
		// The choice is queued as handler message 2010 and takes effect only once the looper is
		// drained.
		assertTrue(ActiveMeeting7Activity.mHandler.hasMessages(2010));	// -> nativeSelectCombineStream
		Meeting.idle();
		assertEquals(9, Stream_Set_Dlg.m_nCurStreamID);
		assertFalse(d.isShowing());

		d = choose(a, -1);
		assertEquals("640*360 H.264 *", row(d, 1));
		// Status 35 sets the current stream to 7. The open dialog re-marks its rows without being
		// reopened.
		server(35, new byte[] { 0, 7, 0, 0, 0 });	// 服务器: 当前流 7
		assertEquals("1280*720 H.264 *", row(d, 0));
	}

	@Test
	public void streamWiderThan1920IsNeitherKeptNorChosen() throws Exception {
		ActiveMeeting7Activity a = meeting("Video conference");
		// The current id 8 is 3840 wide, so the app reselects on its own to 7, the 1280-wide
		// stream.
		server(36, le(8, 2, 8, 3840, 2160, 4096, 10, 7, 1280, 720, 1024, 3));
		assertEquals(7, Stream_Set_Dlg.m_nCurStreamID);	// 自动改选 (2010)

		Stream_Set_Dlg d = choose(a, 0);
		// No 2010 is queued and 7 stays current.
		assertFalse(ActiveMeeting7Activity.mHandler.hasMessages(2010));
		assertEquals(7, Stream_Set_Dlg.m_nCurStreamID);
		assertFalse(d.isShowing());
	}
}

/*
 * Sends JSON commands through status 40 and a live-update address through status 31, using the
 * ServerEvents helpers json, send and logged. The tests then check saved preferences, the live
 * encoder and audio settings, dialogs, and the JSON answers written to the log.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.gallelor.android.dialog.Stream_Set_Dlg;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 服务器用 JSON 遥控 (状态 40) 和直播更新地址 (状态 31) */
@RunWith(RobolectricTestRunner.class)
public class ServerCommandTest extends ServerEvents {

	@Test
	public void cmd106AppliesNicknameStreamAndMediaSettings() {
		// The nickname label's width is read first, so the longer new name shows as a wider label
		// afterwards.
		int w = ServerNoticeTest.nickLabel().getLayoutParams().width;
		json("{\"cmd\":\"106\",\"body\":{\"devname\":\"Conference room A\",\"streamid\":2,"
				+ "\"media\":{\"echo_suppression\":0,\"showlayout\":1,\"play_audio_volume\":60},"
				+ "\"arr_video\":[{\"channel\":0,\"width\":1280,\"height\":720,\"bandwidth\":1024}]}}");
		SharedPreferences set = a.getSharedPreferences("setting", 0);
		assertEquals("Conference room A", set.getString("m_nickName", null));
		assertEquals("1280*720", set.getString("previewSize", null));
		assertEquals(1024, set.getInt("flow", 0));
		assertEquals(1, set.getInt("isAECEnable1", 0));	// echo_suppression 0 -> AEC 开
		assertEquals(1280, ActiveMeeting7Activity.vidEncWnd.m_nWantWidth);	// 1066 用了新设置
		assertEquals(1024, ActiveMeeting7Activity.vidEncWnd.m_nBitrate);
		assertEquals(2, Stream_Set_Dlg.m_nCurStreamID);
		assertEquals(1, ActiveMeeting7Activity.m_ShowVideoIndex);
		AudioManager am = a.getSystemService(AudioManager.class);
		// Volume 60 is a percentage of the music stream's maximum, using integer division: a
		// maximum of 15 gives 60*15/100 = 9.
		assertEquals(60 * am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(ServerNoticeTest.nickLabel().getLayoutParams().width > w);	// 自己视频上是新昵称
	}

	@Test
	public void cmd104AnswersTheMediaInfo() throws Exception {
		json("{\"cmd\":\"104\"}");
		String sent = logged("jsonresult=");	// 交给 nativeSendMtctrlJsonAck 的
		assertNotNull("no answer 105", sent);
		JSONObject ack = new JSONObject(sent);
		assertEquals(105, ack.getInt("cmd"));
		JSONObject body = ack.getJSONObject("body");
		assertEquals("dave", body.getString("devname"));
		JSONObject video = body.getJSONArray("arr_video").getJSONObject(0);
		assertEquals(640, video.getInt("width"));
		assertEquals(480, video.getInt("height"));
		assertEquals(384, video.getInt("bandwidth"));
		// The expected answer reports the current defaults: 640x480 at 384, with the first
		// bandwidth option given as the string "128".
		assertEquals("128", video.getJSONArray("arr_bandwidth").getJSONObject(0).getString("size"));
	}

	@Test
	public void cmd110AsksToSignInAndOkAnswers111() {
		json("{\"cmd\":\"110\"}");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.imm_meeting_sign_ack), shadowOf(d).getMessage().toString());
		// OK closes the sign-in prompt, and the sign answer is logged.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Meeting.idle();
		assertFalse(d.isShowing());
		assertNotNull(logged("JsonParser JSON_Meeting_sign"));	// SetsigninUser: {"cmd":111}
	}

	@Test
	public void jsonStartsAfterFourBytesAndCmdIsMatchedAsText() {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		byte[] raw = "{\"cmd\":\"110\"}".getBytes();
		send(40, raw);	// 没有前 4 个字节：不是 JSON
		json("{\"cmd\":\"107\"}");
		json("not json");
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		json("{\"cmd\":110}");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void liveUpdateUrlIsSavedWithTheSavedServer() {
		// The pipe-delimited host is replaced by the saved server, and the query by a fixed oem
		// value.
		send(31, "http://|10.1.2.3:8080|/live/list?oem=ACME&v=2".getBytes());
		assertEquals("http://127.0.0.1/live/list?oem=IA-ANDROID-PHONE",
				a.getSharedPreferences("loginInfo", 0).getString("CNT_LiveUpdateUrl", null));
	}
}

package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Login1Activity: 房间列表、拒绝对话框、踢出重连、房间密码 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** 登录界面上的房间列表的文字 */
	static String roomList(Meeting m) {
		// Empty when there is no list view or it is hidden, as while a refusal is shown.
		ListView list = (ListView) m.login.findViewById(R.id.imm_listMeeting);
		return list == null ? "" : Meeting.visibleTexts(list);
	}

	/** 最近的对话框：它的提示文字 */
	static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails here if no dialog is up, so a missing refusal is reported as such and not as a
		// null pointer.
		assertTrue(d != null && d.isShowing());
		return ((TextView) d.findViewById(R.id.imm_custom_message)).getText().toString();
	}

	static void tapDialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		Meeting.idle();
	}

	@Test
	public void linkWithServerAndUserShowsTheRoomList() {
		Meeting m = Meeting.launch(Meeting.LINK);
		String texts = roomList(m);
		// Each entry is the room name, a newline, then (n/m) and the host's online state.
		assertTrue(texts, texts.contains("Weekly meeting\n(2/10)主持人不在线"));
		assertTrue(texts, texts.contains("Board room") && texts.contains("Training room"));
		assertTrue(texts, texts.contains("Video conference\n(1/16)主持人在线")); // 主持人 erin 在房间里
		assertEquals("127.0.0.1", m.login.getSharedPreferences("loginInfo", 0).getString("join_et_server", ""));
	}

	@Test
	public void linkWithoutUserIsRefusedAndItsButtonEndsTheApp() {
		Meeting m = Meeting.launch("activemeeting://join?serverIp=127.0.0.1");
		assertEquals(m.login.getString(R.string.imm_login_error_userwrong), dialogMessage());
		// The refusal's only button: login finishes cancelled, and the meeting screen, once given
		// that result, exits.
		tapDialogButton(R.id.imm_custom_positiveButton);
		assertTrue(m.login.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(m.login).getResultCode());
		m.returnLogin();
		// exit() 500 ms 后退出会议
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(m.meeting.isFinishing());
	}

	@Test
	public void userAlreadyLoggedInIsKickedOutOnOkAndGetsTheRoomList() {
		// alice is already logged in, so the user is asked whether to kick the other session.
		// Nothing is listed until that is confirmed.
		Meeting m = Meeting.launch("activemeeting://join?serverIp=127.0.0.1&userName=alice");
		assertEquals(m.login.getString(R.string.imm_login_error_userlogined_forceKickout), dialogMessage());
		assertEquals("", roomList(m));
		tapDialogButton(R.id.imm_custom_positiveButton);
		// Confirming retries with forceKickout=1 appended to the same parameters.
		assertTrue(m.login.m_params, m.login.m_params.endsWith("userName=alice&forceKickout=1"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// alice 已被踢出原房间：Weekly meeting 只剩 bob
		String texts = roomList(m);
		assertTrue(texts, texts.contains("Weekly meeting") && texts.contains("(1/10)"));
	}

	@Test
	public void wrongRoomPasswordIsRefused() {
		// A wrong room password gets the same message as a bad user. Login stays open and nobody
		// is logged in.
		Meeting m = Meeting.launch("activemeeting://join?serverIp=127.0.0.1&userName=dave&passwordRoom=guess");
		m.join("Board room");
		assertEquals(m.login.getString(R.string.imm_login_error_userwrong), dialogMessage());
		assertFalse(m.login.isFinishing());
		assertFalse(ActiveMeeting7Activity.isLogined);
	}
}

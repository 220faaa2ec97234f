/*
 * Drives a running meeting screen through the back and menu keys, the hang-up menu, pause and
 * resume, a kick-out status and a new-meeting invitation, then checks what is shown and whether
 * the activity finishes. Each test starts from the state InMeeting sets up and uses its activity
 * a, its controller m and its helpers menu, send and idleFor. key and bar add a whole key press
 * and the menu bar lookup. A test counts leaving as done only when the engine also refuses a room
 * login afterwards.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 离开会议、暂停/恢复、底部菜单栏、被请出、新会议提示 */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends InMeeting {

	/**
	 * A down event and an up event make one whole press; idling the main looper afterwards runs
	 * whatever the press posted, so the next assertion sees its effect.
	 */
	void key(int code) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		Meeting.idle();
	}

	/** 引擎已注销：再进房间得到 -1 (未连接) */
	static boolean loggedOut() {
		return ActiveMeeting7Activity.nativeLoginRoom(1001, new byte[0], 0) == -1;
	}

	View bar() {
		return a.findViewById(R.id.imm_menulayoutid);
	}

	@Test
	public void backClosesPanelsThenAsksBeforeLeaving() {
		View notepad = new View(a); // 工具栏的记事本按钮
		notepad.setId(R.id.imm_button_notepad);
		a.onClick(notepad);
		menu(R.id.imm_all_menu_written_communication);
		// Clearing the latest-dialog record lets the null check prove that the first two presses
		// opened no dialog.
		ShadowAlertDialog.reset();
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(a.findViewById(R.id.imm_edit_notepad).isShown());
		assertTrue(a.findViewById(R.id.imm_web_chat).isShown());
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(a.findViewById(R.id.imm_web_chat).isShown());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		key(KeyEvent.KEYCODE_BACK);
		Dialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.findViewById(R.id.exitcancel).performClick();
		// Simulated time is advanced so that work posted with a delay runs before the checks.
		idleFor(600);
		assertFalse(exit.isShowing());
		assertFalse(a.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exitok).performClick();
		idleFor(600);
		assertTrue(a.isFinishing());
		assertTrue(loggedOut());
	}

	@Test
	public void hangUpLeaves() {
		menu(R.id.imm_all_menu_hangup_layout);
		idleFor(600);
		assertTrue(a.isFinishing());
		assertTrue(loggedOut());
	}

	@Test
	public void pauseUnregistersTheHeadsetReceiverAndResumeRegistersIt() {
		// A state of 1 in the headset-plug broadcast means plugged in. The same intent is sent
		// while paused and again after resume, so the two outcomes can be compared.
		Intent plug = new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1);
		m.meetingCtl.pause();
		assertTrue(ActiveMeeting7Activity.m_isonPauseLogin);
		a.sendBroadcast(plug);
		Meeting.idle();
		// The speaker is still on, so nothing handled the broadcast while paused.
		assertTrue(a.GetPohoneOpen());
		m.meetingCtl.resume();
		assertFalse(ActiveMeeting7Activity.m_isonPauseLogin);
		a.sendBroadcast(plug);
		Meeting.idle();
		assertFalse(a.GetPohoneOpen()); // 耳机插上：扬声器关
	}

	@Test
	public void menuBarShowsOnMenuKeyOrTapAndHidesAfterEightSeconds() {
		// The first 8.1 s lets the bar's own auto-hide from meeting start run out, so the menu key
		// is seen showing it from hidden.
		idleFor(8100);
		assertFalse(bar().isShown());
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(bar().isShown());
		idleFor(8100);
		assertFalse(bar().isShown());
		Meeting.tap(a.findViewById(1003));
		assertTrue(bar().isShown());
		// A wait of 7 s and then 1.1 s brackets the eight-second limit: the bar is still shown at
		// 7 s and gone by 8.1 s after the tap.
		idleFor(7000);
		assertTrue(bar().isShown());
		idleFor(1100);
		assertFalse(bar().isShown());
	}

	@Test
	public void menuBarSaysWhenThereIsNoNetwork() {
		// A null active network means no connection. Once the bar has hidden, the menu key shows
		// it again, and its loss label must carry the no-network text.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		idleFor(8100);
		key(KeyEvent.KEYCODE_MENU);
		assertEquals("无网络", ((TextView) a.findViewById(R.id.imm_lostpack_id)).getText().toString());
	}

	@Test
	public void kickedOutCountsDownAndEnds() {
		// An empty status 18 payload opens a dialog with a countdown, and the engine is logged out
		// at once.
		send(18, new byte[0]);
		TextView count = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.imm_please_quit_id);
		assertTrue(count.isShown());
		assertTrue(loggedOut());
		idleFor(1100);
		// After 1.1 s the count reads 4, so it started from 5 and ticks once a second.
		assertEquals("您已被请出会议，4秒后退出", count.getText().toString());
		m.meetingCtl.pause().stop().destroy(); // 倒计时没完，系统销毁了会议界面
		m = Meeting.start(); // 再开会，又被请出：新的对话框从头数
		a = m.meeting;
		send(18, new byte[0]);
		count = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.imm_please_quit_id);
		idleFor(1100);
		// The second dialog also reads 4 after 1.1 s, so the destroyed activity's countdown did
		// not carry over.
		assertEquals("您已被请出会议，4秒后退出", count.getText().toString());
		// 1.1 + 3.8 = 4.9 s is still short of the 5 s end; the next 0.2 s crosses it, and the
		// activity finishes.
		idleFor(3800);
		assertFalse(a.isFinishing());
		idleFor(200);
		assertTrue(a.isFinishing());
	}

	@Test
	public void joiningTheNewMeetingSavesItAndLeaves() {
		// The join button saves the room and server under loginInfo, sets newmeeting to "1" and
		// finishes the current meeting.
		a.InputNewMeeting("1003", "127.0.0.1", "invite");
		ShadowDialog.getLatestDialog().findViewById(R.id.joinnewmeeting).performClick();
		idleFor(600);
		SharedPreferences p = a.getSharedPreferences("loginInfo", 0);
		assertEquals("1003", p.getString("join_et_roomId1", null));
		assertEquals("127.0.0.1", p.getString("join_et_server1", null));
		assertEquals("1", p.getString("newmeeting", null));
		assertTrue(a.isFinishing());
	}

	@Test
	public void notJoiningKeepsTheMeeting() {
		a.InputNewMeeting("1003", "127.0.0.1", "invite");
		Dialog d = ShadowDialog.getLatestDialog();
		// Declining closes only the dialog, and the activity keeps running.
		d.findViewById(R.id.nojoinnewmeeting).performClick();
		idleFor(600);
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
	}
}

/*
 * Starts the meeting activity from a join link, follows it to the login activity it starts for a
 * result, picks a room there and hands the login result back. launch builds both activities, join
 * clicks a room and calls returnLogin, and start chains the two with the default link. Only the
 * latest Meeting is remembered, and a new launch destroys it first. The static helpers tap views,
 * idle the main looper, collect visible text and save screenshots.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** 测试宿主：像 Android 一样启动会议界面、登录界面，并把登录结果交回 */
public class Meeting {

	public static final String LINK = "activemeeting://join?serverIp=127.0.0.1&userName=dave";

	public ActivityController<ActiveMeeting7Activity> meetingCtl;
	public ActiveMeeting7Activity meeting;
	public Intent loginIntent;
	public ActivityController<Login1Activity> loginCtl;
	public Login1Activity login;

	private static Meeting s_last = null;

	/** 链接 -> 等待界面 -> 登录界面 (房间列表或拒绝)；上一次的会议先像系统那样销毁 */
	public static Meeting launch(String link) {
		if (s_last != null)
			s_last.destroy();
		Meeting m = s_last = new Meeting();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (link != null)
			intent.setData(Uri.parse(link));
		// setup() takes the activity through create, start and resume, so its initial work has
		// run.
		m.meetingCtl = Robolectric.buildActivity(ActiveMeeting7Activity.class, intent).setup();
		m.meeting = m.meetingCtl.get();
		// This requires that the meeting activity started an activity for result; the login
		// activity is built from that intent.
		m.loginIntent = shadowOf(m.meeting).getNextStartedActivityForResult().intent;
		m.loginCtl = Robolectric.buildActivity(Login1Activity.class, m.loginIntent).setup();
		m.login = m.loginCtl.get();
		idle();
		return m;
	}

	/** 进入名为 room 的房间 (null: 第一个)，登录结果交回会议界面 */
	public Meeting join(String room) {
		ListView list = (ListView) login.findViewById(R.id.imm_listMeeting);
		int pos = 0;
		// The last room whose name matches wins; no match, or a null room, leaves position 0.
		for (int i = 0; room != null && i < ActiveMeeting7Activity.mClassList.roomList.size(); i++) {
			if (room.equals(ActiveMeeting7Activity.mClassList.roomList.get(i).roomName))
				pos = i;
		}
		// The row view comes from the adapter, so a row that is not laid out on screen can still
		// be clicked.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		idle();
		returnLogin();
		return this;
	}

	/** 登录被拒绝时用户看到的对话框 (登录界面还在)，否则 null */
	public Dialog refusal() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog is returned only while the login screen is still open.
		return d != null && d.isShowing() && !login.isFinishing() ? d : null;
	}

	/** 登录界面结束后，把它的结果交给会议界面 (onActivityResult 10) */
	public void returnLogin() {
		ShadowActivity sl = shadowOf(login);
		// Nothing is handed back until login has finished, so a refused login leaves the meeting
		// screen waiting.
		if (!login.isFinishing())
			return;
		// receiveResult matches loginIntent to the request the meeting activity made, which
		// delivers login's result code and data to its onActivityResult.
		shadowOf(meeting).receiveResult(loginIntent, sl.getResultCode(), sl.getResultIntent());
		idle();
	}

	public void destroy() {
		// Each activity is destroyed at most once, so this still works after a test has destroyed
		// one itself.
		if (!login.isDestroyed())
			loginCtl.destroy();
		if (!meeting.isDestroyed())
			meetingCtl.destroy();
		idle();
	}

	/** 直接进入会议界面 */
	public static Meeting start() {
		return launch(LINK).join(null);
	}

	/** 用户点一下这个 view */
	public static void tap(View v) {
		long t = android.os.SystemClock.uptimeMillis();
		// A down at (1,1) and an up 50 ms later make a short tap, not a long press.
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 屏幕上可见的文字 */
	public static String visibleTexts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden view and all its children are skipped; each non-empty text ends with a newline.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** 界面的截图，over (如对话框，可为 null) 居中画在上面 */
	public static void savePng(Activity a, File f, View over) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		root.draw(c);
		if (over != null) {
			// This centres the overlay. For example, a root 1080 wide and a dialog 800 wide give
			// an x offset of 140.
			c.translate((root.getWidth() - over.getWidth()) / 2f, (root.getHeight() - over.getHeight()) / 2f);
			over.draw(c);
		}
		// Creates any missing folders; f must have a parent.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

/*
 * Shared base for tests that run inside a meeting. Before each test, Meeting.start provides the
 * controller and activity. After each test, the activity is destroyed through its controller
 * unless the test already did that. Static helpers encode server payloads as little-endian ints,
 * push them through callbackStatus and run the main looper. The instance helpers open the attendee
 * dialog and read its rows and icons.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** 会议中的测试：每个测试进入 "Weekly meeting" (自己 100，alice 101，bob 102)，结束时像 Android 一样销毁会议界面 */
public abstract class InMeeting {

	Meeting m;
	ActiveMeeting7Activity a;

	@Before
	public void start() {
		m = Meeting.start();
		a = m.meeting;
	}

	@After
	public void end() {
		// The check skips tests that already destroyed the activity, so the lifecycle is not
		// driven twice.
		if (!a.isDestroyed())
			m.meetingCtl.pause().stop().destroy();
		Meeting.idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Packs each int as four little-endian bytes: le(1, 256) gives 01 00 00 00 00 01 00 00.
	 */
	static byte[] le(int... v) {
		byte[] b = new byte[v.length * 4];
		for (int i = 0; i < v.length; i++)
			for (int k = 0; k < 4; k++)
				b[i * 4 + k] = (byte) (v[i] >> (8 * k));
		return b;
	}

	/** 服务器事件 */
	static void send(int status, byte[] b) {
		ActiveMeeting7Activity.callbackStatus(b, b.length, status);
		Meeting.idle();
	}

	/** 状态 3：用户进入 (type 1 老师，2 学生) */
	static void login(int id, String name, int type) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] n = name.getBytes();
		// Seven ints make the 28-byte header: id, 3, two zeros, the type, a zero and the name
		// length; the name bytes and a final int 1 follow.
		o.write(le(id, 3, 0, 0, type, 0, n.length), 0, 28);
		o.write(n, 0, n.length);
		o.write(le(1), 0, 4);
		send(3, o.toByteArray());
	}

	/** 状态 5：[id][bit][0/1] */
	static void status(int id, int bit, boolean set) {
		// Nine bytes: the id and the bit index as two ints, then one flag byte.
		byte[] b = new byte[9];
		System.arraycopy(le(id, bit), 0, b, 0, 8);
		b[8] = (byte) (set ? 1 : 0);
		send(5, b);
	}

	/** 菜单项 (android:onClick="onAllMenuClick") */
	void menu(int id) {
		a.findViewById(id).performClick();
		Meeting.idle();
	}

	/** 参会人员列表 */
	Meeting_GridView_Dlg d;

	void openList() {
		menu(R.id.imm_all_menu_attendees_layout);
		d = (Meeting_GridView_Dlg) ShadowDialog.getLatestDialog();
	}

	ListView list() {
		return (ListView) d.findViewById(R.id.imm_gridview_meetingid);
	}

	View row(int i) {
		// Asking the adapter for a fresh view renders the row even if the ListView has not laid it
		// out.
		return list().getAdapter().getView(i, null, list());
	}

	View row(String name) {
		for (int i = 0; i < list().getAdapter().getCount(); i++)
			if (((UserList.UserInfo) list().getAdapter().getItem(i)).nickName.equals(name))
				return row(i);
		throw new AssertionError(name);
	}

	int icon(String name, int id) {
		// Returns the resource id that the drawable on the row's ImageView was created from.
		return shadowOf(((ImageView) row(name).findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int bits(int id) {
		// Reads the user's status field straight from the static user map rather than through the
		// list.
		return ActiveMeeting7Activity.mUserList.m_usermap.get(id).status;
	}
}

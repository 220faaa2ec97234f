package com.gallelor.android.ActiveMeeting7;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

/** 服务器推送的事件：每个测试进入 "Weekly meeting" (自己 dave 100，alice 101，bob 102)，结束时销毁会议界面 */
public abstract class ServerEvents {

	Meeting m;
	ActiveMeeting7Activity a;

	@Before
	public void start() {
		m = Meeting.start();
		a = m.meeting;
	}

	@After
	public void end() {
		if (!a.isDestroyed())
			m.meetingCtl.pause().stop().destroy();
		Meeting.idle();
	}

	static byte[] le(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}

	static byte[] u16(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8) };
	}

	static byte[] u8(int v) {
		return new byte[] { (byte) v };
	}

	static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (byte[] p : parts)
			o.write(p, 0, p.length);
		return o.toByteArray();
	}

	/** callbackStatus，像引擎一样：新数组，长度 = nLen */
	static void status(int status, byte[] b) {
		ActiveMeeting7Activity.callbackStatus(b, b.length, status);
		Meeting.idle();
	}

	/** 状态 40：4 个字节 (不解释) + JSON */
	static void json(String s) {
		status(40, cat(le(0), s.getBytes()));
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** 应用日志 (tag ActiveMeeting) 里最后一条以 prefix 开头的内容，没有则 null */
	static String logged(String prefix) {
		String r = null;
		for (ShadowLog.LogItem li : ShadowLog.getLogsForTag("ActiveMeeting"))
			if (li.msg.startsWith(prefix))
				r = li.msg.substring(prefix.length());
		return r;
	}
}

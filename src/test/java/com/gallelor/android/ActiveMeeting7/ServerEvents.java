/*
 * Helpers that server-event tests inherit: they build event payloads from little-endian pieces
 * joined in call order, and read back what the app wrote to its log.
 */
package com.gallelor.android.ActiveMeeting7;

import java.io.ByteArrayOutputStream;

import org.robolectric.shadows.ShadowLog;

/** 服务器推送的事件：payload 的拼法 */
public abstract class ServerEvents extends InMeeting {

	/**
	 * Low byte first, then the next byte; bits above 16 are dropped, so u16(40) gives {40, 0} and
	 * u16(0x1234) gives {0x34, 0x12}.
	 */
	static byte[] u16(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8) };
	}

	/**
	 * Keeps only the low 8 bits, so u8(0x105) gives {5}.
	 */
	static byte[] u8(int v) {
		return new byte[] { (byte) v };
	}

	/**
	 * Concatenates the parts in argument order; no parts gives an empty array.
	 */
	static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (byte[] p : parts)
			o.write(p, 0, p.length);
		return o.toByteArray();
	}

	/** 状态 40：4 个字节 (不解释) + JSON */
	static void json(String s) {
		// The text is encoded with the platform default charset.
		send(40, cat(le(0), s.getBytes()));
	}

	/** 应用日志 (tag ActiveMeeting) 里最后一条以 prefix 开头的内容，没有则 null */
	static String logged(String prefix) {
		// Stays null unless a matching message is found; each later match overwrites an earlier
		// one, so the last one wins.
		String r = null;
		for (ShadowLog.LogItem li : ShadowLog.getLogsForTag("ActiveMeeting"))
			if (li.msg.startsWith(prefix))
				r = li.msg.substring(prefix.length());
		return r;
	}
}

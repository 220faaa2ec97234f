/*
 * Builds a status 12 room-list payload by hand and passes it to the activity's status callback
 * while the login screen is showing. It then reads the visible list back to check the order. The
 * payload is a little-endian room count followed by one record per room.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ClassList: 服务器的房间列表 (status 12) 按在线人数、再按拼音首字母排序 */
@RunWith(RobolectricTestRunner.class)
public class ClassListTest {

	/**
	 * Writes v as four little-endian bytes; 4 becomes 04 00 00 00.
	 */
	static void putInt(ByteArrayOutputStream out, int v) {
		out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array(), 0, 4);
	}

	/** 一个房间: id, 在线, 总数, 主持人在线, 名称(GBK), 无密码, 类型, utp */
	static void putRoom(ByteArrayOutputStream out, int id, int online, String name) {
		byte[] b = name.getBytes(Charset.forName("GBK"));
		putInt(out, id);
		putInt(out, online);
		putInt(out, 10);
		putInt(out, 0);
		// The GBK name is prefixed with its byte count, two bytes per Chinese character, so "北京"
		// writes 4 and then four bytes.
		putInt(out, b.length);
		out.write(b, 0, b.length);
		putInt(out, 0);
		putInt(out, 0);
		putInt(out, 0);
	}

	@Test
	public void roomListIsSortedByOnlineCountThenPinyin() {
		Meeting m = Meeting.launch(Meeting.LINK);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		putInt(out, 4);
		putRoom(out, 1, 1, "张三会议");
		putRoom(out, 2, 1, "北京");
		putRoom(out, 3, 3, "王五");
		putRoom(out, 4, 1, "安全会议");
		byte[] data = out.toByteArray();
		ActiveMeeting7Activity.callbackStatus(data, data.length, 12);
		Meeting.idle();
		String texts = Meeting.visibleTexts(m.login.findViewById(R.id.imm_listMeeting));
		int w = texts.indexOf("王五"), a = texts.indexOf("安全会议"), b = texts.indexOf("北京"), z = texts.indexOf("张三会议");
		// Expected order: 王五 first with 3 online, then the rooms with 1 online by pinyin initial,
		// 安 (a), 北 (b), 张 (z); room ids play no part.
		assertTrue(texts, 0 <= w && w < a && a < b && b < z);
	}
}

/*
 * Checks files offered by other attendees (status 22) and the download-finished notice (status 9),
 * built with the le, u8 and cat helpers. A whole offer shows a dialog with sender name, file name
 * and size; receiving closes it, and the later status 9 toasts the save path. A truncated offer,
 * an offer with a non-zero type, and a whiteboard-channel status 9 whose name length overruns the
 * data must each show nothing.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 参会者发来的文件 (状态 22) 和下载完成 (状态 9) */
@RunWith(RobolectricTestRunner.class)
public class FileOfferTest extends ServerEvents {

	/** 状态 22：发送者, 章节, 名字长度, 名字, 大小, 类型 */
	static byte[] offer(int from, String name, int size, int type) {
		// The names here are ASCII, so the length is one byte per character; "minutes.txt" gives
		// 11.
		byte[] n = name.getBytes();
		// Sender id, a zero, name length, the name bytes and the size, with every number a
		// four-byte little-endian int, then one type byte.
		return cat(le(from), le(0), le(n.length), n, le(size), u8(type));
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void offeredFileIsReceivedAndAnnounced() {
		send(22, offer(101, "minutes.txt", 1234, 0));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Sender id 101 is shown by name, alice, so the dialog resolves ids through the meeting's
		// user list.
		assertEquals("alice", text(d, R.id.imm_sender));
		assertEquals("minutes.txt", text(d, R.id.imm_filename));
		assertEquals("1234 bytes", text(d, R.id.imm_filesize));
		d.findViewById(R.id.imm_button_receive).performClick();	// nativeDownloadFile
		Meeting.idle();
		assertFalse(d.isShowing());
		byte[] n = "minutes.txt".getBytes();
		send(9, cat(le(n.length), n, u8(0)));	// 下载完成
		assertEquals(a.getString(R.string.imm_filesavepath) + ActiveMeeting7Activity.mLocalFilePath + "minutes.txt",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyWholeOffersOfPlainFilesAreShown() {
		send(22, offer(102, "a.txt", 10, 0));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("bob", text(d, R.id.imm_sender));
		d.findViewById(R.id.imm_button_refuse).performClick();
		assertFalse(d.isShowing());
		byte[] cut = offer(101, "b.txt", 10, 0);
		// Cutting the last byte removes only the type byte and leaves the name and size intact.
		send(22, Arrays.copyOf(cut, cut.length - 1));	// 少了类型字节
		send(22, offer(101, "c.jpg", 10, 4));	// 不是普通文件
		// assertSame shows that neither bad offer opened a dialog; the latest is still bob's,
		// already dismissed.
		assertSame(d, ShadowDialog.getLatestDialog());
		// 白板通道的下载完成：名字超出数据则不理
		byte[] done = cat(le(20), "a.txt".getBytes(), u8(0));
		ActiveMeeting7Activity.callbackEWBData(done, done.length, 9);
		Meeting.idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}
}

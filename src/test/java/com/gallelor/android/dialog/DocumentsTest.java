/*
 * Drives the document dialog against a local folder, with engine events fed straight into the
 * activity's static callbacks. Each test starts from a folder holding only a.pdf and notes.txt,
 * joins a UTF-8 server and opens the dialog. Upload progress comes through status 161 and upload
 * results through EWB data 160, both as little-endian payloads; EWB type 9 reports a downloaded
 * whiteboard page. The tests check row status texts, which buttons are visible, and the JSON
 * record kept in SPDOCINFO. The phone-search tests make AsyncTask run inline, so search results
 * wait in the main queue until the test drains it.
 */
package com.gallelor.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.DocumentSearchActivity;
import com.gallelor.android.ActiveMeeting7.InviteTest;
import com.gallelor.android.ActiveMeeting7.Meeting;
import com.gallelor.android.ActiveMeeting7.R;

import cn.com.lanrator.utils.SpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** 文档：列表、上传与转换、分享到白板、从手机添加与删除 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

	Meeting m;
	File docs = new File(DocumentServerList_Dlg.mLocalFilePath);
	/**
	 * The file name is appended straight onto mLocalFilePath.
	 */
	String pdf = DocumentServerList_Dlg.mLocalFilePath + "a.pdf";

	@Before
	public void openDocuments() throws Exception {
		docs.mkdirs();
		// Empties the folder from earlier tests so the list counts hold.
		for (File f : docs.listFiles())
			f.delete();
		write(new File(pdf));
		write(new File(docs, "notes.txt"));
		m = Meeting.launch(Meeting.LINK);
		// Must be set before join; the document menu is offered only for UTF-8 servers.
		ActiveMeeting7Activity.mbServerUtf8 = true; // 文档菜单只给 UTF-8 服务器
		m.join(null);
		m.meeting.imm_all_menu_document_layout.performClick();
		Meeting.idle();
	}

	@After
	public void leave() {
		InviteTest.end(m);
	}

	static void write(File f) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Every test file holds the same PDF header bytes.
			out.write("%PDF-1.4".getBytes());
		}
	}

	static byte[] payload(Object... parts) {
		// Strings are written as an int char count plus their default-charset bytes, a Byte as one
		// byte, and anything else as an Integer. A payload over 512 bytes throws
		// BufferOverflowException.
		ByteBuffer b = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
		for (Object p : parts) {
			if (p instanceof String) {
				b.putInt(((String) p).length()).put(((String) p).getBytes());
			} else if (p instanceof Byte) {
				b.put((Byte) p);
			} else {
				b.putInt((Integer) p);
			}
		}
		// Copies only the bytes written, so payload("a.pdf", 0) gives 4 + 5 + 4 = 13 bytes.
		byte[] out = new byte[b.position()];
		b.flip();
		b.get(out);
		return out;
	}

	/** 引擎的上传/转换进度 (161)：文件名, 类型, 当前页, 总页数, 转换结果, 转换状态, 状态 */
	static void progress(int status, int curPage, int totalPage) {
		// For status 2 the total-page field carries the percentage, as the 40% check below shows.
		byte[] p = payload("a.pdf", 0, curPage, totalPage, 0, 0, status);
		ActiveMeeting7Activity.callbackStatus(p, p.length, 161);
		Meeting.idle();
	}

	/** 引擎的上传结果 (160)：nType 0 成功 */
	static void result(int nType) {
		// The image path uses a backslash; the saved record below holds it with a forward slash.
		byte[] p = payload("a.pdf", "d\\123_3_1.jpg", 0, nType, "8");
		ActiveMeeting7Activity.callbackEWBData(p, p.length, 160);
		Meeting.idle();
	}

	ListView list() {
		return (ListView) m.meeting.m_DocumentServerList_Dlg.findViewById(R.id.document_server_list);
	}

	View row(String name) {
		ListView list = list();
		// Searches only the rows the ListView has made, so a file off screen reads as not listed.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.imm_file_name)).getText().toString().equals(name))
				return list.getChildAt(i);
		}
		throw new AssertionError(name + " not listed");
	}

	String status() {
		TextView t = (TextView) row("a.pdf").findViewById(R.id.imm_file_upload_status);
		// A hidden status reads as "".
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	boolean shown(int id) {
		return row("a.pdf").findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void documentIsListedUploadedAndConverted() {
		assertTrue(m.meeting.m_DocumentServerList_Dlg.isShowing());
		// Only a.pdf is listed; notes.txt is left out.
		assertEquals(1, list().getCount());
		assertTrue(shown(R.id.imm_doc_upload_layout));
		// The tap raises the static upload flag until a result arrives.
		Meeting.tap(row("a.pdf").findViewById(R.id.imm_doc_upload_layout));
		assertTrue(ActiveMeeting7Activity.m_UpLoadFile);
		progress(2, 0, 40);
		assertEquals("正在上传：40%", status());
		progress(5, 1, 3);
		assertEquals("正在转换：1/3", status());
		result(0);
		// Success hides the status, offers sharing and clears the flag.
		assertEquals("", status());
		assertTrue(shown(R.id.imm_doc_share_layout));
		assertFalse(ActiveMeeting7Activity.m_UpLoadFile);
		// The record is keyed by "1001" and maps the local path to the first page image, with
		// slashes escaped as JSON writes them.
		assertEquals("{\"1001\":{\"" + pdf.replace("/", "\\/") + "\":\"d\\/123_3_1.jpg\"}}",
				SpUtil.getSharePerference(m.meeting).getString(DocumentServerList_Dlg.SPDOCINFO, ""));
	}

	@Test
	public void failedConversionOffersTheUploadAgain() {
		Meeting.tap(row("a.pdf").findViewById(R.id.imm_doc_upload_layout));
		progress(5, 0, 0);
		// Total pages 0 shows the converting text with no page count, and hides the upload button
		// while conversion runs.
		assertEquals("正在转换：", status());
		assertFalse(shown(R.id.imm_doc_upload_layout));
		// nType 1 marks a failed conversion: the upload button comes back, no share button
		// appears, and nothing is recorded.
		result(1);
		assertEquals("转换失败", status());
		assertTrue(shown(R.id.imm_doc_upload_layout));
		assertFalse(shown(R.id.imm_doc_share_layout));
		assertEquals("", SpUtil.getSharePerference(m.meeting).getString(DocumentServerList_Dlg.SPDOCINFO, ""));
		Meeting.tap(row("a.pdf").findViewById(R.id.imm_doc_upload_layout));
		assertTrue(ActiveMeeting7Activity.m_UpLoadFile);
	}

	@Test
	public void convertedDocumentIsSharedOnTheWhiteboardAndDeleted() throws Exception {
		Meeting.tap(row("a.pdf").findViewById(R.id.imm_doc_upload_layout));
		result(0);
		Meeting.tap(row("a.pdf").findViewById(R.id.imm_doc_share_layout));
		// 引擎下载完第 1 页 (9, nType 4)
		File jpg = new File(ActiveMeeting7Activity.mLocalFilePath + "d/123_3_1.jpg");
		jpg.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		byte[] p = payload(jpg.getPath(), (byte) 4);
		// Type 9 with flag 4 reports the downloaded page; afterwards the whiteboard reports 3
		// pages and the layout state is 1.
		ActiveMeeting7Activity.callbackEWBData(p, p.length, 9);
		Meeting.idle();
		assertEquals(3, ActiveMeeting7Activity.surfaceEwb.getTotalPage());
		assertEquals(1, m.meeting.mLayoutState);
		// 删除：文件和它的转换记录都没了
		Meeting.tap(row("a.pdf").findViewById(R.id.imm_doc_delete));
		assertFalse(new File(pdf).exists());
		assertEquals(0, list().getCount());
		// The document's entry is removed, leaving the key with an empty map.
		assertEquals("{\"1001\":{}}", SpUtil.getSharePerference(m.meeting).getString(DocumentServerList_Dlg.SPDOCINFO, ""));
	}

	/** 手机上的文档：存储根目录和 documents 里 */
	static void phoneFiles() throws Exception {
		write(new File(Environment.getExternalStorageDirectory(), "documents/x.docx"));
		write(new File(Environment.getExternalStorageDirectory(), "song.mp3"));
		// The search finishes inside show(), but its results are still queued on the main thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);	// 打开时后台就搜完，结果还在主线程的队列里
	}

	static void pickAndUpload(View dlg) throws Exception {
		ListView found = (ListView) dlg.findViewById(R.id.document_search_list);
		// The adapter is still empty because the results have not been delivered yet.
		assertEquals(0, found.getAdapter().getCount());	// 列表的数据只在主线程改
		InviteTest.await(() -> dlg.findViewById(R.id.loading).getVisibility() == View.GONE);
		// Only x.docx is found; song.mp3 is not listed.
		assertEquals(1, found.getCount());
		found.performItemClick(null, 0, 0);
		assertEquals("1", ((TextView) dlg.findViewById(R.id.select_size)).getText().toString());
		// Upload copies the picked file into the document folder and closes the dialog.
		dlg.findViewById(R.id.upload_layout).performClick();
		Meeting.idle();
	}

	@Test
	public void phoneDocumentIsAddedToTheList() throws Exception {
		phoneFiles();
		m.meeting.m_DocumentServerList_Dlg.findViewById(R.id.add_file_layout).performClick();
		DocumentSearchDialog search = m.meeting.m_DocumentSearchDialog;
		assertTrue(search.isShowing());
		pickAndUpload(search.getWindow().getDecorView());
		assertFalse(search.isShowing());
		assertTrue(new File(docs, "x.docx").exists());
		assertEquals(2, list().getCount());
		row("x.docx");
	}

	@Test
	public void documentSearchActivityCopiesWhenOpened() throws Exception {
		phoneFiles();
		// Built like a dialog, with a theme, and used through the same helper.
		DocumentSearchActivity search = new DocumentSearchActivity(m.meeting, R.style.imm_FullHeightDialogCenter);
		search.show();
		pickAndUpload(search.getWindow().getDecorView());
		assertTrue(new File(docs, "x.docx").exists());
	}
}

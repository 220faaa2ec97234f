package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ExpandableListView;

import com.gallelor.android.ActiveMeeting7.wxapi.WXEntryActivity;

import cn.com.lanrator.vo.TelPhoneGroup;

import httpserver.StandInHttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** 邀请 (通讯录与邀请接口在 stubs/httpserver)、接口 JSON 与失败的 HTTP 调用、微信入口 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	StandInHttpServer http;
	Meeting m;

	@Before
	public void startServer() throws Exception {
		// Port 0 asks for any free port; the tests read the chosen one back through port().
		http = StandInHttpServer.start(0);
	}

	@After
	public void stopServer() {
		http.stop();
		// end accepts a null meeting, for tests that fail before one is joined.
		end(m);
	}

	/** 用链接里的服务器 serverIp (登录时保存为 join_et_server) 进入第一个房间 */
	public static Meeting meeting(String serverIp) {
		return Meeting.launch("activemeeting://join?serverIp=" + serverIp + "&userName=dave").join(null);
	}

	/** 离开会议：会议界面销毁 */
	public static void end(Meeting m) {
		// Pause, stop and destroy run in the order Android uses when the screen is left.
		if (m != null)
			m.meetingCtl.pause().stop().destroy();
	}

	/** 从参会人员列表点"邀请"，打开 InviteActivityInput */
	InviteActivityInput openInvite(String serverIp) {
		m = meeting(serverIp);
		m.meeting.findViewById(R.id.imm_all_menu_attendees_layout).performClick();
		Meeting.idle();
		m.meeting.m_Meeting_GridView_Dlg.findViewById(R.id.imm_adduser).performClick();
		ShadowActivity.IntentForResult started = shadowOf(m.meeting).getNextStartedActivityForResult();
		assertEquals(13, started.requestCode);
		assertEquals(InviteActivityInput.class.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(InviteActivityInput.class, started.intent).setup().get();
	}

	/** 等后台 HTTP 线程把结果交回主线程 */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times with a 10 ms sleep, about 5 seconds, idling the main looper each
		// time so results posted from the HTTP thread are delivered; the final assert fails with
		// "timed out".
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			Meeting.idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static String latestMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no alert dialog has been shown yet.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	@Test
	public void chosenContactIsInvitedAndTheAnswerShown() throws Exception {
		InviteActivityInput inv = openInvite("127.0.0.1:" + http.port());
		ExpandableListView list = inv.m_ExpandableListView;
		await(() -> list.getExpandableListAdapter() != null);
		// The contacts request carries only the local user id 100.
		assertEquals("userId=100", http.lastQuery("/api/contacts/get"));
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		String texts = Meeting.visibleTexts(list);
		// Contacts are listed under their group, each as name, number and an online or offline
		// line; the second group is checked only up to its first contact.
		assertTrue(texts, texts.contains("同事\n王芳\n13800000001\n在线\n李雷\n13800000002\n离线\n客户\n张伟"));
		// 点联系人 李雷 (分组 0 的第 2 个，列表第 3 行)，再点邀请
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
		list.performItemClick(list.getChildAt(flat), flat, 1);
		inv.findViewById(R.id.imm_but_join_join_input).performClick();
		await(inv::isFinishing);
		// Each chosen number is followed by a comma, so one number gives "13800000002,", and the
		// room id and user id are sent with it.
		assertEquals("attendees=13800000002,&roomId=1001&userId=100", http.lastQuery("/api/invite"));
		assertEquals("邀请已发送", latestMessage());
	}

	@Test
	public void nothingChosenIsRefusedAndTypedNumbersAreChecked() throws Exception {
		InviteActivityInput inv = openInvite("127.0.0.1:" + http.port());
		await(() -> inv.m_ExpandableListView.getExpandableListAdapter() != null);
		inv.findViewById(R.id.imm_but_join_join_input).performClick();
		assertEquals("请输入或选择有效的电话号码", latestMessage());
		// 太短的号码、重复的号码被拒绝
		inv.m_phoneEmailEdit.setText("1380000");
		inv.findViewById(R.id.imm_add_phone_id).performClick();
		assertEquals("请输入正确的电话号码或邮箱", latestMessage());
		inv.m_phoneEmailEdit.setText("13900000009");
		inv.findViewById(R.id.imm_add_phone_id).performClick();
		assertEquals(1, inv.m_AddPhone_ListAdapter.getCount());
		inv.findViewById(R.id.imm_add_phone_id).performClick();
		assertEquals("该号码已添加", latestMessage());
		assertEquals(1, inv.m_AddPhone_ListAdapter.getCount());
		// 输入的号码被邀请
		inv.findViewById(R.id.imm_but_join_join_input).performClick();
		await(inv::isFinishing);
		assertEquals("attendees=13900000009,&roomId=1001&userId=100", http.lastQuery("/api/invite"));
	}

	@Test
	public void inviteToARoomTheServerDoesNotHaveIsRefused() throws Exception {
		InviteActivityInput inv = openInvite("127.0.0.1:" + http.port());
		// Changing the static room id after the screen opened makes the invite name room 9999, and
		// the server's answer is shown as the room-not-exist string.
		ActiveMeeting7Activity.m_roomid = "9999";
		inv.m_phoneEmailEdit.setText("13900000009");
		inv.findViewById(R.id.imm_add_phone_id).performClick();
		inv.findViewById(R.id.imm_but_join_join_input).performClick();
		await(inv::isFinishing);
		assertEquals(inv.getString(R.string.imm_room_notexist), latestMessage());
	}

	@Test
	public void failedHttpCallIsReportedToTheCallback() throws Exception {
		// Binding port 0 and closing it gives a local port that most likely has nothing listening,
		// so the contacts request fails to connect; the hidden list shows the failure reached the
		// callback.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		InviteActivityInput inv = openInvite("127.0.0.1:" + closed.getLocalPort());
		await(() -> inv.m_ExpandableListView.getVisibility() == View.GONE);
	}

	/** 手机通讯录：分组里一个联系人 (raw id 5)，记下交出去的游标 */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Every cursor handed out is kept, so the test can check afterwards that the caller closed
		 * each one.
		 */
		final List<Cursor> given = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection. A query whose first column is RAW_CONTACT_ID
			// gets raw id 5; any other query gets one value, the phone number when the selection
			// names the phone item type, otherwise the name.
			MatrixCursor c = new MatrixCursor(projection);
			if (projection[0].equals(ContactsContract.Data.RAW_CONTACT_ID))
				c.addRow(new Object[] { 5 });
			else
				c.addRow(new Object[] { selection.contains(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) ? "13800000001" : "王芳" });
			given.add(c);
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void groupOfThePhoneContactsIsReadAndItsCursorsClosed() throws Exception {
		InviteActivityInput inv = openInvite("127.0.0.1:" + http.port());
		// Registering under ContactsContract.AUTHORITY routes the activity's contact queries to
		// this provider.
		PhoneContacts phone = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		TelPhoneGroup g = new TelPhoneGroup();
		inv.getContactsByGroupId(7, g);
		assertEquals("王芳", g.m_ArrayTelPhone.get(0).cls_phone_name);
		assertEquals("13800000001", g.m_ArrayTelPhone.get(0).cls_phone);
		// Three cursors were handed out for group 7, and each must be closed afterwards.
		assertEquals(3, phone.given.size());
		for (Cursor c : phone.given)
			assertTrue(c.isClosed());
	}

	@Test
	public void weChatEntryClosesAtOnce() {
		// Only onCreate runs, and that alone must leave the activity finishing.
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();
		assertTrue(wx.isFinishing());
	}
}

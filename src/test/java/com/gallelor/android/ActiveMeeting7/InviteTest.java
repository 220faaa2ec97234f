package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.gallelor.android.ActiveMeeting7.wxapi.WXEntryActivity;

import httpserver.StandInHttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** 邀请 (J37, 通讯录与邀请接口在 stubs/httpserver)、接口 JSON 与失败的 HTTP 调用 (issue 3)、微信入口 (J39) */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	StandInHttpServer http;
	Meeting m;

	@Before
	public void startServer() throws Exception {
		http = StandInHttpServer.start(0);
	}

	@After
	public void stopServer() {
		http.stop();
		end(m);
	}

	/** 用链接里的服务器 serverIp (登录时保存为 join_et_server) 进入第一个房间 */
	public static Meeting meeting(String serverIp) {
		return Meeting.launch("activemeeting://join?serverIp=" + serverIp + "&userName=dave").join(null);
	}

	/** 离开会议：会议界面销毁 */
	public static void end(Meeting m) {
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
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			Meeting.idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static String latestMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	@Test
	public void chosenContactIsInvitedAndTheAnswerShown() throws Exception {
		InviteActivityInput inv = openInvite("127.0.0.1:" + http.port());
		ExpandableListView list = inv.m_ExpandableListView;
		await(() -> list.getExpandableListAdapter() != null);
		assertEquals("userId=100", http.lastQuery("/api/contacts/get"));
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		String texts = Meeting.visibleTexts(list);
		assertTrue(texts, texts.contains("同事\n王芳\n13800000001\n在线\n李雷\n13800000002\n离线\n客户\n张伟"));
		// 点联系人 李雷 (分组 0 的第 2 个，列表第 3 行)，再点邀请
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
		list.performItemClick(list.getChildAt(flat), flat, 1);
		inv.findViewById(R.id.imm_but_join_join_input).performClick();
		await(inv::isFinishing);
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
		ActiveMeeting7Activity.m_roomid = "9999";
		inv.m_phoneEmailEdit.setText("13900000009");
		inv.findViewById(R.id.imm_add_phone_id).performClick();
		inv.findViewById(R.id.imm_but_join_join_input).performClick();
		await(inv::isFinishing);
		assertEquals(inv.getString(R.string.imm_room_notexist), latestMessage());
	}

	@Test
	public void failedHttpCallIsReportedToTheCallback() throws Exception {
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		InviteActivityInput inv = openInvite("127.0.0.1:" + closed.getLocalPort());
		await(() -> inv.m_ExpandableListView.getVisibility() == View.GONE);
	}

	@Test
	public void weChatEntryClosesAtOnce() {
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();
		assertTrue(wx.isFinishing());
	}
}

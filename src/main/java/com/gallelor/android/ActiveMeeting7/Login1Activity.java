/*
 * Login screen driven by a launch link and by numbered messages on MyHandler. onCreate keeps the
 * part of the link after '?', saves its serverIp value and passes the whole string to
 * nativeConnectServer. Message 1069 swaps in the room list. A tap on a room calls nativeLoginRoom
 * with the link's passwordRoom. Message 1070 returns RESULT_OK with the room name, and 1071 shows
 * an error dialog chosen from arg1. The handler finds the screen through the static
 * m_LoginActivity and drops messages while it is null.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.lanrator.adapter.ClassListAdapter;
import cn.com.lanrator.view.CustomStyleDialog;

/**
 * 登录界面：用启动链接的参数连接服务器，显示房间列表，进入选中的房间后返回会议界面
 */
public class Login1Activity extends Activity implements AdapterView.OnItemClickListener {

	// 宿主(会议列表)的回调，没有宿主时为 null
	public interface MeetingListBack {
		void MeetingExit();
		void finishMeetingwaittingBack(int nType);
	}

	/**
	 * onDestroy clears this only if it still points to the instance being destroyed, so an older
	 * instance being destroyed cannot wipe out a newer one.
	 */
	public static Login1Activity m_LoginActivity = null;
	public static MyHandler myHandler = null;
	public static MeetingListBack m_MeetingListBack = null;

	// 启动链接的参数串 key=value&key=value...
	public String m_params = "";
	// 选中的房间
	private ClassList.ClassInfo m_room = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_LoginActivity = this;
		myHandler = new MyHandler();
		setContentView(R.layout.imm_login);

		// 会议界面转来的启动链接，取 '?' 之后的参数串
		String strData = getIntent().getDataString();
		if (strData == null)
			m_params = "";
		else if (strData.indexOf('?') >= 0)
			m_params = strData.substring(strData.indexOf('?') + 1);
		else
			m_params = strData;

		SetCOnnectServer();
	}

	@Override
	protected void onDestroy() {
		if (m_LoginActivity == this)
			m_LoginActivity = null;
		super.onDestroy();
	}

	// 取参数串中 key 的值，没有时为空串
	public String GetParam(String key) {
		// Matching on the "key=" prefix means "room" does not match "roomid=5". The value is
		// everything after the first '=', so key "a" in "a=b=c" gives "b=c", and the first match
		// wins. An empty m_params splits to one empty item, which matches nothing, so the result
		// is "".
		String[] items = m_params.split("&");
		for (int i = 0; i < items.length; i++) {
			if (items[i].startsWith(key + "="))
				return items[i].substring(key.length() + 1);
		}
		return "";
	}

	// 连接服务器：参数串交给引擎，结果为房间列表(1069)或登录失败(1071)
	public void SetCOnnectServer() {
		String strServer = GetParam("serverIp");
		// The address is saved only when present; otherwise the value saved earlier under
		// join_et_server stays.
		if (!strServer.equals("")) {
			SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("join_et_server", strServer);
			ed.commit();
		}
		// The whole parameter string goes to the engine, not just the server, as bytes in the
		// platform default charset.
		ActiveMeeting7Activity.nativeConnectServer(m_params.getBytes(), 0, 0);
	}

	// 退出登录界面，返回 RESULT_CANCELED，会议界面随之退出
	public void activityeixt() {
		setResult(RESULT_CANCELED);
		finish();
	}

	// 点击房间：进入该房间，结果为 1070 或 1071
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes roomList directly, which matches the order of the ClassListAdapter
		// built from the same mClassList in case 1069.
		m_room = ActiveMeeting7Activity.mClassList.roomList.get(position);
		// m_room is kept so that case 1070 can later read its roomid and roomName.
		ActiveMeeting7Activity.nativeLoginRoom(m_room.roomid, GetParam("passwordRoom").getBytes(), 0);
	}

	public static class MyHandler extends Handler {

		public MyHandler() {
			// Binding to the main looper makes handleMessage run on the UI thread, whichever
			// thread sends the message.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			Login1Activity activity = m_LoginActivity;
			if (activity == null)
				return;
			switch (msg.what) {
			case 1068:
				// 会议界面已销毁，结束登录界面
				activity.finish();
				break;
			case 1069: {
				// 房间列表
				activity.setContentView(R.layout.imm_layout_meetinglist);
				ListView listView = (ListView) activity.findViewById(R.id.imm_listMeeting);
				listView.setAdapter(new ClassListAdapter(activity, ActiveMeeting7Activity.mClassList));
				listView.setOnItemClickListener(activity);
				break;
			}
			case 1070: {
				// 已进入房间
				ActiveMeeting7Activity.m_roomid = "" + activity.m_room.roomid;
				Intent intent = new Intent();
				intent.putExtra("roomName", activity.m_room.roomName);
				activity.setResult(RESULT_OK, intent);
				activity.finish();
				break;
			}
			case 1071: {
				// 登录被拒绝，错误码在 arg1
				int nMsgID;
				// arg1 values 1 and 4 share one message, 2 and 3 each have their own, and any
				// other value, including 0, falls back to the network-error text.
				if (msg.arg1 == 1 || msg.arg1 == 4)
					nMsgID = R.string.imm_login_error_userwrong;
				else if (msg.arg1 == 2)
					nMsgID = R.string.imm_login_error_userlogined_forceKickout;
				else if (msg.arg1 == 3)
					nMsgID = R.string.imm_login_error_nopower;
				else
					nMsgID = R.string.imm_login_error_internet;

				CustomStyleDialog.Builder builder = new CustomStyleDialog.Builder(activity);
				builder.setTitle(R.string.imm_prompt);
				builder.setMessage(nMsgID);
				// Only code 2 gets two buttons, and both listeners receive the builder; every
				// other code gets a single button.
				if (msg.arg1 == 2) {
					// 用户已登录：踢出后重连，或退出
					builder.setPositiveButton(R.string.imm_ok, new Login1ActivityKickoutListener(builder));
					builder.setNegativeButton(R.string.imm_cancel1, new Login1ActivityCancelListener(builder));
				} else {
					builder.setPositiveButton(R.string.imm_ok, new Login1ActivityExitListener());
				}
				builder.create().show();
				break;
			}
			default:
				break;
			}
		}
	}
}

/*
 * Holds the room list sent by the server. OnGetRoomListData parses a little-endian binary record
 * list into ClassInfo entries, replacing the previous contents. It then calls SetRoomList, which
 * sorts the rooms by online count and by the first pinyin letter of the name.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;

import com.gallelor.android.util.HanziToPinyinCls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClassList {
	
	private ActiveMeeting7Activity mContext;
	private HanziToPinyinCls hanziToPinyinCls;

	public ClassList(Context context) {
		mContext = (ActiveMeeting7Activity) context;

		roomList = new ArrayList<ClassInfo>();

		hanziToPinyinCls = HanziToPinyinCls.getInstance();

	}

	public List<ClassInfo> roomList = null;

	/**
	 * One room from the server list; pingyinName is a single uppercase letter or # and serves as
	 * the secondary sort key.
	 */
	public class ClassInfo {
		public int roomid;
		public String roomName;
		int roomtype;
		int utp;
		public String roomPass;
		public String pingyinName = "#";	// 没有名称或取不到拼音时同非字母开头的
		public int nOnlineUser;
		public int nTotalUser;
		public int nTOnline;
	}

	/**
	 * Layout: a 4-byte room count, then for each room the id, online, total, nTOnline and name
	 * length as 4-byte ints, the name bytes, a 4-byte password length and the password, then
	 * roomtype and utp. Parsing stops at the first record that does not fit, and that partial room
	 * is not added; a room with empty name and password needs 32 bytes.
	 */
	public void OnGetRoomListData(byte[] byData, int nLen) {
		if (nLen <= 0 || byData == null)
			return;
		int nOff = 0;
		// The list is cleared before the length check below, so data shorter than 4 bytes leaves
		// it empty; nLen <= 0 returns earlier and keeps the old list.
		if (roomList.size() > 0)
			roomList.clear();

		int nDataLen = Math.min(nLen, byData.length);
		if (nDataLen < 4)
			return;

		// The scratch buffer is as long as the data, so a name or password of any accepted length
		// fits.
		byte[] c = new byte[nDataLen];
		System.arraycopy(byData, nOff, c, 0, 4);
		int nRoomCount = UDPServer.toIntegerLE(c);
		nOff += 4;

		for (int i = 0; i < nRoomCount; i++) {
			if (nDataLen - nOff < 20)
				break;
			ClassInfo sroom = new ClassInfo();
			System.arraycopy(byData, nOff, c, 0, 4);
			sroom.roomid = UDPServer.toIntegerLE(c);
			nOff += 4;

			System.arraycopy(byData, nOff, c, 0, 4);
			sroom.nOnlineUser = UDPServer.toIntegerLE(c);
			nOff += 4;

			System.arraycopy(byData, nOff, c, 0, 4);
			sroom.nTotalUser = UDPServer.toIntegerLE(c);
			nOff += 4;

			System.arraycopy(byData, nOff, c, 0, 4);
			sroom.nTOnline = UDPServer.toIntegerLE(c);
			nOff += 4;

			System.arraycopy(byData, nOff, c, 0, 4);
			int nNameLen = UDPServer.toIntegerLE(c);
			nOff += 4;

			// The name length must fit in the bytes that remain; a negative or oversized value
			// ends parsing.
			if (nNameLen < 0 || nNameLen > nDataLen - nOff)
				break;

			if (nNameLen > 0) {
				System.arraycopy(byData, nOff, c, 0, nNameLen);

				try {
					sroom.roomName = ActiveMeeting7Activity.localHelper.getStringFromeServerString(c, 0, nNameLen);
					// If decoding or the pinyin lookup throws, the room is still added with
					// whatever fields were set before the exception.
					String sortString = hanziToPinyinCls.getPinYin(sroom.roomName)
							.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sroom.pingyinName = sortString.toUpperCase();
					} else {
						sroom.pingyinName = "#";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			nOff += nNameLen;

			if (nDataLen - nOff < 4)
				break;

			System.arraycopy(byData, nOff, c, 0, 4);
			int nPassLen = UDPServer.toIntegerLE(c);
			nOff += 4;

			if (nPassLen > nDataLen - nOff)
				break;

			// A zero or negative password length gives null and leaves the offset where it was.
			if (nPassLen > 0) {
				System.arraycopy(byData, nOff, c, 0, nPassLen);
				// The password is decoded with the platform default charset, unlike the name.
				sroom.roomPass = new String(c, 0, nPassLen);
				nOff += nPassLen;
			} else
				sroom.roomPass = null;

			if (nDataLen - nOff < 8)
				break;

			System.arraycopy(byData, nOff, c, 0, 4);
			sroom.roomtype = UDPServer.toIntegerLE(c);
			nOff += 4;

			System.arraycopy(byData, nOff, c, 0, 4);
			sroom.utp = UDPServer.toIntegerLE(c);
			nOff += 4;

			if (roomList != null)
				roomList.add(sroom);
		}
		 SetRoomList();
	}

	public void SetRoomList() {
		try {
			// Rooms with more online users come first; equal counts are ordered by pingyinName, so
			// # sorts ahead of A to Z.
			Collections.sort(roomList, new Comparator<ClassInfo>() {
				@Override
				public int compare(ClassInfo OnlineUser1,
								   ClassInfo OnlineUser2) {
					try {
						if (OnlineUser1.nOnlineUser > OnlineUser2.nOnlineUser)
							return -1;
						else if (OnlineUser1.nOnlineUser == OnlineUser2.nOnlineUser)
							return OnlineUser1.pingyinName
									.compareTo(OnlineUser2.pingyinName);
					} catch (Exception e) {
					}
					// Reached when the first room has fewer online users, or when the name
					// comparison throws.
					return 1;
				}
			});
		} catch (Exception e) {
		}
	}




	public void LoginRoom(int roomID) {

	}
}

/*
 * Keeps a meeting's user roster in a map keyed by user ID and decodes little-endian server packets
 * into records for it. The parse methods turn byte buffers into UserInfo or UserOtherStatus
 * objects, which callers then pass to addUser, removeUserById, setUserOtherStatus or onSetStatus.
 * addUser gives each user a display group number. For teachers, and for the own user as assistant,
 * it also writes shared flags in UserStatus and posts message 1004 to the activity's static
 * handler. Many branches compare against UserStatus.mMyUserID, so that ID must be set before
 * packets arrive for the own-user cases to fire.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.os.Message;

import cn.com.lanrator.utils.AppMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UserList {
	private static final String TAG = "UserList";
	/**
	 * Cast from the Context passed to either constructor, so that Context must be an
	 * ActiveMeeting7Activity or construction throws ClassCastException; it supplies string
	 * resources and SetBitmap.
	 */
	public ActiveMeeting7Activity mContext;
	
	/**
	 * 用户列表排序类型：无排序
	 */
	public static final int USERLIST_SORT_TYPE_NONE = 0;
	
	/**
	 * 用户列表排序类型：按ID排序
	 */
	public static final int USERLIST_SORT_TYPE_ID = 1;
	
	/**
	 * 用户列表排序类型：按昵称排序
	 */
	public static final int USERLIST_SORT_TYPE_NICKNAME = 2;
	
	/**
	 * 用户列表排序方式,初始化时按昵称排序
	 */
	private int mSortType = USERLIST_SORT_TYPE_NICKNAME;
	
	/**
	 * USER_EX_TYPE_GK_H323 and USER_EX_TYPE_PC share the value 0, so a utpEx of 0 alone cannot
	 * tell them apart.
	 */
	public static final int USER_EX_TYPE_GK_H323 = 0;
	public static final int USER_EX_TYPE_GK_SIP = 6;
	public static final int USER_EX_TYPE_PC = 0;
	public static final int USER_EX_TYPE_EX_ANDROID = 53;
	public static final int USER_EX_TYPE_EX_IPHONE = 51;
	public static final int USER_EX_TYPE_EX_IPAD = 52;
	public static final int USER_EX_TYPE_EX_SDK = 50;
	public static final int USER_EX_TYPE_EX_ONLINE = 56;
	public static final int USER_EX_TYPE_EX_TV = 59;
	public static final int USER_EX_TYPE_EX_TELEPRESENCE =57; 
	public static final int USER_EX_TYPE_EX_HARDWARE = 55; 
	public static final int USER_EX_TYPE_EX_WINPHONE = 54; 
	public static final int USER_EX_TYPE_EX_MAC = 58;
	
	public static final int USER_TYPE_TEACHER = 1;
	public static final int USER_TYPE_STUDENT = 2;
	public static final int USER_TYPE_ASSISTANT = 3;
	public static final int USER_TYPE_MCU = 32;
	public static final int USER_TYPE_CALLPHONE = 9;
	public static final int USER_TYPE_IPHONE = 11;
	public static final int USER_TYPE_IPAD = 12;
	public static final int USER_TYPE_APAD = 15;
	public static final int USER_TYPE_APHONE = 13;
	public static final int USER_TYPE_WPAD = 16;
	public static final int USER_TYPE_WPHONE = 14;
	
	
	
	
	/**
	 * Values are stored under their own userID; addUser drops any earlier record with the same ID,
	 * so the latest object passed in wins.
	 */
	public HashMap<Integer,UserInfo> m_usermap = null;
	
	
	/**
	 * 服务器协议中的用户信息结构体
	 * */
	public class UserInfo
	{
		/**
		 * The default constructor sets -1 here, so -1 marks a record whose ID was never filled in.
		 */
		public int userID;
		public int status;       //用户当前状态
		public int vidCapStatus; // 用户当前视频采集设备的工作状态
		public int nCapCount;  // 用户当前所拥有的视频采集设备的数目
		public int type; //用户类型
		public int utpEx = -1;		//用户扩展类型
		public String nickName;//用户昵称
		
		public boolean isShowing = false;		//用户昵称前面的图标是否闪烁
		
		public UserInfo()
		{
			userID = -1;
			nickName = "";
			utpEx = -1;
			isVideoAutoOpened = false;
			isShowing = false;
		}
		
		/**
		 * Copies only ID, status, type, nickname and uos; the rest keep their declared defaults
		 * (collection 10, utpEx -1), and uos is the same object as the source's, so camera flags
		 * are shared.
		 */
		public UserInfo(UserInfo userInfo)
		{
			this.userID = userInfo.userID;
			this.status = userInfo.status;
			this.type = userInfo.type;
			this.nickName = new String((null == userInfo.nickName ? "" : userInfo.nickName));
			this.uos = userInfo.uos;
		}
		
		/**
		 * addUser sets 1 to 6; the initial 10 stays only on records that never went through
		 * addUser.
		 */
		int collection = 10;		//用户在列表中的分组
		/**
		 * Filled from the last int of a login packet; a 0 on the own user's record makes
		 * onUserLogin request details instead of returning it.
		 */
		int bHaveGetDetailsInfo = 0;		//是否获取到用户的详细的视频信息
		
		boolean m_GetUserDetail = false;
		int isSpeaking = 0;
		boolean isVideoAutoOpened = false;
		
		public UserOtherStatus uos;
		public void setShowing(boolean isShowing) {
			this.isShowing = isShowing;	//第一级 昵称
		}
	
		public UserOtherStatus getUos() {
			return uos;
		}

		/**
		 * A null or non-blinking new status replaces the old one outright. Otherwise the old one
		 * is replaced only when the camera counts differ; with equal counts the old object is kept
		 * and tempUos is ignored. This branch reads the current uos, so it expects one to be set
		 * already.
		 */
		public void setUos(UserOtherStatus tempUos) {
			if(tempUos == null || !tempUos.isShowing()) {
				uos = tempUos;	//原样覆盖
			} else {
				if(uos.arrVidCap.size() != tempUos.arrVidCap.size()) {
					UserOtherStatus hisUos = uos;
					uos = tempUos;	//原样覆盖
					int sz = uos.arrVidCap.size();
					for(int i=0;i<sz;i++) {
						// Matches by channel, not position, because the two lists can differ in
						// length; e.g. old channels [-1,0,1] and new [-1,0,1,2] copy flags for -1,
						// 0 and 1, while channel 2 keeps the flag it came with.
						VideoShowInfo hisVsi = hisUos.findByChannel(uos.arrVidCap.get(i).nChannel);
						if(hisVsi != null) {
							uos.arrVidCap.get(i).setShowing(hisVsi.isShowing());
						}
					}
				}
			}
		}
		
		public VideoShowInfo findByChannel(int index) {
			if(uos != null) {
				return uos.findByChannel(index);
			}
			return null;
		}
		
		/**
		 * When uos exists, the cached flag is refreshed from it on every call; without one, the
		 * value last given to setShowing is returned.
		 */
		public boolean isShowing() {
			if(uos != null) 
				isShowing = uos.isShowing();
			return isShowing;
		}
		
		/**
		 * 返回当前用户摄像头总数
		 * */
		public int getCapCount() {
			return (uos != null ?  uos.arrVidCap.size() : 0);
		}
		
		/**
		 * Returns the same list object uos holds, so changes through it affect uos; returns null
		 * without uos, while getCapCount returns 0 in that case.
		 */
		public List<VideoShowInfo> getCapArray() {
			return (uos != null ?  uos.arrVidCap : null);
		}
	};  
	
	/**
	 * 设置用户的属性
	 * @param uos
	 */
	public void setUserOtherStatus(UserOtherStatus uos) {
		// Statuses for IDs not in the map are dropped; uos itself must not be null, since its
		// userID is read first.
		UserInfo user1 = getUserById(uos.userID);
		if(user1 != null) {
			user1.setUos(uos);
		}
	}
	
	/**
	 *  添加整个用户列表
	 * */
	public void addUserList(HashMap<Integer,UserInfo> userList)
	{
		// Each entry goes through addUser, so grouping, UserStatus flags and handler messages run
		// once per user.
		Iterator<UserInfo> it = userList.values().iterator();
		while (it.hasNext())
		{
			addUser(it.next());
		}
	}
	
	/**
	 * ulist must be non-null; each of its users is grouped by addUser as it is inserted.
	 */
	public UserList(Context context, HashMap<Integer,UserInfo> ulist)
	{
		mContext = (ActiveMeeting7Activity) context;
		m_usermap = new HashMap<Integer,UserInfo>();
		Iterator<UserInfo> it = ulist.values().iterator();
		while (it.hasNext())
		{
			addUser(it.next());
		}
	}
	
	/**
	 * False when the own ID is not in the map or its type is not assistant; the scan stops at the
	 * first matching ID.
	 */
	public boolean isASSISTANT()
	{
		boolean ret = false;
		if(m_usermap != null && m_usermap.size()>0)
		{
			Iterator<UserInfo> it = m_usermap.values().iterator();
			while (it.hasNext())
			{
				UserInfo nowInfo = it.next();
				if (nowInfo.userID == UserStatus.mMyUserID)
				{
					if(nowInfo.type == UserList.USER_TYPE_ASSISTANT)	ret = true;
					break;
				}
			}
		}
		return ret;
	}
	
	
	public UserList(Context context)
	{
		mContext = (ActiveMeeting7Activity) context;
		m_usermap = new HashMap<Integer,UserInfo>();
	}
	
	public int getSortType()
	{
		return mSortType;
	}
	
	public void setSortType(int type)
	{
		
	}

	
	/**
	 * Scans values instead of using the key, returning the first record whose userID equals id, or
	 * null when none does.
	 */
	public UserInfo getUserById(int id)
	{
		if (m_usermap != null) {
			Iterator<UserInfo> it = m_usermap.values().iterator();
			while (it.hasNext())
			{
				UserInfo u = it.next();
				if (u.userID == id)
				{
					return u;
				}
			}
		}
		return null;
	}

	/**
	 * Group order: own user 1, teacher 2, then voice-cast 4, hand-up 5, else 6. An own teacher is
	 * first set to 1 and then overwritten to 2. Another user's assistant record gets 3 but falls
	 * through to 4/5/6, e.g. an assistant with only ST_HANDUP lands in 5.
	 */
	public void addUser(UserInfo user)
	{
		if (user == null)
			return;
		boolean m_finduser = false;
		
				if (user.userID == UserStatus.mMyUserID)
				{
					user.collection = 1;
					m_finduser = true;
				}
				if (user.type == USER_TYPE_TEACHER)
				{
					user.collection = 2;
					// Adding any teacher record resets bIsAdmin, true only when that teacher is
					// the own user; the message is sent after the flag is written, so the handler
					// sees the new value.
					Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1004);
					if (user.userID == UserStatus.mMyUserID)
						UserStatus.bIsAdmin = true;
					else
						UserStatus.bIsAdmin = false;
					ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
					
					m_finduser = true;
				}else if (user.type==USER_TYPE_ASSISTANT){//助教
					user.collection = 3;
					if (user.userID == UserStatus.mMyUserID){
						UserStatus.bIsAssistant = true;
						Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1004);
						ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
						m_finduser = true;
					}
				}
				if (!m_finduser)
				{
					if ((user.status & UserStatus.ST_VOICECAST) != 0)
						user.collection = 4;
					else if ((user.status & UserStatus.ST_HANDUP) != 0)
						user.collection = 5;
					else
						user.collection = 6;
				}
				
				m_usermap.remove(user.userID);
				m_usermap.put(user.userID, user);
					
	}

	
	/**
	 * 从列表中删除用户
	 * @param id
	 * @return
	 * */
	public UserInfo removeUserById(int id)
	{
		if(m_usermap != null)
		{
			if(m_usermap.containsKey(id))
				m_usermap.remove(id);
		}
		return null;
	}
	
	/**
	 * 获取列表中用户的信息
	 * @param lpData
	 * @param dataSize
	 * @return
	 */
	public HashMap<Integer,UserInfo> onGetUserListData(byte[] lpData, int dataSize)
	{
		HashMap<Integer,UserInfo> userList = null;
		if (dataSize == 0)
		{
			return null;
		}
		else
		{
			userList = new HashMap<Integer,UserInfo>();
			int nOff = 0;
			
			byte[] c = new byte[4];
			byte[] cName = new byte[128];
			
			int nLimit = lpData.length;
			if (nLimit < 4)
			{
				return null;
			}
			
			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			int nCount = UDPServer.toIntegerLE(c);
			
			for (int i = 0; i < nCount; i++)
			{
				// 28 bytes is the fixed part of a record, the seven ints; the name length is
				// checked on its own below.
				if (nLimit - nOff < 28)
					break;
				UserInfo user = new UserInfo();
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				user.userID = UDPServer.toIntegerLE(c);
				
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				user.status = UDPServer.toIntegerLE(c);
				

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				user.vidCapStatus = UDPServer.toIntegerLE(c);
				
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				user.nCapCount = UDPServer.toIntegerLE(c);
				
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				user.type = UDPServer.toIntegerLE(c);

				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				user.utpEx = UDPServer.toIntegerLE(c);
				
				
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nNameLen = UDPServer.toIntegerLE(c);
				// cName is reused for every record, so names longer than its 128 bytes end the
				// parse; bytes left over from an earlier name past nNameLen are never decoded.
				if (nNameLen < 0 || nNameLen > cName.length || nNameLen > nLimit - nOff)
					break;
				
				System.arraycopy(lpData, nOff, cName, 0, nNameLen);
				nOff += nNameLen;
				
				if (nNameLen > 0)
				{
					try {
						user.nickName = ActiveMeeting7Activity.localHelper.getStringFromeServerString(
								cName, 0, nNameLen);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (user.userID == UserStatus.mMyUserID)
					{
						ActiveMeeting7Activity.mUserName = user.nickName;
						mContext.SetBitmap();
					}
				}
				
				// Records with status 0 are decoded but left out of the result.
				if (userList != null && user.status != 0)
				{
					userList.put(user.userID, user);
				}
				
			}
		}
		
		return userList;
	}
	
	
	
	
	
	/**
	 *  获取用户登录信息，并且更新用户列表中的用户信息
	 * */
	public UserInfo onUserLogin(byte[] lpData, int dataSize)
	{
		UserInfo user = null;
		if (dataSize == 0)
		{
			return null;
		}
		else
		{
			int nOff = 0;
			
			byte[] c = new byte[4];
			int nLimit = lpData.length;
			if (nLimit < 24)
			{
				return null;
			}
			user = new UserInfo();
			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			user.userID = UDPServer.toIntegerLE(c);
		
			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			user.status = UDPServer.toIntegerLE(c);

			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			user.vidCapStatus = UDPServer.toIntegerLE(c);

			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			user.nCapCount = UDPServer.toIntegerLE(c);
			
			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			user.type = UDPServer.toIntegerLE(c);
			
			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			user.utpEx = UDPServer.toIntegerLE(c);
			
			if (nOff < dataSize) 
			{
				if (nLimit - nOff < 4)
					return null;
				System.arraycopy(lpData, nOff, c, 0, 4);
				nOff += 4;
				int nNameLen = UDPServer.toIntegerLE(c);
				if (nNameLen < 0 || nNameLen > nLimit - nOff)
					return null;
				byte[] cName = new byte[nNameLen];
				System.arraycopy(lpData, nOff, cName, 0, nNameLen);
				nOff += nNameLen;
				
				if (nNameLen > 0)
				{
					try {
						user.nickName = ActiveMeeting7Activity.localHelper.getStringFromeServerString(
								cName, 0, nNameLen);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The own user's name and record are published to shared state only when the
				// packet carries a name section.
				if (user.userID == UserStatus.mMyUserID)
				{
					ActiveMeeting7Activity.mUserName = user.nickName;
					UserStatus.mMyuser = user;
					mContext.SetBitmap();
				}
			}
			
			if (nLimit - nOff < 4)
				return null;
			System.arraycopy(lpData, nOff, c, 0, 4);
			nOff += 4;
			user.bHaveGetDetailsInfo = UDPServer.toIntegerLE(c);
			
			// 自己的详细信息尚未获取时先向服务器请求
			if(user.userID==UserStatus.mMyUserID && user.bHaveGetDetailsInfo == 0){
				
				// Returns null after asking for the own user's details, so callers get no record
				// from this packet.
				ActiveMeeting7Activity.nativeAskUserDetails(UserStatus.mMyUserID);
				return null;
			}

			return user;
		}
	}

	
	
	/**
	 * 获取用户登出后的用户　ID
	 * @param lpData
	 * @param nLen
	 * @return
	 */
	public int onUserLogout(byte[] lpData, int nLen)
	{
		if (nLen <= 0 || lpData.length < 4)
			return -1;
		int nOff = 0;
		byte[] c = new byte[4];
		
		System.arraycopy(lpData, nOff, c, 0, 4);
		nOff += 4;
		int userID = UDPServer.toIntegerLE(c);
		
		return userID;	
	}
	
	
	/**
	 * Tests bits in a fixed order and applies only the first one set in nStatus, then returns;
	 * nAdaptive 1 sets the bit, any other value clears it. E.g. a status with both hand-up and
	 * voice-cast bits changes only hand-up. False means unknown user or none of these bits.
	 */
	public Boolean onSetStatus(int userID, int nStatus, int nAdaptive)
	{
		UserInfo user_find = null;
		Iterator<UserInfo> it_list = m_usermap.values().iterator();
		while(it_list.hasNext())
		{
			UserInfo u = it_list.next();
			if(u.userID == userID)
			{
				user_find = u;
				break;
			}
		}
		if(user_find == null)	{
			return false;
		}
		
		if( (UserStatus.ST_SCREENCAST & nStatus) != 0)
		{
			if (nAdaptive == 1)
			{
				user_find.status |= UserStatus.ST_SCREENCAST;
			}else{
				user_find.status &= ~UserStatus.ST_SCREENCAST;
			}
			return true;
		}
		
		if( (UserStatus.ST_ASSIS_RUN_COURSE & nStatus) != 0)
		{
			if (nAdaptive == 1)
			{
				user_find.status |= UserStatus.ST_ASSIS_RUN_COURSE;
			}else{
				user_find.status &= ~UserStatus.ST_ASSIS_RUN_COURSE;
				// Message 1042 goes out only when the own teacher or assistant loses
				// ST_ASSIS_RUN_COURSE, not when it gains it.
				if (user_find.userID == UserStatus.mMyUserID && (user_find.type == USER_TYPE_ASSISTANT || user_find.type == USER_TYPE_TEACHER))
				{
					Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1042);
					ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
				}
			}
			return true;
		}
		
		if( (UserStatus.ST_HANDUP & nStatus) != 0)
		{
			if (nAdaptive == 1)
			{
				user_find.status |= UserStatus.ST_HANDUP;
			}else{
				user_find.status &= ~UserStatus.ST_HANDUP;
			}
			// Mirrors the own user's hand-up state into UserStatus.bHandup alongside the map
			// record.
			if (userID == UserStatus.mMyUserID)
			{
				if (nAdaptive == 1)
					UserStatus.bHandup = true;
				else
					UserStatus.bHandup = false;
			}
			return true;
		}
		
		if( (UserStatus.ST_VOICECAST & nStatus) != 0)
		{
			if (nAdaptive == 1)
			{
				user_find.status |= UserStatus.ST_VOICECAST;
			}else{
				user_find.status &= ~UserStatus.ST_VOICECAST;
			}
			return true;
		}
		
		if( (UserStatus.ST_VIDEOCAST & nStatus) != 0) 
		{
			if (nAdaptive == 1)
			{
				user_find.status |= UserStatus.ST_VIDEOCAST;
			}
			else
			{
				user_find.status &= ~UserStatus.ST_VIDEOCAST;
			}
			// Posted on both set and clear, so the handler hears every video-cast change.
			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1067);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			
			return true;
		}

		if( (UserStatus.ST_HAVE_CAMERA & nStatus) != 0)
		{//摄像头状态
			if (nAdaptive == 1)
			{
				user_find.status |= UserStatus.ST_HAVE_CAMERA;
			}else{
				user_find.status &= ~UserStatus.ST_HAVE_CAMERA;
			}
			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1067);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			
			return true;
		}
	
		
		if( (UserStatus.ST_SPEAKER & nStatus) != 0)
		{
			if (nAdaptive == 1)
			{
				user_find.status |= UserStatus.ST_SPEAKER;
			}else{
				user_find.status &= ~UserStatus.ST_SPEAKER;
			}
			// Re-adding reruns addUser's grouping and, for teacher records, the bIsAdmin update
			// and message 1004.
			m_usermap.remove(user_find.userID);
			addUser(user_find);
			return true;
		}
		
		
		return false;
	}



	/**
	 * 获取当前用户的其它视频状态，包括视频采集设备的数目，视频采集设备的工作状态等
	 * @param lpData
	 * @param nLen
	 * @return
	 */
	public UserOtherStatus onUserOtherStatus(byte[] lpData, int nLen)
	{
		if (nLen < 16 || lpData.length < 16)
			return null;
		int nOff = 0;

		byte[] c = new byte[4];
		
		System.arraycopy(lpData, nOff, c, 0, 4);
		nOff += 4;
		int userID = UDPServer.toIntegerLE(c);
		
		System.arraycopy(lpData, nOff, c, 0, 4);
		nOff += 4;
		int nCapStatus = UDPServer.toIntegerLE(c);
		
		System.arraycopy(lpData, nOff, c, 0, 4);
		nOff += 4;
		int nMainVidCap = UDPServer.toIntegerLE(c);
		
		System.arraycopy(lpData, nOff, c, 0, 4);
		nOff += 4;
		int nCapCount = UDPServer.toIntegerLE(c);
		
		List<VideoShowInfo> arrVidCap = new ArrayList<VideoShowInfo>();
		arrVidCap.add(new VideoShowInfo(-1, mContext.getString(R.string.imm_all_video), false));
		
		// Stops at 32 bits, the width of the int mask, however large the count.
		for(int i1=0;i1<nCapCount && i1<Integer.SIZE;i1++) {
			if( (0x01 << i1 & nCapStatus) == (0x01 << i1) ) {
				arrVidCap.add(new VideoShowInfo(i1, 
						mContext.getString(R.string.imm_video)+(i1+1), false));
			}
		}
		
		// With exactly five captures and bit 4 set, the last entry's channel becomes 100 while its
		// name stays video 5.
		if(nCapCount == 5)	{	//三屏幕，这是最后一路显示三分屏
			if( (0x01 << (nCapCount-1) & nCapStatus) == (0x01 << (nCapCount-1)) ) {
				arrVidCap.get(arrVidCap.size()-1).nChannel = 100;
			}
		}
		return new UserOtherStatus(userID,nCapStatus,nMainVidCap,nCapCount, arrVidCap);
	}
	

	
	
	/**
	 * Gives the same result as HaveTeacherORAssistant() || HaveSpeaker(): any teacher or
	 * assistant, or any other user holding ST_SPEAKER.
	 */
	public boolean HaveSpeakerOrAdmin()
	{
		boolean ret = false;
		Iterator<UserInfo> it = m_usermap.values().iterator();
		while (it.hasNext())
		{
			UserInfo u = it.next();
			
			if ((u.type == USER_TYPE_TEACHER)||(u.type == USER_TYPE_ASSISTANT))
			{
				ret = true;
				break;
			}
			if ((u.status & UserStatus.ST_SPEAKER) != 0)
			{
				if(u.type == USER_TYPE_TEACHER||u.type == USER_TYPE_ASSISTANT)
				{
					continue;
				}else{
					ret = true;
					break;
				}
				
			}
		}
		
		return ret;
	}
	/**
	 * The speaker bit on teacher or assistant records is skipped, so only other user types count.
	 */
	public boolean HaveSpeaker()
	{
		boolean ret = false;
		
		Iterator<UserInfo> it = m_usermap.values().iterator();
		while (it.hasNext())
		{
			UserInfo u = it.next();
			if ((u.status & UserStatus.ST_SPEAKER) != 0)
			{
				if(u.type == USER_TYPE_TEACHER||u.type == USER_TYPE_ASSISTANT)
				{
					continue;
				}else{
					ret = true;
					break;
				}
				
			}
		}
		
		return ret;
	}
	public boolean HaveTeacherORAssistant()
	{
		boolean ret = false;
		
		Iterator<UserInfo> it = m_usermap.values().iterator();
		while (it.hasNext())
		{
			UserInfo u = it.next();
			
			if ((u.type == USER_TYPE_TEACHER)||(u.type == USER_TYPE_ASSISTANT))
			{
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Holds one user's cameras; when built by onUserOtherStatus, arrVidCap starts with the channel
	 * -1 entry.
	 */
	public class UserOtherStatus {
		public int userID;
		public int vidCapStatus; // 用户当前视频采集设备的工作状态，每一位代表一个设备的状态，1表示正在广播，0表示未广播
		public int mainVidCap; //主广播采集ID
		public int captureCount; //视频采集设备数
		public List<VideoShowInfo> arrVidCap;
		
		/**
		 * Returns the first entry with that channel, or null; arrVidCap must be non-null.
		 */
		public VideoShowInfo findByChannel(int nChannel) {
			for(VideoShowInfo vsi : arrVidCap) {
				if(vsi.nChannel == nChannel)
					return vsi;
			}
			return null;
		}
		
		public boolean isShowing() {
			for(VideoShowInfo vsi : arrVidCap) {
				if(vsi.isShowing()) 
					return true;
			}
			return false;
			
		}
		
		/**
		 * Starts with an empty list and zeroed status fields, so isShowing is false until entries
		 * are added.
		 */
		public UserOtherStatus(int uid) {
			userID = uid;
			arrVidCap = new ArrayList<VideoShowInfo>();
		}
		
		public UserOtherStatus(int uid,int cs,int cm,int cc, List<VideoShowInfo> ar) {
			userID = uid;
			vidCapStatus = cs;
			mainVidCap = cm;
			captureCount = cc;
			arrVidCap = ar;
		}
	}
	
	/**
	 * One selectable camera entry; onUserOtherStatus uses channel -1 for all cameras, 100 for the
	 * three-screen view, otherwise the capture bit index.
	 */
	public class VideoShowInfo {
		private int nChannel;		//视频通道编号  -1 全部  100 三屏
		private String videoName;	//摄像头名称
		private boolean isShowing;	//摄像头名称前面的图标是否闪烁 true 闪烁
		
		public VideoShowInfo(int channel, String name, boolean isShow) {
			nChannel = channel;
			videoName = name;	
			isShowing = isShow;
		}
		public void setShowing(boolean isShow) {
			isShowing = isShow;
		}
		
		public boolean isShowing() {
			return isShowing;
		}
		
		public void setChannel(int channel){
			nChannel = channel;
		}
		
		public int getChannel() {
			return nChannel;
		}
		
		public String getVideoName() {
			return videoName;
		}
	}
}

/*
 * A dialog that lists meeting participants in pages of ten and offers paging, invite and room-mode
 * controls. updateUserList rebuilds a filtered, sorted copy of the activity's shared user map
 * through SetUserlist, cuts the current page into mPageUserList, asks native code for details of
 * users on that page, refreshes the adapter and sets the room-mode widgets from UserStatus.
 * onClick drives paging and admin-mode switching through native calls on the activity.
 * SetAdminMode picks a camera channel, then casts it through SetCastUserVideo or falls back to
 * opening or closing it. The constructor calls init before updateUserList because updateUserList
 * uses the views that init looks up.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.adapter.UserListAdapter;
import cn.com.lanrator.adapter.VideoShowInfoAdapter;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.SpUtil;

import com.gallelor.android.domain.ConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Meeting_GridView_Dlg extends Dialog implements View.OnClickListener {
	
    
    ListView m_meeting_gridView;
    /**
     * Static and shared by every instance. mShowUserList holds every visible user, sorted.
     * mPageUserList holds only the current page, and it is the list handed to the adapter.
     */
    public static List<UserList.UserInfo> mShowUserList = null;
    public static List<UserList.UserInfo> mPageUserList = null;
    ActiveMeeting7Activity m_context;
    String strWX_APP_ID = "YOUR_WX_APP_ID";
    int userType=0;
    private int m_pageshowusersum=10;
    /**
     * One-based page index. updateUserList pulls it down to m_sumPage when the list shrinks.
     */
    public int m_curPage=1;
    public int m_sumPage=1;
    private static ProgressDialog progressDialog = null;
    /**
     * A snapshot of the values in the activity's user map. SetUserlist replaces it on each
     * rebuild.
     */
    List<UserList.UserInfo> mappingList = null;
    
   
    public Meeting_GridView_Dlg(Context context, int theme) {
		super(context, theme);

		// The context must be an ActiveMeeting7Activity; any other Context throws
		// ClassCastException here.
		m_context = (ActiveMeeting7Activity)context;
		setContentView(R.layout.imm_layout_meetlist_gridview);
		mShowUserList = new ArrayList<UserList.UserInfo>();
		mPageUserList = new ArrayList<UserList.UserInfo>();
        mappingList = new ArrayList<UserList.UserInfo>(ActiveMeeting7Activity.mUserList.m_usermap.values());
        sp=SpUtil.getSharePerference(m_context);
        userType=sp.getInt("userType", 0);
        // init must run first, since updateUserList reads the paging buttons, the list view and
        // the room widgets that init assigns.
        init();
        updateUserList();
	}
    private ConfigEntity configEntity;
    PopupWindow popupWindow ;
    private Dialog mDlgVideoSelect = null;//视频选择Dialog
    private LinearLayout layVideoSelect = null;//视频选择Dialog视图
    private ListView mListVideoSelect  = null;//视频选择ListView
    /**
     * Built lazily by SetAdminMode the first time a user has more than two capture entries, then
     * reused. A touch outside the dialog cancels it.
     */
    private void initDialogVideoSelect() {

        mDlgVideoSelect = new Dialog(m_context, android.R.style.Theme_Panel);
        layVideoSelect = (LinearLayout)m_context.inflater.inflate(R.layout.imm_list_video_select, null);
        mListVideoSelect = (ListView) layVideoSelect.findViewById(R.id.imm_listview_videoselect);
        mDlgVideoSelect.setCanceledOnTouchOutside(true);
        mDlgVideoSelect.setContentView(layVideoSelect);
    }

	public void updateUserList(){
		
		try {
		// When the map is empty, the method returns before touching the lists, the page count or
		// any view, so the previous page stays on screen.
		if ( ActiveMeeting7Activity.mUserList.m_usermap.size()==0)
			return ;
		
		SetUserlist();
		mPageUserList.clear();
		// Pages are counted in tens and rounded up. For example, 23 users gives 23%10=3, so 2+1=3
		// pages, and 20 users gives exactly 2. If every user is filtered out, the count is 0.
		if (mShowUserList.size()%10==0) {
			m_sumPage = mShowUserList.size()/10;
		}
		else
		{
			m_sumPage = mShowUserList.size()/10+1;
		}
		
		if (m_sumPage>1) {
			m_uppagebtn.setVisibility(View.VISIBLE);
			m_downpagebtn.setVisibility(View.VISIBLE);
		} else {
			m_uppagebtn.setVisibility(View.GONE);
			m_downpagebtn.setVisibility(View.GONE);
		}
		
		int nsum= 0;
		// Keeps the current page valid after users leave. With 0 pages the page becomes 0, and the
		// copy loop below does nothing because the list is empty.
		if (m_curPage>m_sumPage) {
			m_curPage = m_sumPage;
		}
		if (m_sumPage == 1) {
			m_curPage = 1;
			for (int i = 0; i < mShowUserList.size(); i++) {
				mPageUserList.add(mShowUserList.get(i));
			}
		} else {
			mPageUserList.clear();
			// The page starts at index (m_curPage-1)*10 and nsum stops it after ten entries. For
			// example, page 3 of 23 users copies indices 20 to 22.
			for (int i =(m_curPage-1)*10; i<mShowUserList.size(); i++) {
				mPageUserList.add(mShowUserList.get(i));
				nsum++;
				if (nsum==10) {
					break;
				}
			}
		}

		// Asks for details of only the users on the page just built, before the adapter redraws
		// them.
		GetNativeAskUserDetails();
		// The adapter is created once over mPageUserList. Later calls only refill that same list
		// in place and notify the adapter.
		if(m_meeting_gridView.getAdapter() == null){
			adapter = new UserListAdapter(m_context,mPageUserList,this);
			m_meeting_gridView.setAdapter(adapter);
		}else{
			
			((UserListAdapter)m_meeting_gridView.getAdapter()).notifyDataSetChanged();
		}
		// Users without admin control lose the invite and mode controls. Instead they see a line
		// built from the two mode flags, the room name and the room id.
		if (!UserStatus.isAdminControl()) {
			imm_online_please_id_layout.setClickable(false);
			imm_room_mode_layout.setClickable(false);
			imm_online_please_id_layout.setVisibility(View.GONE);
			imm_room_mode_layout.setVisibility(View.GONE);
			m_online_please_id.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
			m_room_mode.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
			
			if (UserStatus.bAdminMode && !UserStatus.bSpeakFreeMode) {
				imm_room_info.setText(m_context.getString(R.string.imm_room_mode_master)+" "+ActiveMeeting7Activity.mRoomName+"("+ActiveMeeting7Activity.m_roomid+")");
			} else if(UserStatus.bAdminMode && UserStatus.bSpeakFreeMode){
				imm_room_info.setText(m_context.getString(R.string.imm_room_mode_master_free)+" "+ActiveMeeting7Activity.mRoomName+"("+ActiveMeeting7Activity.m_roomid+")");
			}else if(!UserStatus.bAdminMode && UserStatus.bSpeakFreeMode){
				imm_room_info.setText(m_context.getString(R.string.imm_room_mode_free)+" "+ActiveMeeting7Activity.mRoomName+"("+ActiveMeeting7Activity.m_roomid+")");
			}else{
				imm_room_info.setText(m_context.getString(R.string.imm_room_mode_free_no)+" "+ActiveMeeting7Activity.mRoomName+"("+ActiveMeeting7Activity.m_roomid+")");
			}
		}else{
			// Looks up a resource whose name comes from a string resource; a positive id means it
			// exists, and then the invite row is hidden.
			int resID = CommonUtil.getResourceID(m_context, m_context.getString(R.string.imm_is_hide_room_invite), "string", 0);
			if (resID>0) 
				imm_online_please_id_layout.setVisibility(View.GONE);
			imm_room_info_layout.setVisibility(View.GONE);
			
			if(UserStatus.bAdminMode){
				m_room_mode.setText(m_context.getString(R.string.imm_room_mode_close_master));
				imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_master);
			}else {
				m_room_mode.setText(m_context.getString(R.string.imm_room_mode_open_master));
				imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_free);
			}
			
		}
		
		String strOnline = m_context.getString(R.string.imm_count_online);
		// The format string receives the count of visible users, not the map size, and is parsed
		// as HTML.
		Spanned textspan = Html.fromHtml(String.format(strOnline, mShowUserList.size()));
		mCountOnline.setText(textspan);
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 打开或投放用户视频，多个摄像头时弹出选择
	 */
	public void SetAdminMode(UserList.UserInfo user1)
	{
		// More than two capture entries opens a chooser list. Otherwise exactly two uses the entry
		// at index 1, and fewer uses channel 0.
		final UserList.UserInfo user = user1;
        if (user.getCapCount() > 2)
        {
        	if (mDlgVideoSelect ==null) {
        		initDialogVideoSelect();
        	}
        	VideoShowInfoAdapter adapter = new VideoShowInfoAdapter(m_context, user.getCapArray());
        	mListVideoSelect.setAdapter(adapter);
        	mListVideoSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,
						long id) {	
					// Row 0 acts on every entry from index 1 onward. Each one is cast first, and
					// opened or closed natively only when casting was not handled.
					if (position==0) {
                		for (int i = 1; i < user.getCapCount(); i++) {
                			boolean isTrue =SetCastUserVideo(user, user.userID, user.getCapArray().get(i).getChannel(), true);
                			if (!isTrue) {
    							ActiveMeeting7Activity.nativeOpenCloseVideo(user.userID, user.getCapArray().get(i).getChannel());
    						}
						}
					}else
					{
						boolean isTrue = SetCastUserVideo(user, user.userID, user.getCapArray().get(position).getChannel(), true);
						// A cast handled by SetCastUserVideo ends the work here; the native
						// open/close runs only when casting is not allowed.
						if (isTrue) {
							mDlgVideoSelect.dismiss();
						    return ;
						}
                        int channel = user.getCapArray().get(position).getChannel();
                        ActiveMeeting7Activity.nativeOpenCloseVideo(user.userID, channel);
                        Log.i("meetinggridview", "user.userID="+user.userID+"   cannel="+channel);
					}	

				mDlgVideoSelect.dismiss();	
				}
        	});       
            mDlgVideoSelect.show();
        }
        else
        {
        	 int channel = 1;
             if (user.getCapCount() == 2)//用户有两个摄像设备
             {
                 channel = user.getCapArray().get(1).getChannel();
                 Log.i("meetinggridview", "user.userID="+user.userID+"   cannel="+channel);
                 boolean isTrue = SetCastUserVideo(user, user.userID, channel, true);
                 if (!isTrue) {
                 	ActiveMeeting7Activity.nativeOpenCloseVideo(user.userID, channel);
				}
             }
             else//用户只有一个摄像头
             {
            	 // With a single camera, isMoreInfo is false, so SetCastUserVideo toggles by the
            	 // user's status bit instead of a per-channel flag.
            	 boolean isTrue = SetCastUserVideo(user, user.userID, 0, false);
            	 if (!isTrue) {
            		 ActiveMeeting7Activity.nativeOpenCloseVideo(user.userID, 0); 
            	 }
             }
        }		
	}
	
	/**
	 * 老师点击显示或关闭视频按键
	 */
	 public boolean SetCastUserVideo(UserList.UserInfo user,int userID, int userchannel,boolean isMoreInfo)
	 {
		 // Casting is handled only in room type 0, with admin mode on and admin control held.
		 // Otherwise the method returns false and callers open or close the video instead.
		 if ( ActiveMeeting7Activity.m_roomtype == 0 && UserStatus.bAdminMode && UserStatus.isAdminControl()){
			 if(isMoreInfo)
			 {		    
				 for (int i = 0; i < user.getCapArray().size(); i++) {
				    if (user.getCapArray().get(i).getChannel() == userchannel)
				    {
				    	// Reads the showing flag at the same index in user.uos.arrVidCap, so that
				    	// list is expected to line up index by index with getCapArray.
				    	if (user.uos.arrVidCap.get(i).isShowing()) {
				    		m_context.nativeCastUserVideo(userID, userchannel, false);
					        m_context.nativeCastUserVoice(userID,false);
						}else
						{
							m_context.nativeCastUserVideo(userID, userchannel, true);
							m_context.nativeCastUserVoice(userID, true);
						}
				     }	     
				   }
				  }else{
					// Without a per-channel state, the ST_VIDEOCAST bit in the status mask decides
					// whether video and voice are turned off or on together.
					if ((user.status & UserStatus.ST_VIDEOCAST) != 0) {
						m_context.nativeCastUserVideo(userID, userchannel, false);
						m_context.nativeCastUserVoice(userID,false);
					}else
					{
						m_context.nativeCastUserVideo(userID, userchannel, true);
						m_context.nativeCastUserVoice(userID,true);
					}
				  }
			 // Returns true once the room conditions hold, even if no capture entry matched the
			 // channel.
			 return true;
		    }
            return false;
	 }
   UserListAdapter adapter = null;
   
   Button m_addusermsm = null;
   Button m_room_mode = null;
   Button m_online_please_id=null;
   
   Button m_adduserphone = null;
   Button m_adduserweixin = null;
   Button m_uppagebtn = null;
   Button m_downpagebtn = null;
   TextView mCountOnline;
   TextView imm_room_info;
   LinearLayout imm_online_please_id_layout;
   LinearLayout imm_room_mode_layout;
   LinearLayout imm_room_info_layout;
   
   ImageView imm_room_mode_icon;
	/**
	 * Shows a 120 by 120 grey popup, holding an inflated layout, with its origin at the view's
	 * screen position shifted up by the popup height. The background drawable lets outside touches
	 * dismiss the popup on older Android versions.
	 */
	private void showPopUp(View v) {
        
	    LinearLayout layout1 =new LinearLayout(m_context);   
	    layout1.setBackgroundColor(Color.GRAY);
	    
	    LinearLayout layout_sendfile =(LinearLayout) m_context.inflater.inflate(R.layout.imm_fenpingdlg, null);  
	      
	    layout1.addView(layout_sendfile);   
	    popupWindow = new PopupWindow(layout1, 120, 120);    
	           
	    popupWindow.setFocusable(true);  
	    popupWindow.setOutsideTouchable(true);    
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    
        int[]  location  =  new  int[2] ;  
        v.getLocationOnScreen(location);  
        popupWindow.showAtLocation(v,Gravity.NO_GRAVITY,location[0], location[1]-popupWindow.getHeight()); 
	}
	public void SetFocusableBtn(){
		
		// Casts the adapter directly, so this needs the adapter that updateUserList creates only
		// after it passes its empty-map check.
		int nSize =((UserListAdapter)m_meeting_gridView.getAdapter()).getCount();
		if (nSize>0) {
			
			m_meeting_gridView.setSelection(0);
			m_meeting_gridView.setFocusable(true);
			
			m_meeting_gridView.setFocusableInTouchMode(true);
			
			m_meeting_gridView.requestFocus();

			
		}
	}
	
	/**
	 * 成员列表初始化
	 */
	 public void init()
	 {
		 // The paging buttons start hidden; updateUserList shows them only when there is more than
		 // one page.
		 m_uppagebtn =  (Button)findViewById(R.id.uppagebtn);
		 m_downpagebtn =  (Button)findViewById(R.id.downpagebtn);
		 m_downpagebtn.setOnClickListener(this);
		 m_uppagebtn.setOnClickListener(this);
		 m_downpagebtn.setVisibility(View.GONE);
		 m_uppagebtn.setVisibility(View.GONE);
		 m_meeting_gridView = (ListView)findViewById(R.id.imm_gridview_meetingid);
	     mCountOnline = (TextView)findViewById(R.id.imm_tvCount);
	     
	     m_addusermsm = (Button)findViewById(R.id.imm_adduser);
	     m_adduserphone = (Button)findViewById(R.id.imm_adduserphone);
	     m_adduserweixin = (Button)findViewById(R.id.imm_adduserweixin);
	     m_room_mode = (Button)findViewById(R.id.imm_room_mode);
	     m_online_please_id = (Button)findViewById(R.id.imm_online_please_id);
	     imm_room_info = (TextView)findViewById(R.id.imm_room_info);
	     imm_room_mode_icon = (ImageView)findViewById(R.id.imm_room_mode_icon);
	     imm_room_mode_layout = (LinearLayout)findViewById(R.id.imm_room_mode_layout);
	     imm_online_please_id_layout = (LinearLayout)findViewById(R.id.imm_online_please_id_layout);
	     imm_room_info_layout = (LinearLayout)findViewById(R.id.imm_room_info_layout);
	     
	     m_addusermsm.setOnClickListener(this);
	     m_adduserphone.setOnClickListener(this);
	     m_adduserweixin.setOnClickListener(this);
	     imm_room_mode_layout.setOnClickListener(this);
	     imm_online_please_id_layout.setOnClickListener(this);
	     
	     m_adduserweixin.setVisibility(View.VISIBLE);
	     
	     // Sets the first state of the room widgets. updateUserList sets them again, and there it
	     // also takes the speak-free flag into account.
	     if (!UserStatus.isAdminControl()) {
	    	 	imm_online_please_id_layout.setClickable(false);
	    	 	imm_room_mode_layout.setClickable(false);
	    	 	imm_online_please_id_layout.setVisibility(View.GONE);
	    	 	imm_room_mode_layout.setVisibility(View.GONE);
	    	 	m_online_please_id.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
	    	 	m_room_mode.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
	    	 	if (UserStatus.bAdminMode) {
	    	 		imm_room_info.setText(m_context.getString(R.string.imm_room_mode_master)+" "+ActiveMeeting7Activity.mRoomName+"("+ActiveMeeting7Activity.m_roomid+")");
				}else{
					imm_room_info.setText(m_context.getString(R.string.imm_room_mode_free)+" "+ActiveMeeting7Activity.mRoomName+"("+ActiveMeeting7Activity.m_roomid+")");
				}
	    	 	
			} else {
				// With admin control, the invite row is hidden when the server is not UTF-8.
				if (!ActiveMeeting7Activity.mbServerUtf8) 
					imm_online_please_id_layout.setVisibility(View.GONE);
				imm_room_info_layout.setVisibility(View.GONE);
				if(UserStatus.bAdminMode){
					m_room_mode.setText(m_context.getString(R.string.imm_room_mode_close_master));
					imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_master);
				}else {
					m_room_mode.setText(m_context.getString(R.string.imm_room_mode_open_master));
					imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_free);
				}
			}
	    
	    
	    m_adduserweixin.setVisibility(View.GONE);
	    m_adduserphone.setVisibility(View.GONE);
	    
	 }
	
	
	@Override
	public void onClick(View arg0) {
		// The checks below are separate ifs, not an else chain. Each compares against a different
		// id, so at most one branch runs per click.
		int id = arg0.getId();
		 if (id == R.id.imm_online_please_id_layout) {
			 m_context.goInviteActivityInputActivity();		
		 } if (id == R.id.imm_adduser) {
			 m_context.goInviteActivityInputActivity();		
			 
		 }
		 if (id == R.id.imm_adduserphone) {
			 m_context.goCallPhoneActivity();			 
		 }
		 // Flips bAdminMode and tells native code both class states. Leaving admin mode turns
		 // speak-free on and closes admin mode in the activity. Entering it turns speak-free off
		 // and opens admin mode.
		 if (id == R.id.imm_room_mode_layout) {
			 if(UserStatus.bAdminMode){
				 UserStatus.bAdminMode = !UserStatus.bAdminMode;
				 m_context.nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE, false);
				 m_context.nativeChangeClassStatus(UserStatus.TUT_SPEAKFREE_MODE, true);
				 m_context.CloseAdminMode();
	    	 }
	    	 else{
	    		 UserStatus.bAdminMode = !UserStatus.bAdminMode;
	    		 m_context.nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE, true);
				 m_context.nativeChangeClassStatus(UserStatus.TUT_SPEAKFREE_MODE, false);
				 //open speaker
				 if (ActiveMeeting7Activity.m_roomtype==0 && UserStatus.isAdminControl()) {
					 m_context.nativeCastUserVideo(0, 0, false);
					 m_context.nativeCastUserVoice(0, false);
					 m_context.SpeakOpen();
				}
	    		 m_context.OpenbAdminMode(true);
	    	 }
			 // m_firstIsAdmin is set only when entering admin mode; this handler never clears it.
			 if (UserStatus.bAdminMode) 
				 ActiveMeeting7Activity.m_firstIsAdmin = true;
			 // Refreshes the mode button text and, in admin mode, the caster's own video.
			 Setm_AdminMode_BtnShow();
		 }
		 if (id == R.id.uppagebtn) {
			// Stops at page 1 with a toast instead of moving below it.
			if (m_curPage>1){
				m_curPage--;
				updateUserList();
			}else {
				Toast.makeText(m_context, "已经到第一页", Toast.LENGTH_SHORT).show();
			}
		}
		 if (id == R.id.downpagebtn) {
			 if (m_curPage<m_sumPage)
			 {
				 m_curPage++;
				 // This first call still sees the old page. updateUserList then asks for the new
				 // page, and the per-user m_GetUserDetail flag keeps any user from being requested
				 // twice.
				 GetNativeAskUserDetails();
				 updateUserList();
			 }else{
					Toast.makeText(m_context, "已经到最后一页", Toast.LENGTH_SHORT).show();
				}
		}
		
		
	}
	
	
	/**
	 * 清除对话框
	 */
	public static void closeProgressDialog() {
		try{
			
			// Exceptions from dismiss are swallowed. The field is set to null so that the next
			// show builds a new dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			}catch (Exception e) {
			}
		
	}

	/**
	 * 显示等待对话框
	 * 
	 * @param m_context
	 */
	public static void showProgressDialog(CallPhoneActivity m_context) {
		try {
		// Closing first leaves the field null, so a new static dialog is created on every call,
		// and at most one is referenced at a time.
		closeProgressDialog();
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(m_context,R.style.imm_dialog);
		}
		progressDialog.setMessage("正在拨号，请稍后");
		progressDialog.show();
		} catch (Exception e) {
		}
	}
	private SharedPreferences sp;
	public void Setm_AdminMode_BtnShow(){
		// Does nothing without admin control.
		if (UserStatus.isAdminControl()) {
			if(!UserStatus.bAdminMode){
				m_room_mode.setText(m_context.getString(R.string.imm_room_mode_open_master));
				// m_firstSpeakOpen is set true when admin mode is off and reset to false when it
				// is back on.
				m_context.m_firstSpeakOpen = true;
				
			}else{
				m_room_mode.setText(m_context.getString(R.string.imm_room_mode_close_master));
				// A non-assistant in room type 0 casts or stops casting their own channel 0,
				// depending on whether the close-video button is shown.
				if (!UserStatus.bIsAssistant && ActiveMeeting7Activity.m_roomtype == 0) {
					if (ActiveMeeting7Activity.m_ShowMyVideoCloseBtn) {
						m_context.nativeCastUserVideo(UserStatus.mMyUserID, 0, true);
					}else{
						m_context.nativeCastUserVideo(UserStatus.mMyUserID, 0, false);
					}
				}
				
				if (m_context.m_firstSpeakOpen) {
					m_context.m_firstSpeakOpen = false;
				}								
			}
		}
	}
	public void SetUserlist()
	{
		mShowUserList.clear();
		mappingList.clear();
		// Takes a fresh snapshot so that users added to or removed from the map since the last
		// rebuild are included.
		mappingList = new ArrayList<UserList.UserInfo>(ActiveMeeting7Activity.mUserList.m_usermap.values());
		for (int i = 0; i < mappingList.size(); i++) {
			if (mappingList.get(i).type != 15 && mappingList.get(i).type != 0x20) //类型0x0F和0x20的用户不显示
			{
				mShowUserList.add(mappingList.get(i));
			}
		}
		Collections.sort(mShowUserList, new Comparator<UserList.UserInfo>() {
            @Override
            public int compare(UserList.UserInfo arg0, UserList.UserInfo arg1) {
                // Sorts by collection ascending, then by userID ascending. For example,
                // collections 1 and 2 give -1, so 1 comes first; equal collections with ids 5 and
                // 3 give 1, so 3 comes first.
                return arg0.collection <= arg1.collection ? (arg0.collection == arg1.collection ? (arg0.userID <= arg1.userID ? -1 : 1) : -1) : 1;
            }
        });
	}
	
	public void GetNativeAskUserDetails()
	{
		for (int i=0;i<mPageUserList.size();i++) {
			// A request is sent only when no details have arrived and none were asked for yet. The
			// flag is set before the native call, so repeated refreshes of the same page send no
			// duplicates.
			if (mPageUserList.get(i).bHaveGetDetailsInfo == 0 && !mPageUserList.get(i).m_GetUserDetail)
			{
				mPageUserList.get(i).m_GetUserDetail = true;
				ActiveMeeting7Activity.nativeAskUserDetails(mPageUserList.get(i).userID);
			}
			
		}
		return;
	}
    
   
}

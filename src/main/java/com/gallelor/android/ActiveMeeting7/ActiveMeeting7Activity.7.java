package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;
import com.gallelor.android.dialog.Please_quit;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import com.gallelor.android.util.ScrollTextView;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener, View.OnClickListener {
	public static MainHandler mHandler;
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	public static SurfaceEwb surfaceEwb = null;
	public static UserList mUserList = null;
	private static boolean m_isStopVideoStream = false;
	private static Boolean mbExpand = false;

	private SurfaceView screenView;

	private LinearLayout lay_EwbScr;
	private LinearLayout lay_DefaultScr;
	private LinearLayout lay_chatText;
	private LinearLayout mBottomLayChat;
	LinearLayout layout_bottom = null;

	FrameLayout mFrameMain = null;
	FrameLayout mLayoutMain = null;
	FrameLayout mLayoutTop = null;
	public FrameLayout mFrameTop = null;
	private LinearLayout menulayoutidLayout;

	Please_quit m_Please_quit;

	private TextView m_lost_pack_1;
	private TextView m_lost_pack_2;
	public static int mode = 2;
	public ConfigEntity configEntity;
	public static boolean m_firstIsAdmin = false;
	public static boolean m_ShowMyVideoCloseBtn = true;// 我的视频..false:关闭 true:打开
	public static boolean m_isExit = true;

	private Button mBtnNormal = null;
	public int mLayoutState;
	public static int m_roomtype = 0;
	public LinearLayout lay_Menu_Btn;
	public LayoutParamSet mParamSet = null;
	public static int m_RcvVideoMaxCount = 3;
	public static boolean is_speak_open = false;
	public int m_startx;
	private ScrollTextView paomadeng_id;
	private LinearLayout lay_Notepad;
	private Boolean mbNoting;

	public ImageView m_playclose;
	public ImageView m_imageView1;
	public ImageView m_imageView2;
	public ImageView m_imageView3;
	TextView m_imageViewattendees_text;
	public ImageView m_imageViewspeak;

	public void SetattendeesImage() {
		if (UserStatus.isAdminControl()) {
			m_imageViewattendees_text.setText(m_ActiveMeeting7Activity.getString(R.string.imm_all_menu_room_control_text));
		} else {
			m_imageViewattendees_text.setText(m_ActiveMeeting7Activity.getString(R.string.imm_all_menu_attendees_text));
		}
	}

	public void initLayout() {

		mFrameMain.removeAllViews();
		mFrameTop.removeAllViews();
		mLayoutMain.removeAllViews();

		FrameLayout.LayoutParams params_wrap = mParamSet.fpm_match_parent();
		FrameLayout.LayoutParams params_floating = mParamSet.fpm_match_parent();

		if (screenView.getParent() != null) {
			if (!screenView.getParent().equals(lay_EwbScr))
				((ViewGroup) screenView.getParent()).removeView(screenView);
		}

		if (screenView.getParent() == null) {
			lay_EwbScr.addView(screenView, params_floating);
		}
		if (surfaceEwb.getParent() != null) {
			if (!surfaceEwb.getParent().equals(lay_EwbScr))
				((ViewGroup) surfaceEwb.getParent()).removeView(surfaceEwb);
		}

		if (surfaceEwb.getParent() == null) {
			lay_EwbScr.addView(surfaceEwb, params_floating);
		}

		if (lay_EwbScr.getParent() != null) {
			if (!lay_EwbScr.getParent().equals(mLayoutTop))
				((ViewGroup) lay_EwbScr.getParent()).removeView(lay_EwbScr);
		}

		mParamSet.fpm_moving_video();

		for (int m = 0; m < ActiveMeeting7Activity.m_RcvVideoMaxCount + 1; m++) {
			if (ActiveMeeting7Activity.m_MySurfaceList.get(m).m_mySurface.getParent() != null) {
				if (!ActiveMeeting7Activity.m_MySurfaceList.get(m).m_mySurface.getParent().equals(mLayoutTop)) {
					((ViewGroup) ActiveMeeting7Activity.m_MySurfaceList.get(m).m_mySurface.getParent())
							.removeView(ActiveMeeting7Activity.m_MySurfaceList.get(m).m_mySurface);
				}
			}

		}

		if (Build.VERSION.SDK_INT > 18 && Build.VERSION.SDK_INT <= 25) {
			params_wrap = mParamSet.fpm_minEncVideo();
			if (lay_EwbScr.getParent() == null) {
				mLayoutTop.addView(lay_EwbScr, params_wrap);
			}

			if (ActiveMeeting7Activity.m_MySurfaceList.get(0).m_mySurface.getParent() == null) {
				mLayoutTop.addView(ActiveMeeting7Activity.m_MySurfaceList.get(0).m_mySurface, params_wrap);
			}

			for (int m = ActiveMeeting7Activity.m_RcvVideoMaxCount; m > 0; m--) {
				if (ActiveMeeting7Activity.m_MySurfaceList.get(m).m_mySurface.getParent() == null) {
					mLayoutTop.addView(ActiveMeeting7Activity.m_MySurfaceList.get(m).m_mySurface, params_wrap);
				}
			}
		} else {
			mParamSet.fpm_right_botton_center();
			params_wrap = mParamSet.fpm_minEncVideo();

			for (int m = 1; m < ActiveMeeting7Activity.m_RcvVideoMaxCount + 1; m++) {
				if (ActiveMeeting7Activity.m_MySurfaceList.get(m).m_mySurface.getParent() == null) {
					mLayoutTop.addView(ActiveMeeting7Activity.m_MySurfaceList.get(m).m_mySurface, params_wrap);
				}
			}
			if (ActiveMeeting7Activity.m_MySurfaceList.get(0).m_mySurface.getParent() == null) {
				mLayoutTop.addView(ActiveMeeting7Activity.m_MySurfaceList.get(0).m_mySurface, params_wrap);
			}
			ActiveMeeting7Activity.m_MySurfaceList.get(1).m_mySurface.setZOrderOnTop(false);
			params_wrap = mParamSet.fpm_minEncVideo();

			if (lay_EwbScr.getParent() == null) {
				mLayoutTop.addView(lay_EwbScr, params_wrap);
			}
		}
		params_wrap = mParamSet.fpm_minEncVideo();
		mLayoutTop.addView(lay_DefaultScr, params_wrap);

		if (m_imageView1.getParent() != null) {
			((FrameLayout) m_imageView1.getParent()).removeView(m_imageView1);
		}
		params_wrap = mParamSet.fpm_left_botton_left_video();
		mLayoutTop.addView(m_imageView1, params_wrap);
		m_imageView1.setVisibility(View.GONE);

		if (m_imageView2.getParent() != null) {
			((FrameLayout) m_imageView2.getParent()).removeView(m_imageView2);
		}
		if (m_imageView3.getParent() != null) {
			((FrameLayout) m_imageView3.getParent()).removeView(m_imageView3);
		}
		params_wrap = mParamSet.fpm_left_botton_center();
		mLayoutTop.addView(m_imageView2, params_wrap);
		params_wrap = mParamSet.fpm_left_botton_right();
		mLayoutTop.addView(m_imageView3, params_wrap);

		m_imageView2.setVisibility(View.GONE);

		m_imageView3.setVisibility(View.GONE);
		LinearLayout.LayoutParams params_Linear = mParamSet.lpm_match_parent();
		screenView.setLayoutParams(params_Linear);
		surfaceEwb.setLayoutParams(params_Linear);

		if (paomadeng_id.getParent() != null) {
			if (!paomadeng_id.getParent().equals(mLayoutTop))
				((ViewGroup) paomadeng_id.getParent()).removeView(paomadeng_id);
		}
		if (paomadeng_id.getParent() == null) {
			mLayoutTop.addView(paomadeng_id, mParamSet.fpm_text_paomadeng(m_startx));
		}
		if (lay_Notepad.getParent() != null) {
			if (!lay_Notepad.getParent().equals(mLayoutTop))
				((ViewGroup) lay_Notepad.getParent()).removeView(lay_Notepad);
		}
		if (lay_Notepad.getParent() == null) {
			mLayoutTop.addView(lay_Notepad, mParamSet.fpm_lay_chatText());
		}

		if (lay_chatText.getParent() != null) {
			if (!lay_chatText.getParent().equals(mLayoutTop))
				((ViewGroup) lay_chatText.getParent()).removeView(lay_chatText);
		}
		if (lay_chatText.getParent() == null) {
			mLayoutTop.addView(lay_chatText, mParamSet.fpm_lay_chatText());
		}
		mLayoutTop.addView(m_lost_pack_1, mParamSet.fpm_lay_lock_pack());
		mLayoutTop.addView(m_lost_pack_2, mParamSet.fpm_lay_lock_pack1());
		m_lost_pack_1.setTextColor(getResources().getColor(R.color.imm_white));
		m_lost_pack_1.setBackgroundColor(getResources().getColor(R.color.imm_time_color));
		m_lost_pack_1.getBackground().setAlpha(150);// 0~255透明度值
		m_lost_pack_2.setTextColor(getResources().getColor(R.color.imm_white));
		m_lost_pack_2.setBackgroundColor(getResources().getColor(R.color.imm_time_color));
		m_lost_pack_2.getBackground().setAlpha(150);// 0~255透明度值

		if (mBottomLayChat.getParent() != null) {
			if (!mBottomLayChat.getParent().equals(mLayoutTop))
				((ViewGroup) mBottomLayChat.getParent()).removeView(mBottomLayChat);
		}
		if (mBottomLayChat.getParent() == null) {
			mLayoutTop.addView(mBottomLayChat, mParamSet.fpm_minEncVideo());
		}

		params_floating = mParamSet.fpm_top();
		mLayoutMain.addView(mLayoutTop, params_floating);

		params_floating = mParamSet.fpm_callquit();

		params_floating = mParamSet.fpm_OrientationBtn();

		params_floating = mParamSet.fpm_adminmode();
		params_floating = mParamSet.fpm_menu_layout();
		mLayoutMain.addView(layout_bottom, params_floating);
		for (int m = 0; m < ActiveMeeting7Activity.m_RcvVideoMaxCount + 1; m++) {
			mLayoutMain.addView(ActiveMeeting7Activity.m_MySurfaceList.get(m).m_ShowVideoInfo,
					mParamSet.fpm_minEncVideo());
			if (!configEntity.isShowVideoInfo) {
				ActiveMeeting7Activity.m_MySurfaceList.get(m).m_ShowVideoInfo.setVisibility(View.GONE);
				m_lost_pack_1.setVisibility(View.GONE);
				m_lost_pack_2.setVisibility(View.GONE);
			}
		}
		if (lay_Menu_Btn.getParent() != null) {
			((ViewGroup) lay_Menu_Btn.getParent()).removeView(lay_Menu_Btn);
		}
		if (lay_Menu_Btn.getParent() == null) {
			menulayoutidLayout.addView(lay_Menu_Btn, mParamSet.fpm_menuhengping());
		}

		for (int m = 0; m < ActiveMeeting7Activity.m_MySurfaceList.size(); m++) {
			mLayoutTop.addView(m_MySurfaceList.get(m).myVideoBmp);
		}
		params_floating = mParamSet.fpm_m_playclose_layout();
		mLayoutTop.addView(m_playclose, params_floating);
		m_playclose.setVisibility(View.GONE);

		params_floating = mParamSet.fpm_match_parent();
		mFrameMain.addView(mLayoutMain, params_floating);
		mFrameMain.addView(mFrameTop, 1, params_floating);
		mFrameTop.bringToFront();

	}

	private void startWorkView() {
		if (mode == 1) {
			mBtnNormal.setVisibility(View.GONE);
		}
		setContentView(mFrameMain);
		refreshUI();
		expandChatView(mbExpand);
		showNotepad(mbNoting);
	}

	public void Setm_Please_quitDialog(String title, String message, int n_nRoomControl) {
		if (m_Please_quit != null) {
			if (m_Please_quit.isShowing())
				m_Please_quit.dismiss();
		}
		m_Please_quit = new Please_quit(this, R.style.imm_FullHeightDialog1, title, message, n_nRoomControl);
		m_Please_quit.setCanceledOnTouchOutside(true);
		final android.view.WindowManager.LayoutParams params = m_Please_quit.getWindow().getAttributes();
		params.alpha = 0.90f;
		m_Please_quit.setCancelable(false);
		m_Please_quit.getWindow().setAttributes(params);
		m_Please_quit.show();

	}

	public void SetVideoIsShowing() {
		try {

			for (int m = 1; m < m_MySurfaceList.size(); m++) {
				int skID = m_MySurfaceList.get(m).getM_nSrcID();
				for (UserList.UserInfo user : mUserList.m_usermap.values()) {
					if (user != null) {
						if (skID == user.userID) {
							if ((user.getCapArray() != null) && (user.getCapArray().size() > 1)) {
								for (int n = 1; n < user.getCapArray().size(); n++) {
									if (((UserList.VideoShowInfo) user.getCapArray().get(n)).getChannel() == m_MySurfaceList.get(m)
											.getnChannel()) {
										((UserList.VideoShowInfo) user.getCapArray().get(n)).setShowing(m_MySurfaceList.get(m).isOpen());
									}
								}
							}
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void CloseAdminMode() {
		Log.d("ActiveMeeting7", "DisableAdminMode");
		if ((m_roomtype == 0) && UserStatus.isAdminControl()) {
			nativeCastUserVideo(0, 0, false);
			nativeCastUserVoice(0, false);
			SpeakClose();
		}
		SetVideoShow();
		updateUserList();

	}

	public void OpenbAdminMode(boolean is_mycontrol) {

		if ((mUserList.m_usermap == null) || (mUserList.m_usermap.size() == 0)) {
			// user list not ready yet, retry later
			Message msg = AppMessage.GetMessage(mHandler, 1047);
			mHandler.sendMessageDelayed(msg, 2000);
			return;
		} else {
			mHandler.removeMessages(1047);
			if (!UserStatus.bIsAdmin) {
				SpeakClose();
			}
			for (UserList.UserInfo user : mUserList.m_usermap.values()) {
				if ((m_roomtype == 0) && UserStatus.bAdminMode) {
					if ((user.status & UserStatus.ST_HAVE_CAMERA) != 0) {
						if (user.userID != UserStatus.mMyUserID) {
							if (user.getCapCount() > 2 && (m_roomtype == 0)) {
								for (int i = 1; i < user.getCapArray().size(); i++) {
									if (((UserList.VideoShowInfo) user.getCapArray().get(i)).isShowing()) {
										if ((user.status & UserStatus.ST_VIDEOCAST) == 0) {
											nativeOpenCloseVideo(user.userID,
													((UserList.VideoShowInfo) user.getCapArray().get(i)).getChannel());
											nativeCastUserVoice(user.userID, false);
										}
									}
								}
							}
							if (user.isShowing && (m_roomtype == 0)) {
								if ((user.status & UserStatus.ST_VIDEOCAST) == 0) {
									nativeOpenCloseVideo(user.userID, 0);
									nativeCastUserVoice(user.userID, false);
								}
							}
						}
						if ((user.type == 1)) {
							if (user.userID == UserStatus.mMyUserID) {
								if (is_mycontrol) {
									nativeCastUserVideo(user.userID, 0, true);
									nativeCastUserVoice(user.userID, true);
								}
							}
						}
					}
				}
			}
			if (m_isStopVideoStream) {
				m_isStopVideoStream = false;
				nativeStopContentStream();
			}
			Setm_AdminMode_BtnShow();
			updateUserList();
		}

	}

	public void Setm_AdminMode_BtnShow() {
		if ((m_roomtype == 0) && UserStatus.bIsAdmin && UserStatus.bAdminMode && !UserStatus.bSpeakFreeMode) {
			if (UserStatus.bIsAdmin) {
				if (m_ShowMyVideoCloseBtn) {
					nativeCastUserVideo(UserStatus.mMyUserID, 0, true);
					nativeCastUserVoice(UserStatus.mMyUserID, true);
				} else {
					nativeCastUserVideo(UserStatus.mMyUserID, 0, false);
					nativeCastUserVoice(UserStatus.mMyUserID, false);
				}
				SpeakOpen();
			}

		}
	}

	public void SetVideoShow() {
		if (mUserList.m_usermap != null) {
			for (UserList.UserInfo user : mUserList.m_usermap.values()) {
				if (user.userID != UserStatus.mMyUserID) {
					if (m_roomtype == 0) {
						nativeAskUserDetails(user.userID);
					}
					if (!UserStatus.bAdminMode && (user.status & UserStatus.ST_HAVE_CAMERA) != 0) {
						int vChannel = 0;
						if (user.type != 9) {
							if ((user.getCapCount() >= 2))
								vChannel = ((UserList.VideoShowInfo) user.getCapArray().get(1)).getChannel();
							if (!user.isShowing1 && (m_roomtype == 0) && !m_firstIsAdmin) {
								nativeOpenCloseVideo(user.userID, vChannel);
								user.isShowing1 = true;
							}
						}
					}
				}
			}
		}
	}

	public void SpeakOpen() {
		m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu9);
		is_speak_open = true;
		Message msg_addTime = AppMessage.GetMessage(mHandler, 1024);
		mHandler.sendMessage(msg_addTime);
	}

	public void SpeakClose() {
		m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu1);
		is_speak_open = false;
		Message msg_addTime = AppMessage.GetMessage(mHandler, 1024);
		mHandler.sendMessage(msg_addTime);
	}

	@SuppressWarnings("deprecation")
	public void Setlay_EwbScr() {

		SetEWb_layout_Normal();
		m_imageView1.setVisibility(View.GONE);
		m_imageView2.setVisibility(View.GONE);
		m_imageView3.setVisibility(View.GONE);
		FrameLayout.LayoutParams params_floating = mParamSet.fpm_minEncVideo();

		if (mLayoutState != 1) {
			mLayoutState = 1;
			for (int i = 0; i < m_RcvVideoMaxCount + 1; i++) {
				updateViewPosition(m_MySurfaceList.get(i).m_mySurface, params_floating);
				updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, params_floating);
			}

			updateViewPosition(paomadeng_id, mParamSet.fpm_text_paomadeng(m_startx));
			updateViewPosition(lay_EwbScr, mParamSet.fpm_myvideo());
			initTopWindow();
			updateViewPosition(m_imageView1, params_floating);
			updateViewPosition(m_imageView2, params_floating);
			updateViewPosition(m_imageView3, params_floating);
			updateViewPosition(lay_Notepad, params_floating);
			updateViewPosition(lay_chatText, mParamSet.fpm_lay_chatText());
			updateViewPosition(mBottomLayChat, mParamSet.fpm_left_botton_left());
			mLayoutTop.setBackgroundColor(getResources().getColor(R.color.imm_black));
			showReturnMenuBtn(false);
		} else {
			for (int i = 0; i < m_RcvVideoMaxCount + 1; i++) {
				updateViewPosition(m_MySurfaceList.get(i).m_mySurface, params_floating);
				updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, params_floating);
			}

			params_floating = mParamSet.fpm_myvideo();
			updateViewPosition(lay_EwbScr, params_floating);
		}

	}

	public void Setlay_DShare() {
		int n_shareIndex = -1;
		boolean isDataShare = false;
		FrameLayout.LayoutParams params_floating = mParamSet.fpm_minEncVideo();
		m_imageView1.setVisibility(View.GONE);
		m_imageView2.setVisibility(View.GONE);
		m_imageView3.setVisibility(View.GONE);
		updateViewPosition(lay_EwbScr, mParamSet.fpm_minEncVideo());
		updateViewPosition(paomadeng_id, mParamSet.fpm_text_paomadeng(m_startx));
		for (int m = 1; m < m_MySurfaceList.size(); m++) {
			if (m_MySurfaceList.get(m).isOpen() && isDshare(m_MySurfaceList.get(m).getnChannel())) {
				isDataShare = true;
				n_shareIndex = m;
				break;
			}
		}

		if (isDataShare) {
			for (int i = 0; i < 4; i++) {
				updateViewPosition(m_MySurfaceList.get(i).m_mySurface, params_floating);
				updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, params_floating);
			}

			updateViewPosition(m_MySurfaceList.get(n_shareIndex).m_mySurface, mParamSet.fpm_myvideo());
			updateViewPosition(lay_Notepad, mParamSet.fpm_minEncVideo());

			updateViewPosition(lay_chatText, mParamSet.fpm_lay_chatText());
		}
	}

	public int GetIsShowIng() {
		int nsum = 0;
		if (mUserList.m_usermap == null) {
			return nsum;
		} else {
			for (UserList.UserInfo user : mUserList.m_usermap.values()) {
				if (user.userID != UserStatus.mMyUserID) {
					if (user.isShowing) {
						nsum++;
					}
				}
			}
		}
		return nsum;
	}

	private static void SetSetnativeOpenCloseVideo(int userID, int channel) {
		if (m_isExit) {
			Message msg = AppMessage.GetMessage(mHandler, 1002, userID, channel);
			mHandler.sendMessage(msg);
		}
	}

}

package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import com.gallelor.android.util.ScrollTextView;
import java.util.ArrayList;
import java.util.Iterator;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener, View.OnClickListener {
	public static MainHandler mHandler;
	static MainHandler mMainHandler;

	public static ActiveMeeting7Activity m_ActiveMeeting7Activity=null; 
	public static SurfaceEwb surfaceEwb = null;//网页白板控件	
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	public static String  mLocalFilePath = Environment.getExternalStorageDirectory()+"/ActiveMeeting7/";
	
	//用户的信息列表
	public static UserList mUserList = null;
	public static boolean m_UpLoadFile = false;//是否上传文档大小控制
	public static boolean m_NeedShare  = true;//文档共享下的文档转换成照片进行观看
	public static boolean m_ShowMyVideoCloseBtn = true;
	public static int m_roomtype = 0;//类型，1是要多通道0是1.*通道
	public static int m_nShowMyVideoImg = -1;
	public static int m_RcvVideoMaxCount = 3;
	private static boolean m_isStopVideoDoubleStream = false;
	public static int m_cx = 0;
	public static int m_cy = 0;
	public static int m_cw = 0;
	public static int m_ch = 0;
	public LayoutParamSet mParamSet = null;
	private static String docUpoadFilePath = "";
	public static boolean m_isExit = true;
	public static int m_ShowVideoIndex = 0;

	public int mLayoutState;//0是正常显示  白板共享    1共享文档全屏显示

	public boolean m_isFirstLogin;//判断我自己是否第一次登陆
	
	
	long m_vtime;
	
	public ImageView m_imageView1;
	public ImageView m_imageView2;
	public ImageView m_imageView3;
	
	private LinearLayout lay_EwbScr;//web分屏的layout
	private LinearLayout lay_DefaultScr;
	public LinearLayout m_imageViewwb_layout;
	LinearLayout layout_bottom = null;
	public boolean video_open_status;
	Meeting_GridView_Dlg m_Meeting_GridView_Dlg;
	public int m_startx;
	private ScrollTextView paomadeng_id;
	
	private synchronized void SetSurfaceIndex(){
		if (m_isExit) {
			updateViewPosition(lay_EwbScr,mParamSet.fpm_minEncVideo());
			WindowManager wm = this.getWindowManager();
			Display display = wm.getDefaultDisplay();
			int nwD = display.getWidth();
			int nhD = display.getHeight();
			int nSum = getVideoCount();
			if (video_open_status) {
				updateViewPosition(lay_DefaultScr,mParamSet.fpm_minEncVideo());
				updateViewPosition(paomadeng_id,mParamSet.fpm_text_paomadeng(m_startx));
				mParamSet=new LayoutParamSet(nwD, nhD,this);
				mParamSet.SetHeightTop();
				updateViewPosition(layout_bottom,mParamSet.fpm_menu_layout());
				for (int i = 0; i < m_MySurfaceList.size(); i++) {
					updateViewPosition(m_MySurfaceList.get(i).m_mySurface,mParamSet.fpm_minEncVideo());
					updateViewPosition(m_MySurfaceList.get(i).getM_ShowVideoInfo(),mParamSet.fpm_minEncVideo());
					m_MySurfaceList.get(i).setM_mySurfaceRect(-1);
				}
				updateViewPosition(lay_EwbScr,mParamSet.fpm_minEncVideo());
				if (mLayoutState == 1) {
					if (m_isStopVideoDoubleStream) {
						Setlay_DShare();//发送文档 初始化
					}else{
						Setlay_EwbScr();//白板共享
					}
				}else if (mLayoutState == 5 || m_RcvVideoMaxCount == 6 || m_RcvVideoMaxCount == 9) {//分屏显示
					layoutFenpingScreens();
				} else if(mLayoutState == 0){
					layoutNormal(false);
					boolean left_top_open = false;
					boolean left_bottom_open = false;
					FrameLayout.LayoutParams[] m_twolayParams = mParamSet.fpm_GetLayoutLeft();
					boolean is_share_video =false;
					if (m_roomtype == 0) {
						if (nSum == 0) {//没有视频打开
							if (m_ShowMyVideoCloseBtn) {
								updateViewPosition(m_MySurfaceList.get(0).m_mySurface,m_twolayParams[0]);
								m_MySurfaceList.get(0).setM_mySurfaceRect(0);
								updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo,mParamSet.fpm_VideoText1());
								if (m_isFirstLogin) {
									m_isFirstLogin = false;
									mHandler.sendEmptyMessageDelayed(1031, 1000);
								}
							} else {
								updateViewPosition(lay_EwbScr,m_twolayParams[0]);
							}
						}else if (nSum == 1) {
							for (int i = 1; i < m_MySurfaceList.size(); i++) {
								if (m_MySurfaceList.get(i).isOpen()) {
									if (isDshare(m_MySurfaceList.get(i).getnChannel())) {
										is_share_video = true;
									}
									if (is_share_video) {//演示共享
										SetOtherVideoFpmShare(i,0,0,m_twolayParams);
									}else {//其他通道
										SetOtherVideoFpm(i,0,0,m_twolayParams);
									}
									break;
								}
							}
							if (m_ShowMyVideoCloseBtn) {
								//设置自己的视频位置
								m_imageView1.setVisibility(View.VISIBLE);
								Log.i("ActiveMeeting", "SetMyVideoRightBottom");
								SetMyVideoRightBottom();//第二位的自己的窗口
							}
						}else if(nSum == 2){
							if (m_ShowMyVideoCloseBtn) {
								m_imageView1.setVisibility(View.VISIBLE);
								m_imageView2.setVisibility(View.VISIBLE);
								SetMyVideoRightBottom();
								for (int i = 1; i < m_MySurfaceList.size(); i++) {
									if (m_MySurfaceList.get(i).isOpen()) {
										if (isDshare(m_MySurfaceList.get(i).getnChannel())) {
											is_share_video = true;
										}
										if (!is_share_video) {//其他通道
											if (left_top_open) {
												SetOtherVideoFpm((i),2,2,m_twolayParams);
												break;
											}else {
												SetOtherVideoFpm(i,0,0,m_twolayParams);
												left_top_open = true;
											}
										}else {//演示共享
											if (left_top_open) {
												SetOtherVideoFpmShare(i,2,2,m_twolayParams);
												break;
											}else {
												SetOtherVideoFpmShare(i,0,0,m_twolayParams);
												left_top_open = true;
											}
										}
									}
								}
								
							}else {
								m_imageView1.setVisibility(View.VISIBLE);
								for (int i = 1; i < m_MySurfaceList.size(); i++) {
									if (m_MySurfaceList.get(i).isOpen()) {
										if (isDshare(m_MySurfaceList.get(i).getnChannel())) {
											is_share_video = true;
										}
										if (!is_share_video) {//其他通道
											if (left_top_open) {
												SetOtherVideoFpm((i),1,2,m_twolayParams);
												break;
											}else {
												SetOtherVideoFpm(i,0,0,m_twolayParams);
												left_top_open = true;
											}
										}else {//演示共享
											if (left_top_open) {
												SetOtherVideoFpmShare(i,1,2,m_twolayParams);
												break;
											}else {
												SetOtherVideoFpmShare(i,0,0,m_twolayParams);
												left_top_open = true;
											}
										}
									}
								}
							}
						}else if(nSum == 3){
							left_top_open = false;
							left_bottom_open = false;
							m_imageView1.setVisibility(View.VISIBLE);
							m_imageView2.setVisibility(View.VISIBLE);
							if (m_ShowMyVideoCloseBtn) {
								m_imageView3.setVisibility(View.VISIBLE);
								for (int i = 1; i < m_MySurfaceList.size(); i++) {
									if (m_MySurfaceList.get(i).isOpen()) {
										if (isDshare(m_MySurfaceList.get(i).getnChannel())) {
											is_share_video = true;
										}
										if (!is_share_video) {//其他通道
											if (left_bottom_open) {
												SetOtherVideoFpm(i,3,3,m_twolayParams);
												break;
											}else if (!left_top_open) {
												SetOtherVideoFpm(i,0,0,m_twolayParams);
												left_top_open = true;
											}else {
												SetOtherVideoFpm((i),2,2,m_twolayParams);
												left_bottom_open = true;
											}
										}else {//演示共享
											if (left_bottom_open) {
												SetOtherVideoFpmShare(i,3,3,m_twolayParams);
												break;
											}else if (!left_top_open) {
												SetOtherVideoFpmShare(i,0,0,m_twolayParams);
												left_top_open = true;
											}else {
												SetOtherVideoFpmShare((i),2,2,m_twolayParams);
												left_bottom_open = true;
											}
										}
									}
								}
								SetMyVideoRightBottom();
							}else {
								for (int i = 1; i < m_MySurfaceList.size(); i++) {
									if (m_MySurfaceList.get(i).isOpen()) {
										if (isDshare(m_MySurfaceList.get(i).getnChannel())) {
											is_share_video = true;
										}
										if (!is_share_video) {//其他通道
											if (left_bottom_open) {
												SetOtherVideoFpm(i,2,2,m_twolayParams);
												break;
											}else if (!left_top_open) {
												SetOtherVideoFpm(i,0,0,m_twolayParams);
												left_top_open = true;
											}else {
												SetOtherVideoFpm((i),1,1,m_twolayParams);
												left_bottom_open = true;
											}
										}else {//演示共享
											if (left_bottom_open) {
												SetOtherVideoFpmShare(i,2,2,m_twolayParams);
												break;
											}else if (!left_top_open) {
												SetOtherVideoFpmShare(i,0,0,m_twolayParams);
												left_top_open = true;
											}else {
												SetOtherVideoFpmShare((i),1,1,m_twolayParams);
												left_bottom_open = true;
											}
										}
									}
								}
							}

						}
					}else{ //m_roomtype == 1
						m_imageViewwb_layout.setVisibility(View.GONE);
						
						if (m_MySurfaceList.get(1).isOpen() || m_MySurfaceList.get(2).isOpen()) {
							int n_shareIndex  = -1;
							boolean isDataShare = false;
							updateViewPosition(paomadeng_id,mParamSet.fpm_text_paomadeng(m_startx));
							for (int i = 1; i < m_MySurfaceList.size(); i++) {
								if (m_MySurfaceList.get(i).isOpen()) {
									if (isDshare(m_MySurfaceList.get(i).getnChannel())) {
										isDataShare = true;
										n_shareIndex = i;
										break;
									}
								}
							}
							if (isDataShare) {
								if (m_ShowVideoIndex == 0) {//左右布局
									SetOtherVideoFpm(n_shareIndex,0,0,m_twolayParams);
									m_MySurfaceList.get(n_shareIndex).m_ShowVideoInfo.setVisibility(View.GONE);
								}else if (m_ShowVideoIndex == 1) {//演示布局
									for (int i = 1; i < m_MySurfaceList.size(); i++) {
										if (m_MySurfaceList.get(i).isOpen()) {
											if (!isDshare(m_MySurfaceList.get(i).getnChannel())) {
												SetOtherVideoFpm((i),0,0,m_twolayParams);
												break;
											}
										}
									}
									SetMyVideoLayout(mParamSet.width, mParamSet.height, 0, 0);
								}else if (m_ShowVideoIndex == 2) {//小框布局
									updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo,mParamSet.fpm_VideoText2_1());
									updateViewPosition(m_MySurfaceList.get(1).m_mySurface,mParamSet.fpm_twolay_left());
									updateViewPosition(m_MySurfaceList.get(n_shareIndex).m_mySurface,mParamSet.fpm_twolay_right());
									updateViewPosition(m_MySurfaceList.get(n_shareIndex).m_ShowVideoInfo,mParamSet.fpm_VideoText2_2());
								}
							}else {//有视频窗口 且没有演示
								if (nSum == 1) {
									if (m_ShowVideoIndex == 0) {//左右布局
										m_MySurfaceList.get(0).setM_mySurfaceRect(0);
										for (int i = 1; i < m_MySurfaceList.size(); i++) {
											if (m_MySurfaceList.get(i).isOpen()) {
												if (!isDshare(m_MySurfaceList.get(i).getnChannel())) {
													m_MySurfaceList.get(i).setM_mySurfaceRect(0);
													SetOtherVideoFpm(i,0,0,m_twolayParams);
													break;
												}
											}
										}
										SetMyVideoLayout(mParamSet.width, mParamSet.height, 0, 0);
										m_MySurfaceList.get(0).myVideoBmp.bringToFront();
										m_ActiveMeeting7Activity.m_lost_pack_1.bringToFront();
										m_ActiveMeeting7Activity.m_lost_pack_2.bringToFront();
									}else if (m_ShowVideoIndex == 1) {//演示布局
										m_MySurfaceList.get(0).setM_mySurfaceRect(0);
										for (int i = 1; i < m_MySurfaceList.size(); i++) {
											if (m_MySurfaceList.get(i).isOpen()) {
												if (!isDshare(m_MySurfaceList.get(i).getnChannel())) {
													m_MySurfaceList.get(i).setM_mySurfaceRect(0);
													SetOtherVideoFpm(i,0,0,m_twolayParams);
													break;
												}
											}
										}
										m_imageView1.setVisibility(View.VISIBLE);
										updateViewPosition(m_MySurfaceList.get(0).m_mySurface,mParamSet.fpm_zhuliuLayout());
										updateViewPosition(m_imageView1,mParamSet.fpm_zhuliuLayout());
									}else if (m_ShowVideoIndex == 2) {//小框布局
										for (int i = 1; i < m_MySurfaceList.size(); i++) {
											if (m_MySurfaceList.get(i).isOpen()) {
												if (!isDshare(m_MySurfaceList.get(i).getnChannel())) {
													updateViewPosition(m_MySurfaceList.get(i).m_mySurface,mParamSet.fpm_twolay_right());
													updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo,mParamSet.fpm_VideoText2_2());
													break;
												}
											}
										}
										updateViewPosition(m_MySurfaceList.get(0).m_mySurface,mParamSet.fpm_twolay_left());
									}
								}
							}
						} else if (m_ShowMyVideoCloseBtn) {
							updateViewPosition(m_MySurfaceList.get(0).m_mySurface,m_twolayParams[0]);
							updateViewPosition(lay_EwbScr,m_twolayParams[4]);
							updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo,mParamSet.fpm_VideoText1());
						} else {
							updateViewPosition(lay_EwbScr,m_twolayParams[0]);
						}
					}
				}
			}else{
				layoutVideoCliseScreen();
			}
		}
	}
	public void SetMyVideoLayout(int nwD,int nhD,int nLayw,int nLayh ){
		if (m_nShowMyVideoImg == 0) {
			updateViewPosition(m_MySurfaceList.get(0).m_mySurface,mParamSet.GetRelative_position2(m_cx,m_cy,m_cw,m_ch,nwD,nhD,nLayw,nLayh));
			m_MySurfaceList.get(0).m_mySurface.bringToFront();
		}
	}
	public void SetMyVideoRightBottom() {
		m_imageView1.setVisibility(View.VISIBLE);
		updateViewPosition(m_MySurfaceList.get(0).m_mySurface,mParamSet.fpm_left_botton_left_video());
		m_MySurfaceList.get(0).setM_mySurfaceRect(1);
		updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo,mParamSet.fpm_VideoText2());
	}
	public void SetOtherVideoFpm(int index,int fpm,int rect,FrameLayout.LayoutParams[] m_twolayParams){
		try {
			updateViewPosition(m_MySurfaceList.get(index).m_mySurface,m_twolayParams[fpm]);
			m_MySurfaceList.get(index).setM_mySurfaceRect(rect);
			switch (rect) {
			case 0:
				updateViewPosition(m_MySurfaceList.get(index).m_ShowVideoInfo,mParamSet.fpm_VideoText1());
				break;
			case 1:
				updateViewPosition(m_MySurfaceList.get(index).m_ShowVideoInfo,mParamSet.fpm_VideoText2());
				break;
			case 2:
				updateViewPosition(m_MySurfaceList.get(index).m_ShowVideoInfo,mParamSet.fpm_VideoText3());
				break;
			case 3:
				updateViewPosition(m_MySurfaceList.get(index).m_ShowVideoInfo,mParamSet.fpm_VideoText4());
				break;
			}
		} catch (Exception e) {
		}
		
	}
	public void SetOtherVideoFpmShare(int index,int fpm,int rect, FrameLayout.LayoutParams[] m_twolayParams) {
		if (index < 3) {
			updateViewPosition(m_MySurfaceList.get(index+1).m_mySurface,m_twolayParams[fpm]);
			m_MySurfaceList.get(index).setM_mySurfaceRect(rect);
			switch (rect) {
			case 0:
				updateViewPosition(m_MySurfaceList.get(index).m_ShowVideoInfo,mParamSet.fpm_VideoText1());
				break;
			case 1:
				updateViewPosition(m_MySurfaceList.get(index).m_ShowVideoInfo,mParamSet.fpm_VideoText2());
				break;
			case 2:
				updateViewPosition(m_MySurfaceList.get(index).m_ShowVideoInfo,mParamSet.fpm_VideoText3());
				break;
			case 3:
				updateViewPosition(m_MySurfaceList.get(index).m_ShowVideoInfo,mParamSet.fpm_VideoText4());
				break;
			}
		}
	}

	public void SetuserRUN_COURSE() {
		boolean m_isfinduserRUN_COURSE = false;
		if (UserStatus.isAdminControl()) {
			Iterator<UserList.UserInfo> iter = mUserList.m_usermap.values().iterator();
			while (iter.hasNext()) {
				UserList.UserInfo userinfo = iter.next();
				if ((userinfo.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER && userinfo.type != 1 && userinfo.type !=3) {
					
				}
				if (userinfo.type == 3 || userinfo.type == 1) {
					if (userinfo.userID != UserStatus.mMyUserID) {
						m_isfinduserRUN_COURSE = true;
					}
				}
			}
			if (!m_isfinduserRUN_COURSE) {
				iter = mUserList.m_usermap.values().iterator();
				while (iter.hasNext()) {
					UserList.UserInfo userinfo = iter.next();
					if (userinfo.userID == UserStatus.mMyUserID) {
						if (userinfo.type == 1 || userinfo.type ==3) {//是管理员或者录制机
							nativeUserStatus(userinfo.userID, UserStatus.ST_ASSIS_RUN_COURSE, true);
							break;
						}
					}
				}
			}
		}
	}
	
	private void updateUserList() {
		if(m_Meeting_GridView_Dlg != null && m_Meeting_GridView_Dlg.isShowing()){
			if(System.currentTimeMillis() - m_vtime > 1000){
				mHandler.removeMessages(2007);
				m_vtime = System.currentTimeMillis();
				m_Meeting_GridView_Dlg.updateUserList();
			}else{
				mHandler.removeMessages(2007);
				mHandler.sendEmptyMessageDelayed(2007,1000);
			}
			
		}
	}
	public void SetYunDuanZhuanHuan(String strFilePath,String filename){
		docUpoadFilePath = strFilePath;
		m_UpLoadFile = true;
		mMainHandler.sendEmptyMessageDelayed(1078, 500);
		if (strFilePath != null && !strFilePath.equals("")) {
			m_UpLoadFile = true;
			nativeCGlobal_UploadFile_UploadOneFile(strFilePath.getBytes(),255,filename.getBytes());
		}
		m_NeedShare  = false;
	}
	
	public void ShareFile(String filePath) {
		surfaceEwb.closeWeb(false);
		surfaceEwb.mShareEwbJpg = true;
		if (UserStatus.bAdminMode || mUserList.HaveSpeakerOrAdmin()) 
		{	
		}
		else
		{
			nativeUserStatus( UserStatus.mMyUserID, UserStatus.ST_SPEAKER, true);
		}
		
		surfaceEwb.m_movesuofang = false;
		Log.i("ActiveMeeting", "ShareFile: file1:"+mLocalFilePath+filePath);
		if (surfaceEwb.fileIsExists(mLocalFilePath+filePath)) {
			Log.i("ActiveMeeting", "ShareFile: file:"+mLocalFilePath+filePath);
			surfaceEwb.ViewJpgFile(mLocalFilePath+filePath,true);
		}else{
			nativeDownloadFile(filePath.getBytes(),4);
		}
		surfaceEwb.snapToDestination(0);
		mLayoutState = 1;
		SetSurfaceIndex();
	}

}

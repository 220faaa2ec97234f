package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.SpUtil;
import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import com.gallelor.android.util.ScrollTextView;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ActiveMeeting7Activity extends Activity implements
		View.OnTouchListener, View.OnClickListener {
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;

	static MainHandler mMainHandler;
	
	public static boolean isLogined = false;
	public static Boolean mFlagAboveGingerbread2 = false;
	public static VidEncWindow vidEncWnd = null;
	public static SurfaceEwb surfaceEwb = null;
	static AudioRecPlay audio;
	static VidDecWindow1 screenDecWnd = null;
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	private static String mStrRcvText;
	private static String sendFileName;
	public static String mLocalFilePath = Environment.getExternalStorageDirectory()+"/ActiveMeeting7/";
	static int SCR_MODE_WEB = 0;
	static int SCR_MODE_SCR =1;
	static int mCurScreenMode = SCR_MODE_WEB; //0=ewb 1=screen

	public static UserStatus mUserStatus = null;
	public static UserList mUserList = null;
	public static boolean mbServerUtf8 = false;
	protected static String mUserName = null;
	public static boolean m_UpLoadFile = false;
	public static boolean m_ShowLay_EwbScr = false;
	public static boolean m_ShowMyVideoCloseBtn = true;
	public static boolean m_ShowVideoInfo = false;
	public static int m_roomtype = 0;		//0=一般会议，1=视频会议
	
	public static int m_ShowIndex0 = 0;
	public static int m_RcvVideoMaxCount = 3;
	private static boolean m_isStopVideoStream = false;
	public static String m_strCNT_LiveUpdateUrl = "";
	public static SharedPreferences sp;
	private static String docUpoadFilePath ="";
	public static boolean m_isCanEncodeH265 = false;
	public static boolean m_isUseEncodeH265 = false;
	
	public static boolean m_isExit = true;
	private ScrollTextView paomadeng_id;
	Timer timerpaomadeng_id = null; 
	public int m_startx;
	int m_textLength;
	
	int m_RollRate;
	private WebView web_chat;
	LinearLayout layout_bottom = null;
	private static Boolean mbExpand = false;
	private TextView m_lost_pack_1,m_lost_pack_2;
	private TextView mTvlost_pack,mTvMeetingName;
	public static int m_GetLOSTPACK = 0;
	private static int nUpRealLostRate = -1;
	private static int nDownRealLostRate = -1;
	private static int nUpLostRateSum = 0;
	private static int nDownLostRateSum = 0;
	
	private LinearLayout mBottomLayChat;
	private TextView mTvChat;
	private ProgressBar mPbVolumeIn, mPbVolumeOut;
	public ImageView m_imageViewspeak;
	public static boolean m_sticCanSpeak = true;				//可以发言
	public static boolean is_speak_open = false;
	Thread audioThread;
	SettingDialog m_settingDialog;
    public ConfigEntity configEntity;
    public static Stream_Set_Dlg m_Stream_Set_Dlg = null;
    private SurfaceView screenView;
    private static String rcvText = null;	
    
    public static String mRoomName = null; 
    public LayoutParamSet mParamSet = null;
    public int mLayoutState;
    int m_displayWidth;
    public static class MainHandler extends Handler {
		WeakReference<Activity> mActivityReference;

		@Override
		public void handleMessage(Message msg) {
			try {
				Activity activity =   (Activity) mActivityReference.get();  
				if(activity != null && m_isExit ){
					super.handleMessage(msg);
					Bundle tBundle = msg.getData();
					switch (msg.what) {
					case 1001:
					{
						int cnt = msg.arg1;
						if(cnt > 100)
							cnt = 100;
						
						m_ActiveMeeting7Activity.mPbVolumeIn.setProgress(cnt);
						break;
					}
					case 1002:
					{
						int srcID = msg.arg1;
						int clw = msg.arg2;
						
						if(srcID == -1 && clw ==-1)
							break;
						nativeOpenCloseVideo(srcID,clw);
						break;
					}
					case 1003:
					{
						int cnt = msg.arg1;
						if(cnt > 100)
							cnt = 100;
						
						m_ActiveMeeting7Activity.mPbVolumeOut.setProgress(cnt);
						m_ActiveMeeting7Activity.RecorderTimerVolume(cnt);
						break;
					}
					case 1004:
						m_ActiveMeeting7Activity.SetattendeesImage();
						break;
					case 1005:
						try {
							ContentResolver cr = m_ActiveMeeting7Activity.getContentResolver();
							Intent data = (Intent) msg.obj;
							Uri uri = data.getData();
							surfaceEwb.mbDraw = true;
							BitmapFactory.Options bmpFactoryOptions  = new BitmapFactory.Options();
								bmpFactoryOptions.inJustDecodeBounds = true;
								bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
								Rect outpadding = new Rect(-1,-1,-1,-1);
								BitmapFactory.decodeStream(cr.openInputStream(uri), outpadding, bmpFactoryOptions);
								bmpFactoryOptions.inSampleSize = calculateInSampleSize(bmpFactoryOptions, 480, 480);
								bmpFactoryOptions.inJustDecodeBounds = false;
								Bitmap bmp = BitmapFactory.decodeStream(cr.openInputStream(uri), outpadding, bmpFactoryOptions);
								surfaceEwb.pasteBmp(bmp);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1006:
					{
						int nlen = msg.arg1;
						byte[] pixels = (byte[])msg.obj;

						nativeEWBData(pixels, nlen);
						break;
					}
					case 1007:
					{
						//showBitmap
						int nWidth = msg.arg1;
						int nHeight = msg.arg2;
						byte[] pixels = (byte[])msg.obj;
						nativeShowBitmap(pixels,nWidth,nHeight);
						break;
					}
						
					case 1008:
					{
						int sizeX = (Integer) msg.obj;
						int sizeY = msg.arg1;
						int index = msg.arg2;
						m_ActiveMeeting7Activity.SetcallbackVideoData(sizeX, sizeY,index);
						break;
					}
						
					case 1009:
					{
						int sizeX = msg.arg1;
						int sizeY = msg.arg2;
						m_ActiveMeeting7Activity.SetcallbackScrData(sizeX, sizeY);
						break;
					}
						
					case 1010:
					{
						int nChannel = msg.arg1;
						int dwSrcID = msg.arg2;
						nativeRequestKeyFrame(dwSrcID, nChannel);
						break;
					}
						
					case 1011:
					{
						int nChannel = tBundle.getInt("nChannel");
						boolean bStart = tBundle.getBoolean("bStart");
						int nSrcID = tBundle.getInt("nSrcID");
						int nVidDecodeIndex = tBundle.getInt("nVidDecodeIndex");
						m_ActiveMeeting7Activity.SetCNTS_VideoCast2(nChannel, bStart, nSrcID, nVidDecodeIndex);
						break;
					}
						
					case 1012:
					{
						if(m_roomtype == 1)
							m_ActiveMeeting7Activity.imm_all_menu_video_model_layout.setVisibility(View.VISIBLE);
						
						if(m_Stream_Set_Dlg != null)
						{
							m_Stream_Set_Dlg.SetData1();
						}
						m_ActiveMeeting7Activity.SetCurStreamItem();
						break;	
					}
					case 1013:			
						{
							sp = SpUtil.getSharePerference(m_ActiveMeeting7Activity);
							SharedPreferences.Editor ed = sp.edit();
				        	String strip = sp.getString("join_et_server", "mcu.meeting.example");
						
						
							m_strCNT_LiveUpdateUrl = m_strCNT_LiveUpdateUrl.replace("CONST_SERVER", strip);
									
							int ntmp = m_strCNT_LiveUpdateUrl.indexOf("oem="); 
							if(ntmp >= 0){
								m_strCNT_LiveUpdateUrl =  m_strCNT_LiveUpdateUrl.substring(0, ntmp + 4);
								m_strCNT_LiveUpdateUrl = m_strCNT_LiveUpdateUrl + "IA-ANDROID-PHONE";
							}
							
							ed.putString("CNT_LiveUpdateUrl", m_strCNT_LiveUpdateUrl);	
							Log.e("ActiveMeeting", "strCNT_LiveUpdateUrl1= "+ m_strCNT_LiveUpdateUrl);
							ed.commit();
							break;
						}
						
					case 1015:
						{
							int CurStreamID = msg.arg1;
							Log.e("ActiveMeeting", "ActiveMeetingStream  CurStreamID="+CurStreamID);
							Stream_Set_Dlg.m_nCurStreamID = CurStreamID;
							if(m_Stream_Set_Dlg != null)
								m_Stream_Set_Dlg.SetCurStream(CurStreamID);
							
							break;	
						}	
					case 1016:
							Log.e("ActiveMeeting", "AppMessageLoginSuccess 111111111111111111111");
							if(isLogined == false){
								isLogined = true;
								m_ActiveMeeting7Activity.startWorkView();
							}
							try{
								boolean iscompressing = vidEncWnd.isCompressing;
								boolean isspeakopen = false;
								if(is_speak_open){
									isspeakopen = true;
									m_ActiveMeeting7Activity.SetVoiceSpeak();
								}
								if( audio != null)
								{	
									audio.end();	
								}
								try
								{
									if( m_ActiveMeeting7Activity.audioThread != null)
									{
										m_ActiveMeeting7Activity.audioThread.stop();	
										m_ActiveMeeting7Activity.audioThread =null;
									}
								}catch(Exception e){}
								m_ActiveMeeting7Activity.audioThread = new Thread(new MyThread1());
								m_ActiveMeeting7Activity.audioThread.start();
								
								if( vidEncWnd.mCamera != null && vidEncWnd.mEncoder != null)
								{
									vidEncWnd.mEncoder.StopVideoCompress();	
								}
								
								if(vidEncWnd.mCamera != null){
									mUserStatus.SetHaveCamera(1);
								}
								vidEncWnd.isCompressing = iscompressing;
								if( m_ShowMyVideoCloseBtn && iscompressing){
									vidEncWnd.StartPreview();
									m_ShowMyVideoCloseBtn = true;
								}
									
								if(isspeakopen){
									m_ActiveMeeting7Activity.SetVoiceSpeak();
								}
							}catch(Exception e){}
							nativeSetSmartNetBWCtrl(false,true);
							if(!mbServerUtf8){
								m_ActiveMeeting7Activity.imm_all_menu_document_layout.setVisibility(View.GONE);
							}
							break;
						case 1017:	
							isLogined = false;
							CommonUtil.showInfoDialog(m_ActiveMeeting7Activity, "网络中断！请检查网络并重新登录",
									R.string.imm_comm_dialog_title, R.string.imm_comm_dialog_positive, null);
							break;
						case 1018:
						{
							String quitstr1 = m_ActiveMeeting7Activity.getString(R.string.imm_please_quit);
							String quitstr2 = m_ActiveMeeting7Activity.getString(R.string.imm_please_quit1);
							int quittime = 5;
							m_ActiveMeeting7Activity.Setm_Please_quitDialog(quitstr1, quitstr2, quittime);
							break;
						}
						case 1019:
							m_ActiveMeeting7Activity.exit();
							break;
								
						case 1020:
							Toast.makeText(m_ActiveMeeting7Activity, "拨号失败", Toast.LENGTH_SHORT).show();
							break;
						case 1021:
							Toast.makeText(m_ActiveMeeting7Activity, "拨号成功", Toast.LENGTH_SHORT).show();
							break;	
						case 1022:
							m_sticCanSpeak = true;
							is_speak_open = true;
							m_ActiveMeeting7Activity.speakStateChanged(false);
							m_ActiveMeeting7Activity.m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu9);
							m_ActiveMeeting7Activity.imm_all_menu_voicetospeak_text.setText(R.string.imm_all_menu_voicetospeak_close);
							break;	
						case 1023: //定时统计丢包率并刷新视频信息
							try{
								if(m_GetLOSTPACK < 5) {
									nUpLostRateSum += nUpRealLostRate;
									nDownLostRateSum += nDownRealLostRate;
									m_GetLOSTPACK += 1;
									if(m_roomtype == 1)  //如果是视频会议
									{
											for (int i = 1; i < m_RcvVideoMaxCount+1; i++) {
												
												if(!m_ActiveMeeting7Activity.isDshare(m_MySurfaceList.get(i).getnChannel()))
												
													m_MySurfaceList.get(i).m_ShowVideoInfo.setText(m_MySurfaceList.get(i).m_h265+"接收带宽:"+ (m_MySurfaceList.get(i).m_videoData.nGetDataLength == 0 ? 0:(m_MySurfaceList.get(i).m_videoData.nGetDataLength*8/1024 < 1 ? 1:m_MySurfaceList.get(i).m_videoData.nGetDataLength*8/1024)) + "kbps 帧率:"+ m_MySurfaceList.get(i).m_videoData.m_frame_rate+"  "+"fps 分辨率:"+ m_MySurfaceList.get(i).m_videoData.nWidth + "*" +m_MySurfaceList.get(i).m_videoData.nHeight +"\n"+m_MySurfaceList.get(0).m_h265+"发送带宽:"+ (m_MySurfaceList.get(0).m_videoData.nGetDataLength == 0 ? 0:(m_MySurfaceList.get(0).m_videoData.nGetDataLength*8/1024 < 1 ? 1:m_MySurfaceList.get(0).m_videoData.nGetDataLength*8/1024)) + "kbps 帧率:"+ m_MySurfaceList.get(0).m_videoData.m_frame_rate +"  "+"fps 分辨率:"+ m_ActiveMeeting7Activity.configEntity.previewSize+"");
											}
											
									}
								} 
								else {
									m_GetLOSTPACK = 0;
									int ntmp = nUpLostRateSum;
									m_ActiveMeeting7Activity.m_lost_pack_1.setText("发送丢包:" + nUpLostRateSum/5 + "%");
									m_ActiveMeeting7Activity.m_lost_pack_2.setText("接收丢包:" + nDownLostRateSum/5 + "%");
									ntmp = nDownLostRateSum > nUpLostRateSum ? nDownLostRateSum: nUpLostRateSum; 
									if(ntmp == 0) {
										m_ActiveMeeting7Activity.mTvlost_pack.setText("网络状态:很好");
									} else if(ntmp < 5) {
										m_ActiveMeeting7Activity.mTvlost_pack.setText("网络状态:较好");
									} else if(ntmp < 15) {
										m_ActiveMeeting7Activity.mTvlost_pack.setText("网络状态:一般");
									} else if(ntmp < 25) {
										m_ActiveMeeting7Activity.mTvlost_pack.setText("网络状态:较差");
									} else if(ntmp >= 25)	{
										m_ActiveMeeting7Activity.mTvlost_pack.setText("网络状态:很差");
									} 
									
									nUpLostRateSum = 0;
									nDownLostRateSum =0;
								}
							}catch(Exception e){}
							
							for (int i = 0; i < m_RcvVideoMaxCount+1; i++) {
								if(i == 0) {
									m_MySurfaceList.get(0).m_videoData.nGetDataLength = 0;
								} else {
									m_MySurfaceList.get(i).m_videoData.nGetDataLength = 0;
									m_MySurfaceList.get(i).m_videoData.m_frame_rate = 0;
								}
							}
	
							break;
							case 1024:
								m_ActiveMeeting7Activity.speakStateChanged(true);
								break;
							case 1025:
								is_speak_open = false;
								m_ActiveMeeting7Activity.speakStateChanged(false);
								m_ActiveMeeting7Activity.m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu1);
								if(UserStatus.bAdminMode && !UserStatus.isAdminControl() && !UserStatus.bSpeaker){	
									m_sticCanSpeak = false;
									m_ActiveMeeting7Activity.imm_all_menu_voicetospeak_text.setText(R.string.imm_tv_electronic_hands);
								}
								else{
									m_ActiveMeeting7Activity.imm_all_menu_voicetospeak_text.setText(R.string.imm_all_menu_voicetospeak_open);
								}
								break;	
							case 1028:	
								if(msg.arg1 == 1){
									screenDecWnd.setOpen(true);
									m_ActiveMeeting7Activity.screenView.setVisibility(View.VISIBLE);
									surfaceEwb.setVisibility(View.GONE);
									mCurScreenMode = SCR_MODE_SCR;
								}else{
									screenDecWnd.setOpen(false);
									m_ActiveMeeting7Activity.screenView.setVisibility(View.GONE);
									surfaceEwb.setVisibility(View.VISIBLE);
									mCurScreenMode = SCR_MODE_WEB;
								}	
								break;
							case 1029:
									if(mbExpand == false && rcvText != null)
							    	{
										String username = new String();
										String content = new String();
										try{
											int pos = rcvText.indexOf("</a>");
											int pos1 = rcvText.substring(0, pos).lastIndexOf(">");
											username = rcvText.substring(pos1+1,pos);
											username = username.replace(":", "");
											int pos2 = rcvText.indexOf("</Font>");
											content = new String();
											if(pos != -1 && pos2 != -1)
											{
												content = rcvText.substring(pos+4,pos2);
												content = content.replaceAll("&nbsp;", "");
												content = content.replaceAll("<br>", "");
												content = content.replace(":", ""); 
											}	
											
										}catch(Exception e){
											e.printStackTrace();
										}
										 String text = username+"说:"+content;
										 m_ActiveMeeting7Activity.mTvChat.setText(text);
						                 rcvText = null;
						                 m_ActiveMeeting7Activity.mBottomLayChat.setVisibility(View.VISIBLE);
							    		}
							try {	
								m_ActiveMeeting7Activity.web_chat.loadDataWithBaseURL(null, mStrRcvText.replaceAll("\0", " ") , "text/html", "utf-8",null);
							}catch(Exception e){
								e.printStackTrace();
							}
							break;
						case 1030:
							if(isLogined)
								m_ActiveMeeting7Activity.refreshUI();
							break;
						case 1031:
							if(m_ShowLay_EwbScr)
							{
							   m_ActiveMeeting7Activity.mLayoutState = 1;
							   m_ShowLay_EwbScr = false;
							}	   
							   m_ActiveMeeting7Activity.SetSurfaceIndex();
							
							break;	
							
						case 1040:
						{
							VidDecWindow wnd = null;
							for (int i = 1; i < m_RcvVideoMaxCount+1; i++) {
								int id = m_MySurfaceList.get(i).getM_nSrcID();
								int channel = m_MySurfaceList.get(i).getnChannel();
								if(id == msg.arg1 && channel == msg.arg2) {
									if(mFlagAboveGingerbread2)
										m_MySurfaceList.get(i).m_GLRenderer.setSoftDecode(id, channel);
									else
										wnd = m_MySurfaceList.get(i).getM_VidDecWindow();
									break;
								}
							}
							if(wnd != null && wnd.m_isDecorderVideo) {
								wnd.m_isDecorderVideo = false;
								wnd.setSoftDecode();
							}
							for (int i = 1; i < m_RcvVideoMaxCount+1; i++) {
								m_ActiveMeeting7Activity.updateViewPosition(m_MySurfaceList.get(i).m_mySurface, m_ActiveMeeting7Activity.mParamSet.fpm_minEncVideo());
							}
							SetMessageSurfaceIndex();
							break;
						}
						
						case 1041:		
							if( vidEncWnd != null )
								 vidEncWnd.encodeSizeSmall();
							break;
							
						case 1042:
							if( m_isStopVideoStream){
								m_isStopVideoStream = false;
								nativeStopContentStream();
							}
							SetMessageSurfaceIndex();
							m_ActiveMeeting7Activity.updateUserList();
							break;
						
						case 1043:
						
								if( vidEncWnd.mEncoder == null)
									vidEncWnd.StartPreview();
								
								if( vidEncWnd.mEncoder != null)
									vidEncWnd.mEncoder.StartVideoCompress();
							
							break;
						case 1044:
							if( vidEncWnd != null && vidEncWnd.mEncoder != null)
							{
								vidEncWnd.mEncoder.StopVideoCompress();
							}
							
							break;	
							
						case 1045:
								surfaceEwb.updateToolView();
								if(m_ActiveMeeting7Activity.m_DocumentServerList_Dlg != null)
								{
									m_ActiveMeeting7Activity.m_DocumentServerList_Dlg.updateStatus();
								}
							break;	
						case 1046:
								surfaceEwb.updateToolView();
								if( m_isStopVideoStream){
									m_isStopVideoStream = false;
									nativeStopContentStream();
								}
									
								SetMessageSurfaceIndex();
								if(m_ActiveMeeting7Activity.m_DocumentServerList_Dlg != null)
								{
									m_ActiveMeeting7Activity.m_DocumentServerList_Dlg.updateStatus();
								}
							
							break;	
							
						case 1047:
							m_ActiveMeeting7Activity.OpenbAdminMode(false);
							break;
							
						case 1048:
							m_ActiveMeeting7Activity.CloseAdminMode();
							break;
							
						case 1049:{
								Log.d("ActiveMeeting7", "EnableSpeakFreeMode");
								m_sticCanSpeak = true;
								m_ActiveMeeting7Activity.m_imageViewspeak.setEnabled(true);
								m_ActiveMeeting7Activity.updateUserList();
							}
							break;
							
						case 1050:
							if(!UserStatus.isAdminControl() && !UserStatus.bSpeaker){
								m_sticCanSpeak = false;
								m_ActiveMeeting7Activity.SpeakClose();
							}
							m_ActiveMeeting7Activity.updateUserList();
							break;
						case 1051:
						{
							Message tmsg =  AppMessage.GetMessage(Login1Activity.myHandler, 1069);
							Login1Activity.myHandler.sendMessage(tmsg);	
						}
						
							break;	
							
						case 1052:
							m_ActiveMeeting7Activity.mTvMeetingName.setText(mRoomName);
							
							break;	
							
						 case 1053:
							{
								int index = msg.arg1;
								ActiveMeeting7Activity.m_ActiveMeeting7Activity
								.notifyVideoCast(index);
								m_ActiveMeeting7Activity.updateUserList();
							}
								
								break;
								
						 case 1054:
								m_ShowIndex0 =  Integer.valueOf(msg.arg1);
								ActiveMeeting7Activity.m_ActiveMeeting7Activity
								.notifyVideoCast(m_ShowIndex0);
        						m_ActiveMeeting7Activity.updateUserList();
								break;	
								
						 case 1055:
						 {
						 	int index1 = Integer.valueOf(msg.arg1);
						 	ActiveMeeting7Activity.m_ActiveMeeting7Activity.notifyVideoCast(index1);
						 	m_ActiveMeeting7Activity.updateUserList();
						 	m_ActiveMeeting7Activity.layoutNormal(true);
							break;
						 }
						case 1056:
						{
							msg.getData();
							int userid = (Integer)msg.obj;
							int status = Integer.valueOf(msg.arg1);
							int bset = Integer.valueOf(msg.arg2);

							mUserList.onSetStatus(userid, status, bset);
							m_ActiveMeeting7Activity.updateUserList();	
						}
						break;	
						case 1057:{
							 UserList.UserOtherStatus uos = (UserList.UserOtherStatus)msg.obj;
							//状态改变
							mUserList.setUserOtherStatus(uos);
							m_ActiveMeeting7Activity.SetVideoIsShowing();
							}
							break;	
						case 1060:
						{
							UserList.UserInfo user = (UserList.UserInfo)msg.obj;

							mUserList.addUser(user);
							m_ActiveMeeting7Activity.updateUserList();

							break;
						}
						case 1061:
						{
							int id = Integer.valueOf(msg.arg1);
							mUserList.removeUserById(id);
						
							m_ActiveMeeting7Activity.updateUserList();
							break;		
						}
						
						case 1062:
							m_ActiveMeeting7Activity.showRcvFileDialog();
							break;
						case 1063:
							Toast.makeText(m_ActiveMeeting7Activity.getApplicationContext(), m_ActiveMeeting7Activity.getString(R.string.imm_filesavepath) + mLocalFilePath + sendFileName, Toast.LENGTH_LONG).show();
							break;
						case 1065:
							if(audio!=null)
								audio.setParams() ;
							break;	
						case 1066:
							{
								ConfigEntity configEntity = (ConfigEntity) msg.obj;
								m_ActiveMeeting7Activity.configEntity = configEntity;
								audio.setParams() ;
								vidEncWnd.setVideoParams();

								if(m_isCanEncodeH265 && m_ActiveMeeting7Activity.m_settingDialog != null)
								{
									if(m_isUseEncodeH265 != SettingDialog.m_setisUseEncodeH265)
									{
										m_isUseEncodeH265 = SettingDialog.m_setisUseEncodeH265;
										if(UserStatus.bH265Camera)
										{
											vidEncWnd.StartPreview();
											if(m_isUseEncodeH265)
												m_MySurfaceList.get(0).m_h265 = "H.265 ";
											else
												m_MySurfaceList.get(0).m_h265 = "H.264 ";
										}
											
									}
								}
								
								nativeChangeProtocol(configEntity.protocol,configEntity.protocolsend);
								m_ShowVideoInfo = configEntity.isShowVideoInfo;

								if(m_ShowVideoInfo) {
									for (int i = 0; i < m_RcvVideoMaxCount+1; i++) {
										m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.VISIBLE);
									}
									m_ActiveMeeting7Activity.m_lost_pack_1.setVisibility(View.VISIBLE);
									m_ActiveMeeting7Activity.m_lost_pack_2.setVisibility(View.VISIBLE);
								} else {
									for (int i = 0; i < m_RcvVideoMaxCount+1; i++) {
										m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.GONE);
									}
									m_ActiveMeeting7Activity.m_lost_pack_1.setVisibility(View.GONE);
									m_ActiveMeeting7Activity.m_lost_pack_2.setVisibility(View.GONE);
								}
								SetMessageSurfaceIndex();	
							}
							break;
							
						case 1067:
							m_ActiveMeeting7Activity.SetVideoShow();
							break;	
							
						case 1073:
						{
								String filename = (String)msg.obj;
								surfaceEwb.m_movesuofang = false;
								surfaceEwb.ViewJpgFile(filename,true);
								Log.i("ActiveMeeting","AppMessageViewJpgFile dev1 filename："+"+"+ filename);
						
							break;	
						}
						case 1074:
						{
								byte[] lpData = (byte[])msg.obj;
								int nLen = msg.arg1;
								
								if(surfaceEwb != null)
									try {
										surfaceEwb.onRcvRawData(lpData, nLen);
									} catch (Exception e) {
										e.printStackTrace();
									}
					
								break;
						}
						
						case 1076:
							if(m_ActiveMeeting7Activity.layout_bottom.getVisibility() == View.VISIBLE) {
								m_ActiveMeeting7Activity.layout_bottom.setVisibility(View.GONE);
								m_ActiveMeeting7Activity.SetInfoShow();
								SetMessageSurfaceIndex();
							}
							
							
							break;
							
						case 1078:
							if(m_UpLoadFile){
								mMainHandler.sendEmptyMessageDelayed(1078, 1000);
								nativeCGlobal_UploadFile_GetStatus(255);
							}else
								mMainHandler.removeMessages(1078);
							break;	
							
						 case 1079:{
								Bundle data = msg.getData();
								
								int status = data.getInt("status");
								int percentage = data.getInt("percentage");
								int nCurPage = data.getInt("ncurpage");
					
								m_ActiveMeeting7Activity.updateStatus(status,nCurPage, percentage, docUpoadFilePath);
						 }
							break;
							
						case 1080:
						{
							int nlen = msg.arg1;
							int uid = msg.arg2;
							byte[] pixels = (byte[])msg.obj;
							nativeEWBDataToUser(pixels, nlen,  uid, 0);
							break;	
						}
						
						case 2000:
							m_ActiveMeeting7Activity.SetEWb_layout_change();
							break;
							
						case 2001:
						{
							String strJson = (String)msg.obj;
							if(strJson != null && !strJson.equals(""))
								m_ActiveMeeting7Activity.JsonParser(strJson);
							break;
						}
						
						case 2002:
						{
							m_Show = tBundle.getInt("Show");
							if(m_Show == 0) {
								m_ActiveMeeting7Activity.m_startx = 0;
								m_ActiveMeeting7Activity.paomadeng_id.setText("");
								m_ActiveMeeting7Activity.paomadeng_id.setVisibility(View.GONE);
								mMainHandler.removeCallbacks(_vcR);
								m_ActiveMeeting7Activity.SetSurfaceIndex();
								break;
							}
							m_ActiveMeeting7Activity.m_startx = m_ActiveMeeting7Activity.m_displayWidth;
							m_ActiveMeeting7Activity.paomadeng_id.setVisibility(View.VISIBLE);
							int FontColor = tBundle.getInt("FontColor");
							int FontSize = tBundle.getInt("FontSize");
							m_AutoClose = tBundle.getInt("AutoClose");
							m_ShowTime = tBundle.getInt("ShowTime");
							int Roll = tBundle.getInt("Roll");
							m_ActiveMeeting7Activity.m_RollRate = tBundle.getInt("RollRate");
							m_strText = tBundle.getString("strTextData");
							// 颜色按 0xRRGGBB 拆分
							int blue = FontColor & 0xff;
							int green = (FontColor & 0xff00) >> 8;
							int red = (FontColor & 0xff0000) >> 16;
							m_ActiveMeeting7Activity.paomadeng_id.setText(m_strText);
							m_ActiveMeeting7Activity.m_textLength = m_ActiveMeeting7Activity.paomadeng_id.calculateScrollingLen();
							m_ActiveMeeting7Activity.paomadeng_id.setTextColor(Color.rgb(red, green, blue));
							m_ActiveMeeting7Activity.paomadeng_id.setTextSize(FontSize);
							m_ActiveMeeting7Activity.SetSurfaceIndex();
							m_ActiveMeeting7Activity.paomadeng_id.setRndDuration(0);
							if(Roll == 0) {
								m_ActiveMeeting7Activity.m_startx = 0;
								m_ActiveMeeting7Activity.updateViewPosition(m_ActiveMeeting7Activity.paomadeng_id, m_ActiveMeeting7Activity.mParamSet.fpm_text_paomadeng(m_ActiveMeeting7Activity.m_startx));
								mMainHandler.removeCallbacks(_vcR);
							} else {
								mMainHandler.removeCallbacks(_vcR);
								mMainHandler.postDelayed(_vcR, 0);
							}
							m_ActiveMeeting7Activity.showpaomadeng();
							break;
						}
						
						case 2003:
							m_ActiveMeeting7Activity.paomadeng_id.setText("");
							m_ActiveMeeting7Activity.paomadeng_id.setVisibility(View.GONE);
							mMainHandler.removeCallbacks(_vcR);
							m_ActiveMeeting7Activity.m_startx = 0;
							if(m_ActiveMeeting7Activity.timerpaomadeng_id != null) {
								m_ActiveMeeting7Activity.timerpaomadeng_id.cancel();
								m_ActiveMeeting7Activity.timerpaomadeng_id = null;
							}
							m_ActiveMeeting7Activity.SetSurfaceIndex();
							break;
							
						case 2004:
							m_ActiveMeeting7Activity.SetcomputeScroll();
							mMainHandler.postDelayed(_vcR, 300);
							break;
							
						case 2005:
							if(UserStatus.bCanplayerVoice)
								m_ActiveMeeting7Activity.m_playclose.setVisibility(View.GONE);
							else
								m_ActiveMeeting7Activity.m_playclose.setVisibility(View.VISIBLE);
							break;
							
						case 2006:
							m_ActiveMeeting7Activity.QuitMeeting();
							break;
							
						case 2007:
							if(m_ActiveMeeting7Activity.m_Meeting_GridView_Dlg != null && m_ActiveMeeting7Activity.m_Meeting_GridView_Dlg.isShowing())
								m_ActiveMeeting7Activity.m_Meeting_GridView_Dlg.updateUserList();
							break;
						
						case 2008: {

								m_ActiveMeeting7Activity.SetVoiceSpeak();
							}

							break;
							
						case 2009:{
							String m_nickName;
							if(m_ActiveMeeting7Activity.configEntity.m_nickName.equals(""))
								m_nickName = mUserName;
							else
								m_nickName = m_ActiveMeeting7Activity.configEntity.m_nickName;
							
							Log.i("ActiveMeeting", "nativeSetOsdText m_nickName="+m_nickName);
							nativeSetOsdText(m_nickName);
							
							m_ActiveMeeting7Activity.SetSurfaceIndex();
						}
							break;	
						
						case 2010:
							nativeSelectCombineStream(Stream_Set_Dlg.m_nCurStreamID);			
							break;
							
						case 2012:
						{
							sp = m_ActiveMeeting7Activity.getSharedPreferences("loginInfo", 0);
							SharedPreferences.Editor ed = sp.edit();
							if(strRoomID != null && !"".equals(strRoomID))
								ed.putString("join_et_roomId1", "" + strRoomID);
							else
								ed.putString("join_et_roomId1", "");
							ed.putString("strfrom", "" + strfrom);
							ed.putString("join_et_server1", "" + strSrvIP);
							ed.putString("newmeeting", "1");
							ed.commit();
							try {
								Login1Activity.m_LoginActivity.finish();
							} catch (Exception e) {}
							m_ActiveMeeting7Activity.exit();
							break;
						}
							
						default:
							break;
						}
						
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		}

		static int m_Show = -1;
		static int m_AutoClose = -1;
		static int m_ShowTime = 0;
		static String m_strText = "";
		// ===============paomadeng==============================
		static Runnable _vcR = new Runnable() {

			public void run() {
				Message message = AppMessage.GetMessage(mMainHandler, 2004);
				mMainHandler.sendMessage(message);
			}
		};
		
		public static class StreamIDCls{
			public int m_StreamID = 0;
			public int m_StreamWidth = 0;
			public int m_StreamHeight = 0;
			public int m_StreamnBandwidth = 0;
			public String m_h265 = "H.264 ";
			public boolean m_ish265 = false;
		}
		
		public class videoData{
			public int nIndex = 0;
			public int nWidth = 0;
			public int nHeight = 0;
			public int nGetDataLength = 0;
			public int m_frame_rate = 0;
		}
			
		private static String strRoomID = "";
		private static String strSrvIP = "";
		public static String strfrom = "";
		TextView imm_all_menu_voicetospeak_text;
		public LinearLayout imm_all_menu_document_layout;
		public LinearLayout imm_all_menu_video_model_layout;
		public DocumentServerList_Dlg m_DocumentServerList_Dlg;
		Meeting_GridView_Dlg m_Meeting_GridView_Dlg;
		public ImageView m_playclose;

	
	private static class MyThread1 implements Runnable {
			@Override
			public void run() {
				audio = new AudioRecPlay(m_ActiveMeeting7Activity);
			}
	}
	
	public class Recordaudio {
		String name ;
		String  guid;
	}
	
	public class Video {
		String name ;		//视频名称
		List<ViewSize> arr_size;
		int height;
		int width;
		int channel;
		int bandwidth;
	}
	
	public class Playaudio{
		String name ;
		String  guid;
	}
	
	public class ViewSize{
		int height;
		int width;
	}
	
	public class PixelVideoCls{
		byte[] PixelVideo;
		ByteBuffer bmpBufferVideo;
	}
}

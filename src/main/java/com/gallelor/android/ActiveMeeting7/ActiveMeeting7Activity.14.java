package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.Notification;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.CommonUtil;
import com.gallelor.android.dialog.NewMeetingDialog;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;
import com.gallelor.android.util.MySurfaceCLS;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener, View.OnClickListener{

	public static boolean isHisenseZ1 = false;
	public static boolean isLogined = false;
	public static VidEncWindow  vidEncWnd = null;
	public static UserStatus mUserStatus = null;
	public static UserList mUserList = null;
	public static boolean m_ShowLay_EwbScr_change = false;
	public static int m_roomtype = 0;
	public static boolean m_isExit = true;
	public static boolean m_isonPauseLogin = false;
	private static String strRoomID = "";
	private static String strSrvIP = "";
	public static String strfrom = "";
	private AudioManager am;
	public ConfigEntity configEntity;

	private Notification mNotification;

	private HeadsetPlugReceiver headsetPlugReceiver;
	
	public int mLayoutState;
	public CheckBox check_video_bottom;
	public LinearLayout imm_all_menu_video_model_layout;//选择窗口模式上下左右的显示
	public LinearLayout imm_all_menu_camara_change_layout;//摄像头转化
	public LinearLayout imm_all_menu_fenping_layout;//分屏
	public ImageView imm_all_menu_video_controll;
	public ImageView m_imageViewfenping;
	TextView imm_all_menu_video_controll_text;
	public boolean video_open_status;
	String m_Downfilename;
	public HandlerThread mBackgroundThread;
	public Handler mBackgroundHandler;
	NewMeetingDialog m_newMeetingDialog; 
	public static MainHandler mHandler;


	public static class MainHandler extends Handler {
	    WeakReference<Activity> mActivityReference;
	
	    public MainHandler(Activity activity) {
	        mActivityReference= new WeakReference<Activity>(activity);
	    }
	    
	    public MainHandler(Looper L){
	    	super(L);
	    }
	    
	}
	
	public class JsonBody {
        List<Video> arr_video;
        String devname="";
        int echo_suppression;
    }

    public class Video {
        int bandwidth;
        int channel;
        int height;
        String name;
        List<ViewSize> arr_size;
        int width;
    }
	
    public void setDownNewfilename(String filename)
    {
		try
		{
			if (m_Downfilename.equals(""))
			{
				m_Downfilename = filename.substring(0, filename.lastIndexOf("/"));
				if (!m_Downfilename.equals(""))
				{
					Log.i("ActiveMeeting", "surfaceEwb AppMessageViewJpgFile 有新文件");
					mLayoutState = 1;
					SetSurfaceIndex();
				}
			}
			else
			{
				if (!filename.contains(m_Downfilename))
				{
					m_Downfilename = filename.substring(0, filename.lastIndexOf("/"));
					Log.i("ActiveMeeting", "surfaceEwb AppMessageViewJpgFile 有新文件");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
    
    public void SetEWb_layout_change()
    {
		if (mLayoutState != 1)//课件
		{
			m_imageViewfenping.setImageResource(R.drawable.imm_split_screen_change);
			m_ShowLay_EwbScr_change = false;
		}
    }
    public void SetEWb_layout_Normal()
    {
    	m_ShowLay_EwbScr_change = false;
    	m_imageViewfenping.setImageResource(R.drawable.imm_btn_click_menu6);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate ratios of height and width to requested height and width
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
    private void PlayTimerVolume(int nvolue)
    {
    	
    }
    
    public void RecorderTimerVolume(int nvolue)
    {
    	
    }
    
    public void OnCheckCameraStatus(boolean bChecked) {
		check_video_bottom.setChecked(bChecked);
		//复选框要与自身摄像头状态一致
		if (bChecked) {
			if (mUserStatus!=null)
				mUserStatus.SetHaveCamera(1);
		} else {
			if (mUserStatus!=null)
				mUserStatus.SetHaveCamera(0);
		}
	  }
    // surface管理队列
    
    public static ArrayList<MySurfaceCLS> m_MySurfaceList;
    public static ArrayList<StreamIDCls> m_StreamIDclsList;
    public static native void nativeConnectServer(byte[] hostName, int hostPort, int UseSSL);

    public static native int nativeLoginRoom(int origClientID, byte[] meetingID, int clapid);

    public static native void nativeIsSendVoice(boolean send);

    public static native void nativeChangeStatus(int status, int changevalue);
    
    public static native void nativeUserStatus(int status, int userID, boolean  devAddVideo);
    
    public static native void nativeAskUserDetails(int userID);
    
    public static native int nativeCallUserPhone(byte[] phoneNum, byte[] meetID);
    
    public native void nativeCastVoice(int status, int userID);

    public static native void nativeStopContentStream();

    public static native void nativeSelectCombineStream(int streamid);
    
    public native void nativeChangeClassStatus(int status, boolean value);

    public native void nativeRawVoiceCaptured(byte[] data, int usevct);

    public static native int nativeOpenCloseVideo(int id, int change);

    public static native void nativeSetSmartNetBWCtrl(boolean allow, boolean tonotown);

    public static native void nativeSetIPVersion(byte[] ip, byte[] ip2);

    public static native void nativeSetCGlobal_SetCanH265(boolean payload);

    public static native void nativeSetCGlobal_InitAssPower();

    public static native boolean nativeSetCGlobal_IsAssHavePower(int varType, int varValue);

    public static native void nativeSetCGlobal_SetAssPower(int varType, int varValue, boolean have);

    public static native void nativeSetCGlobal_RecallAllPower();

    public static native void nativeSetCGlobal_RecallPower(int value);

    public static native void nativeSetCGlobal_RecallSpeaker(int id);

    public native int nativeCompressBuffer(long compressor, int width, int height, int rgbaData, boolean keyFrame);

    public static native long nativeCompressBegin(int width, int height, int quality, int bitRate, int fps, int gopLen,
                                                    byte[] mimeType, boolean surpportMediaCodecDecoder);

    public static native int nativeCompressEnd(long compressor);

    public native void nativeDisconnectServer();

    public static native void nativeRequestKeyFrame(long compressor, int id);

    public static native void nativeLogoutServer();

    public static native void nativeSetNickNameBitmap(byte[] pixels, int width, int height);

    public static native void nativeSetOsdText(String text);

    public static native void nativeAndroidSDKINT(boolean isel);

    public static native void nativeSetDrawMode(int drawmode);

    public static native void nativeInit(int refvec);

    public static native void nativeSetAudioAlgorithm(int audioType);

    public static native void nativeSetVoiceAgcRatio(float ret);

    public static native int nativeEWBRestoreLastData(byte[] jsonData, int nLength, int nDrawMode);

    public static native void nativeChange(int index, int id, int bChange);

    public static native int nativeEWBData(byte[] jsonData, int nLength);

    public static native int nativeEWBDataToUser(byte[] jsonData, int nJsonLength, int toID ,int bSend );

    public static native void nativeClearVideoItem(int bmp);
    
    public static native void nativeSetStopVideoCast(int index, int id);

    public static native void nativeCGlobal_UploadFile_UploadOneFile(byte[] filedata, int filesize, byte[] strMD5);

    public static native void nativeCGlobal_UploadFile_GetStatus(int status);

    public static native void nativeCGlobal_SendExpandJsonData(byte[] data, int len, boolean resend);

    public native void nativeMaxVideo(int ischecked);

    public static native int nativeSetFileDir(byte[] strdir, byte[] tempdir);

    public static native int nativeSendCmpVideo(int BMP, int srcID, byte[] jpgPacketData, int nLength, int nChanNum);

    public static native void nativeSendMtctrlJsonAck(byte[] pData);
    
    public static native void nativeFrame(int index);
    
    public static native void nativeShowBitmap(byte[] pixels, int width, int height);
    
	public static native void nativeSetVideoBuffer(byte[] ysrc, int nWidth, int nHeight, int type);
	public static native void nativeSetVideoSurface(Surface surface, boolean add, int type);
	public static native void nativeSetSurpportMediaCodecDecoder(int sdkInt, int adapterCount, int mediaCodecType);
	public static native void nativeNv21ToNv12(byte[] gl_src, int w, int h);
	public static native void nativeNv21ToYv12(byte[] gl_src, int w, int h);
	public static native void nativeNv21ToNv12NG(byte[] g_col,byte[] gl_src, int w, int h, int nXStart, int nYStart, int nXDiff);
	public static native void nativeencodedatacopy(byte[] g_col,byte[] gl_src, int w);
	public static native void nativeSetChangeSurfaceIndex(int index, int bmp);

    public static native void nativeSetChangeorientation(boolean start);  
    public static native void nativeDownloadFile(byte[] bt, int nInit);
    
    public native void nativeCreateVidBitmap(Bitmap bmp,  int maxwidth1);
    
    public native void nativeDestroyVidBitmap(int bmp);    
    
    public native void nativeChatText(byte[] text, int length);
    
    public native void nativeCastUserVoice(int userId, boolean open);
    	
    public native void nativeCastUserVideo(int userId, int streamId, boolean open);
    
    public native void nativeSetDisplayPos(int width, int height, int compfactor, int xdensityDpi,
            int ydensityDpi);
	public native void nativeEnableAEC(int opensles, int level, int maxlevel);

    public static native void nativeChangeProtocol(int index, int maxlevel);
	public boolean isDshare(int cancel){
		if (cancel == 110 || cancel == 100 || cancel == 95)
		{
			return true;
		}
		return false;
	}
	private void OpenCloseAllVideo()
	{
		if (video_open_status)//打开
		{
			imm_all_menu_video_controll.setImageResource(R.drawable.imm_menu_all_video_open);
			imm_all_menu_video_controll_text.setText(R.string.imm_mueu_video_controll_open_text);
			imm_all_menu_camara_change_layout.setVisibility(View.GONE);
			imm_all_menu_fenping_layout.setVisibility(View.GONE);
			imm_all_menu_video_model_layout.setVisibility(View.GONE);
		}
		else
		{
			imm_all_menu_video_controll.setImageResource(R.drawable.imm_menu_all_video_close);
			imm_all_menu_video_controll_text.setText(R.string.imm_mueu_video_controll_close_text);
			imm_all_menu_camara_change_layout.setVisibility(View.VISIBLE);
			imm_all_menu_fenping_layout.setVisibility(View.VISIBLE);
			if (m_StreamIDclsList.size() > 1)
			{
				if (m_StreamIDclsList.get(0).m_StreamWidth > 1920)
				{
					imm_all_menu_video_model_layout.setVisibility(View.GONE);
				}
				else
				{
					imm_all_menu_video_model_layout.setVisibility(View.VISIBLE);
				}
			}
		}
		video_open_status = !video_open_status;
		vidEncWnd.startOrStopCamera();
		if (video_open_status)//打开
		{
			if (m_roomtype == 0)//普通
			{
				//打开所有关闭的视频
				for (int i = 1; i < m_MySurfaceList.size(); i++)
				{
					if (!m_MySurfaceList.get(i).isOpen() && m_MySurfaceList.get(i).getM_nSrcID() != -1 && m_MySurfaceList.get(i).getnChannel() != -1)
					{
						for (UserList.UserInfo user:mUserList.m_usermap.values())
						{
							if (user.userID == m_MySurfaceList.get(i).getM_nSrcID() && ((UserStatus.bAdminMode && (user.status & UserStatus.ST_VIDEOCAST) != 0) || (!UserStatus.bAdminMode && (user.status & UserStatus.ST_HAVE_CAMERA) != 0))) {
								if (m_MySurfaceList.get(i).m_allClose)//收回关闭所有视频，则再打开是要打开。
							 	 {
									m_MySurfaceList.get(i).m_allClose = false;
									SetSetnativeOpenCloseVideo(m_MySurfaceList.get(i).getM_nSrcID(), m_MySurfaceList.get(i).getnChannel());
								}
							 }
						}
					}
				}
			}
			else//活动或座位
			{
				//打开所有关闭的视频
				for (int i = 1; i < m_MySurfaceList.size(); i++)
				{
					if (!m_MySurfaceList.get(i).isOpen() && m_MySurfaceList.get(i).m_nChannel != 100 && m_MySurfaceList.get(i).m_nChannel != 110)
					{
						if (m_MySurfaceList.get(i).m_allClose)//收回关闭所有视频，则再打开是要打开。
						{
							m_MySurfaceList.get(i).m_allClose = false;
							SetSetnativeOpenCloseVideo(m_MySurfaceList.get(i).m_nSrcID, m_MySurfaceList.get(i).m_nChannel);
						}
					}
				}
			}
		}
		SetMessageSurfaceIndex();
	}
	//当前码流宽度超过1920时改选其他码流
	public void SetCurStreamItem() {
		try
		{
			if (m_StreamIDclsList == null)
			{
				return;
			}
			for (int i = 0; i < m_StreamIDclsList.size(); i++)
			{
				if (Stream_Set_Dlg.m_nCurStreamID == m_StreamIDclsList.get(i).m_StreamID
						&& m_StreamIDclsList.get(i).m_StreamWidth <= 1920)
				{
					return;
				}
			}
			if (Stream_Set_Dlg.m_nCurStreamID == -1)
			{
				return;
			}
			for (int i = 0; i < m_StreamIDclsList.size(); i++)
			{
				if (Stream_Set_Dlg.m_nCurStreamID == -1)
				{
					return;
				}
				else if (Stream_Set_Dlg.m_nCurStreamID != m_StreamIDclsList.get(i).m_StreamID)
				{
					//判断宽
					if (m_StreamIDclsList.get(i).m_StreamWidth <= 1920)
					{
						Stream_Set_Dlg.m_nCurStreamID = m_StreamIDclsList.get(i).m_StreamID;
						mHandler.sendEmptyMessage(2010);
						return;
					}
				}
			}
		}
		catch(Exception e)
		{}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * @Description: 输入新会议号
	 */
	public void InputNewMeeting(String roomID, String SrvIP, String from)
	{
		strRoomID = roomID;
		strSrvIP = SrvIP;
		strfrom = from;
		if (m_newMeetingDialog != null && m_newMeetingDialog.isShowing())
		{
			m_newMeetingDialog.dismiss();
		}
		m_newMeetingDialog = new NewMeetingDialog(this, R.style.imm_FullHeightDialog1);
		m_newMeetingDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = m_newMeetingDialog.getWindow().getAttributes();
		lp.alpha = 0.9f;
		m_newMeetingDialog.setCancelable(false);
		m_newMeetingDialog.getWindow().setAttributes(
				(android.view.WindowManager.LayoutParams) lp);
		m_newMeetingDialog.show();
	}
	public static void SetnativeShowBitmap(byte[] pixels, int nWidth, int nHeight)
	{
		Message tMsg1 = AppMessage.GetMessage(mHandler, 1007, nWidth, nHeight);
		tMsg1.obj = pixels;
		mHandler.sendMessage(tMsg1);
	}

	public static void SetnativeEWBData(byte[] pixels, int nlen,int uid) {
		if(uid==0)
		{
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1006, nlen);
			tMsg1.obj = pixels;
			mHandler.sendMessage(tMsg1);
		}
		else
		{
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1080, nlen,uid);
			tMsg1.obj = pixels;
			mHandler.sendMessage(tMsg1);
		}
	}
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
	//判断耳机插拔
	public boolean isWiredHeadsetOn() {
		boolean flag = false;
		int nResID = -1;
		nResID = CommonUtil.getResourceID(this, getString(R.string.imm_voice_open_third_party), "string", 0);
		if (nResID > 0) {
			if (!am.isWiredHeadsetOn()) {
				CommonUtil.showToast(this, R.string.imm_please_insert_the_headset, Toast.LENGTH_LONG);
			} else {
				flag = true;
			}
		} else {
			flag = true;
		}
		return flag;
	}
	
	public String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("ActiveMeeting", "获取版本异常");
		}
		return version;
	}

	public int getVersionCode() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		int version = Integer.MAX_VALUE;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("ActiveMeeting", "获取版本异常");
		}
		return version;
	}

	

	@Override
	protected void onPause() {
		Log.d("ActiveMeeting", "onPause");
		
		super.onPause();
		try
		{
			if (isHisenseZ1)
			{
			}
			else
			{
				if (m_isExit)
				{
					showNotification();
					if (headsetPlugReceiver != null && isLogined)
					{
						Log.d("ActiveMeeting", "unregisterReceiver onResume");
						unregisterReceiver(headsetPlugReceiver);
						headsetPlugReceiver = null;
						m_isonPauseLogin = true;
					}
					ConfigService.SaveConfig(ActiveMeeting7Activity.this, configEntity);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		Log.e("ActiveMeeting", "ActiveMeeting onResume");
		try
		{
			dismissNotification();
			if (!isHisenseZ1)
			{
				m_isonPauseLogin = false;
				if (isLogined)
				{
					Log.d("ActiveMeeting", "registerHeadsetPlugReceiver onResume");
					registerHeadsetPlugReceiver();
					mHandler.sendEmptyMessageDelayed(1031, 1000L);
				}
			}
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
		super.onResume();
	}
	
	private void showNotification() {
	}
	private void dismissNotification() {
		try
		{
			Log.d("ActiveMeeting", "dismissNotification");
		}
		catch(Exception e)
		{}
	}

	private void initializeNotificationView(String notificationTitile, String notificationContent,
			int notificationImage) {
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.imm_notification);
		contentView.setImageViewResource(R.id.imm_notification_image, notificationImage);
		contentView.setTextViewText(R.id.imm_notification_text_tiele, notificationTitile);
		contentView.setTextViewText(R.id.imm_notification_text_content, notificationContent);
		mNotification.contentView = contentView;
	}
	   private void registerHeadsetPlugReceiver()
	   {
	       if(headsetPlugReceiver != null)
	       {
				this.unregisterReceiver(headsetPlugReceiver);
	           headsetPlugReceiver = null;
	       }
		   headsetPlugReceiver = new HeadsetPlugReceiver();

			headsetPlugReceiver.m_speakphoneon = true;
	       IntentFilter intentFilter = new IntentFilter();
	       intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);  //有线耳机
	       registerReceiver(headsetPlugReceiver, intentFilter);
	   }

	public boolean GetPohoneOpen()
	{
		return headsetPlugReceiver!=null?headsetPlugReceiver.m_speakphoneon:true;
	}
	@Override
	protected void onDestroy() {
		Log.d("ActiveMeeting", "onDestory");
		
		try
		{
			dismissNotification();
			exit();
			try {
				Login1Activity.myHandler.removeCallbacksAndMessages(null);
				mHandler.removeCallbacksAndMessages(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			InitData();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}
	public int GetChannelUserID()
	{
		int userid = -1;
		for (int i = 1; i < m_MySurfaceList.size(); i++)
		{
			if (isDshare(m_MySurfaceList.get(i).getnChannel()) && m_MySurfaceList.get(i).isOpen())
			{
				userid = m_MySurfaceList.get(i).getM_nSrcID();
				break;
			}
		}
		return userid;
	}

	private void startBackgroundThread() {
		mBackgroundThread = new HandlerThread("CameraBackground");
		mBackgroundThread.start();
		mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
	}

	private void stopBackgroundThread() {
		try {
			if(mBackgroundThread!=null) {
				mBackgroundThread.quitSafely();
				mBackgroundThread.join();
				mBackgroundThread = null;
				mBackgroundHandler = null;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}

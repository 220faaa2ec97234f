package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.CommonUtil;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ActiveMeeting7Activity extends Activity implements
		View.OnTouchListener, View.OnClickListener{

	private static String versionName;

	public static String m_roomid = "";
	public static boolean isAnonymous = false;
	private static boolean ClearGCFinish = true;

	public static JSONObject docUploadJson = null;

	// singleton
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;

	public static int m_MaxBandWidth = 64;

	// IMClient state (login is fine or not)
	public static boolean isLogined = false;

	private static String mStrRcvText;

	// root layout
	FrameLayout mFrameMain = null;

	FrameLayout mLayoutMain = null;
	FrameLayout mLayoutTop = null;
	LinearLayout layout_bottom = null;
	public FrameLayout mFrameTop = null;
	private Button mBtnNormal = null;

	public static LocalHelper localHelper = null;

	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;
	public static Boolean mFlagAboveGingerbread3 = false;
	public static VidEncWindow vidEncWnd = null;
	public static VidEncWindow2 vidEncWnd2 = null;
	public static SurfaceEwb surfaceEwb = null;

	static VidDecWindow1 screenDecWnd = null;
	private static String docUpoadFilePath = "";

	//save data of current user
	public static UserStatus mUserStatus = null;
	//save data of all users
	public static UserList mUserList = null;
	public static boolean mbServerUtf8 = false;
	protected static String mUserName = null;
	public static boolean m_UpLoadFile = false;
	public static boolean m_NeedShare = true;
	public static boolean m_firstIsAdmin = false;
	public static int      m_fontsize = 0;  //ui font
	public static boolean m_ShowLay_EwbScr = false;
	public static boolean m_ShowMyVideoCloseBtn = true;
	public static boolean m_ShowVideoInfo = false;

	public static int      m_roomtype = 0;
	public static int      m_ShowIndex0 = 0;
	public static int      m_nShowMyVideoImg = -1;
	public static int      m_RcvVideoMaxCount = 3;

	public static String     m_StrIP = "";
	public static String     strVersion = "";

	static AudioRecPlay audio = null;
	private AudioManager am = null;
	static byte[] mPixelScreen = null;
	public static ArrayList<PixelVideoCls> mPixelVideoList = null;
	@SuppressWarnings("unchecked")
	public static ArrayList<MySurfaceCLS> m_MySurfaceList = null;

	static MainHandler mMainHandler = null;
	public static MainHandler   mHandler = null;
	static ByteBuffer bmpBufferScreen = null;
	private HeadsetPlugReceiver headsetPlugReceiver;

	public static Bitmap m_encodeViewBitmap = null;
	public static SharedPreferences sp = null;

	public static ArrayList<StreamIDCls>   m_StreamIDclsList = null;

	private int mLastMotionX;
	private int mLastMotionY;
	public int mRawX;
	public int mRawY;
	public ImageView m_imageView1;
	public ImageView m_imageView2;
	public ImageView m_imageView3;

	public LayoutParamSet mParamSet = null;
	public int mLayoutState;
	private int mScreenState;
	public String imageFilePath;
	int userType;
	Thread audioThread;
	public int     m_sticImageBorder = 0;
	public ConfigEntity configEntity;
	LayoutInflater inflater = null;

	private static Boolean mbExpand = false;
	public static boolean m_speak_btn_down = false;
	public static int     m_GetLOSTPACK = 0;
	public static boolean m_sticCanSpeak = true;
	public static ImageView  m_imageViewattendees = null;	
	public static int      m_ShowVideoIndex = 0;

	public static int      g_fenping = 0;

	private LinearLayout mLayToolbar;
	private static String  rcvText = null;
	public static String  mRoomName = null;
	RelativeLayout laySnapshot;
	ImageView      imageSnapshot;
	private View.OnClickListener snapshotListener;
	@SuppressWarnings("deprecation")
    private CompoundButton.OnCheckedChangeListener stateChangedListener;
	public View viewPress;
	boolean m_isShowSpeak;
	private View.OnClickListener sendTextListener;
	private EditText editFile;
	private View.OnClickListener saveNoteListener;
	private View.OnClickListener closeNoteListener;
	private TextView admin_textview;
	private SurfaceView screenView;
	private LinearLayout lay_EwbScr;
	private LinearLayout lay_chatText;
	private WebView web_chat;
	private TextView m_lost_pack_1;
	private TextView m_lost_pack_2;
	private EditText mChatInput;
	private Button mBtnSendText;
	private LinearLayout lay_Notepad;
	private Button mBtnLoad;
	private Button mBtnSave;
	private Button mBtnClose;
	private EditText mEditNote;
	private Boolean mbNoting;
	public CheckBox check_video_bottom;
	private static int nUpLostRate = -1;
	private static int nUpRealLostRate = -1;
	private static int nUpRestoreLostRate = -1;
	private static int nDownLostRate = -1;
	private static int nDownRealLostRate = -1;
	private static int nDownRestoreLostRate = -1;
	private static int nUpLostRateSum = 0;


	public static int      m_osd_color = -1;
	public static int      m_osd_size = -1;
	public static int      m_osd_pos = -1;
	public static int      m_osd_left = -1;
	public static int      m_osd_top = -1;

	SettingDialog m_settingDialog;
	LinearLayout m_settingLayout;


	public void InitData() {
		try {
			if (headsetPlugReceiver != null){
				unregisterReceiver(headsetPlugReceiver);
				headsetPlugReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		m_StreamIDclsList.clear();
		m_StreamIDclsList = null;

		m_UpLoadFile = false;
		docUpoadFilePath = null;

		m_NeedShare = true;

		if (m_ActiveMeeting7Activity.timerpaomadeng_id != null){
			m_ActiveMeeting7Activity.timerpaomadeng_id.cancel();
			m_ActiveMeeting7Activity.timerpaomadeng_id = null;
		}

		m_osd_color = -1;
		m_osd_size = -1;
		m_osd_pos = -1;
		m_osd_left = -1;
		m_osd_top = -1;

		// clear OpenGL data
		Log.i("ActiveMeeting", "Am_nativeLogoutServer InitData();");

		try {
			for (int iter_index=0;iter_index<m_MySurfaceList.size();iter_index++)
			{
				m_MySurfaceList.get(iter_index).myVideoBmp = null;
			}
		} catch (Exception e) {
		}


		try {
			if (mFlagAboveGingerbread2 && m_MySurfaceList != null){
				for (int iter_index=1;iter_index<m_MySurfaceList.size();iter_index++)
				{
					m_MySurfaceList.get(iter_index).m_GLRenderer.SetClearGLRendererData();
				}
			}else if(!mFlagAboveGingerbread && m_MySurfaceList != null){
				for (int iter_index=1;iter_index<m_MySurfaceList.size();iter_index++)
				{
					m_MySurfaceList.get(iter_index).m_VidDecWindow.SetClearDecWindowData();
				}
			}
		} catch (Exception e) {
		}

		try {
			if (vidEncWnd != null){
				vidEncWnd.ClearEncData();
			}
		} catch (Exception e) {
		}

		try {
			if (audio != null){
				audio.ClearAudioData();
			}
		} catch (Exception e) {
		}

		if (surfaceEwb != null){
			surfaceEwb.ClearSurfaceEwb();
		}

		UserStatus.bHandup = false;
		UserStatus.bIsAssistant = false;
		UserStatus.bRun_course = false;
		UserStatus.bSpeaker = false;
		UserStatus.bIsAdmin = false;

		mLayoutState = 0x0;
		mScreenState = 0x0;
		isLogined = false;

		m_ShowLay_EwbScr = false;
		m_ShowMyVideoCloseBtn = true;
		m_ShowVideoInfo = false;
		m_roomtype = 0;
		m_ShowIndex0 = 0;
		m_nShowMyVideoImg = -1;
		m_StrIP = "";
		strVersion = "";

		m_sticImageBorder = 0;
		mbExpand = false;
		mStrRcvText = "";
		versionName = "";

		m_speak_btn_down = false;
		m_GetLOSTPACK = 0;
		m_sticCanSpeak = true;
		m_imageViewattendees = null;
		m_ShowVideoIndex = 0;
		g_fenping = 0;

		// reset data for stasitics
		nUpLostRate = -1;
		nUpRealLostRate = -1;
		nUpRestoreLostRate = -1;
		nDownLostRate = -1;
		nDownRealLostRate = -1;
		nDownRestoreLostRate = -1;
		nUpLostRateSum = 0;

		mRawX = -1;
		mRawY = -1;
		mLastMotionX = -1;
		mLastMotionY = -1;
		try {
			if (audioThread != null)
			{
				audioThread.stop();
				audioThread = null;
			}
		} catch (Exception e) {
		}


		try {
			if (Login1Activity.myHandler != null)
			{
				Message tMsg1 = AppMessage.GetMessage(Login1Activity.myHandler, 1068);
				Login1Activity.myHandler.sendMessage(tMsg1);
			}
		} catch (Exception e) {
		}
		m_isDecoder = true;
		m_ActiveMeeting7Activity = null;
		mMainHandler = null;
		m_roomid = "";
		isAnonymous = false;
		for (int i = 0; i < mPixelVideoList.size(); i++) {
			mPixelVideoList.get(i).PixelVideo = null;
			mPixelVideoList.get(i).bmpBufferVideo = null;
		}
		mPixelVideoList = null;
		mPixelScreen = null;
		mHandler = null;
		bmpBufferScreen = null;
		isLogined = false;
		configEntity = null;
		mParamSet = null;
		localHelper = null;
		mFlagAboveGingerbread = false;
		mFlagAboveGingerbread2 = false;
		mFlagAboveGingerbread3 = false;

		vidEncWnd = null;
		vidEncWnd2 = null;
		surfaceEwb = null;
		screenDecWnd = null;
		am = null;
		audio = null;
		imageFilePath = null;
		mUserStatus = null;
		mUserList = null;
		mbServerUtf8 = false;
		mUserName = null;
		m_firstIsAdmin = false;
		if (m_encodeViewBitmap != null)
		{
			m_encodeViewBitmap.recycle();
			m_encodeViewBitmap = null;
		}
		if (m_MySurfaceList!=null)
		{
			m_MySurfaceList.clear();
			m_MySurfaceList = null;
		}

		m_fontsize = 0;
		m_ShowLay_EwbScr = false;
		m_ShowMyVideoCloseBtn = true;
		m_ShowVideoInfo = false;
		m_MaxBandWidth = 64;
		m_roomtype = 0;
		m_ShowIndex0 = 0;
		m_nShowMyVideoImg = -1;
		m_RcvVideoMaxCount = 9;
		m_StrIP = "";
		strVersion = "";
		m_sticImageBorder = 0;
		mLayToolbar = null;
		m_settingDialog = null;
		m_settingLayout = null;
		laySnapshot = null;
		imageSnapshot= null;
		snapshotListener = null;
		stateChangedListener = null;
		viewPress = null;
		m_isShowSpeak = false;
		sendTextListener = null;
		editFile = null;
		saveNoteListener = null;
		closeNoteListener = null;
		admin_textview = null;
		screenView = null;
		lay_EwbScr = null;
		lay_chatText = null;
		try {
			web_chat.loadUrl("about:blank");
			web_chat.stopLoading();
			web_chat.setWebChromeClient(null);
			web_chat.setWebViewClient(null);
			web_chat.destroy();
			web_chat = null;
		} catch (Exception e) {
		}
		m_lost_pack_1 = null;
		m_lost_pack_2 = null;
		mbExpand = false;
		mChatInput = null;
		mBtnSendText = null;
		mStrRcvText = null;
		versionName = null;
		lay_Notepad = null;
		mBtnLoad = null;
		mBtnSave = null;
		mBtnClose = null;
		mEditNote = null;
		mbNoting = false;
		lay_Menu_Btn = null;
		check_video_bottom = null;
		mTvMeetingName = null;
		mTvlost_pack = null;
		mBottomLayChat = null;
		menulayoutidLayout = null;
		mTvChat = null;
		mPbVolumeIn = null;
		mPbVolumeOut = null;
		mCountOnline = null;
		m_imageView1 = null;
		m_imageView2 = null;
		m_imageView3 = null;
		m_speak_btn_down = false;
		editorActionListener = null;
		m_GetLOSTPACK = 0;
		m_sticCanSpeak = true;
		m_imageViewspeak = null;
		m_imageViewchat = null;
		m_imageViewwb = null;
		m_imageViewwb_layout = null;
		m_imageViewfenping = null;
		m_imageViewattendees = null;
		m_imageViewsetting = null;
		all_menu_electronic_hands = true;
		m_ShowVideoIndex = 0;
		g_fenping = 0;
		fenpingdlg = null;
		m_Meeting_GridView_Dlg = null;
		m_firstSpeakOpen = true;
		isShowEwbScr = false;
		rcvText = null;
		mRoomName = null;

		inflater = null;

		try {
			if (mLayoutMain.getChildCount() >= 0) {
				mLayoutMain.removeAllViews();
				mLayoutMain = null;
			}
		} catch (Exception e) {
		}

		try {
			if (mFrameTop.getChildCount() >= 0) {
				mFrameTop.removeAllViews();
				mFrameTop = null;
			}
		} catch (Exception e) {
		}

		try {
			if (mLayoutTop.getChildCount() >= 0) {
				mLayoutTop.removeAllViews();
				mLayoutTop = null;
			}
		} catch (Exception e) {
		}

		try {
			if (mFrameMain.getChildCount() >= 0) {
				mFrameMain.removeAllViews();
				mFrameMain = null;
			}
		} catch (Exception e) {
		}

		try {
			if (layout_bottom.getChildCount() >= 0) {
				layout_bottom.removeAllViews();
				layout_bottom = null;
			}
		} catch (Exception e) {
		}

		mLayoutMain = null;
		mFrameMain = null;
		mLayoutTop = null;
		mFrameTop = null;
		layout_bottom = null;
		mFrameTop = null;
		mBtnNormal = null;

		ClearGCFinish = true;
		Log.i("ActiveMeeting", "ClearGCFinish");

		setContentView(R.layout.imm_waiting);
		userType = 1;
		sp = null;
		docUploadJson = null;
	}

	public static boolean deleteFile(File file) {
		if (file.isDirectory())
		{
			File files[] = file.listFiles();
			// listFiles() returns null when the directory cannot be read
			if (files != null) {
				for (File f : files){
					ActiveMeeting7Activity.deleteFile(f);
				}
			}
		}
		file.delete();
		return true;
	}


	private synchronized void showToolbar(boolean isShow)
	{
		showReturnMenuBtn1(isShow);
	}

	private void initToolbar(){
		mLayToolbar = (LinearLayout)inflater
				.inflate(R.layout.imm_view_toolbar, null);

		check_video_bottom = (CheckBox)mLayToolbar.findViewById(R.id.imm_checkVideo);
		check_video_bottom.setOnCheckedChangeListener(stateChangedListener);
		check_video_bottom.setOnClickListener(this);
		// if send open setting from parameter ,hide setting menu
		int resID = CommonUtil.getResourceID(this, getString(R.string.imm_is_hide_setting), "string", 0);

		if(resID > 0){
			imm_all_menu_setting_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public synchronized void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imm_button_sound) {
			showToolbar(false);
		} else if (id == R.id.imm_button_handup) {//hand up in menu
			showToolbar(false);
		} else if (id == R.id.imm_button_layout) {//video layout setting
			showToolbar(false);
		} else if (id == R.id.imm_button_setting || id == R.id.imm_checkResource) {
			showToolbar(false);
			goSettingActivity();
		} else if (id == R.id.imm_button_chat) {
			if(lay_chatText != null){
				expandChatView(!mbExpand?true:false);
				showToolbar(false);
			}
		} else if (id == R.id.imm_button_notepad) {
			mbNoting = !mbNoting?true:false;
			showNotepad(mbNoting);
			showToolbar(false);
		} else if (id == R.id.imm_button_exit) {
			showToolbar(false);
			backListener(1);
		} else if (id == R.id.imm_tv_chat) {
			expandChatView(true);
		} else if (id == R.id.back1) {
			mLayoutState = 0;
			refreshUI();
		} else if (id == R.id.imm_checkVideo) {
			showToolbar(false);
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1064);
			mHandler.sendMessage(tMsg1);
		} else if (id == R.id.imm_checkUserList || id == R.id.imm_checkHand) {
			showToolbar(false);
		} else if (id == R.id.imm_all_menu_hangup) {
			exit();
		} else if (id == 1021) {
			nativeOpenCloseVideo(m_MySurfaceList.get(1).getM_nSrcID(),m_MySurfaceList.get(1).getnChannel());
		} else if (id == 1022) {
			nativeOpenCloseVideo(m_MySurfaceList.get(2).getM_nSrcID(),m_MySurfaceList.get(2).getnChannel());
		} else if (id == 1023) {
			nativeOpenCloseVideo(m_MySurfaceList.get(3).getM_nSrcID(),m_MySurfaceList.get(3).getnChannel());
		} else if (id == 1031) {
			OpenCloseEwbScrBtn();
		} else {
			String.valueOf(id).startsWith("1003");
		}
	}

	public void OpenCloseEwbScrBtn() {
		new AlertDialog.Builder(this)
				.setTitle("请选择")
				.setPositiveButton("全屏白板", new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						SetMessageSurfaceIndex();
						dialog.dismiss();
					}
				})
				.setNegativeButton("关闭白板", new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						updateViewPosition(lay_EwbScr, mParamSet.fpm_minEncVideo());
						m_ShowLay_EwbScr = false;
						dialog.dismiss();
					}
				}).show();
	}

	public void goInviteActivityInputActivity() {
		try {

			//设置入会成员的包名和类名
			String pkgName = CommonUtil.getApkPackageName(this);
			String clsName =  getResources().getString(R.string.imm_sdk_call_upper_interface_clsname);

			if ( !(CommonUtil.isBlank(pkgName)) && !(CommonUtil.isBlank(clsName))){
				ComponentName componentName = new ComponentName(pkgName,clsName);
				Intent intent = new Intent();
				intent.setComponent(componentName);
				startActivity(intent);

			}else{
				if (userType > 0)
				{

					clsName =  getResources().getString(R.string.imm_sdk_call_org_constact_interface_clsname);
					if (!clsName.startsWith(pkgName)){
						clsName =  getResources().getString(R.string.imm_sdk_call_constact_interface_clsname);
					}

					ComponentName componentName = new ComponentName(pkgName,clsName);
					Intent intent = new Intent();
					intent.setComponent(componentName);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(this,InviteActivityInput.class);
					startActivityForResult(intent, 13);
				}

			}

		} catch (Exception e) {
			Log.e("call_upper", "sdk_call_upper_interface_error");
		}

		m_Meeting_GridView_Dlg.dismiss();

	}

	public void goCallPhoneActivity() {
		Intent intent = new Intent(this,CallPhoneActivity.class);
		startActivityForResult(intent, 14);
	}

	private void goSettingActivity(){
		ShowSettingDialog();
	}


}

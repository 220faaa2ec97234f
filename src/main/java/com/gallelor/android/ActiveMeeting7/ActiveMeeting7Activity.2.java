package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.gallelor.android.dialog.Please_quit;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigService;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class ActiveMeeting7Activity extends Activity implements
		View.OnTouchListener, View.OnClickListener {

	public static SurfaceEwb surfaceEwb = null; // 白板类
	public static UserStatus mUserStatus = null; // 当前登陆用户
	private static Boolean mbExpand = false; // 聊天区是否展开
	public FrameLayout mFrameTop = null;

	public final int LS_NORMAL = 0;
	public final int LS_EWBFULL = 1;
	public final int LS_MYVIDFULL = 2;
	public final int LS_DECVIDFULL = 3;
	public final int LS_DECVIDFULL2 = 4;
	public final int LS_TWOSCREENS = 5;
	public final int LS_THREESCREENS = 6;
	public final int LS_FOURSCREENS = 7;
	public final int LS_SCREENINSCREEN = 8;
	public int mLayoutState = LS_NORMAL;
	private final int SCRS_NORMAL = 0;
	private final int SCRS_MYVIDEO = 1;
	private final int SCRS_DECVIDEO = 2;
	private final int SCRS_DECVIDEO2 = 3;
	private int mScreenState = SCRS_NORMAL;
	public String imageFilePath = null;

	public boolean m_isFirstLogin = true;
	public ImageView m_playclose = null;// 关闭按钮 退出和挂断
	int userType = 0;

	int m_displayWidth = 0;
	int m_displayHeight = 0;
	Thread audioThread = null;
	public int m_sticImageBorder = 0;
	private LinearLayout mLayToolbar = null;

	RelativeLayout laySnapshot = null;
	ImageView imageSnapshot = null;

	private View.OnClickListener snapshotListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mFrameTop.removeView(laySnapshot);
			if (v.getId() == R.id.imm_button_snapshot_send) {
				int dw = ActiveMeeting7Activity.surfaceEwb.mBkgSizeX;
				int dh = ActiveMeeting7Activity.surfaceEwb.mBkgSizeY;

				// 先只读取图片尺寸，按白板大小计算缩放比例
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				bmpFactoryOptions.inJustDecodeBounds = true;
				Bitmap bmp = BitmapFactory.decodeFile(imageFilePath,
						bmpFactoryOptions);

				float heightRatio = (float) dh / bmpFactoryOptions.outHeight;
				float widthRatio = (float) dw / bmpFactoryOptions.outWidth;
				heightRatio = heightRatio < widthRatio ? heightRatio
						: widthRatio;

				bmpFactoryOptions.inJustDecodeBounds = false;
				bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				bmp = BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);

				Matrix matrix = new Matrix();
				matrix.setScale(heightRatio, heightRatio);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), matrix, false);

				ActiveMeeting7Activity.surfaceEwb.pasteBmp(bmp);
			}

			if (v.getId() == R.id.imm_button_snapshot_send) {
			} else if (v.getId() == R.id.imm_button_snapshot_cancel) {
			}
		}

	};

	private CompoundButton.OnCheckedChangeListener stateChangedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			int id = v.getId();

			if (id == R.id.imm_checkUserList) {
			} else if (id == R.id.imm_checkHand) {
				if (isChecked) {
					if (mUserStatus != null) {
						mUserStatus.SetHandup(1);
					}
				} else {
					if (mUserStatus != null) {
						mUserStatus.SetHandup(0);
					}
				}
			} else if (id == R.id.imm_checkSpeak) {
			} else if (id == R.id.imm_checkVideo) {
			}
		}
	};

	public boolean isDown = false;
	public int mCounter = 0;

	private boolean bViewFloating = false;
	public boolean bFloating = false;
	public View viewPress = null; // 按下视图
	public int m_x = 0;
	public int m_y = 0;
	public int m_w = 0;
	public int m_h = 0;
	public int m_bianjieIndex = 16;
	boolean m_isShowSpeak = false;

	// 双击判断用的两次点击时间及间隔
	private long firClick = 0;
	private long secClick = 0;
	private long distanceTime = 0;
	private final int DOUBLE_CLICK_TIME = 500;
	private int pressViewId = 0;

	private View.OnClickListener expandListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			expandChatView(!mbExpand);
		}
	};

	private View.OnClickListener sendTextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendText();
		}
	};

	private EditText editFile = null;

	private View.OnClickListener saveNoteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == mBtnLoad.getId()) {
				loadNote();
			} else {
				saveNote();
			}
		}
	};

	private View.OnClickListener closeNoteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mbNoting = false;
			showNotepad(mbNoting);
		}
	};

	private TextView admin_textview = null;

	public final int ID_BUTTON_SEETING_MENU = 1260;
	public final int ID_BUTTON_QUIT_MENU = 1261;
	public final int ID_BUTTON_ADMIN_MODE = 1263;
	public final int ID_BUTTON_ORIENTATION = 1262;
	public final int ID_BUTTON_NORMAL = 1201;
	public final int ID_SCREEN = 1001;
	public final int ID_EWB = 1002;
	public final int ID_ENCODE = 1003;
	public final int ID_DECODE = 1004;
	public final int ID_DECODE2 = 1005;
	public final int ID_DECODE3 = 1006;
	public final int ID_DECODE4 = 1007;
	public final int ID_DECODE5 = 1008;
	public final int ID_DECODE6 = 1009;
	public final int ID_DECODE7 = 1010;
	public final int ID_DECODE8 = 1011;
	public final int ID_DECODE9 = 1012;
	public final int ID_EWBLAYOUT = 1013;
	public final int ID_DEFAULTLAYOUT = 1014;
	public final int ID_CLOSEVIDEO0 = 1020;
	public final int ID_CLOSEVIDEO1 = 1021;
	public final int ID_CLOSEVIDEO2 = 1022;
	public final int ID_CLOSEVIDEO3 = 1023;
	public final int ID_CLOSEVIDEO4 = 1024;
	public final int ID_CLOSEVIDEO5 = 1025;
	public final int ID_CLOSEVIDEO6 = 1026;
	public final int ID_CLOSEVIDEO7 = 1027;
	public final int ID_CLOSEVIDEO8 = 1028;
	public final int ID_CLOSEVIDEO9 = 1029;
	public final int ID_CLOSEVIDEO10 = 1030;
	public final int ID_CLOSEVIDEO11 = 1031;

	private SurfaceView screenView = null;
	private int m_index = -1; // 当前白板左右翻页
	private int m_indexup = -1; // 当前白板上下滑动

	private LinearLayout lay_EwbScr = null;

	private LinearLayout lay_DefaultScr = null;

	private LinearLayout lay_chatText = null; // 聊天句报

	private WebView web_chat = null; // 聊天

	private TextView m_lost_pack_1 = null; // 丢包率1
	private TextView m_lost_pack_2 = null; // 丢包率2

	private EditText mChatInput = null; // 输入聊天
	private Button mBtnSendText = null; // 发送聊天

	private LinearLayout lay_Notepad = null; // 记事本
	private Button mBtnLoad = null; // 加载
	private Button mBtnSave = null; // 保存
	private Button mBtnClose = null; // 关闭操作
	private EditText mEditNote = null; // 记事本内容
	private Boolean mbNoting = false; // 是否开启记事本

	public LinearLayout lay_Menu_Btn = null; // 菜单操作
	public CheckBox check_video_bottom = null; // 显示和隐藏视频函数
	private TextView mTvMeetingName = null; // 会议名称
	private TextView mTvlost_pack = null; // 丢包率
	private LinearLayout mBottomLayChat = null; // 显示底部
	private LinearLayout menulayoutidLayout= null;// 显示下面
	private TextView mTvChat = null; // 显示聊天
	private ProgressBar mPbVolumeIn, mPbVolumeOut; // 声音内外大小
	public TextView mCountOnline; // 当前在线数

	public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			switch (actionId) {
			case EditorInfo.IME_ACTION_DONE:
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				System.out.println("action done for number_content: "
						+ v.getText());
				break;
			default:
				break;
			}
			return true;
		}

	};

	public boolean m_isDecoder = true;

	Please_quit m_Please_quit = null;

	long m_vtime = 0;

	public ImageView m_imageViewspeak = null;
	public ImageView m_imageViewchat = null;
	public ImageView m_imageViewwb = null;
	public LinearLayout m_imageViewwb_layout = null;
	public ImageView m_imageViewfenping = null;
	public ImageView m_imageViewsetting = null;
	public ImageView m_hangup = null; // 挂断
	public ImageView m_camara_change = null; // 切换摄像头
	public ImageView imm_all_menu_video_controll = null; // 控制远端视频显示
	public ImageView imm_all_menu_video_model = null;
	TextView imm_all_menu_voicetospeak_text;

	TextView m_imageViewattendees_text;

	public ActiveMeeting7Activity() {
		all_menu_electronic_hands = true;
		video_open_status = true;
		fenpingdlg = null;
		m_Meeting_GridView_Dlg = null;
		m_firstSpeakOpen = true;
		isShowEwbScr = false;
		m_method = -1;
		m_userid = -1;
		m_startx = 0;
		paomadeng_id = null;
		m_textLength = -1;
		m_Downfilename = "";
		time1 = 0;
		time2 = 0;
		nSum_voice = 0;
		nRecorderSum = 0;
		nRecordernvoice = 0;
		time3 = 0;
		time4 = 0;
		info = null;
		versionname = null;
		lastInstallTime = 0;
		m_curStreamIDIndex = 0;
		m_newMeetingDialog = null;
	}

	public static boolean GetClearGCFinish() {
		return ClearGCFinish;
	}

	// 是否存在H265硬件编码器
	public boolean GetIsCanEncodeH265() {
		MediaCodecInfo codecInfo = AvcEncoder.selectCodec("video/hevc");
		if (codecInfo == null) {
			Util.logE("Unable to find an appropriate codec for ");
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("ActiveMeeting", "onCreate");
		super.onCreate(savedInstanceState);
		m_isCanEncodeH265 = GetIsCanEncodeH265();
		video_open_status = true;
		m_UpLoadFile = false;
		m_ShowLay_EwbScr_change = false;
		m_isFirstLogin = true;
		m_firstIsAdmin = false;
		m_curStreamIDIndex = 0;
		m_isonPauseLogin = false;
		m_ShowLay_EwbScr = false;
		m_firstSpeakOpen = true;
		isShowEwbScr = false;
		g_fenping = 0;
		m_osd_color = -1;
		m_osd_size = -1;
		m_osd_pos = -1;
		m_osd_left = -1;
		m_osd_top = -1;
		m_sticCanSpeak = true;
		m_roomtype = 0;
		ClearGCFinish = true;
		ClearGCFinish = false;
		nMouldWidth = 0;
		nMouldHeight = 0;
		configEntity = ConfigService.LoadConfig(this);
		m_isStopVideoStream = false;
		mNotefilePath = "/mnt/sdcard/note.txt";
		mClassList = null;
		setContentView(R.layout.imm_waiting);
		Stream_Set_Dlg.m_nCurStreamID = -1;
		m_isExit = true;
		UserStatus.bIsAdmin = false;
		UserStatus.bIsAssistant = false;
		m_MySurfaceList = new ArrayList<>();
		m_StreamIDclsList = new ArrayList<>();
		m_ActiveMeeting7Activity = this;
		mbExpand = false;
		mStrRcvText = new String();
		versionName = "";
		rcvText = null;
		mRoomName = null;
		sendFileSrcID = 0;
		sendFileName = "";
		sendFileSize = 0;
		fileType = 0;
		mbServerUtf8 = false;
		is_speak_open = false;
		video_open_status = true;
		m_RcvVideoMaxCount = 3;
		mPixelVideoList = new ArrayList<>();
		for (int i = 0; i < m_RcvVideoMaxCount; i++) {
			PixelVideoCls pixelVideoCls = new PixelVideoCls();
			pixelVideoCls.bmpBufferVideo = null;
			pixelVideoCls.PixelVideo = new byte[2];
			mPixelVideoList.add(pixelVideoCls);
		}
		if (Build.VERSION.SDK_INT >= 16) {
			isCanAvcEncoder = true;
		}
		m_ActiveMeeting7Activity = this;
		mFlagAboveGingerbread2 = false;
		mFlagAboveGingerbread = false;
		m_StrIP = getLocalIpAddress();
		strVersion = getVersionName();
		mLocalFilePath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "ActiveMeeting7/doc_download/";
		versionName = getVersionName();
		if (mFlagAboveGingerbread2) {
			System.loadLibrary("amProtocolJni");
		} else {
			System.loadLibrary("amProtocolJni_2.2");
		}
		nativeSetCGlobal_SetCanH265(m_isCanEncodeH265);
		if (m_isCanEncodeH265) {
			// 编码类型未设置时默认使用H265
			sp = m_ActiveMeeting7Activity.getSharedPreferences("loginInfo", 0);
			SharedPreferences.Editor ed = sp.edit();
			int ecodetype = sp.getInt("encodeCodeType", 0);
			if (ecodetype == 0) {
				ed.putInt("encodeCodeType", 10);
				ed.commit();
				m_isUseEncodeH265 = true;
			} else if (ecodetype == 10) {
				m_isUseEncodeH265 = true;
			} else {
				m_isUseEncodeH265 = false;
			}
		}
		if (mFlagAboveGingerbread2) {
			nativeSetDrawMode(0);
		} else {
			nativeSetDrawMode(1);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			nativeAndroidSDKINT(true);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		m_displayWidth = display.getWidth();
		m_displayHeight = display.getHeight();
		mParamSet = new LayoutParamSet(m_displayWidth, m_displayHeight, this);
		localHelper = new LocalHelper(this);
		if (Build.MODEL.contains("isHisense Z1") && m_displayWidth < 640) {
			isHisenseZ1 = true;
		}
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		am = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (!am.isWiredHeadsetOn()) {
			am.setSpeakerphoneOn(true);
		}
		if (!isHisenseZ1) {
			am.setMode(AudioManager.MODE_IN_COMMUNICATION);
			am.setSpeakerphoneOn(true);
		}
		Intent mIntent = getIntent();
		String params = mIntent.getDataString();
		if (params != null && params.contains("activemeeting")) {
			m_isActivemeeting = true;
		}
		init();
		goLoginActivity();
		registerHeadsetPlugReceiver();
	}

	// 返回第一个非回环的IPv4地址，没有时返回空串
	public static String getLocalIpAddress() {
		try {
			List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (int i = 0; i < nilist.size(); i++) {
				NetworkInterface ni = nilist.get(i);
				List<InetAddress> ialist = Collections.list(ni.getInetAddresses());
				for (int j = 0; j < ialist.size(); j++) {
					InetAddress address = ialist.get(j);
					if (!address.isLoopbackAddress()) {
						String ipv4 = address.getHostAddress();
						if (InetAddressUtils.isIPv4Address(ipv4)) {
							return ipv4;
						}
					}
				}
			}
		} catch (SocketException e) {
			Log.e("ActiveMeeting", "ip \u83b7\u53d6\u6709\u95ee\u9898");
		}
		return "";
	}
}

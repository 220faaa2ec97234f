package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;

import com.gallelor.android.dialog.DocumentSearchDialog;
import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.dialog.NewMeetingDialog;
import com.gallelor.android.dialog.Please_quit;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.UpdataInfo;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import com.gallelor.android.util.ScrollTextView;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import org.json.JSONObject;

public class ActiveMeeting7Activity extends Activity implements
	View.OnTouchListener, View.OnClickListener 
{
	public boolean isMoved;
	public boolean isReleased;
	private int mLastMotionX;
	private int mLastMotionY;
	// 定义数据类型
	public class JsonBody {
		String devname = "";
		List<Video> arr_video;
		int echo_suppression;
	}

	public class PixelVideoCls {
		ByteBuffer bmpBufferVideo;
		byte[] PixelVideo;
	}

	public static class StreamIDCls {
		public int m_StreamID = 0;
		public int m_StreamWidth = 0;
		public int m_StreamHeight = 0;
		public int m_StreamnBandwidth = 0;

		public String m_h265="H.264 ";//H.265 H.264
		public boolean m_ish265 = false;
       
	}
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;

	public static ArrayList<ActiveMeeting7Activity.PixelVideoCls> mPixelVideoList;
	public static ArrayList<StreamIDCls> m_StreamIDclsList;

	public static MainHandler mHandler;
	static MainHandler mMainHandler;
	public static SharedPreferences sp;
	private static String versionName;

	public static boolean isIntiveMeeting = false;
	public static String m_roomid = "";
	public static boolean isAnonymous = false;
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	public static boolean isHisenseZ1 = false;

	public static boolean isLogined = false; // 用于判断是否通过网络与server端连接成功

	public static LocalHelper localHelper = null;
	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;
	public static Boolean mFlagAboveGingerbread3 = false;
	public static VidEncWindow vidEncWnd = null;
	public static VidEncWindow2 vidEncWnd2 = null;
	public static SurfaceEwb surfaceEwb = null;
	static VidDecWindow1 screenDecWnd = null;

	static int nErrorCode = 0;

	public static String mLocalFilePath = Environment
			.getExternalStorageDirectory() + "/ActiveMeeting7/";

	static String mNotefilePath = "/mnt/sdcard/note.txt";

	static int SCR_MODE_WEB = 0;
	static int SCR_MODE_SCR = 1; // 全屏桌面接收
	static int mCurScreenMode = SCR_MODE_WEB;

	public static UserStatus mUserStatus = null;
	public static ClassList mClassList = null;
	public static UserList mUserList = null;
	public static boolean mbServerUtf8 = false;
	protected static String mUserName = null;
	public static boolean m_UpLoadFile = false;
	public static boolean m_NeedShare = true;
	public static boolean m_firstIsAdmin = false;
	public static int m_fontsize = 0;
	public static boolean m_ShowLay_EwbScr = false;
	public static boolean m_ShowLay_EwbScr_change = false;
	public static boolean m_ShowMyVideoCloseBtn = true;
	public static boolean m_ShowVideoInfo = false;
	public static int m_MaxBandWidth = 64;
	public static int m_roomtype = 0;
	public static int m_ShowIndex0 = 0;
	public static int m_nShowMyVideoImg = -1;
	public static int m_RcvVideoMaxCount = 3;

	public static String m_StrIP = "";
	public static String strVersion = "";
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	public static final double dialog_width = 0.45;// Dialog宽度
	public static final int TOUCH_SLOP = 20;

	public LinearLayout imm_all_menu_video_controll_layout;
	public LinearLayout imm_all_menu_video_model_layout;
	public LinearLayout imm_all_menu_document_layout;
	public LinearLayout imm_all_menu_fenping_layout;
	public LinearLayout imm_all_menu_attendees_layout;
	public LinearLayout imm_all_menu_voicetospeak_layout;
	public LinearLayout imm_all_menu_camara_change_layout;
	public LinearLayout imm_all_menu_setting_layout;
	public LinearLayout imm_all_menu_hangup_layout;
	TextView imm_all_menu_video_controll_text;
	TextView imm_all_menu_video_model_text;
	TextView imm_all_menu_voicetospeak_text;
	TextView m_imageViewattendees_text;
	public static boolean isCanAvcEncoder = false;

	private static boolean m_isStopVideoDoubleStream=false;
	private static boolean m_isStopVideoStream=false;

	public static int nMouldWidth = 0;
	public static int nMouldHeight = 0;
	public static int m_cx = 0, m_cy = 0;
	public static int m_cw = 0, m_ch = 0;

	public static String m_strCNT_LiveUpdateUrl = "";

	private static boolean ClearGCFinish = true;
	public static boolean m_isActivemeeting = false;
	// 文档上传
	public static JSONObject docUploadJson = null;
	private static String docUpoadFilePath = "";


	public static boolean m_isCanEncodeH265 = false;
	public static boolean m_isUseEncodeH265 = false;
	public static boolean m_isExit = true;// 判断是不是点击的 退出会议按钮退出
	private static Boolean mbExpand = false;

	public static boolean m_speak_btn_down = false;// 确定说话
	// 丢包率
	public static int m_GetLOSTPACK = 0;

	public static boolean m_sticCanSpeak = true;
	public static ImageView m_imageViewattendees = null;

	// 通知主线程刷新 OSD 文字
	static Runnable _vcR = new Runnable() {
		@Override
		public void run() {
			Message msg2 = AppMessage.GetMessage(mMainHandler, 2004);
			mMainHandler.sendMessage(msg2);
		}
	};

	static int m_Show = -1;
	static int m_AutoClose = -1;
	static int m_ShowTime = 0;
	static String m_strText = "";
	public static boolean m_isonPauseLogin = false;
	private static String strRoomID = "";
	private static String strSrvIP = "";
	public static String strfrom = "";

	public static int m_osd_color = -1;
	public static int m_osd_size = -1;
	public static int m_osd_pos = -1;
	public static int m_osd_left = -1;
	public static int m_osd_top = -1;

	public static int CNTS_LoginFailed = 1; // 登录失败
	public static int CNTS_LoginInit = 2; // 登录成功信息 推送服务器信息
	public static int CNTS_UserLogin = 3; // 用户登录
	public static int CNTS_UserLogout = 4; // 用户离开
	public static int CNTS_UserStatus = 5; // 用户信息修改 包括上麦下麦锁麦等
	public static int CNTS_StartVoice = 6; // 开始上麦，其它客户收到
	public static int CNTS_StopVoice = 7; // 停止上麦，其它客户收到
	public static int CNTS_EWBPage = 8; // 文档翻页
	public static int CNTS_EWBFileDown = 9; // 下载文档完成
	public static int CNTS_ClassStatus = 10; // 房间状态 如key图片初始化等
	public static int CNTS_HtmlText = 11; // 显示带网页标签的文字 图文聊天记录
	public static int CNTS_RoomList = 12; // 房间列表 包括房间类型等信息
	public static int CNTS_VideoCast = 13; // 开始宣讲某人，其它客户收到
	public static int CNTS_USERLIST = 14; // 收到用户列表信息
	public static int CNTS_USER_OTHER_STATUS = 15; // 收到其它用户状态信息
	public static int CNTS_RoomName = 16; // 收到房间名称
	public static int CNTS_ScreenCast = 17; // 收到邀请某人协助ID或房主权限交给某个用户
	public static int CNTS_KICKOUT = 18; // 踢人
	public static int CNTS_CALLPHONE = 19; // 回拔电话
	public static int CNTS_CALLPHONETIMEOUT = 20; // 回拔电话超时
	public static int CNTS_CALLPHONEDOWNGKFAILURE = 21; // 回拔电话下载网关失败
	public static int CNT_SEND_FILE = 22;
	public static final int IACTIVESIPPHONE = 23;// 此为电话
	public static int CNTS_CALLPHONEGETGKFAILURE = 23; // 回拔电话获取失败
	public static int CNTS_CALLLOSTPACK = 24; // 回拔或移动网络丢包率
	public static int CNTS_CALLLOSTPACK_INDEX = 25; // 回拔或移动网络丢包率
	public static int CNTS_CALLMYVIDEOLENGTH = 26;
	public static int CNTS_CALLCALCVOLUME = 27; // 获取音量
	public static int CNTS_CNT_PopWinShow = 28;// 提示提交问卷
	
	public static int CNTS_JsonCmd=40;
	public static int CNTS_CNT_UploadCallback = 160; // 上传文件结果返回
	public static int CNTS_CNT_UploadCallbackstatus = 161; // 上传文件结果返回
	public static int CNTS_CNT_RequestEWbDataAll = 60; // 观看所有文档
	public static final int CNT_LiveUpdateUrl = 31;

	public static final int CNT_CNTS_Title = 33;
	public static int CNTS_CombineStreamInfo=36;
	public static int CNTS_BandwidthChanged=35;
	public static final int ERR_MEETING_IN = 1002;
	public static final int ERR_UPDATA = 1001;

	public static final int ERR_INIT_IN = 1003;
	public static final int ERR_INVITING = 1101;
	public static final int ERR_NO_RESPONSE = 1100;
	public static final int ERR_NOHARDWARE = 1102;
	public static final int ERR_HANGUP = 1103;
	public static final int ERR_HANGWAITING = 1104;
	public static final int ERR_HANGNOJOIN = 1105;
	public static final int RESULT_LoginSuccess = 21;
	public static final int JSON_GetDevInfo = 100;
	public static final int JSON_GetDevInfo_Ack = 101;// 获取信息
	public static final int JSON_GetVideoInfo = 102;
	public static final int JSON_GetVideoInfo_Ack = 103; // 获取视频洗洗信息
	public static final int JSON_GetMediaInfo = 104;
	public static final int JSON_GetMediaInfo_Ack = 105;// 获取多媒体信息结果
	public static final int JSON_SetDevParam = 106;// 设置自定义信息
	public static final int JSON_LockSecond = 107;// 二次锁定
	public static final int JSON_Reboot = 109;// 重启
	public static final int JSON_Meeting_sign = 110;// 签到
	public static final int JSON_Singin_Ack = 111;// 签到结果
	public static final int MODE_P2P = 1;
	public static final int MODE_MEETING = 2;
	public static int mode = MODE_MEETING;
	public static final int REQ_DOC_ADD = 40;
	private static int fileType;
	private static int sendFileSrcID;
	private static int sendFileSize;
	private static String mStrRcvText;
	private static String rcvText = null;
	private static String sendFileName;

	public static String mRoomName = null;
	public static final int MAX_VID_DECODE_WIDTH = 1280;
	public static final int MAX_VID_DECODE_HEIGHT = 720;
	public static final int MAX_SCREEN_WIDTH = 1920;
	public static final int MAX_SCREEN_HEIGHT = 1080;


	protected static final String TAG = "ActiveMeeting";

	// 丢包率测试
	private static int nUpLostRate = -1, nUpRealLostRate = -1, nUpRestoreLostRate = -1;
	private static int nDownLostRate = -1, nDownRealLostRate = -1, nDownRestoreLostRate = -1;
	private static int nUpLostRateSum = 0, nDownLostRateSum = 0;
	public static boolean is_speak_open = false;
	public static int m_ShowVideoIndex = 0; // (从0开始)
	public static Stream_Set_Dlg m_Stream_Set_Dlg = null;
	public static int g_fenping = 0;
	public Handler mBackgroundHandler;
	public HandlerThread mBackgroundThread;
	public int mRawX;
	public int mRawY;

	private int m_index;
	public ConfigEntity configEntity;
	private HeadsetPlugReceiver headsetPlugReceiver;
	private CompoundButton.OnCheckedChangeListener stateChangedListener;
	FrameLayout mFrameMain = null;
	FrameLayout mLayoutMain = null;
	FrameLayout mLayoutTop = null;
	public FrameLayout mFrameTop = null;
	private Button mBtnNormal = null;
	public LayoutParamSet mParamSet = null;
	LayoutInflater inflater = null;
	Timer timerpaomadeng_id = null;
	private ProgressDialog pd;

	private AudioManager am;
	private int m_indexup;
	private SurfaceView screenView;
	JsonBody jsonbody;
	UpdataInfo info;
	String versionname;
	long lastInstallTime;
	private String[] listrecording_equipment;
	private String[] listSize1;
	private String[] listSize;
	public ImageView m_imageView1;
	public ImageView m_imageView2;
	public ImageView m_imageView3;
	private LinearLayout lay_EwbScr;
	private LinearLayout lay_DefaultScr;
	int userType;
	int m_displayWidth;
	int m_displayHeight;
	LinearLayout layout_bottom = null;
	private static final int REQ_LOGIN = 10;
	private static final int REQ_SNAPSHOT = 11;
	public static final int MYVIDEO_INSCREEN_JSON = 11;
	private static final int REQ_SETTING = 12;
	private static final int REQ_INVITE = 13;
	private static final int REQ_CALLPHONE = 14;
	public static final int ALBUM_OK = 15;

	private Intent mIntent;
	public final int LS_NORMAL;
	public final int LS_EWBFULL;
	public final int LS_MYVIDFULL;
	public final int LS_DECVIDFULL;
	public final int LS_DECVIDFULL2;
	public final int LS_TWOSCREENS;
	public final int LS_THREESCREENS;
	public final int LS_FOURSCREENS;
	public final int LS_SCREENINSCREEN;
	public int mLayoutState;
	private final int SCRS_NORMAL;
	private final int SCRS_MYVIDEO;
	private final int SCRS_DECVIDEO;
	private final int SCRS_DECVIDEO2;
	private int mScreenState;
	public String imageFilePath;
	public boolean m_isFirstLogin;
	public ImageView m_playclose;
	static ByteBuffer bmpBufferScreen;
	static byte[] mPixelScreen;
	public final int ID_BUTTON_SEETING_MENU;
	public final int ID_BUTTON_QUIT_MENU;
	public final int ID_BUTTON_ADMIN_MODE;
	public final int ID_BUTTON_ORIENTATION;
	public final int ID_BUTTON_NORMAL;
	public final int ID_SCREEN;
	public final int ID_EWB;
	public final int ID_ENCODE;
	public final int ID_DECODE;
	public final int ID_DECODE2;
	public final int ID_DECODE3;
	public final int ID_DECODE4;
	public final int ID_DECODE5;
	public final int ID_DECODE6;
	public final int ID_DECODE7;
	public final int ID_DECODE8;
	public final int ID_DECODE9;

	public final int ID_EWBLAYOUT;
	public final int ID_DEFAULTLAYOUT;
	public final int ID_CLOSEVIDEO0;
	public final int ID_CLOSEVIDEO1;
	public final int ID_CLOSEVIDEO2;
	public final int ID_CLOSEVIDEO3;
	public final int ID_CLOSEVIDEO4;
	public final int ID_CLOSEVIDEO5;
	public final int ID_CLOSEVIDEO6;
	public final int ID_CLOSEVIDEO7;
	public final int ID_CLOSEVIDEO8;
	public final int ID_CLOSEVIDEO9;

	public final int ID_CLOSEVIDEO10;
	public final int ID_CLOSEVIDEO11;

	public int m_sticImageBorder;
	int m_textLength;
	String m_Downfilename;
	private View.OnClickListener expandListener;
	private TextView admin_textview;
	int m_method;
	int m_userid;
	public int m_startx;
	private ScrollTextView paomadeng_id;
	private LinearLayout mLayToolbar;
	private View.OnClickListener sendTextListener;
	public long time1;
	public long time2;
	long time3;
	long time4;
	boolean m_firstSpeakOpen;
	int nSum_voice;
	int nRecorderSum;
	int nRecordernvoice;
	// 定义笔记面板相关按钮为全局变量
	private Button mBtnSave;
	private Button mBtnLoad;
	private Button mBtnClose;
	private EditText mChatInput; // 文字对话信息输入框
	public LinearLayout lay_Menu_Btn;
	public CheckBox check_video_bottom;
	private boolean bViewFloating;
	public boolean bFloating;

	ImageView imageSnapshot;
	RelativeLayout laySnapshot;
	private View.OnClickListener snapshotListener;

	public ImageView m_hangup;
	public ImageView m_imageViewspeak;
	public ImageView m_imageViewchat;
	public ImageView m_imageViewwb;
	public LinearLayout m_imageViewwb_layout;
	public ImageView m_imageViewfenping;
	public ImageView m_imageViewsetting;
	public ImageView imm_all_menu_video_controll;
	public ImageView imm_all_menu_video_model;

	public ImageView m_camara_change;

	boolean m_isShowSpeak;

	private long firClick;

	private long secClick;

	private long distanceTime;

	private final int DOUBLE_CLICK_TIME;

	private int pressViewId;

	public View viewPress;

	public int m_x, m_y, m_w, m_h;

	public int m_bianjieIndex;// 边界的index

	private EditText editFile;
	private TextView mTvChat; // 聊天信息组合文字
	private ProgressBar mPbVolumeIn, mPbVolumeOut;
	public TextView mCountOnline;

	private View.OnClickListener saveNoteListener;

	private View.OnClickListener closeNoteListener;
	// 发送文字对话信息
	private Button mBtnSendText;
	private WebView web_chat;

	Please_quit m_Please_quit;
	long m_vtime;
	static AudioRecPlay audio;
	Thread audioThread;
	public boolean isDown; // 监听屏幕是否按下
	public int mCounter; // 计数器
	public static boolean isInput = false;
	private TextView mTvMeetingName; // 会议名称
	private LinearLayout mBottomLayChat; // 图文聊天模块底部输入框
	private TextView mTvlost_pack; // 丢包率显示
	private LinearLayout menulayoutidLayout;
	private PendingIntent mPendingIntent;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	int m_curStreamIDIndex;
	int m_RollRate;
	public boolean all_menu_electronic_hands;
	public boolean video_open_status;
	Dialog fenpingdlg;
	public boolean isShowEwbScr;

	NewMeetingDialog m_newMeetingDialog;
	SettingDialog m_settingDialog;
	public DocumentSearchDialog m_DocumentSearchDialog;
	public DocumentServerList_Dlg m_DocumentServerList_Dlg;

	LinearLayout m_settingLayout;

	Meeting_GridView_Dlg m_Meeting_GridView_Dlg;

	private TextView m_lost_pack_1;
	private TextView m_lost_pack_2;
	public static Bitmap m_encodeViewBitmap;
	private EditText mEditNote;
	private Boolean mbNoting;
	private LinearLayout lay_Notepad;
	private LinearLayout lay_chatText; // 底部图文聊天模块
	
    public static final int CNT_VIDEOOSDINFO=64;
    
	public TextView.OnEditorActionListener editorActionListener;
	public boolean m_isDecoder;
}

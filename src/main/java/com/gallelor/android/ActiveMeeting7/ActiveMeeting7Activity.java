/*
 * Runs one meeting session: onCreate loads the native protocol library, init builds the handler,
 * the user state objects and all views, and a login screen is started for a result. The native
 * layer reports server events through the static callback methods, which parse little-endian
 * packets and post numbered Messages to MainHandler so the work runs on the main thread. Layout
 * changes go through SetMessageSurfaceIndex, message 1031 and SetSurfaceIndex, which place the
 * surfaces in m_MySurfaceList: slot 0 is the local camera and slot i+1 is remote decoder i.
 * Leaving runs exit, then message 2006, QuitMeeting and finishMeeting, and onDestroy resets the
 * static state in InitData.
 */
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
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import com.gallelor.android.domain.ConfigService;
import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import org.apache.http.conn.util.InetAddressUtils;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Window;
import cn.com.lanrator.utils.SpUtil;
import org.json.JSONException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.view.Menu;
import cn.com.lanrator.utils.CommonUtil;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.text.TextUtils;
import android.webkit.WebViewClient;
import android.widget.Toast;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import android.view.ViewGroup;
import java.util.Iterator;
import cn.com.lanrator.utils.HttpUtil;
import android.annotation.SuppressLint;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.hardware.Camera;
import java.util.TimerTask;
import java.util.Vector;
import org.json.JSONArray;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Surface;
import android.widget.RemoteViews;
import java.lang.ref.WeakReference;
import android.content.ContentResolver;

/**
 * Serves as the touch and click listener for every video surface, the whiteboard and default
 * layers and several menu buttons. Most state is static so that the native callbacks can reach it
 * without an instance.
 */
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

	/**
	 * Pixel store for one remote decoder slot on the bitmap decode path. PixelVideo is the byte
	 * array registered with nativeSetVideoBuffer, and bmpBufferVideo wraps it so
	 * SetcallbackVideoData can copy the pixels into the decoder bitmap.
	 */
	public class PixelVideoCls {
		ByteBuffer bmpBufferVideo;
		byte[] PixelVideo;
	}

	/**
	 * One selectable combined stream, filled from a CNTS_CombineStreamInfo packet. A width above
	 * 1920 makes SetCurStreamItem pick another stream and makes OpenCloseAllVideo hide the stream
	 * menu entry.
	 */
	public static class StreamIDCls {
		public int m_StreamID = 0;
		public int m_StreamWidth = 0;
		public int m_StreamHeight = 0;
		public int m_StreamnBandwidth = 0;

		/**
		 * Codec prefix shown in the video info text. It is switched to H.265 when the packet's
		 * codec field equals Util.m_cmp265.
		 */
		public String m_h265="H.264 ";//H.265 H.264
		public boolean m_ish265 = false;
		public StreamIDCls()
		{
			m_StreamID = 0;
			m_StreamWidth = 0;
			m_StreamHeight = 0;
			m_StreamnBandwidth = 0;
			m_h265 = "H.264 ";
			m_ish265 = false;
		}
       
	}
	/**
	 * Video slots: index 0 holds the local camera surface and index i+1 holds the surface fed by
	 * remote decoder i, so after initUI the list has m_RcvVideoMaxCount + 1 entries.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<MySurfaceCLS> m_MySurfaceList = null;
	/**
	 * One entry per remote decoder. onCreate creates each with a 2-byte placeholder array and a
	 * null buffer, which forces the first frame to allocate a buffer of the right size.
	 */
	public static ArrayList<PixelVideoCls> mPixelVideoList = null;

	/**
	 * Combined streams announced by the server. The list is cleared and refilled on every
	 * CNTS_CombineStreamInfo packet, and the stream dialog and the media-info JSON reply read it.
	 */
	public static ArrayList<StreamIDCls>   m_StreamIDclsList = null;
	/**
	 * Same object as mMainHandler. Static callbacks post through it, so init must set it before
	 * any native callback can arrive.
	 */
	public static MainHandler   mHandler = null;

	static MainHandler mMainHandler = null;
	public static SharedPreferences sp = null;
	private static String versionName;

	public static boolean isIntiveMeeting = false;
	public static String m_roomid = "";
	public static boolean isAnonymous = false;
	/**
	 * Current instance for static code and for MainHandler; set in onCreate and cleared in
	 * InitData.
	 */
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	/**
	 * Set in onCreate for one device model whose screen is narrower than 640 pixels. When it is
	 * true, onCreate skips the communication audio mode, and onPause and onResume skip their
	 * receiver and notification handling.
	 */
	public static boolean isHisenseZ1 = false;

	public static boolean isLogined = false; // 用于判断是否通过网络与server端连接成功

	public static LocalHelper localHelper = null;
	/**
	 * Renderer selectors read by initUI. Flag 2 picks GLRenderer surfaces, flag 1 picks
	 * VideoRender, and with neither set each remote slot gets a VidDecWindow; onCreate clears all
	 * three.
	 */
	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;
	public static Boolean mFlagAboveGingerbread3 = false;
	public static VidEncWindow vidEncWnd = null;
	public static VidEncWindow2 vidEncWnd2 = null;
	public static SurfaceEwb surfaceEwb = null;
	static VidDecWindow1 screenDecWnd = null;

	static int nErrorCode = 0;

	/**
	 * Download directory. onCreate replaces it with the doc_download subfolder, ShareFile looks
	 * for cached pages there, and finishMeeting deletes it recursively.
	 */
	public static String mLocalFilePath = Environment
			.getExternalStorageDirectory() + "/ActiveMeeting7/";

	static String mNotefilePath = "/mnt/sdcard/note.txt";

	/**
	 * Whiteboard area modes. SCR_MODE_SCR applies while a desktop share is shown in screenView
	 * (message 1028 with arg1 1), and SCR_MODE_WEB applies otherwise; SetThreeScreens uses the
	 * mode to decide whether the board gets half the screen.
	 */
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
	/**
	 * Upper bandwidth limit taken from the login init packet; it stays 64 until that packet
	 * arrives.
	 */
	public static int m_MaxBandWidth = 64;
	public static int m_roomtype = 0;
	public static int m_ShowIndex0 = 0;
	public static int m_nShowMyVideoImg = -1;
	/**
	 * Number of remote video slots. onCreate sets 3, so initUI creates four surfaces. Values 6 and
	 * 9 send SetSurfaceIndex to the split layout and make Setall_menu_fenping refuse manual layout
	 * changes.
	 */
	public static int m_RcvVideoMaxCount = 3;

	public static String m_StrIP = "";
	public static String strVersion = "";
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	/**
	 * Fraction of the screen width used by the right-hand settings panel: 0.45 of a 1280-pixel
	 * display gives 576 pixels.
	 */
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

	/**
	 * Follows whether a shared-content channel is playing. In state 1, SetSurfaceIndex picks the
	 * document-share layout over the whiteboard while it is true.
	 */
	private static boolean m_isStopVideoDoubleStream=false;
	/**
	 * Set only when a share channel starts whose source is this user. Teardown, admin mode and
	 * messages 1042 and 1046 call nativeStopContentStream once when it is set and clear it.
	 */
	private static boolean m_isStopVideoStream=false;

	/**
	 * Template size and own-video rectangle taken from CNTS_CNT_PopWinShow. SetMyVideoLayout and
	 * the template caption position scale by these values.
	 */
	public static int nMouldWidth = 0;
	public static int nMouldHeight = 0;
	public static int m_cx = 0, m_cy = 0;
	public static int m_cw = 0, m_ch = 0;

	/**
	 * Live update address. SetLiveUpdateUrl replaces the part between the bars with CONST_SERVER,
	 * and message 1013 then puts in the saved server and stores the result.
	 */
	public static String m_strCNT_LiveUpdateUrl = "";

	/**
	 * False while a meeting instance is live. InitData sets it true as its last step, so
	 * GetClearGCFinish can report that teardown has finished.
	 */
	private static boolean ClearGCFinish = true;
	public static boolean m_isActivemeeting = false;
	// 文档上传
	public static JSONObject docUploadJson = null;
	/**
	 * Local path of the file being uploaded. The upload callback stores it as the key for the
	 * server-side name, and message 1079 passes it to the document dialog.
	 */
	private static String docUpoadFilePath = "";


	/**
	 * m_isCanEncodeH265 reports that a hardware HEVC encoder exists. m_isUseEncodeH265 is the
	 * user's choice: onCreate reads it from the loginInfo preferences and message 1066 updates it
	 * from the settings dialog.
	 */
	public static boolean m_isCanEncodeH265 = false;
	public static boolean m_isUseEncodeH265 = false;
	/**
	 * True means the meeting is active, despite the name. Every static callback and MainHandler
	 * drop their work once QuitMeeting or PleaseQuitMeeting sets it false.
	 */
	public static boolean m_isExit = true;// 判断是不是点击的 退出会议按钮退出
	/**
	 * Whether the chat panel is open. The back key, the menu buttons and message 1029 check it.
	 */
	private static Boolean mbExpand = false;

	public static boolean m_speak_btn_down = false;// 确定说话
	// 丢包率
	public static int m_GetLOSTPACK = 0;

	/**
	 * Whether this user may speak. Messages 1025 and 1050 clear it when a moderated room takes the
	 * floor away, and 1022 and 1049 set it again.
	 */
	public static boolean m_sticCanSpeak = true;
	public static ImageView m_imageViewattendees = null;

	// 通知主线程刷新 OSD 文字
	static Runnable _vcR = new Runnable() {
		@Override
		public void run() {
			// Message 2004 moves the marquee and reposts this Runnable 300 ms later, so the two
			// form the scroll loop, and removing the Runnable's callbacks stops it.
			Message msg2 = AppMessage.GetMessage(mMainHandler, 2004);
			mMainHandler.sendMessage(msg2);
		}
	};

	/**
	 * Marquee settings from the title packet. When m_AutoClose is 1, showpaomadeng schedules
	 * message 2003 to hide the text after m_ShowTime seconds.
	 */
	static int m_Show = -1;
	static int m_AutoClose = -1;
	static int m_ShowTime = 0;
	static String m_strText = "";
	/**
	 * Set in onPause when the headset receiver is released. While it is true, callbackStatus drops
	 * incoming video packets (status 149).
	 */
	public static boolean m_isonPauseLogin = false;
	/**
	 * Room, server and origin stored by InputNewMeeting; message 2012 later writes them to the
	 * loginInfo preferences.
	 */
	private static String strRoomID = "";
	private static String strSrvIP = "";
	public static String strfrom = "";

	/**
	 * Caption settings from CNT_VIDEOOSDINFO. A value of -1 means none has arrived yet, and then
	 * SetBitmap draws the nickname bitmap locally instead of passing the text to native code.
	 */
	public static int m_osd_color = -1;
	public static int m_osd_size = -1;
	public static int m_osd_pos = -1;
	public static int m_osd_left = -1;
	public static int m_osd_top = -1;

	/**
	 * Status codes that the native layer passes to callbackStatus and callbackEWBData. Codes that
	 * no branch matches are ignored.
	 */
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
	/**
	 * Shares the value 23 with IACTIVESIPPHONE; callbackStatus only compares it with the status
	 * argument.
	 */
	public static int CNTS_CALLPHONEGETGKFAILURE = 23; // 回拔电话获取失败
	public static int CNTS_CALLLOSTPACK = 24; // 回拔或移动网络丢包率
	public static int CNTS_CALLLOSTPACK_INDEX = 25; // 回拔或移动网络丢包率
	public static int CNTS_CALLMYVIDEOLENGTH = 26;
	public static int CNTS_CALLCALCVOLUME = 27; // 获取音量
	public static int CNTS_CNT_PopWinShow = 28;// 提示提交问卷
	
	/**
	 * Status for a JSON command that follows a 4-byte prefix. REQ_DOC_ADD reuses 40 as an activity
	 * request code, which is a separate number space.
	 */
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
	/**
	 * Command numbers for the JSON control exchange. JsonParser matches the string forms of 104,
	 * 106 and 110, and the replies carry 105 and 111.
	 */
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
	/**
	 * In P2P mode the back key skips closing the open layers and startWorkView hides the
	 * normal-size button.
	 */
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
	/**
	 * Decode and screen limits. callbackScrData drops share frames larger than 1920x1080, and
	 * callbackVideoData rejects frames whose pixel count exceeds that area.
	 */
	public static final int MAX_VID_DECODE_WIDTH = 1280;
	public static final int MAX_VID_DECODE_HEIGHT = 720;
	public static final int MAX_SCREEN_WIDTH = 1920;
	public static final int MAX_SCREEN_HEIGHT = 1080;


	protected static final String TAG = "ActiveMeeting";

	// 丢包率测试
	private static int nUpLostRate = -1, nUpRealLostRate = -1, nUpRestoreLostRate = -1;
	/**
	 * Latest loss rates from CNTS_CALLLOSTPACK. Message 1023 adds the real rates into the sums
	 * over five reports and then shows their average.
	 */
	private static int nDownLostRate = -1, nDownRealLostRate = -1, nDownRestoreLostRate = -1;
	private static int nUpLostRateSum = 0, nDownLostRateSum = 0;
	public static boolean is_speak_open = false;
	/**
	 * Layout index for room type 1, cycled 0 to 2 by Setall_menu_fenping. According to the
	 * comments in SetSurfaceIndex, 0 is side by side, 1 is presentation and 2 is small frames.
	 */
	public static int m_ShowVideoIndex = 0; // (从0开始)
	public static Stream_Set_Dlg m_Stream_Set_Dlg = null;
	/**
	 * Split-screen cycle counter for room type 0. Setall_menu_fenping takes it modulo 3 or 2, and
	 * the back key resets it when it returns to the normal layout.
	 */
	public static int g_fenping = 0;
	public Handler mBackgroundHandler;
	public HandlerThread mBackgroundThread;
	public int mRawX;
	public int mRawY;
	private int m_index = -1; // 当前白板左右翻页
	public ConfigEntity configEntity;
	/**
	 * Wired-headset receiver. It is registered in onCreate and onResume and released in onPause,
	 * finishMeeting and InitData; an existing one is always unregistered before a new one is
	 * registered.
	 */
	private HeadsetPlugReceiver headsetPlugReceiver;

	/**
	 * Only the hand-up checkbox does anything here: checking it raises the hand through
	 * mUserStatus and unchecking lowers it. The other ids are accepted and ignored.
	 */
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
	/**
	 * View tree built by initLayout. mFrameMain is the content view and holds mLayoutMain (the
	 * video area plus the bottom menu) with mFrameTop above it. mLayoutTop, inside mLayoutMain,
	 * holds the surfaces, the whiteboard and the overlays.
	 */
	FrameLayout mFrameMain = null;
	FrameLayout mLayoutMain = null;
	FrameLayout mLayoutTop = null;
	public FrameLayout mFrameTop = null;
	private Button mBtnNormal = null;
	/**
	 * Layout parameter factory for the current screen size. SetSurfaceIndex recreates it from the
	 * display on every pass, so a rotation is picked up.
	 */
	public LayoutParamSet mParamSet = null;
	LayoutInflater inflater = null;
	/**
	 * Timer that hides the marquee after m_ShowTime seconds. It is canceled before a new one
	 * starts and in InitData.
	 */
	Timer timerpaomadeng_id = null;
	private ProgressDialog pd;
	private AudioManager am = null;
	private int m_indexup = -1; // 当前白板上下滑动

	private SurfaceView screenView = null;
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

	/**
	 * Container for the whiteboard surface and the desktop-share view. The layout code moves it as
	 * one unit, and its id ID_EWBLAYOUT makes a touch on it toggle the menu.
	 */
	private LinearLayout lay_EwbScr = null;

	/**
	 * Background shown when all videos are closed (layoutVideoCliseScreen). Touching it also
	 * toggles the menu.
	 */
	private LinearLayout lay_DefaultScr = null;
	/**
	 * Read from preferences in init. A value above 0 makes the invite button open a contact screen
	 * instead of InviteActivityInput.
	 */
	int userType = 0;

	int m_displayWidth = 0;
	int m_displayHeight = 0;
	/**
	 * Bottom menu bar. Its visibility steers onTouch and refreshUI, and message 1076 hides it
	 * eight seconds after it is shown.
	 */
	LinearLayout layout_bottom = null;
	private static final int REQ_LOGIN = 10;
	private static final int REQ_SNAPSHOT = 11;
	public static final int MYVIDEO_INSCREEN_JSON = 11;
	private static final int REQ_SETTING = 12;
	private static final int REQ_INVITE = 13;
	private static final int REQ_CALLPHONE = 14;
	public static final int ALBUM_OK = 15;

	private Intent mIntent;

	/**
	 * Layout states. Other code compares mLayoutState with the literals 1 (whiteboard or share
	 * full screen) and 5 (split screens) rather than with these names.
	 */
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
	/**
	 * Photo path read by the snapshot send button.
	 */
	public String imageFilePath = null;

	/**
	 * True until the first layout pass with no remote video. That pass queues one more layout pass
	 * a second later and clears the flag.
	 */
	public boolean m_isFirstLogin = true;
	public ImageView m_playclose = null;// 关闭按钮 退出和挂断
	/**
	 * Pixel buffer for desktop-share frames at 2 bytes per pixel. SetcallbackScrData reallocates
	 * it whenever the frame size changes.
	 */
	static ByteBuffer bmpBufferScreen = null;
	static byte[] mPixelScreen = null;

	public final int ID_BUTTON_SEETING_MENU = 1260;
	public final int ID_BUTTON_QUIT_MENU = 1261;
	public final int ID_BUTTON_ADMIN_MODE = 1263;
	public final int ID_BUTTON_ORIENTATION = 1262;
	public final int ID_BUTTON_NORMAL = 1201;
	/**
	 * View ids. Surfaces get ID_ENCODE plus their slot (1003 for the local one, 1004 onward for
	 * remote ones), and onTouch treats 1003 to 1012 as video surfaces.
	 */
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
	/**
	 * Close-button ids. onClick toggles slots 1 to 3 for ID_CLOSEVIDEO1 to 3, and ID_CLOSEVIDEO11
	 * shares the value 1031 with the branch that opens the whiteboard choice.
	 */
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
	public int m_sticImageBorder = 0;
	/**
	 * Scroll length of the marquee text in pixels, taken from calculateScrollingLen; -1 until a
	 * title arrives.
	 */
	int m_textLength;
	/**
	 * Directory of the last downloaded whiteboard file, tracked by setDownNewfilename.
	 */
	String m_Downfilename;

	private View.OnClickListener expandListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			expandChatView(!mbExpand);
		}
	};

	private TextView admin_textview = null;
	int m_method;
	int m_userid;
	/**
	 * Left position of the marquee. SetcomputeScroll decreases it and wraps it back to the display
	 * width.
	 */
	public int m_startx;
	private ScrollTextView paomadeng_id;
	private LinearLayout mLayToolbar = null;

	private View.OnClickListener sendTextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendText();
		}
	};
	public long time1;
	public long time2;
	long time3;
	long time4;
	boolean m_firstSpeakOpen;
	int nSum_voice;
	int nRecorderSum;
	int nRecordernvoice;
	private Button mBtnSave = null; // 保存
	private Button mBtnLoad = null; // 加载
	private Button mBtnClose = null; // 关闭操作

	private EditText mChatInput = null; // 输入聊天

	public LinearLayout lay_Menu_Btn = null; // 菜单操作
	public CheckBox check_video_bottom = null; // 显示和隐藏视频函数

	private boolean bViewFloating = false;
	public boolean bFloating = false;
	ImageView imageSnapshot = null;

	RelativeLayout laySnapshot = null;

	/**
	 * Removes the preview first; for the send button it then decodes imageFilePath scaled to fit
	 * the whiteboard background and pastes it onto the board.
	 */
	private View.OnClickListener snapshotListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mFrameTop.removeView(laySnapshot);
			if (v.getId() == R.id.imm_button_snapshot_send) {
				int dw = ActiveMeeting7Activity.surfaceEwb.mBkgSizeX;
				int dh = ActiveMeeting7Activity.surfaceEwb.mBkgSizeY;

				// 先只读取图片尺寸，按白板大小计算缩放比例
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				// This first decode only fills outWidth and outHeight; no pixels are allocated.
				bmpFactoryOptions.inJustDecodeBounds = true;
				Bitmap bmp = BitmapFactory.decodeFile(imageFilePath,
						bmpFactoryOptions);

				float heightRatio = (float) dh / bmpFactoryOptions.outHeight;
				float widthRatio = (float) dw / bmpFactoryOptions.outWidth;
				// Keeps the smaller ratio so the whole image fits. A 2560x1920 photo on a 1280x720
				// board gives ratios 0.375 and 0.5, so 0.375 is used and the result is 960x720.
				heightRatio = heightRatio < widthRatio ? heightRatio
						: widthRatio;

				bmpFactoryOptions.inJustDecodeBounds = false;
				// Decodes at full size with 2 bytes per pixel; the scaling happens afterwards
				// through the matrix.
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
	public ImageView m_hangup = null; // 挂断

	public ImageView m_imageViewspeak = null;
	public ImageView m_imageViewchat = null;
	public ImageView m_imageViewwb = null;
	public LinearLayout m_imageViewwb_layout = null;
	public ImageView m_imageViewfenping = null;
	public ImageView m_imageViewsetting = null;
	public ImageView imm_all_menu_video_controll = null; // 控制远端视频显示
	public ImageView imm_all_menu_video_model = null;
	public ImageView m_camara_change = null; // 切换摄像头
	boolean m_isShowSpeak = false;

	// 双击判断用的两次点击时间及间隔
	private long firClick = 0;
	private long secClick = 0;
	private long distanceTime = 0;
	/**
	 * Double-click window in milliseconds for firClick and secClick.
	 */
	private final int DOUBLE_CLICK_TIME = 500;
	private int pressViewId = 0;
	public View viewPress = null; // 按下视图
	public int m_x = 0;
	/**
	 * Inset of the name label from the video edge. SetBitmapMyVideo recomputes it as
	 * nWidth*16/1280, which gives 8 pixels for a 640-wide video.
	 */
	public int m_bianjieIndex = 16;

	private EditText editFile = null;
	private TextView mTvChat = null; // 显示聊天
	private ProgressBar mPbVolumeIn, mPbVolumeOut;
	public TextView mCountOnline;

	/**
	 * Shared by both notepad buttons. The load button is recognised by its id, and any other id
	 * saves.
	 */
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
	private Button mBtnSendText = null; // 发送聊天

	private WebView web_chat = null; // 聊天

	Please_quit m_Please_quit = null;

	/**
	 * Time of the last attendee-dialog refresh. updateUserList uses it to limit refreshes to one
	 * per second.
	 */
	long m_vtime = 0;

	/**
	 * Audio capture and playback object. MyThread1 creates it on audioThread, so it can still be
	 * null right after init, and every user checks it for null.
	 */
	static AudioRecPlay audio = null;
	Thread audioThread = null;

	public boolean isDown = false;
	public int mCounter = 0;
	public static boolean isInput = false;
	private TextView mTvMeetingName = null; // 会议名称
	private LinearLayout mBottomLayChat = null; // 显示底部
	private TextView mTvlost_pack = null; // 丢包率
	private LinearLayout menulayoutidLayout= null;// 显示下面
	private PendingIntent mPendingIntent;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	int m_curStreamIDIndex;
	int m_RollRate;
	/**
	 * True when the next electronic-hand click raises the hand. It flips only when mUserStatus
	 * exists.
	 */
	public boolean all_menu_electronic_hands;
	/**
	 * True while the local camera and the remote videos are enabled. OpenCloseAllVideo flips it,
	 * and SetSurfaceIndex closes all videos while it is false.
	 */
	public boolean video_open_status;
	Dialog fenpingdlg;
	public boolean isShowEwbScr;

	NewMeetingDialog m_newMeetingDialog;
	SettingDialog m_settingDialog;
	public DocumentSearchDialog m_DocumentSearchDialog;
	public DocumentServerList_Dlg m_DocumentServerList_Dlg;

	LinearLayout m_settingLayout;

	Meeting_GridView_Dlg m_Meeting_GridView_Dlg;

	private TextView m_lost_pack_1 = null; // 丢包率1
	private TextView m_lost_pack_2 = null; // 丢包率2

	public static Bitmap m_encodeViewBitmap = null;
	private EditText mEditNote = null; // 记事本内容
	private Boolean mbNoting = false; // 是否开启记事本

	private LinearLayout lay_Notepad = null; // 记事本

	private LinearLayout lay_chatText = null; // 聊天句报
	
    /**
     * Status code for the caption-style packet handled near the end of callbackStatus.
     */
    public static final int CNT_VIDEOOSDINFO=64;

	public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		// Hides the keyboard on Done and consumes every action, including Enter.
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

	/**
	 * Instance fields that later code expects to start at fixed values. Static fields are reset
	 * separately in onCreate and InitData.
	 */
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

	/**
	 * Lets other screens poll whether InitData has finished clearing the previous meeting's static
	 * state.
	 */
	public static boolean GetClearGCFinish() {
		return ClearGCFinish;
	}

	// 是否存在H265硬件编码器
	public boolean GetIsCanEncodeH265() {
		// Checks availability only. An HEVC encoder found by AvcEncoder.selectCodec means H.265
		// can be offered; the actual choice is read from preferences in onCreate.
		MediaCodecInfo codecInfo = AvcEncoder.selectCodec("video/hevc");
		if (codecInfo == null) {
			Util.logE("Unable to find an appropriate codec for ");
			return false;
		}
		return true;
	}

	/**
	 * Resets the static fields first, because they survive from a previous meeting. The order of
	 * the later steps matters: the native library is loaded before the first native call,
	 * mParamSet and inflater exist before init, and goLoginActivity runs only after the views are
	 * built.
	 */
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
		// Marked unfinished while this meeting is live; InitData sets it back to true when
		// teardown completes.
		ClearGCFinish = false;
		nMouldWidth = 0;
		nMouldHeight = 0;
		// Saved settings are loaded before anything reads configEntity, such as the nickname, the
		// preview size or the info-label switch.
		configEntity = ConfigService.LoadConfig(this);
		m_isStopVideoStream = false;
		mNotefilePath = "/mnt/sdcard/note.txt";
		mClassList = null;
		setContentView(R.layout.imm_waiting);
		// -1 means that no combined stream is selected yet.
		Stream_Set_Dlg.m_nCurStreamID = -1;
		m_isExit = true;
		UserStatus.bIsAdmin = false;
		UserStatus.bIsAssistant = false;
		// Fresh lists for each session. InitData sets them to null, so they must be recreated
		// before initUI runs.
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
		// One pixel slot per remote decoder. The 2-byte array and the null buffer make
		// SetcallbackVideoData allocate a real buffer on the first frame.
		for (int i = 0; i < m_RcvVideoMaxCount; i++) {
			PixelVideoCls pixelVideoCls = new PixelVideoCls();
			pixelVideoCls.bmpBufferVideo = null;
			pixelVideoCls.PixelVideo = new byte[2];
			mPixelVideoList.add(pixelVideoCls);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			isCanAvcEncoder = true;
		}
		m_ActiveMeeting7Activity = this;
		mFlagAboveGingerbread2 = false;
		mFlagAboveGingerbread = false;
		// Captured once here. getLocalIpAddress returns an empty string when the device has no
		// IPv4 address.
		m_StrIP = getLocalIpAddress();
		strVersion = getVersionName();
		mLocalFilePath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "ActiveMeeting7/doc_download/";
		versionName = getVersionName();
		// mFlagAboveGingerbread2 was cleared a few lines above, so within this method the second
		// library name is loaded and draw mode 1 is selected below.
		if (mFlagAboveGingerbread2) {
			System.loadLibrary("amProtocolJni");
		} else {
			System.loadLibrary("amProtocolJni_2.2");
		}
		// Tells native code whether a hardware HEVC encoder exists; this must come after the
		// library is loaded.
		nativeSetCGlobal_SetCanH265(m_isCanEncodeH265);
		if (m_isCanEncodeH265) {
			// 编码类型未设置时默认使用H265
			sp = m_ActiveMeeting7Activity.getSharedPreferences("loginInfo", MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			// The stored value is compared only with Util.m_cmp265. Any other non-zero value
			// selects H.264, and the default written for 0 is committed immediately.
			int ecodetype = sp.getInt("encodeCodeType", 0);
			if (ecodetype == 0) {
				ed.putInt("encodeCodeType", Util.m_cmp265);
				ed.commit();
				m_isUseEncodeH265 = true;
			} else if (ecodetype == Util.m_cmp265) {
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
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			nativeAndroidSDKINT(true);
		}
		// Full screen and keep-screen-on apply to the whole meeting window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The deprecated Display getters give the size in the orientation current at creation;
		// SetSurfaceIndex reads them again on every layout pass.
		m_displayWidth = display.getWidth();
		m_displayHeight = display.getHeight();
		mParamSet = new LayoutParamSet(m_displayWidth, m_displayHeight, this);
		localHelper = new LocalHelper(this);
		// Only one device model is flagged, and only when its width is below 640 pixels.
		if (Build.MODEL.contains("isHisense Z1") && m_displayWidth < 640) {
			isHisenseZ1 = true;
		}
		// The volume keys adjust the voice-call stream, which is the stream used in communication
		// mode.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Without a wired headset the loudspeaker is used. The next block forces the speaker on
		// anyway for every device except the flagged one.
		if (!am.isWiredHeadsetOn()) {
			am.setSpeakerphoneOn(true);
		}
		if (!isHisenseZ1) {
			am.setMode(AudioManager.MODE_IN_COMMUNICATION);
			am.setSpeakerphoneOn(true);
		}
		Intent mIntent = getIntent();
		String params = mIntent.getDataString();
		// A data URI containing activemeeting marks a launch from a link; goLoginActivity forwards
		// the same URI to the login screen.
		if (params != null && params.contains("activemeeting")) {
			m_isActivemeeting = true;
		}
		// init must come before goLoginActivity, because the login result and the native callbacks
		// use the handler and views that init creates.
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
						// IPv6 addresses are skipped. When enumeration throws a SocketException,
						// the method falls through to the empty string.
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

    /**
     * Builds AudioRecPlay on its own thread and publishes it through the static audio field, so
     * other code must check that field for null.
     */
    private static class MyThread1 implements Runnable {
        public MyThread1() {

        }

        @Override
        public void run() {
            audio = new AudioRecPlay(m_ActiveMeeting7Activity);
        }

    }

    /**
     * Diagnostic only: it collects telephony and build details into one string and logs it.
     * Reading device identifiers needs the phone-state permission on the platform.
     */
    private void loadPhoneStatus() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String str = "";
        str += "DeviceId(IMEI) = " + tm.getDeviceId() + "\n";
        str += "DeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion()
                + "\n";
        str += "Line1Number = " + tm.getLine1Number() + "\n";
        str += "NetworkCountryIso = " + tm.getNetworkCountryIso() + "\n";
        str += "NetworkOperator = " + tm.getNetworkOperator() + "\n";
        str += "NetworkOperatorName = " + tm.getNetworkOperatorName() + "\n";
        str += "NetworkType = " + tm.getNetworkType() + "\n";
        str += "honeType = " + tm.getPhoneType() + "\n";
        str += "SimCountryIso = " + tm.getSimCountryIso() + "\n";
        str += "SimOperator = " + tm.getSimOperator() + "\n";
        str += "SimOperatorName = " + tm.getSimOperatorName() + "\n";
        str += "SimSerialNumber = " + tm.getSimSerialNumber() + "\n";
        str += "SimState = " + tm.getSimState() + "\n";
        str += "SubscriberId(IMSI) = " + tm.getSubscriberId() + "\n";
        str += "VoiceMailNumber = " + tm.getVoiceMailNumber() + "\n";
        str += "\nMODE:" + android.os.Build.MODEL + ", SDK:"
                + android.os.Build.VERSION.SDK + ", RELEASE:"
                + android.os.Build.VERSION.RELEASE;

        Log.d("ActiveMeeting", str);
    }

    /**
     * Order matters here. The handler comes first because everything after it may post messages,
     * then the user, class and user-list models, then the saved document mappings, then the views:
     * initUI creates what initToolbar and initLayout use.
     */
    public void init() {
        mMainHandler = new MainHandler(this);
        mHandler = mMainHandler;

        // Audio objects are built off the main thread, and message 1016 replaces this thread on
        // each successful login.
        audioThread = new Thread(new MyThread1());
        audioThread.start();

        mUserStatus = new UserStatus(this);
        mClassList = new ClassList(this);
        mUserList = new UserList(this);

        sp = SpUtil.getSharePerference(this);
        userType = sp.getInt("userType", 0);
        // Document upload map saved as JSON text, keyed first by room id and then by local path. A
        // malformed value falls back to an empty object instead of failing init.
        String doc_info = sp.getString(
                DocumentServerList_Dlg.SPDOCINFO,
                "");
        if (!doc_info.equals("")) {
            try {
                docUploadJson = new JSONObject(doc_info);
            } catch (JSONException e) {
                docUploadJson = new JSONObject();
                e.printStackTrace();
            }
        } else {
            docUploadJson = new JSONObject();
        }

        initUI();
        initToolbar();
        initLayout();

        m_sticImageBorder = (int) getResources().getDimension(
                R.dimen.imm_edit_padding);

        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(getString(R.string.imm_onload_please_wait));
    }

    /**
     * Starts Login1Activity for REQ_LOGIN and forwards the launching intent's data URI, so link
     * parameters reach the login screen; onActivityResult handles the outcome.
     */
    private void goLoginActivity() {
        String params = "";
        Intent intent = new Intent(this, Login1Activity.class);
        Intent mIntent = getIntent();
        params = mIntent.getDataString();
        if (params != null) {
            intent.setData(Uri.parse(params));
        }
        startActivityForResult(intent, REQ_LOGIN);
    }

    /**
     * Only the first press of Back or Menu acts (repeat count 0). Direction keys reveal the menu
     * and are still passed to the platform so focus can move.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            result = backListener(0);
        } else if (keyCode == KeyEvent.KEYCODE_MENU
                && event.getRepeatCount() == 0) {
            if (isLogined == true) {
                showToolbar(true);
                result = true;
            } else {
                result = false;
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                showOrHideReturnMenuBtn(true);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                showOrHideReturnMenuBtn(true);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                showOrHideReturnMenuBtn(true);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                showOrHideReturnMenuBtn(true);
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Closes the top layer first: the split dialog, then the notepad, then the chat panel, then a
     * non-normal layout (reset through message 1030). Only when none is open does it ask whether
     * to leave. P2P mode goes straight to the prompt. The argument is not used, and the key is
     * always consumed.
     */
    private Boolean backListener(int nTmp) {
        if (mode != MODE_P2P) {
            if (fenpingdlg != null && fenpingdlg.isShowing()) {
                fenpingdlg.dismiss();
                return true;
            }
            if (mbNoting && lay_Notepad != null) {
                mbNoting = false;
                showNotepad(mbNoting);
                return true;
            }
            if (ActiveMeeting7Activity.mbExpand && (lay_chatText != null)) {
                ActiveMeeting7Activity.mbExpand = false;
                expandChatView(ActiveMeeting7Activity.mbExpand);
                return true;
            }

            // Returning to the normal layout also resets the split cycle, so the next split click
            // starts from the first split state.
            if (mLayoutState != LS_NORMAL) {
                ActiveMeeting7Activity.g_fenping = 0;
                mLayoutState = LS_NORMAL;
                Message tMsg1 = AppMessage.GetMessage(mHandler,
                        1030);
                mHandler.sendMessage(tMsg1);
                return true;
            }

        }
        showExitGameAlert();
        return true;
    }

    /**
     * Custom exit dialog. OK dismisses it and calls exit, while the cancel button and the close
     * frame only dismiss it.
     */
    private void showExitGameAlert() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.imm_dialog_meeting_exit);

        FrameLayout fl_dialog_exit_close = (FrameLayout) window
                .findViewById(R.id.fl_dialog_exit_close);

        TextView ok = (TextView) window.findViewById(R.id.exitok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
                exit();
            }
        });
        TextView cancel = (TextView) window.findViewById(R.id.exitcancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });

        fl_dialog_exit_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * Starts leaving the meeting. Audio and decoders stop at once, and the logout itself runs 500
     * ms later through message 2006 and QuitMeeting on the handler's thread.
     */
    public void exit() {
        isIntiveMeeting = false;

        cleanAudioData();

        mMainHandler.sendEmptyMessageDelayed(2006, 500);
    }

    public void CloseEncCamera() {
        try {
            if (ActiveMeeting7Activity.vidEncWnd != null
                    && ActiveMeeting7Activity.vidEncWnd.mEncoder != null) {
                ActiveMeeting7Activity.vidEncWnd.mEncoder
                        .StopVideoCompress();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Each stop step has its own try, so a failure in one step does not skip the others. The steps
     * are audio, the remote decoders from slot 1, encoder compression and camera preview.
     */
    public void cleanAudioData() {
        try {
            if (audio != null) {
                audio.stopVoice();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            // Slot 0 is the local camera; it is handled below through vidEncWnd.
            for (int i = 1; i < m_MySurfaceList.size(); i++) {
                if (m_MySurfaceList.get(i).m_VidDecWindow != null) {
                    m_MySurfaceList.get(i).m_VidDecWindow
                            .SetStopMediaDecoder();
                }

            }
        } catch (Exception e) {
        }

        try {
            if (ActiveMeeting7Activity.vidEncWnd != null
                    && ActiveMeeting7Activity.vidEncWnd.mEncoder != null) {
                ActiveMeeting7Activity.vidEncWnd.mEncoder
                        .StopVideoCompress();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (ActiveMeeting7Activity.vidEncWnd != null) {
                ActiveMeeting7Activity.vidEncWnd.StopPreview();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Runs logout and finish only once. Setting m_isExit false here also makes later callbacks and
     * handler messages be ignored.
     */
    public void QuitMeeting() {
        if (m_isExit) {
            m_isExit = false;
            PleaseQuitMeeting();
            finishMeeting();
        }
    }

    /**
     * Stops local media, stops this user's shared content if it is running, then logs out of the
     * server natively. Any exception is swallowed so that finishing can proceed.
     */
    public void PleaseQuitMeeting() {
        try {
            m_isExit = false;
            try {
                cleanAudioData();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // The flag is cleared before the call, so the content stream is stopped at most once.
            if (m_isStopVideoStream) {
                m_isStopVideoStream = false;
                ActiveMeeting7Activity.nativeStopContentStream();
            }

            ActiveMeeting7Activity.nativeLogoutServer();
        } catch (Exception e) {
        }

    }

    /**
     * Releases audio, the background thread, the headset receiver and the downloaded-documents
     * folder, marks the session logged out, tells the login screen's meeting list that the meeting
     * ended, and finishes the activity.
     */
    public void finishMeeting() {
        try {
            if (audio != null) {
                audio.end();
                audio.ClearAudioData();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            stopBackgroundThread();
            SurfaceEwb.mbDraw = false;

            try {
                dismissNotification();
                Log.i("ActiveMeeting", String.format("Am_nativeLogoutServer %s",
                        "dismissNotification();"));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                if (headsetPlugReceiver != null) {
                    unregisterReceiver(headsetPlugReceiver);
                    headsetPlugReceiver = null;
                }
                // Downloaded whiteboard files are deleted at the end of every meeting, so
                // ShareFile downloads them again the next time.
                File file = new File(mLocalFilePath);
                deleteFile(file);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        isLogined = false;
        Log.i("ActiveMeeting", String.format("Am_nativeLogoutServer %s",
                "finish start();"));
        // Lets the login screen's meeting list react to the end of the meeting.
        if (Login1Activity.m_MeetingListBack != null) {
            Login1Activity.m_MeetingListBack.MeetingExit();
        }

        this.finish();
        Log.i("ActiveMeeting", String.format("Am_nativeLogoutServer %s",
                "finish end();"));
    }


	/**
	 * Called from onDestroy. Static fields outlive this activity, so every one the next meeting
	 * reads is reset or set to null here; surfaces and renderers are told to drop their data,
	 * views are detached, and ClearGCFinish is set last to report completion.
	 */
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
			// Renderer data is cleared for the object type that initUI created: GL renderers when
			// flag 2 is set, VidDecWindow when neither flag is set.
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

		mLayoutState = LS_NORMAL;
		mScreenState = SCRS_NORMAL;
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


		// Tells the login screen, through message 1068, that the meeting activity is being torn
		// down.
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
		// Pixel arrays are dropped so that the next session's onCreate allocates fresh ones.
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
		// Reset to 9 rather than to the 3 that onCreate uses; the next onCreate sets the value
		// again before anything reads it.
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
		// The chat WebView is blanked and destroyed explicitly. Each step may throw once the views
		// are gone, so all the steps share one try.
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
			// The child-count test always passes for an existing container, so each container is
			// emptied and dropped; a container that is already null throws, and the catch moves
			// on.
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

		// Puts the waiting layout back so the dropped meeting views are no longer attached to the
		// window.
		setContentView(R.layout.imm_waiting);
		userType = 1;
		sp = null;
		docUploadJson = null;
	}

	/**
	 * Depth-first delete: children are removed before their directory, because File.delete fails
	 * on a non-empty directory. The method returns true whatever was actually deleted.
	 */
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


	/**
	 * Showing and hiding both go through showOrHideReturnMenuBtn. True restarts the eight-second
	 * hide timer, and false hides a visible menu after 100 ms.
	 */
	private synchronized void showToolbar(boolean isShow)
	{
		showOrHideReturnMenuBtn(isShow);
	}

	/**
	 * Only the video checkbox from the inflated toolbar is wired up; the toolbar layout itself is
	 * not added to any view here.
	 */
	private void initToolbar(){
		mLayToolbar = (LinearLayout)inflater
				.inflate(R.layout.imm_view_toolbar, null);

		check_video_bottom = (CheckBox)mLayToolbar.findViewById(R.id.imm_checkVideo);
		check_video_bottom.setOnCheckedChangeListener(stateChangedListener);
		check_video_bottom.setOnClickListener(this);
		// if send open setting from parameter ,hide setting menu
		int resID = CommonUtil.getResourceID(this, getString(R.string.imm_is_hide_setting), "string", 0);

		// A positive id means a resource with the name stored in imm_is_hide_setting exists, and
		// then the settings entry is hidden.
		if(resID > 0){
			imm_all_menu_setting_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Dispatches clicks from toolbar buttons, surfaces and the chat preview. Most branches first
	 * hide the toolbar through showToolbar(false).
	 */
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
			// back1 returns to the normal layout and refreshes the screen.
			mLayoutState = LS_NORMAL;
			refreshUI();
		} else if (id == R.id.imm_checkVideo) {
			showToolbar(false);
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1064);
			mHandler.sendMessage(tMsg1);
		} else if (id == R.id.imm_checkUserList || id == R.id.imm_checkHand) {
			showToolbar(false);
		} else if (id == R.id.imm_all_menu_hangup) {
			exit();
		} else if (id == ID_CLOSEVIDEO1) {
			// Toggles the remote video in slot 1 using the source id and channel stored on that
			// slot; slots 2 and 3 work the same way.
			nativeOpenCloseVideo(m_MySurfaceList.get(1).getM_nSrcID(),m_MySurfaceList.get(1).getnChannel());
		} else if (id == ID_CLOSEVIDEO2) {
			nativeOpenCloseVideo(m_MySurfaceList.get(2).getM_nSrcID(),m_MySurfaceList.get(2).getnChannel());
		} else if (id == ID_CLOSEVIDEO3) {
			nativeOpenCloseVideo(m_MySurfaceList.get(3).getM_nSrcID(),m_MySurfaceList.get(3).getnChannel());
		} else if (id == 1031) {
			OpenCloseEwbScrBtn();
		} else {
			String.valueOf(id).startsWith("1003");
		}
	}

	/**
	 * Choosing the full whiteboard only queues a layout pass; the 1031 handler switches to state 1
	 * if m_ShowLay_EwbScr is set. Closing parks the board at the small-box parameters and clears
	 * that flag.
	 */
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

	/**
	 * Picks the invite screen. An explicit component named in resources comes first; otherwise a
	 * contact screen is used when userType is positive (the organisation class if it lies in this
	 * package, else the generic one); otherwise InviteActivityInput is started for a result.
	 * Errors are only logged, and the attendee dialog is then dismissed.
	 */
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
					startActivityForResult(intent, REQ_INVITE);
				}

			}

		} catch (Exception e) {
			Log.e("call_upper", "sdk_call_upper_interface_error");
		}

		m_Meeting_GridView_Dlg.dismiss();

	}

	public void goCallPhoneActivity() {
		Intent intent = new Intent(this,CallPhoneActivity.class);
		startActivityForResult(intent, REQ_CALLPHONE);
	}

	private void goSettingActivity(){
		ShowSettingDialog();
	}

    /**
     * Creates the settings dialog once, as a right-hand panel 45% of the screen wide and full
     * height, and reuses it afterwards. On reuse, the current H.265 choice is copied into
     * SettingDialog first.
     */
    private void ShowSettingDialog() 
    {
        if (m_settingDialog == null) {

            m_settingDialog = new SettingDialog(this, R.style.imm_FullHeightDialog1);
            
            m_settingDialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams lp = m_settingDialog.getWindow()
                    .getAttributes();
            lp.alpha = 1.0f; // 透明度
            int width = getWindowManager().getDefaultDisplay().getWidth();
            lp.width = (int) (width * dialog_width);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.RIGHT;
            
            m_settingDialog.getWindow().setAttributes(lp);
            Window window = m_settingDialog.getWindow();
            
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setWindowAnimations(R.style.imm_mSlide_meet_dlg);
            
        	m_settingDialog.show();
            
        } else {
        	SettingDialog.m_setisUseEncodeH265 = m_isUseEncodeH265;
        	m_settingDialog.show();
        }

    }

    /**
     * For REQ_LOGIN, OK stores the room name and cancel leaves the meeting. For other codes,
     * settings results and successful snapshots are ignored, an album pick goes to message 1005,
     * and a document add refreshes the server list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if(requestCode == REQ_LOGIN)
        {
        	if (resultCode == RESULT_OK) {
        		mRoomName = data.getStringExtra("roomName");
                if(mTvMeetingName !=null){
                	mTvMeetingName.setText(mRoomName);
                }
        	}else if(resultCode == RESULT_CANCELED)
            {
            	exit();
            }
        }else if(requestCode != REQ_SETTING && (resultCode != RESULT_OK || requestCode != REQ_SNAPSHOT))//请求码 12 以及 11 的 RESULT_OK 在这里不处理
        {
            // resultCode is not checked here, so a cancelled pick also arrives, with null data.
            // The decode in case 1005 then throws, and its catch logs the exception.
            if(ALBUM_OK == requestCode){
                Message tMsg = AppMessage.GetMessage(mHandler, 1005);
                tMsg.obj = data;
                mHandler.sendMessage(tMsg);
            }
            else if(requestCode == REQ_DOC_ADD)
            {
            	m_DocumentServerList_Dlg.updateList();
            }
        }
    }
    /**
     * Width estimate in half-width units: an ASCII char counts 1 and any other char counts 2. "ab"
     * plus one CJK character gives 4, and null gives 0.
     */
    public static int getStrlength(String s) {    
		int length = 0;    
		if(s == null){    
		    return length;    
		}    
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {    
		    length++;    
		    if(!isLetter(c[i])){    
		        length++;    
		    }    
		}    
		return length;    
	}  

    /**
     * True for chars below 0x80, because c / 0x80 is 0 only for 0 to 127.
     */
    public static boolean isLetter(char c) {    
		int k = 0x80;    
		return c / k == 0 ? true : false;    
	} 	
	
    /**
     * Publishes the caption for the local video. When the server has sent a caption position, the
     * text goes to native code; otherwise the nickname is drawn into a bitmap and its raw pixels
     * are handed over.
     */
    public void SetBitmap(){
		String mUserName = ActiveMeeting7Activity.mUserName;
        String m_nickName = configEntity.m_nickName.equals("") ? mUserName : configEntity.m_nickName;
		if(m_osd_pos != -1){
			nativeSetOsdText(m_nickName);
		}else
		{
			try{
				Log.i("ActiveMeeting", "[SetBitmap] mUserName="+mUserName);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.WHITE);
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				// Names longer than 20 units get the 64-pixel size, and shorter ones get 96.
				float w = getStrlength(m_nickName) > 20 ? 64 : 96;
				paint.setTextSize(w);  
				paint.setTypeface(Typeface.DEFAULT_BOLD); 
			                       
				Matrix matrix = new Matrix();
				Rect rect = new Rect();     
				paint.getTextBounds(m_nickName, 0, m_nickName.length(), rect);
			    // Rounds the bitmap up to multiples of 16: text 70 pixels wide with a left bearing
			    // of 2 gives (72 + 15) / 16 * 16 = 80.
			    int strwid = (rect.width() + rect.left + 15)/16*16;
			    int strhei = (rect.height() + rect.bottom + 15)/16*16;
				Bitmap bitmap = Bitmap.createBitmap(strwid, strhei, Bitmap.Config.ARGB_8888);
			    Canvas canvas = new Canvas(bitmap);
			    canvas.setMatrix(matrix);
			    canvas.drawText(m_nickName, 0, rect.height(), paint);
			    canvas.save(Canvas.ALL_SAVE_FLAG);
			    canvas.restore();
			    byte[] byte1 = Bitmap2Bytes(bitmap, strwid, strhei);
			    nativeSetNickNameBitmap(byte1, strwid, strhei);
			}catch(Exception e){
				
			}
		}
    }
	
    /**
     * Copies the ARGB_8888 pixels, 4 bytes each, into a new array of sizeX*sizeY*4 bytes. If the
     * array is smaller than the bitmap the copy fails; the exception is printed and the array is
     * returned as it is.
     */
    public byte[] Bitmap2Bytes(Bitmap bm,int sizeX,int sizeY){
		byte[] mPixelbuffer = new byte[sizeX*sizeY*4];
		ByteBuffer bfer = ByteBuffer.wrap(mPixelbuffer);        
    	try{
    		bm.copyPixelsToBuffer(bfer);
    	}catch(Exception e1){
    		e1.printStackTrace();
    	}
    	byte[] byte1 = bfer.array();
	    return byte1;
    }
    
    /**
     * Applies is_speak_open. Starting reports voice on and then starts capture; stopping stops
     * capture and then reports voice off. In both cases the own hand-up flag is then sent as
     * lowered.
     */
    private void speakStateChanged(boolean isMine) {
    	if (is_speak_open) {
    		if(mUserStatus != null){
    			mUserStatus.SetStartVoice(1,isMine);
    			if (null!=audio) {
    				audio.startVoice();
				}
    		}
		} else {
			if(mUserStatus != null){
				if (null!=audio) {
					audio.stopVoice();
				}   			
				mUserStatus.SetStartVoice(0,isMine);
			}
		}
    	nativeUserStatus(UserStatus.mMyUserID, UserStatus.ST_HANDUP, false);
		
	}

/**
 * Strict inside test: points on the edges count as outside.
 */
public boolean GetPointIsRect(Point point,Rect rect){
	if(point.x > rect.left && point.y > rect.top && point.x < rect.right && point.y < rect.bottom)
		return true;
	return false;
}
	

	public synchronized void startDragView() {
		
	}
	
	/**
	 * Moves a view inside its FrameLayout, then redraws the name labels tied to it. For the local
	 * surface the label uses the new margins; for a remote surface in room type 0 it uses the
	 * nickname of the source user when that user is an Android, TV or hardware client. A view
	 * whose parent is not exactly FrameLayout (a subclass name does not match) is not moved, but
	 * the label step still runs.
	 */
	public synchronized void updateViewPosition(View view, FrameLayout.LayoutParams params_floating) {
		
		
		if(view.getParent().getClass().getName().equals("android.widget.FrameLayout"))
	    {
	    	FrameLayout lp = (FrameLayout)view.getParent();
	    	lp.updateViewLayout(view, params_floating);
	    }
		int marginRight = params_floating.rightMargin;
		int marginBottom = params_floating.bottomMargin;
		int marginLeft = params_floating.leftMargin;
		int marginTop = params_floating.topMargin;
		int nWidth = params_floating.width;
		int nHeight = params_floating.height;
		int gravity = params_floating.gravity;
		
		
		
		// A label view sent back through this method matches no surface, so the call chain from
		// SetBitmapMyVideo stops after one level.
		if(view == m_MySurfaceList.get(0).m_mySurface)
		{
			SetBitmapMyVideo(mUserName, marginLeft, marginTop, marginBottom, nWidth, nHeight, true, 0, gravity);
		}
		
		for(int i = 1; i < m_MySurfaceList.size(); i++)
		{
			if(m_roomtype == 0)
			{
				if(view == m_MySurfaceList.get(i).m_mySurface)
				{
					m_MySurfaceList.get(i).myVideoBmp.bringToFront();
					// Channel 110 is one of the share channels listed in isDshare. Such a surface,
					// like a closed one, gets an empty label.
					if(m_MySurfaceList.get(i).isOpen() && m_MySurfaceList.get(i).getnChannel() != 110 ){
						m_MySurfaceList.get(i).getnChannel();
						int speaker_userId = m_MySurfaceList.get(i).getM_nSrcID();
						
						for(UserList.UserInfo user : mUserList.m_usermap.values()){
							if(user.userID == speaker_userId){
								String name = user.nickName;
								
								if(user.utpEx == UserList.USER_EX_TYPE_EX_ANDROID 
									|| user.utpEx == UserList.USER_EX_TYPE_EX_TV
									|| user.utpEx == UserList.USER_EX_TYPE_EX_HARDWARE )
								{
									SetBitmapMyVideo(name, marginLeft, marginTop, marginBottom, nWidth, nHeight, true, i, gravity);
									// The first user with a matching id ends the method; a user of
									// another client type also returns without a label being
									// drawn.
									return;
								}
							}							
						}
						return;
					}
					else
					{
						SetBitmapMyVideo("", 0, 0, 0, 0, 0, true, i, gravity);
						break;
					}
				}
			}
		}	
	}
		
	/**
	 * Draws the caption into myVideoBmp of slot nIndex and positions it. The text size is the
	 * caption size scaled by nWidth/1280, or 64 or 96 scaled the same way, so a 640-wide video
	 * with a short name uses 48. Room type 1 moves slot 0's label by m_osd_pos within the given
	 * rectangle; other room types place it by layout state and open-video count. Any exception
	 * leaves the label as it was.
	 */
	public void SetBitmapMyVideo(String mUserName , int nX, int nY, int nBtmMargin, int nWidth, int nHeight, boolean bSetBit, int nIndex, int gravity)
	{
		int strwid = 0;
		int strhei = 0;
		String m_nickName = configEntity.m_nickName.equals("") ? mUserName : configEntity.m_nickName;
		
		try{
			// Full-width parentheses are replaced by ASCII ones before the text is measured.
			m_nickName = m_nickName.replace('（', '(');
			m_nickName = m_nickName.replace('）', ')');
		}catch(Exception e){
		}
		
		
		try{
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			float w;
			if(m_osd_size > 0){
				// The caption colour is read with red in the low byte and blue in bits 16 to 23,
				// so 0x0000FF gives pure red; message 2002 reads the marquee colour in the
				// opposite byte order.
				int red = (m_osd_color	&0xFF);
				int green = ((m_osd_color&0xFF00)>> 8);  
				int blue = ((m_osd_color&0xFF0000)>> 16);
				paint.setTextSize(m_osd_size*nWidth/1280);
				paint.setColor(Color.rgb(red, green, blue));
			}else
			{
				w = getStrlength(m_nickName) > 20 ? nWidth*64/1280 : nWidth*96/1280;
				if(bSetBit) 
					paint.setTextSize(w); 
				else 
					paint.setTextSize(18);  
			}
			           
			Matrix matrix = new Matrix();
			Rect rect = new Rect();     
			paint.getTextBounds(m_nickName, 0, m_nickName.length(), rect);
		    // The label box is the text bounds plus a 5-pixel margin. The height also adds
		    // rect.bottom, so letters that go below the baseline still fit.
		    strwid = rect.width() + 5;
		    strhei = rect.height() + 5 + rect.bottom;
			Bitmap bitmap1 = Bitmap.createBitmap(strwid, strhei, Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(bitmap1);
		    canvas.setMatrix(matrix);
		    canvas.drawText(m_nickName, 0, rect.height(), paint);
		    canvas.save(Canvas.ALL_SAVE_FLAG);
		    canvas.restore();

			m_MySurfaceList.get(nIndex).myVideoBmp.setImageBitmap(bitmap1);
			
			int nIndexSum = getVideoCount();	

			if(m_roomtype != 1)
			{
				int nTextY;
				if(nIndexSum == 0)
				{
					nTextY = mParamSet.height - strhei;
				}
				else if(nIndexSum == 1)
				{
					nTextY = (mParamSet.height/2 + nHeight/2) - strhei;
				}
				else if(nIndexSum == 2)
				{
					nTextY = mParamSet.height/2 - strhei;
				}
				else if(nIndexSum == 3)
				{
					nTextY = mParamSet.height/2 - strhei;
				}
					
				if(mLayoutState == 5)
				{
					if(m_ShowMyVideoCloseBtn){
						if(nIndexSum == 0)
						{
							nX = mParamSet.width/2 - strwid/2;
							nY = mParamSet.height - strhei;
						}
						else if(nIndexSum == 1 )
						{
							if(nIndex == 0)
							{
								nX = mParamSet.width/4 - strwid/2;
								nY = mParamSet.height/2 - strhei + mParamSet.width*3/16;
							}
							else
							{
								nX = mParamSet.width/4*3 - strwid/2;
								nY = mParamSet.height/2 - strhei + mParamSet.width*3/16;
							}
						}
						else if(nIndexSum == 2)
						{
							// 51 is Gravity.TOP | Gravity.LEFT, and the 19 tested below is
							// Gravity.CENTER_VERTICAL | Gravity.LEFT.
							if(gravity == 51)
							{
								nX = mParamSet.width/4 + nX - strwid/2;
								nY = mParamSet.height/2 - strhei;
							}
							else
							{
								nX = mParamSet.width/2 + nX - strwid/2;
								nY = mParamSet.height - strhei;
							}
						}
						else if(nIndexSum == 3)
						{
							if(gravity == 19)
							{
								nX = mParamSet.width/4 - strwid/2;
							}
							else
								nX = mParamSet.width/4*3 - strwid/2;
							
							if(nY > nBtmMargin)
							{
								nY = mParamSet.height - strhei;
							}
							else
							{
								nY = mParamSet.height/2 - strhei;
							}
							
						}
					}
					else
					{
						if(nIndexSum == 0)
						{
							nX = 0;
							nY = 0;
							strwid = 0;
							strhei = 0;
						}
						else 	if(nIndexSum == 1)
						{
							nX = mParamSet.width/2 - strwid/2;
							nY = mParamSet.height - strhei;
						}
						else if(nIndexSum == 2)
						{
							if(nIndex == 1)
							{
								nX = mParamSet.width/4 - strwid/2;
								nY = mParamSet.height/2 - strhei + mParamSet.width*3/16;
							}
							else if(nIndex == 2)
							{
								nX = mParamSet.width/4*3 - strwid/2;
								nY = mParamSet.height/2 - strhei + mParamSet.width*3/16;
							}
						}
						else if(nIndexSum == 3)
						{
							if(gravity == 51)
							{
								nX = mParamSet.width/4 + nX - strwid/2;
								nY = mParamSet.height/2 - strhei;
							}
							else
							{
								nX = mParamSet.width/2 + nX - strwid/2;
								nY = mParamSet.height - strhei;
							}
						}

					}
				}
				else if(mLayoutState == LS_NORMAL)
				{
					if(m_ShowMyVideoCloseBtn){
						// A surface whose left margin lies beyond two video widths is raised above
						// the others, together with its label and the third thumbnail.
						if(nX >= mParamSet.width_video * 2)
						{
							m_MySurfaceList.get(nIndex).m_mySurface.bringToFront();
							m_MySurfaceList.get(nIndex).myVideoBmp.bringToFront();
							m_imageView3.bringToFront();
						}

						if(nIndexSum == 0)
						{
							nX = mParamSet.width/2 - strwid/2;
							nY = mParamSet.height - strhei;
						}						
						else
						{
							if(gravity == 51)
							{
								nX = mParamSet.width/2 - strwid/2;
								nY = mParamSet.height - strhei;
							}
							else
							{
								nX = mParamSet.width_video/2 + nX - strwid/2;
								nY = mParamSet.height- strhei;
							}
						}
							
					}
					else
					{	
						// With the own video hidden and no remote video open, the label box
						// shrinks to zero.
						if(nIndexSum == 0){
							nX = 0;
							strwid = 0;
							strhei = 0;
						}

						if(gravity == 51)
						{
							nX = mParamSet.width/2 - strwid/2;
							nY = mParamSet.height - strhei;
						}
						else
						{
							nX = mParamSet.width_video/2 + nX - strwid/2;
							nY = mParamSet.height - strhei;
						}
					}
				}
				else
				{
						// In the other layout states the label gets a zero-size box at the origin.
						nX = 0;
						nY = 0;
						strwid = 0;
						strhei = 0;
				}
				
				// 调整昵称图片的位置
				((FrameLayout)m_MySurfaceList.get(nIndex).myVideoBmp.getParent()).updateViewLayout(m_MySurfaceList.get(nIndex).myVideoBmp, mParamSet.fpm_MyVideoBmp(nX, nY, strwid, strhei));
			
			}
			else
			{
				// The inset scales with the video width: 16 pixels at 1280, 8 at 640.
				m_bianjieIndex = nWidth*16/1280;
				
				// Positions 1 to 6 are the corners and edge centres named in the comments.
				// Position 0 uses template coordinates scaled from nMouldWidth and nMouldHeight to
				// the video size, unless m_nShowMyVideoImg is 1. Unknown values fall back to
				// bottom centre.
				if(m_osd_pos == 1){//左上
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp, mParamSet.fpm_MyVideoBmp(nX+m_bianjieIndex, nY+m_bianjieIndex, strwid, strhei));																																
				}else if(m_osd_pos == 2){//上
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp, mParamSet.fpm_MyVideoBmp(nX+nWidth/2-strwid/2, nY+m_bianjieIndex, strwid, strhei));																																
				}else if(m_osd_pos == 3){//右上
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp, mParamSet.fpm_MyVideoBmp(nX+nWidth-strwid-m_bianjieIndex, nY+m_bianjieIndex, strwid, strhei));																																
				}else if(m_osd_pos == 4){//左下
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp, mParamSet.fpm_MyVideoBmp(nX+m_bianjieIndex, nY +nHeight-strhei-m_bianjieIndex, strwid, strhei));																																
				}else if(m_osd_pos == 5){//下
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp, mParamSet.fpm_MyVideoBmp(nX+nWidth/2-strwid/2, nY+nHeight-strhei-m_bianjieIndex, strwid, strhei));																																
				}else if(m_osd_pos == 6){//右下
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp, mParamSet.fpm_MyVideoBmp(nX+nWidth-strwid-m_bianjieIndex, nY +nHeight-strhei-m_bianjieIndex, strwid, strhei));																																
				}else if(m_osd_pos == 0){//按模板坐标定位
					if(m_ShowMyVideoCloseBtn){
						if(m_ShowMyVideoCloseBtn && m_nShowMyVideoImg == 1){
							updateViewPosition(m_MySurfaceList.get(0).myVideoBmp, mParamSet.fpm_MyVideoBmp(nX+nWidth/2-strwid/2+m_bianjieIndex, nY+nHeight-strhei-m_bianjieIndex, strwid, strhei));																																
						}else{
							updateViewPosition(m_MySurfaceList.get(0).myVideoBmp, mParamSet.fpm_MyVideoBmp(nX+m_osd_left*nWidth/nMouldWidth+m_bianjieIndex, nY+m_osd_top*nHeight/nMouldHeight+m_bianjieIndex, strwid, strhei));																																
						}
					}else{
						updateViewPosition(m_MySurfaceList.get(0).myVideoBmp, mParamSet.fpm_MyVideoBmp(nX+nWidth/2-strwid/2+m_bianjieIndex, nY+nHeight-strhei-m_bianjieIndex, strwid, strhei));																																
					}
				}else{
					updateViewPosition(m_MySurfaceList.get(0).myVideoBmp, mParamSet.fpm_MyVideoBmp(nX+nWidth/2-strwid/2+m_bianjieIndex, nY+nHeight-strhei-m_bianjieIndex, strwid, strhei));																																
				}
				
			}
		}catch(Exception e){
		}    
	}
	
	public synchronized void dropView(View view, int nTmp)
    {
    	
    }
	
	public void showReturnNormal() 
	{
		
	}
	/**
	 * On a finger down over a video surface, the whiteboard layer or the default background: a
	 * hidden bottom menu is shown, which hides the info labels; a visible one is hidden, and the
	 * info labels follow the config. A layout pass is always queued and every event is consumed.
	 */
	@Override
	public synchronized boolean onTouch(View v, MotionEvent e) {
		if(e.getAction() == MotionEvent.ACTION_CANCEL)
		{
			Log.d("onTouch", "ACTION_CANCEL");
		}
		else if((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
		{
			if((v.getId() >= ID_ENCODE && v.getId() <= ID_DECODE9) || v.getId() == ID_EWBLAYOUT || v.getId() == ID_DEFAULTLAYOUT)
			{
				if(layout_bottom.getVisibility() == View.GONE)
				{
					showReturnMenuBtn(false);
				}
				else
				{
					m_ShowVideoInfo = configEntity.isShowVideoInfo;
					if(m_ShowVideoInfo)
					{
						
						// Runs over m_RcvVideoMaxCount + 1 entries, which is the whole surface
						// list.
						for(int i = 0; i < m_RcvVideoMaxCount + 1; i++)
							m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.VISIBLE);
						
						m_lost_pack_1.setVisibility(View.VISIBLE);
		    			m_lost_pack_2.setVisibility(View.VISIBLE);
					}
					else
					{
						
						for(int i = 0; i < m_RcvVideoMaxCount + 1; i++)
							m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.GONE);
						
						m_lost_pack_1.setVisibility(View.GONE);
		    			m_lost_pack_2.setVisibility(View.GONE);
					}			
				
					layout_bottom.setVisibility(View.GONE);
					
					SetInfoShow();
				}		
				SetMessageSurfaceIndex();
			}
			
		}
		return true;
	}
	
    /**
     * Opening the panel hides the one-line chat preview at the bottom, since the full chat is
     * visible; the menu icon follows the state.
     */
    private void expandChatView(Boolean bExpand) {
    	
		if(bExpand){
			mbExpand = true;
			lay_chatText.setVisibility(View.VISIBLE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.imm_push_down_in));
			
			if(mBottomLayChat.getVisibility() == View.VISIBLE)
			{
				mBottomLayChat.setVisibility(View.GONE);
			}				
						
			m_imageViewchat.setImageResource(R.drawable.imm_btn_click_menu7);
		}
		else
		{
			mbExpand = false;
			lay_chatText.setVisibility(View.GONE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.imm_push_down_out));
			m_imageViewchat.setImageResource(R.drawable.imm_btn_click_menu2);
		}	
		
   }

    
	/**
	 * Collapses the chat panel without touching the menu icon; used when switching to the
	 * whiteboard or split layouts.
	 */
	public void initTopWindow() {		
		if (mbExpand) {
			mbExpand = false;
			lay_chatText.setVisibility(View.GONE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.imm_push_down_out));
		}
	}

    /**
     * Builds one HTML chat entry with a link carrying the own user id, the escaped name and the
     * escaped text, sends it natively and redraws the history through message 1029. Empty input or
     * an active text ban only clears the field. A null user name prints as the word null.
     */
    private void sendText() {
        String temTxtString = mChatInput.getText().toString();

        if (temTxtString.equals("") || UserStatus.bBanText) {
            mChatInput.setText("");
            return;
        } else {
            String temString = "<span style=\"font-size:10pt;line-height:18pt\"><Font face=宋体 color=228800><a href=\"iapp:userid="
                    + UserStatus.mMyUserID + "\">"
                    + (mUserName == null ? null : TextUtils.htmlEncode(mUserName))
                    + ":</a>&nbsp;"
                    +
                    TextUtils.htmlEncode(temTxtString) + "<br>  </Font></span>";
            // Local copy: web_chat shows this buffer, and callbackStatus appends received entries
            // to it.
            mStrRcvText = mStrRcvText + temString;

            // 将聊天信息发送到服务器
            nativeChatText(temString.getBytes(), temString.getBytes().length);
            Message tMsg = AppMessage.GetMessage(mHandler,
                    1029);
            mHandler.sendMessage(tMsg);
            mChatInput.setText("");
        }
    }

    /**
     * Asks for a target path, prefilled with the last one, and writes the note there, replacing
     * any existing file; the chosen path is kept in ACTIVEMEETING_PREF under NotePath. Returns
     * true when the dialog was shown and false for an empty note.
     */
    private Boolean saveNote() {
        String strNote = mEditNote.getText().toString();
        if (strNote.equals("")) {
            Toast.makeText(ActiveMeeting7Activity.this,
                    mNotefilePath + getString(R.string.imm_note_empty),
                    Toast.LENGTH_SHORT).show();
        } else {
            editFile = new EditText(this);
            if (!mNotefilePath.equals("")) {
                editFile.setText(mNotefilePath);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.imm_dlg_note_title));
            builder.setView(editFile);
            builder.setPositiveButton(getString(R.string.imm_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            // The edited path replaces mNotefilePath even if the write then fails.
                            mNotefilePath = editFile.getText().toString();
                            File file = new File(mNotefilePath);
                            FileOutputStream fos;
                            try {
                                fos = new FileOutputStream(file);
                                // Opening the stream has just created the file, so this check
                                // passes whenever the constructor succeeded.
                                if (file.exists()) {
                                    fos.write(strNote.getBytes());
                                    fos.flush();
                                    fos.close();
                                    Toast.makeText(
                                            ActiveMeeting7Activity.this,
                                            getString(R.string.imm_note_save_success),
                                            Toast.LENGTH_SHORT).show();
                                    SharedPreferences setPara = getSharedPreferences(
                                            "ACTIVEMEETING_PREF", MODE_PRIVATE);
                                    setPara.edit()
                                            .putString("NotePath", mNotefilePath)
                                            .commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // 取消
            builder.setNegativeButton(getString(R.string.imm_cancel1),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    });
            builder.create().show();
            return true;
        }
        return false;
    }

    /**
     * Reads the whole note file at mNotefilePath into the editor; for a local file, available()
     * covers the full size. A missing file makes the stream constructor throw, and the exception
     * is only logged.
     */
    private Boolean loadNote() {
        if (mNotefilePath.equals("")) {
            return false;
        }
        File file = new File(mNotefilePath);
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
            if (file.exists()) {
                byte[] b = new byte[fis.available()];
                fis.read(b);
                String strNote = new String(b);
                mEditNote.setText(strNote);
                fis.close();
                return true;
            } else {
                Toast.makeText(ActiveMeeting7Activity.this,
                        getString(R.string.imm_note_not_fond),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d("ActiveMeeting", "loadNote error!");
            e.printStackTrace();
        }
        return false;
    }

    private void showNotepad(Boolean isShow) {
        if (isShow) {
            lay_Notepad.setVisibility(View.VISIBLE);
            lay_Notepad.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.imm_push_down_in));
        } else {
            lay_Notepad.setVisibility(View.GONE);
            lay_Notepad.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.imm_push_down_out));
        }
    }

    /**
     * Creates every view object once: main layout pieces, the bottom bar, the whiteboard and
     * default layers, the chat and notepad panels, the menu buttons, the video surface list with
     * one renderer per remote slot, the encoder and screen-share windows, and the label views.
     * initLayout later attaches and arranges them.
     */
    private void initUI() {
        m_playclose = new ImageView(this);
        m_playclose.setBackgroundResource(R.drawable.imm_activerecorderattach_louder_off);
        mLayoutMain = (FrameLayout) inflater.inflate(R.layout.imm_layout_main,
                null);
        m_imageView1 = (ImageView) mLayoutMain.findViewById(R.id.imm_imageviewid1);
        m_imageView2 = (ImageView) mLayoutMain.findViewById(R.id.imm_imageviewid2);
        m_imageView3 = (ImageView) mLayoutMain.findViewById(R.id.imm_imageviewid3);
        paomadeng_id = (ScrollTextView) mLayoutMain.findViewById(R.id.paomadeng_id);
        mTvChat = (TextView) mLayoutMain.findViewById(R.id.imm_tv_chat);
        mBottomLayChat = (LinearLayout) mLayoutMain.findViewById(R.id.imm_layChat);
        mBottomLayChat.getBackground().setAlpha(100);
        mLayoutTop = new FrameLayout(this);
        mLayoutTop.setLayoutParams(mParamSet.fpm_match_parent());
        mFrameMain = new FrameLayout(this);
        mFrameTop = new FrameLayout(this);
        // Reads the touch position but handles no action and returns false, so touches pass
        // through to the views underneath.
        mFrameTop.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public synchronized boolean onTouch(View v, MotionEvent event) {
                int curX = (int) event.getX();
                int curY = (int) event.getY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    default:
                        break;
                }
                return false;
            }
        });

        mFrameMain.addView(mLayoutMain, mParamSet.fpm_match_parent());
        mFrameMain.addView(mFrameTop, mParamSet.fpm_match_parent());

        // 放大/缩小模式
        mBtnNormal = new Button(this);
        mBtnNormal.setId(ID_BUTTON_NORMAL);
        mBtnNormal.setBackgroundResource(R.drawable.imm_button_return_layout_normal);
        mBtnNormal.setOnClickListener(this);
        // 底部布局
        layout_bottom = (LinearLayout) inflater.inflate(R.layout.imm_view_bottom,
                null);
        layout_bottom.bringToFront();
        layout_bottom.getBackground().setAlpha(235);
        admin_textview = (TextView) layout_bottom.findViewById(R.id.imm_admin_textview);
        mTvMeetingName = (TextView) layout_bottom.findViewById(R.id.imm_meeting_name);
        mTvlost_pack = (TextView) layout_bottom.findViewById(R.id.imm_lostpack_id);
        menulayoutidLayout = (LinearLayout) layout_bottom.findViewById(R.id.imm_menulayoutid);
        mPbVolumeIn = (ProgressBar) layout_bottom.findViewById(R.id.imm_progressBar_volume_in);
        mPbVolumeOut = (ProgressBar) layout_bottom.findViewById(R.id.imm_progressBar_volume_out);
        mTvChat.setOnClickListener(this);

        lay_EwbScr = new LinearLayout(this);
        lay_EwbScr.setId(ID_EWBLAYOUT);
        lay_EwbScr.setOnTouchListener(this);
        lay_DefaultScr = new LinearLayout(this);
        lay_DefaultScr.setId(ID_DEFAULTLAYOUT);
        lay_DefaultScr.setOnTouchListener(this);

        try {
            lay_DefaultScr.setBackgroundResource(R.drawable.imm_all_video_close_bg);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ActiveMeeting", "lay_DefaultScr null");
        }

        lay_chatText = (LinearLayout) inflater.inflate(R.layout.imm_view_chat_text,
                null);

        m_lost_pack_1 = (TextView) inflater.inflate(R.layout.imm_textview_info, null);
        m_lost_pack_2 = (TextView) inflater.inflate(R.layout.imm_textview_info, null);

        web_chat = (WebView) lay_chatText.findViewById(R.id.imm_web_chat);
        mChatInput = (EditText) lay_chatText.findViewById(R.id.imm_edit_input);
        mBtnSendText = (Button) lay_chatText.findViewById(R.id.imm_btn_send);

        mChatInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        boolean ret = false;
                        // Enter on a hardware keyboard arrives as IME_ACTION_UNSPECIFIED, so it
                        // sends the message just like the Send key.
                        if (actionId == EditorInfo.IME_ACTION_SEND
                                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                            sendText();
                            ret = true;
                        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ret = true;
                        }

                        return ret;
                    }
                });

        web_chat.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Links inside chat entries use the iapp:userid= form. Page start is swallowed for
                // them and shouldOverrideUrlLoading returns true, so tapping a name loads nothing.
                if (url.contains("iapp:userid=")) {
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                web_chat.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls to the last entry. Content 1500 high at scale 1 in a 400-high
                        // view scrolls to 1100; shorter content stays at 0.
                        int h = (int) (web_chat.getContentHeight() * web_chat.getScale());
                        int y = web_chat.getHeight();
                        web_chat.scrollTo(0, h <= y ? 0 : (h - y));
                    }
                }, 80);// 延迟80ms后滚动到底部

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("iapp:userid=")) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            ;
        });

        mBtnSendText.setOnClickListener(sendTextListener);

        lay_Notepad = (LinearLayout) inflater.inflate(R.layout.imm_view_notepad,
                null);
        mEditNote = (EditText) lay_Notepad.findViewById(R.id.imm_edit_notepad);
        mBtnLoad = (Button) lay_Notepad.findViewById(R.id.imm_btn_load);
        mBtnSave = (Button) lay_Notepad.findViewById(R.id.imm_btn_save);
        mBtnClose = (Button) lay_Notepad.findViewById(R.id.imm_btn_close);
        mBtnLoad.setOnClickListener(saveNoteListener);
        mBtnSave.setOnClickListener(saveNoteListener);
        mBtnClose.setOnClickListener(closeNoteListener);
        // 主菜单
        lay_Menu_Btn = (LinearLayout) inflater.inflate(R.layout.imm_layout_all_mueu, null);
        m_imageViewspeak = (ImageView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_voicetospeak);
        m_imageViewchat = (ImageView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_written_communication);
        m_imageViewwb = (ImageView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_electronic_whiteboard);
        m_imageViewwb_layout = (LinearLayout) lay_Menu_Btn.findViewById(R.id.imm_all_menu_electronic_whiteboard_layout);
        m_imageViewfenping = (ImageView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_fenping);
        m_imageViewattendees = (ImageView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_attendees);
        m_imageViewattendees_text = (TextView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_attendees_text);
        m_imageViewsetting = (ImageView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_setting);
        m_hangup = (ImageView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_hangup);
        m_camara_change = (ImageView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_camara_change);
        imm_all_menu_video_controll = (ImageView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_video_controll);

        imm_all_menu_hangup_layout = (LinearLayout) lay_Menu_Btn.findViewById(R.id.imm_all_menu_hangup_layout);
        imm_all_menu_camara_change_layout = (LinearLayout) lay_Menu_Btn.findViewById(R.id.imm_all_menu_camara_change_layout);
        imm_all_menu_voicetospeak_layout = (LinearLayout) lay_Menu_Btn.findViewById(R.id.imm_all_menu_voicetospeak_layout);
        imm_all_menu_fenping_layout = (LinearLayout) lay_Menu_Btn.findViewById(R.id.imm_all_menu_fenping_layout);
        imm_all_menu_attendees_layout = (LinearLayout) lay_Menu_Btn.findViewById(R.id.imm_all_menu_attendees_layout);
        imm_all_menu_document_layout = (LinearLayout) lay_Menu_Btn.findViewById(R.id.imm_all_menu_document_layout);
        imm_all_menu_setting_layout = (LinearLayout) lay_Menu_Btn.findViewById(R.id.imm_all_menu_setting_layout);
        imm_all_menu_video_controll_layout = (LinearLayout) lay_Menu_Btn.findViewById(R.id.imm_all_menu_video_controll_layout);
        imm_all_menu_voicetospeak_text = (TextView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_voicetospeak_text);
        imm_all_menu_video_controll_text = (TextView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_video_controll_text);
        imm_all_menu_video_model_layout = (LinearLayout) lay_Menu_Btn.findViewById(R.id.imm_all_menu_video_model_layout);
        imm_all_menu_video_model = (ImageView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_video_model);
        imm_all_menu_video_model_text = (TextView) lay_Menu_Btn.findViewById(R.id.imm_all_menu_video_model_text);
        // 动态生成放大视频和小视频的SurfaceView
        int maxArrayCount = m_RcvVideoMaxCount + 1;
        // Slot 0 is the large local preview. Slots 1 to m_RcvVideoMaxCount use decoder index i-1
        // and the renderer type chosen by the flags.
        for (int i = 0; i < maxArrayCount; i++) {

            MySurfaceCLS m_MySurfaceCls = new MySurfaceCLS();
            if (i == 0)// 放大视频
            {
                m_MySurfaceCls.m_mySurface = new SurfaceView(this);// 本地视图定义
            } else // 小视窗
            {
                if (mFlagAboveGingerbread2) {
                    m_MySurfaceCls.m_GLRenderer = new GLRenderer(this, i - 1,
                            false);
                    m_MySurfaceCls.m_mySurface = new DrawGLSurfaceView(this,
                            m_MySurfaceCls.m_GLRenderer);
                } else {
                    m_MySurfaceCls.m_mySurface = new SurfaceView(this);// 远端视图定义
                    if (mFlagAboveGingerbread) {
                        m_MySurfaceCls.m_videoRender = new VideoRender(this, i - 1,
                                m_MySurfaceCls.m_mySurface, false);
                        m_MySurfaceCls.m_videoRender
                                .setBackgroundBitmap(BitmapFactory.decodeResource(
                                        getResources(), R.drawable.imm_background_video_on));
                    } else {
                        m_MySurfaceCls.m_VidDecWindow = new VidDecWindow(this, i - 1);
                    }
                }
            }

            // Ids of 1003 plus the slot make onTouch treat every surface as a video area.
            m_MySurfaceCls.m_mySurface.setId(ID_ENCODE + i);
            // 视频分辨率和帧率数据
            m_MySurfaceCls.m_videoData = new videoData();
            m_MySurfaceCls.m_ShowVideoInfo = (TextView) inflater.inflate(
                    R.layout.imm_textview_info, null);
            m_MySurfaceCls.m_ShowVideoInfo.setTextColor(getResources().getColor(R.color.imm_white));
            m_MySurfaceCls.m_ShowVideoInfo.setBackgroundColor(getResources()
                    .getColor(R.color.imm_time_color));
            m_MySurfaceCls.m_ShowVideoInfo.getBackground().setAlpha(150);

            // Rect id 0 marks the slot shown in the large area and -1 a parked slot; the layout
            // code updates it as surfaces move.
            if (i == 0)// 放大视频
            {
                m_MySurfaceCls.setM_mySurfaceRect(0);
            } else// 小视窗
            {
                m_MySurfaceCls.setM_mySurfaceRect(-1);
            }

            m_MySurfaceCls.m_mySurface.setOnClickListener(this);
            m_MySurfaceCls.m_mySurface.setOnTouchListener(this);

            // 添加到列表里
            m_MySurfaceList.add(m_MySurfaceCls);
        }

        screenView = new SurfaceView(this);
        // 电子白板
        surfaceEwb = new SurfaceEwb(this);
        screenView.setId(ID_SCREEN);
        surfaceEwb
                .setId(ID_EWB);
        // 编码窗口和解码窗口
        vidEncWnd = new VidEncWindow(this);
        // Desktop-share decoder that draws into screenView.
        screenDecWnd = new VidDecWindow1(this);
        // 元素添加到相应层
        lay_EwbScr.addView(surfaceEwb, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT));
        lay_EwbScr.addView(screenView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT));

        // 根据分辨率创建视频窗口
        int iVideoWidth = mParamSet.width;
        int iVideoHeight = mParamSet.height;
        // 创建本地视频采集窗口
        vidEncWnd.createCv(m_MySurfaceList.get(0).m_mySurface, iVideoWidth, iVideoHeight, 0);
        // 创建桌面共享窗口
        screenDecWnd.createVv(screenView, mParamSet.width, mParamSet.height, 0);
        // 创建远端视图，默认0通道
        if (!mFlagAboveGingerbread2 && !mFlagAboveGingerbread) {
            // Only the VidDecWindow path needs a window created for each remote surface; GL and
            // VideoRender surfaces were wired up when they were created.
            for (int i = 1; i < m_RcvVideoMaxCount + 1; i++) {
                m_MySurfaceList.get(i).m_VidDecWindow.createVv(
                        m_MySurfaceList.get(i).m_mySurface, iVideoWidth,
                        iVideoHeight, 0);
            }
        }

        // 用于添加动态创建的背景图片
        for (int i = 0; i < 4; i++) {
            // Label views are created for the first four slots, which is the whole list when there
            // are three remote slots.
            m_MySurfaceList.get(i).myVideoBmp = new ImageView(this);
            m_MySurfaceList.get(i).myVideoBmp
                    .setLayoutParams(new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * Receive statistics for each slot. CNTS_CALLLOSTPACK_INDEX adds bytes and frame counts,
     * CNTS_CALLMYVIDEOLENGTH adds sent bytes to slot 0, and message 1023 shows and zeroes them.
     */
    public class videoData {
			public int nIndex = 0;
			public int nWidth = 0;
			public int nHeight = 0;
			public int nGetDataLength = 0;
			public int m_frame_rate = 0;

        public videoData() {
            nIndex = 0;
            nWidth = 0;
            nHeight = 0;
            nGetDataLength = 0;
            m_frame_rate = 0;
        }
    }

	/**
	 * The attendee button reads room control for admins and attendees for everyone else.
	 */
	public void SetattendeesImage() {
		if (UserStatus.isAdminControl()) {
			m_imageViewattendees_text.setText(m_ActiveMeeting7Activity.getString(R.string.imm_all_menu_room_control_text));
		} else {
			m_imageViewattendees_text.setText(m_ActiveMeeting7Activity.getString(R.string.imm_all_menu_attendees_text));
		}
	}

	/**
	 * Attaches all views from initUI to the frame tree. A View can have only one parent, so each
	 * view is removed from any other parent before it is added, and because FrameLayout draws
	 * later children on top, the add order sets the stacking. Meant to run once from init:
	 * lay_DefaultScr and the loss labels are added without a parent check.
	 */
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

		// On API levels 19 to 25 the whiteboard goes in first and the remote surfaces follow in
		// reverse order. On other levels the remote surfaces go first, then the local surface,
		// then the whiteboard.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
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
			// setZOrderOnTop(false) keeps this SurfaceView's window below the activity window, so
			// the overlays stay visible.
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
		// Info labels go into mLayoutMain rather than mLayoutTop, and they start hidden when the
		// config turns them off.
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
		// mFrameTop is inserted at index 1 and brought to the front, above mLayoutMain.
		mFrameMain.addView(mFrameTop, 1, params_floating);
		mFrameTop.bringToFront();

	}

	/**
	 * Called on the first successful login (message 1016). It replaces the waiting screen with the
	 * meeting frame and restores the chat and notepad visibility.
	 */
	private void startWorkView() {
		if (mode == MODE_P2P) {
			mBtnNormal.setVisibility(View.GONE);
		}
		setContentView(mFrameMain);
		refreshUI();
		expandChatView(mbExpand);
		showNotepad(mbNoting);
	}

	/**
	 * Replaces any visible quit dialog with a new one that cannot be cancelled; message 1018
	 * passes 5 as the last argument.
	 */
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

	/**
	 * For each remote slot, copies its open state into the capability entry of its source user
	 * that matches by channel, starting at entry 1, so the user list shows which extra channels
	 * are visible.
	 */
	public void SetVideoIsShowing() {
		try {

			for (int m = 1; m < m_MySurfaceList.size(); m++) {
				int skID = m_MySurfaceList.get(m).getM_nSrcID();
				for (UserList.UserInfo user : mUserList.m_usermap.values()) {
					if (user != null) {
						if (skID == user.userID) {
							if ((user.getCapArray() != null) && (user.getCapArray().size() > 1)) {
								for (int n = 1; n < user.getCapArray().size(); n++) {
									if (user.getCapArray().get(n).getChannel() == m_MySurfaceList.get(m)
											.getnChannel()) {
										user.getCapArray().get(n).setShowing(m_MySurfaceList.get(m).isOpen());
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

	/**
	 * Leaves admin mode. An admin in room type 0 withdraws the cast (user 0, stream 0) and stops
	 * speaking, and then remote videos are reopened through SetVideoShow.
	 */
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

	/**
	 * Entering admin mode needs the user list; while it is empty the method retries through
	 * message 1047 every two seconds. Otherwise non-admins stop speaking, other users' open videos
	 * that are not cast are toggled closed and muted, a teacher who is this user casts itself when
	 * is_mycontrol is set, own shared content stops, and the admin's own cast is applied.
	 */
	public void OpenbAdminMode(boolean is_mycontrol) {

		if ((mUserList.m_usermap == null) || (mUserList.m_usermap.size() == 0)) {
			// user list not ready yet, retry later
			Message msg = AppMessage.GetMessage(mHandler, 1047);
			mHandler.sendMessageDelayed(msg, 2000);
			return;
		} else {
			// Removes any queued retry so the mode is not applied twice.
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
									if (user.getCapArray().get(i).isShowing()) {
										if ((user.status & UserStatus.ST_VIDEOCAST) == 0) {
											nativeOpenCloseVideo(user.userID,
													user.getCapArray().get(i).getChannel());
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
						if ((user.type == UserList.USER_TYPE_TEACHER)) {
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

	/**
	 * In controlled room type 0, the admin casts or withdraws its own video and voice according to
	 * m_ShowMyVideoCloseBtn, and speaking is turned on.
	 */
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

	/**
	 * Outside admin mode, opens each other user's camera once (isVideoAutoOpened), on the channel
	 * of their second capability entry or on 0 when there is none; nothing opens while
	 * m_firstIsAdmin is set. In room type 0, user details are requested for everyone first.
	 */
	public void SetVideoShow() {
		if (mUserList.m_usermap != null) {
			for (UserList.UserInfo user : mUserList.m_usermap.values()) {
				if (user.userID != UserStatus.mMyUserID) {
					if (m_roomtype == 0) {
						nativeAskUserDetails(user.userID);
					}
					if (!UserStatus.bAdminMode && (user.status & UserStatus.ST_HAVE_CAMERA) != 0) {
						int vChannel = 0;
						if (user.type != UserList.USER_TYPE_CALLPHONE) {
							if ((user.getCapCount() >= 2))
								vChannel = user.getCapArray().get(1).getChannel();
							if (!user.isVideoAutoOpened && (m_roomtype == 0) && !m_firstIsAdmin) {
								nativeOpenCloseVideo(user.userID, vChannel);
								user.isVideoAutoOpened = true;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Both speak helpers only set the flag and the icon; the voice start or stop happens in
	 * message 1024 through speakStateChanged.
	 */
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

	/**
	 * Full whiteboard layout. On the first entry to state 1, all surfaces are parked, the board
	 * fills the area, the chat collapses, the background turns black and the menu is shown. Later
	 * calls only park the surfaces again and refill the board.
	 */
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

	/**
	 * Shows the first open share-channel surface at full size and parks the first four surfaces.
	 * With no share channel open, only the board, the marquee and the thumbnails are reset.
	 */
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

	/**
	 * Counts the other users marked isShowing; returns 0 when the user map is missing.
	 */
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

	/**
	 * Queues the open/close toggle as message 1002 so the native call runs on the main thread, and
	 * only while the meeting is active.
	 */
	private static void SetSetnativeOpenCloseVideo(int userID, int channel) {
		if (m_isExit) {
			Message msg = AppMessage.GetMessage(mHandler, 1002, userID, channel);
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Central layout pass, run by message 1031. It rebuilds mParamSet from the current display,
	 * parks every surface and info label, then chooses a layout: state 1 gives document share or
	 * whiteboard, state 5 or a 6 or 9 slot mode gives the split layout, and state 0 places remote
	 * videos by count into the m_twolayParams slots, with the own video placed by
	 * SetMyVideoRightBottom. With videos switched off, everything is closed instead.
	 */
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
				// A fresh LayoutParamSet picks up the current orientation, and all placements
				// below use its sizes.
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
						// With no remote video, the own video takes the main slot, or the
						// whiteboard does when the own video is hidden.
						if (nSum == 0) {//没有视频打开
							if (m_ShowMyVideoCloseBtn) {
								updateViewPosition(m_MySurfaceList.get(0).m_mySurface,m_twolayParams[0]);
								m_MySurfaceList.get(0).setM_mySurfaceRect(0);
								updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo,mParamSet.fpm_VideoText1());
								// Only once per activity: one more layout pass is queued a second
								// later.
								if (m_isFirstLogin) {
									m_isFirstLogin = false;
									mHandler.sendEmptyMessageDelayed(1031, 1000);
								}
							} else {
								updateViewPosition(lay_EwbScr,m_twolayParams[0]);
							}
						}else if (nSum == 1) {
							// The first open remote surface takes slot 0. Once any share channel
							// has been seen, is_share_video stays true, so later surfaces use the
							// share placement.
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
							// Two remote videos: the first goes to slot 0 and the second to slot 2
							// when the own video is shown, or to slot 1 when it is hidden.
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
							// Three remote videos fill slots 0, 2 and 3 around the own video, or
							// slots 0, 1 and 2 when the own video is hidden.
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
						// Room type 1 hides the whiteboard button and only looks at slots 1 and 2.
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
								// With a share channel open, m_ShowVideoIndex picks the layout: 0
								// shows the share full size, 1 shows the first camera video full
								// size plus the template own video, and 2 puts slot 1 on the left
								// and the share on the right.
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
							// With no remote video in room type 1, the own video takes slot 0 with
							// the board in slot 4, or the board is shown alone.
							updateViewPosition(m_MySurfaceList.get(0).m_mySurface,m_twolayParams[0]);
							updateViewPosition(lay_EwbScr,m_twolayParams[4]);
							updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo,mParamSet.fpm_VideoText1());
						} else {
							updateViewPosition(lay_EwbScr,m_twolayParams[0]);
						}
					}
				}
			}else{
				// Videos were switched off by OpenCloseAllVideo.
				layoutVideoCliseScreen();
			}
		}
	}
	/**
	 * Acts only when the template shows the own video (m_nShowMyVideoImg is 0). The own video is
	 * then placed at the template rectangle m_cx, m_cy, m_cw, m_ch, scaled to the given size.
	 */
	public void SetMyVideoLayout(int nwD,int nhD,int nLayw,int nLayh ){
		if (m_nShowMyVideoImg == 0) {
			updateViewPosition(m_MySurfaceList.get(0).m_mySurface,mParamSet.GetRelative_position2(m_cx,m_cy,m_cw,m_ch,nwD,nhD,nLayw,nLayh));
			m_MySurfaceList.get(0).m_mySurface.bringToFront();
		}
	}
	/**
	 * Moves the own video to the thumbnail slot given by fpm_left_botton_left_video with rect id
	 * 1, and shows the first thumbnail frame.
	 */
	public void SetMyVideoRightBottom() {
		m_imageView1.setVisibility(View.VISIBLE);
		updateViewPosition(m_MySurfaceList.get(0).m_mySurface,mParamSet.fpm_left_botton_left_video());
		m_MySurfaceList.get(0).setM_mySurfaceRect(1);
		updateViewPosition(m_MySurfaceList.get(0).m_ShowVideoInfo,mParamSet.fpm_VideoText2());
	}
	/**
	 * Puts the surface of slot index into layout slot fpm and its info label into one of four
	 * label positions chosen by rect. An fpm outside the array throws into the empty catch, and
	 * that surface stays parked.
	 */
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
	/**
	 * Only indexes below 3 are handled; other values leave the layout unchanged.
	 */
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

	/**
	 * For admins only: when no other teacher or assistant is present and this user is one, the
	 * run-course status is sent for this user.
	 */
	public void SetuserRUN_COURSE() {
		boolean m_isfinduserRUN_COURSE = false;
		if (UserStatus.isAdminControl()) {
			Iterator<UserList.UserInfo> iter = mUserList.m_usermap.values().iterator();
			while (iter.hasNext()) {
				UserList.UserInfo userinfo = iter.next();
				if ((userinfo.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER && userinfo.type != UserList.USER_TYPE_TEACHER && userinfo.type !=UserList.USER_TYPE_ASSISTANT) {
					
				}
				if (userinfo.type == UserList.USER_TYPE_ASSISTANT || userinfo.type == UserList.USER_TYPE_TEACHER) {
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
						if (userinfo.type == UserList.USER_TYPE_TEACHER || userinfo.type ==UserList.USER_TYPE_ASSISTANT) {//是管理员或者录制机
							nativeUserStatus(userinfo.userID, UserStatus.ST_ASSIS_RUN_COURSE, true);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Refreshes the open attendee dialog at most once per second. A call within a second of the
	 * last refresh cancels any queued 2007 and queues one a second later, so a burst at 0, 0.3 and
	 * 0.6 s gives refreshes at 0 and about 1.6 s.
	 */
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
	/**
	 * Starts a document upload. It remembers the local path, starts status polling (message 1078
	 * after 500 ms, then every second while m_UpLoadFile is true) and hands the file to native
	 * code. The upload callback clears m_UpLoadFile, and m_NeedShare stays false until a failed
	 * upload resets it.
	 */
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
	
	/**
	 * Shows a document page on the whiteboard. It claims the speaker role unless admin mode is on
	 * or someone already speaks or administers. It then shows the cached copy under
	 * mLocalFilePath, or requests a download of type 4, whose completion arrives as
	 * CNTS_EWBFileDown and opens the file through message 1073. It ends in the whiteboard layout.
	 */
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

    /**
     * Dispatcher for the main menu buttons, by view id.
     */
    public void onAllMenuClick(View v)
    {
        int id = v.getId();
        if (id == R.id.imm_all_menu_attendees_layout) 			// 所有用户列表回调
        { 
            // 更多里面的参会按钮
        	showToolbar(false);
        	showPopUpList();
        } 
        else if(id == R.id.imm_all_menu_electronic_hands) 	// 点击电子举手回调
        { 
        	if(all_menu_electronic_hands)
            {
        		if(mUserStatus != null)
        		{
        			mUserStatus.SetHandup(1);
        			all_menu_electronic_hands = !all_menu_electronic_hands;
        		}
            } 
        	else 
            {
        		if(mUserStatus != null)
    			{
        			mUserStatus.SetHandup(0);
        			all_menu_electronic_hands = !all_menu_electronic_hands;
    			}
            }
        } 
        else if(id == R.id.imm_all_menu_electronic_whiteboard)
        {// 点击电子白板回调
        	// Outside state 1 the whiteboard request is only recorded; the 1031 handler applies it
        	// and switches to state 1.
        	if (mLayoutState != 1)
        	{
        		m_ShowLay_EwbScr = !m_ShowLay_EwbScr;
        	}
			SetMessageSurfaceIndex();
        }
        else if(id == R.id.imm_all_menu_voicetospeak_layout)
        {//语音发言回调
        	showToolbar(true);
        	// SetVoiceSpeak returns false when the headset check blocks speaking.
        	if(SetVoiceSpeak() == false)
        		return;
        }
        else if(id == R.id.imm_all_menu_written_communication) { //点击 文字沟通回调
			if (lay_chatText != null) {
				if(!mbExpand.booleanValue()) {
					expandChatView(true);
				} else {
					expandChatView(false);
				}
			}
        }
        else if (id == R.id.imm_all_menu_setting_layout) { 	// 设置回调

			showToolbar(false);
			goSettingActivity();


		} else if (id == R.id.imm_all_menu_fenping_layout) { // 点击分屏布局回调
			showToolbar(true);
        	Setall_menu_fenping();
        	
        	
        }else if (id == R.id.imm_all_menu_hangup_layout) { // 点击退出回调
        	exit();
        	
        }else if (id == R.id.imm_all_menu_camara_change_layout) { // 点击切换摄像头回调
 			showToolbar(true);
        	vidEncWnd.changeCamera();
			
		} else if (id == R.id.imm_all_menu_video_controll_layout) { // 点击发布视频和停止视频回调
			showToolbar(true);
			OpenCloseAllVideo();
		} else if(id == R.id.imm_all_menu_video_model_layout) {   // 点击视频流设置回调
			ShowStream_Set_Dlg();
		} else if(id == R.id.imm_all_menu_document_layout) {  //doc
			showDocumentDialog();
		}
    }
    /* 视频流设置 */
    private void ShowStream_Set_Dlg()
    {
        // A new stream dialog is created on every call, 2/3 of the screen wide and 3/4 of it high,
        // for example 1280x810 on a 1920x1080 display.
        if (m_Stream_Set_Dlg != null) {
            if (m_Stream_Set_Dlg.isShowing()) {
                m_Stream_Set_Dlg.dismiss();
            }
        }
    	m_Stream_Set_Dlg = new Stream_Set_Dlg(m_ActiveMeeting7Activity,R.style.imm_FullHeightDialog1);
    	m_Stream_Set_Dlg.setCanceledOnTouchOutside(true);  
	    WindowManager.LayoutParams lp = m_Stream_Set_Dlg.getWindow().getAttributes(); 	  
	    lp.alpha = 0.9f; 
	    
	    Display display = getWindowManager().getDefaultDisplay();   
	    lp.width = display.getWidth() * 2 / 3;                     // 宽度   
	    lp.height = getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;   // 高度
	    lp.gravity = Gravity.CENTER;  
	    m_Stream_Set_Dlg.getWindow().setAttributes(lp);  
	    final Window window = m_Stream_Set_Dlg.getWindow();
	    window.setBackgroundDrawable(new BitmapDrawable());
	    m_Stream_Set_Dlg.show();
	    m_Stream_Set_Dlg.SetDataIfShowing();
    }
    
    /**
     * Speak button logic. With speech off and a required headset missing, it returns false. In a
     * moderated room, a user without control or the floor toggles a hand-up request instead.
     * Otherwise speech toggles, the voice change itself happens in message 1024, and the method
     * returns true.
     */
    public boolean SetVoiceSpeak()
    { // 点击语音回调
    	boolean ischanggesettext = false;
    	if (!is_speak_open && !isWiredHeadsetOn()) {
        	return ischanggesettext;
        } else if (!UserStatus.bSpeakFreeMode && !UserStatus.isAdminControl() && !is_speak_open
                && !UserStatus.bSpeaker) {
            if (!UserStatus.bHandup) {
                // 已经向管理员发出申请 等待 管理员 允许
                String str = this.getString(R.string.imm_admin_allow_speak_wait) ;
                m_imageViewspeak
                        .setImageDrawable(getResources().getDrawable(R.drawable.imm_btn_click_menu11));
                imm_all_menu_voicetospeak_text.setText(R.string.imm_tv_electronic_hands_cancle);
                Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
                all_menu_electronic_hands = false;
                m_ActiveMeeting7Activity.is_speak_open = false;
                nativeUserStatus(UserStatus.mMyUserID, UserStatus.ST_HANDUP, true);
                ischanggesettext = true;
            } else {
                // 已举手，取消举手
                m_imageViewspeak.setImageDrawable(getResources().getDrawable(
                        R.drawable.imm_btn_click_menu1));
                imm_all_menu_voicetospeak_text.setText(R.string.imm_tv_electronic_hands);
                all_menu_electronic_hands = true;
                m_ActiveMeeting7Activity.is_speak_open = false;
                nativeUserStatus(UserStatus.mMyUserID, UserStatus.ST_HANDUP, false);
                ischanggesettext = true;
            }
        } else {
            if (is_speak_open) {
                // 更改字体----语音发言由"关闭" -- > "打开"
                imm_all_menu_voicetospeak_text.setText(R.string.imm_all_menu_voicetospeak_open);
                m_ActiveMeeting7Activity.is_speak_open = false;
                m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu1);
            } else {
                if (UserStatus.bAdminMode == true && UserStatus.bSpeakFreeMode == false
                        && UserStatus.isAdminControl() == false){
                    imm_all_menu_voicetospeak_text.setText(R.string.imm_tv_electronic_hands);
                    m_imageViewspeak.setImageDrawable(getResources().getDrawable(R.drawable.imm_btn_click_menu11));
                } else {
                    imm_all_menu_voicetospeak_text.setText(R.string.imm_all_menu_voicetospeak_open);
                    m_imageViewspeak.setImageDrawable(getResources().getDrawable(R.drawable.imm_btn_click_menu1));
                }
                // 更改字体---》语音发言由"打开"变为"关闭"
                m_imageViewspeak.setImageResource(R.drawable.imm_btn_click_menu9);
                imm_all_menu_voicetospeak_text.setText(R.string.imm_all_menu_voicetospeak_close);
                m_ActiveMeeting7Activity.is_speak_open = true;
            }

            Message tMsg1 = AppMessage.GetMessage(mHandler, 1024);
            mHandler.sendMessage(tMsg1);
            ischanggesettext = true;
            }
        return ischanggesettext;
	}
    /**
     * Cycles through layouts. In room type 0 with at least one non-share remote video, g_fenping
     * modulo 3 gives normal, split (state 5) and whiteboard (state 1); without one, modulo 2 gives
     * normal and state 1. Room type 1 cycles m_ShowVideoIndex from 0 to 2 when slot 1 or 2 is
     * open, except when only one is open and the template shows the own video.
     */
    public void Setall_menu_fenping()
    {
    	//6 路或 9 路视频模式下不能切换布局
    	if (m_RcvVideoMaxCount == 6 || m_RcvVideoMaxCount == 9)
    	{
    		Toast.makeText(m_ActiveMeeting7Activity, "当前模式，无法切换布局", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	//获取画中画的状态
    	boolean havePicture_in_picture = false;
		for (int i = 1; i < m_MySurfaceList.size(); i++) {
			MySurfaceCLS tmpMySurfaceCLS = m_MySurfaceList.get(i);
			if (tmpMySurfaceCLS.isOpen()) {
				if (isDshare(tmpMySurfaceCLS.getnChannel()))	// 判断是否是dshare
				{
					continue;
				}
				havePicture_in_picture = true;
				break;
			}
		}
		
    	showToolbar(true);
		if (m_roomtype == 0)
		{
			if (havePicture_in_picture)
			{
				// Example: from 2, 3 % 3 gives 0, which is the normal screen.
				g_fenping++;
				g_fenping = g_fenping % 3;
				switch(g_fenping)
		        {
		        case 0: //主屏
		        	mLayoutState = LS_NORMAL;
					SetMessageSurfaceIndex();
		        	break;
		        case 1: //画中画
		        	mLayoutState = 5;
					SetMessageSurfaceIndex();
		        	break;
		        case 2: //左右分屏
		        	mLayoutState = 1;
					SetMessageSurfaceIndex();
		        	break;
		        }
			}
			else 
			{
				g_fenping++;
				g_fenping = g_fenping % 2;
		        switch(g_fenping)
		        {
		        case 0: //主屏
		           	mLayoutState = LS_NORMAL;
					SetMessageSurfaceIndex();
		        	break;
		        case 1: //左右分屏
		        	mLayoutState = 1;
					SetMessageSurfaceIndex();
		        	break;
		        }
			}
		}
    	else{
    		if (m_MySurfaceList.get(1).isOpen() && m_MySurfaceList.get(2).isOpen())
    		{
    			m_ShowVideoIndex++;
    			m_ShowVideoIndex = m_ShowVideoIndex%3;
    			mLayoutState = LS_NORMAL;
    			SetMessageSurfaceIndex();
            }else if(m_MySurfaceList.get(1).isOpen() || m_MySurfaceList.get(2).isOpen())
            {
            	if (m_nShowMyVideoImg == 0)
            	{
                	return;
            	}
            	mLayoutState = LS_NORMAL;
            	m_ShowVideoIndex++;
    			m_ShowVideoIndex = m_ShowVideoIndex%3;
    			SetMessageSurfaceIndex();
            }
    	
    	}
        
    }
	/**
	 * Plain dialog holding the split-choice layout; backListener closes it while it is showing.
	 */
	private void ShowFenpingDialog(){
		fenpingdlg=new Dialog(this,android.R.style.Theme_Dialog);
		LinearLayout layout_fenping =  (LinearLayout) inflater.inflate(R.layout.imm_fenpingdlg, null);
		fenpingdlg.setContentView(layout_fenping);
		fenpingdlg.setTitle("分屏选择");
		fenpingdlg.show();
	}
    /**
     * The attendee panel is created once as a right-hand panel 45% wide; later calls initialise it
     * again and refresh the list.
     */
    private void showPopUpList() {
    	if(m_Meeting_GridView_Dlg == null) {
    		m_Meeting_GridView_Dlg = new Meeting_GridView_Dlg(this,R.style.imm_FullHeightDialogCenter);
    		m_Meeting_GridView_Dlg.setCanceledOnTouchOutside(true);  
            WindowManager.LayoutParams lp = m_Meeting_GridView_Dlg.getWindow().getAttributes();  
            lp.alpha = 1.0f;
            Display display = getWindowManager().getDefaultDisplay();  
            lp.width = (int)(display.getWidth() * 0.45);                     // 宽度  
            lp.height = getWindowManager().getDefaultDisplay().getHeight();   // 高度
            lp.gravity = Gravity.RIGHT;
            m_Meeting_GridView_Dlg.getWindow().setAttributes(lp);    
            final Window window = m_Meeting_GridView_Dlg.getWindow();
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setWindowAnimations(R.style.imm_mSlide_meet_dlg);
            m_Meeting_GridView_Dlg.show();
    	} else {
    		m_Meeting_GridView_Dlg.show();
    		m_Meeting_GridView_Dlg.init();
    		m_Meeting_GridView_Dlg.updateUserList();
    	}
    }
 public void showDocumentSearchDialog() {
     try {
     	if (m_DocumentSearchDialog == null) {
     		m_DocumentSearchDialog = new DocumentSearchDialog(this, R.style.imm_FullHeightDialogCenter);
     		m_DocumentSearchDialog.setCanceledOnTouchOutside(true);
     		WindowManager.LayoutParams lp = m_DocumentSearchDialog.getWindow().getAttributes();
     		lp.alpha = 1.0f;
     		Display display = getWindowManager().getDefaultDisplay();
     		lp.width = (int) (display.getWidth() * 0.45); // 宽度
     		lp.height = getWindowManager().getDefaultDisplay().getHeight(); // 高度
     		lp.gravity = Gravity.RIGHT;
     		m_DocumentSearchDialog.getWindow().setAttributes(lp);
     		final Window window = m_DocumentSearchDialog.getWindow();
     		window.setBackgroundDrawable(new BitmapDrawable());
     		window.setWindowAnimations(R.style.imm_mSlide_meet_dlg);
     		m_DocumentSearchDialog.show();
     	} else {
     		m_DocumentSearchDialog.show();
     	}
     } catch (Exception e) {
     }
 }
    private void showDocumentDialog() {
        try {
        	if (m_DocumentServerList_Dlg == null) {
        		m_DocumentServerList_Dlg = new DocumentServerList_Dlg(this, R.style.imm_FullHeightDialogCenter);
        		m_DocumentServerList_Dlg.setCanceledOnTouchOutside(true);
        		WindowManager.LayoutParams lp = m_DocumentServerList_Dlg.getWindow().getAttributes();
        		lp.alpha = 1.0f;
        		Display display = getWindowManager().getDefaultDisplay();
        		lp.width = (int) (display.getWidth() * 0.45); // 宽度
        		lp.height = getWindowManager().getDefaultDisplay().getHeight(); // 高度
        		lp.gravity = Gravity.RIGHT;
        		m_DocumentServerList_Dlg.getWindow().setAttributes(lp);
        		final Window window = m_DocumentServerList_Dlg.getWindow();
        		window.setBackgroundDrawable(new BitmapDrawable());
        		window.setWindowAnimations(R.style.imm_mSlide_meet_dlg);
        		m_DocumentServerList_Dlg.show();
        	} else {
        		m_DocumentServerList_Dlg.updateList();
        		m_DocumentServerList_Dlg.show();
        	}
        } catch (Exception e) {
        }
    }
    /**
     * Forwards upload progress to the document dialog; message 1079 supplies the status, page and
     * percentage.
     */
    public void updateStatus(int status, int nCurPage, int percentage,String filePath)
	{
    	m_DocumentServerList_Dlg.updateStatus(status, nCurPage, percentage,filePath);
	}
    /**
     * Redraws a remote slot after a cast change, but only on the VideoRender or VidDecWindow
     * paths; GL surfaces are skipped.
     */
    private void notifyVideoCast(int index){
    	if (!m_ActiveMeeting7Activity.mFlagAboveGingerbread2){
    		if (m_ActiveMeeting7Activity.mFlagAboveGingerbread){
				m_MySurfaceList.get(index+1).m_videoRender.refresh();
			} else {
				m_MySurfaceList.get(index+1).m_VidDecWindow.refresh();
			}
    	}
    }
    /**
     * Info labels and loss labels follow configEntity.isShowVideoInfo.
     */
    public void SetInfoShow(){
    	m_ShowVideoInfo = configEntity.isShowVideoInfo;
    	if(m_ShowVideoInfo==true){
    			for (int i = 0; i < m_RcvVideoMaxCount+1; i++) {
    				m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.VISIBLE);
    			}
    	    	m_lost_pack_1.setVisibility(View.VISIBLE);
    	    	m_lost_pack_2.setVisibility(View.VISIBLE);    		
    	    } else {
    	    	for (int i = 0; i < m_RcvVideoMaxCount+1; i++) {
    				m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.GONE);
    			}
    	    				
    	    	m_lost_pack_1.setVisibility(View.GONE);
    	    	m_lost_pack_2.setVisibility(View.GONE);
    	    }
    }

    //刷新当前的UI
    private void refreshUI() {
    	// Reopens a hidden menu or hides a visible one, then queues a layout pass for states 0 and
    	// 1.
    	SetattendeesImage();
		if (layout_bottom.getVisibility() == View.GONE) {
			showReturnMenuBtn(false);
		} else { //当前可见的时候，重新设置界面
	    	SetInfoShow();
			layout_bottom.setVisibility(View.GONE);
			SetInfoShow();
		}
		
		//添加设置视频 或者其他界面的 位置信息
    	switch(mLayoutState)
        {
        case 0: //主屏
           	SetMessageSurfaceIndex();
           	break;
        case 1: //左右分屏
           	SetMessageSurfaceIndex();
        	break;
        }
    }
	
    /**
     * Resets to the normal frame. It parks the board and every surface, restores the top, menu,
     * chat and notepad areas, places the three thumbnails hidden and paints the background black;
     * when isShow is true the menu is shown as well.
     */
    public void layoutNormal(boolean isShow){
    	int i;
    	
    	FrameLayout.LayoutParams params = mParamSet.fpm_minEncVideo(); //默认的为 小方块
    	updateViewPosition( lay_EwbScr , params);
		for (i = 0; i < m_RcvVideoMaxCount+1; i++) { //所有视频界面全都是小方块
			updateViewPosition( m_MySurfaceList.get(i).m_mySurface , params);
			updateViewPosition( m_MySurfaceList.get(i).m_ShowVideoInfo , params);
			m_MySurfaceList.get(i).setM_mySurfaceRect( -1 );
		}
		//左下方更多按钮
		updateViewPosition( mBottomLayChat , mParamSet.fpm_left_botton_left());
    	
    	
		params = mParamSet.fpm_top();
		updateViewPosition( mLayoutTop , params);
    	
		
		//底部菜单栏
		params = mParamSet.fpm_menu_layout();
    	updateViewPosition( layout_bottom , params );
    	
    	
		
		//中间界面
    	params = mParamSet.fpm_match_parent();

    	updateViewPosition( mLayoutMain , params );
    	updateViewPosition( mFrameTop , params );
    	updateViewPosition( lay_Notepad, mParamSet.fpm_lay_chatText() );
    	updateViewPosition( lay_chatText, mParamSet.fpm_lay_chatText() );

    	
    	//左下三个小块
    	params = mParamSet.fpm_left_botton_left_video();
    	updateViewPosition( m_imageView1 , params);
    	params = mParamSet.fpm_left_botton_center();
    	updateViewPosition( m_imageView2 , params);
    	params = mParamSet.fpm_left_botton_right();
    	updateViewPosition( m_imageView3 , params);
    	params = mParamSet.fpm_left_botton_left();
    	

    	//移动过程中的默认视频
    	params = mParamSet.fpm_moving_video();
    	

    	m_imageView1.setVisibility( View.GONE );
    	m_imageView2.setVisibility( View.GONE );
    	m_imageView3.setVisibility( View.GONE );
    	
    	
    	if (isShow) { 
			showReturnMenuBtn(false);
		}
    	mLayoutTop.setBackgroundColor(getResources().getColor(R.color.imm_black));
    	
    }

    /**
     * @Title: showReturnMenuBtn
     * @Description: 显示底部菜单按钮，隐藏视频信息，8秒后再发送隐藏消息
     * @return: void
     */
    public void showReturnMenuBtn(boolean isgurationChanged) {
    	IsHasNetwork();
    	// Any pending auto-hide is canceled first, so each call restarts the eight-second window.
    	// Outside states 1 and 5 a layout pass is queued.
    	mHandler.removeMessages(1076);
        if (layout_bottom.getVisibility() == View.GONE) {
                layout_bottom.setVisibility(View.VISIBLE);
            }

			for (int i = 0; i < m_RcvVideoMaxCount+1; i++) {
				m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.GONE);
			}
	    	m_lost_pack_1.setVisibility(View.GONE);
	    	m_lost_pack_2.setVisibility(View.GONE);
		
		if (mLayoutState != 5 && mLayoutState != 1){
			SetMessageSurfaceIndex();
		}
        mHandler.sendEmptyMessageDelayed(1076,8000); //8秒后发送消息
    }
    /**
     * Works like showReturnMenuBtn but toggles. A hidden menu is shown and the speak button takes
     * focus for D-pad use. A menu that is already visible is hidden 100 ms later when isShowMenu
     * is false, or kept with a fresh eight-second timer when it is true.
     */
    public void showOrHideReturnMenuBtn(boolean isShowMenu) {
    	IsHasNetwork();
    	mHandler.removeMessages(1076);
        if (layout_bottom.getVisibility() == View.GONE) {
	            layout_bottom.setVisibility(View.VISIBLE);
				for (int i = 0; i < m_RcvVideoMaxCount+1; i++) {
					m_MySurfaceList.get(i).m_ShowVideoInfo.setVisibility(View.GONE);
				}
		    	m_lost_pack_1.setVisibility(View.GONE);
		    	m_lost_pack_2.setVisibility(View.GONE);
			
			if (mLayoutState != 5 && mLayoutState != 1){
				SetMessageSurfaceIndex();
			}
			m_imageViewspeak.setFocusable(true);
			m_imageViewspeak.setFocusableInTouchMode(true);
			m_imageViewspeak.requestFocus();
        } else if (!isShowMenu){
        	mHandler.sendEmptyMessageDelayed(1076,100);
        	return;
        }
        mHandler.sendEmptyMessageDelayed(1076,8000); //8秒后发送消息
    }
    /**
     * When no network is reported, the loss label says so and message 1017 shows the disconnection
     * dialog.
     */
    public void IsHasNetwork(){
    	if (!HttpUtil.hasNetwork(m_ActiveMeeting7Activity)) {
    		mTvlost_pack.setText("无网络");
            Message tMsg1 = AppMessage.GetMessage(mHandler, 1017);
            mHandler.sendMessage(tMsg1);
        }
    }
    /**
     * @Title: layoutViewlay_EwbScr
     * @Description: 切换白板的显示
     * @return: void
     */
    public void layoutViewlay_EwbScr(){
    	// Flips isShowEwbScr and its icon, then queues a layout pass.
    	if(!isShowEwbScr){
    		m_imageViewwb.setImageResource(R.drawable.imm_btn_click_menu8);
			isShowEwbScr = true;
    	}
    	else{
    		m_imageViewwb.setImageResource(R.drawable.imm_btn_click_menu3);
    		isShowEwbScr = false;
    	}
    	SetMessageSurfaceIndex();
	}
	private void floatingView(View floatView) {


	}

	private void floatNomalButton() {


	}

    public void layoutViewFullScreen(View view){
    }
    /**
     * @Title: getVideoCount
     * @Description: 获取当前打开的视频数量（不含dshare）
     * @return: int
     */
    public int getVideoCount(){
		int nIndexSum = 0;
		for (int i = 1; i < m_MySurfaceList.size(); i++) {
			MySurfaceCLS tmpMySurfaceCLS = m_MySurfaceList.get(i);
			if(tmpMySurfaceCLS.isOpen())
			{
				nIndexSum++;
				if(isDshare( tmpMySurfaceCLS.getnChannel() ))	// 判断是否是dshare
				{
					nIndexSum--;
				}
			}
		}
    	return nIndexSum;
    }
	
	public void layoutFenpingScreens(){
		int nIndexSum = getVideoCount();
		for(int i =0 ; i < m_MySurfaceList.size();i++)   //所有的窗口都没有进行显示全部隐藏
		{
			updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_minEncVideo());
			updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_minEncVideo());
			m_MySurfaceList.get(i).setM_mySurfaceRect(-1);
		}
		updateViewPosition(lay_EwbScr, mParamSet.fpm_minEncVideo());
	
		if(m_roomtype == 1)
		{
			if (nIndexSum == 1) {	
				for (int i =1 ; i < (m_RcvVideoMaxCount+1); i++)
				{
					if ( m_MySurfaceList.get(i).isOpen()==true) {
						updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
						updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_myvideo());
					}
				}
			} else if (nIndexSum == 2) {
				updateViewPosition(m_MySurfaceList.get(1).m_mySurface,mParamSet.fpm_twolay_left());
				updateViewPosition(m_MySurfaceList.get(2).m_mySurface,mParamSet.fpm_twolay_right());
				updateViewPosition(m_MySurfaceList.get(1).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
				updateViewPosition(m_MySurfaceList.get(2).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
			}
			else {
				updateViewPosition(lay_EwbScr, mParamSet.fpm_myvideo());	
			}
		}
		else  //不是聊天
		{
			SetThreeScreens(nIndexSum);
		}

		mLayoutState =5;
		initTopWindow();
		updateViewPosition(m_imageView1, mParamSet.fpm_minEncVideo());
		updateViewPosition(m_imageView2, mParamSet.fpm_minEncVideo());
		updateViewPosition(m_imageView3, mParamSet.fpm_minEncVideo());
		updateViewPosition(lay_Notepad,  mParamSet.fpm_minEncVideo());
		updateViewPosition(lay_chatText, mParamSet.fpm_lay_chatText());
		updateViewPosition(mBottomLayChat,mParamSet.fpm_left_botton_left());
		mLayoutTop.setBackgroundColor(getResources().getColor(R.color.imm_black));
	}
	

	
	public void SetFixScreens(int nIndexSum)
	{
		
	}
	
	public void SetNineScreens()
	{
		
	}
	
	public void SetThreeScreens(int nIndexSum)
	{
		
		if (m_ShowMyVideoCloseBtn == true) {
			int num = 0;
			if(nIndexSum ==1)
			{
				// 	左边大窗口
				updateViewPosition(m_MySurfaceList.get(num).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
				updateViewPosition(m_MySurfaceList.get(num).m_mySurface, mParamSet.fpm_twolay_left());
				for (int i =1 ; i < (m_RcvVideoMaxCount+1); i++)
				{
					if ( m_MySurfaceList.get(i).isOpen()==true && isDshare(m_MySurfaceList.get(i).getnChannel()) !=true) {
						updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
						updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_twolay_right());
						break;
					}
				}
			}
			else if(nIndexSum ==2)
			{
				boolean biAdOK = false;
				updateViewPosition(m_MySurfaceList.get(num).m_mySurface, mParamSet.fpm_threelay_top_left());
				updateViewPosition(m_MySurfaceList.get(num).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
				
				for (int i = 1; i < (m_RcvVideoMaxCount + 1); i++) {
					if (m_MySurfaceList.get(i).isOpen() == true
							&& isDshare(m_MySurfaceList.get(i).getnChannel()) != true) {
						if (biAdOK == true) {
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface,
									mParamSet.fpm_threelay_bottom());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo,
									mParamSet.fpm_VideoText3_3());
							break;
						} else {
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface,
									mParamSet.fpm_threelay_top_right());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
							biAdOK = true;
						}
					}
				}
			}else if (nIndexSum == 3) {
				if (isDshare(m_MySurfaceList.get(num).getnChannel())) {
					num++;
				}
				updateViewPosition(m_MySurfaceList.get(num).m_mySurface, mParamSet.fpm_Four_surfaceEwbclose1());
				updateViewPosition(m_MySurfaceList.get(num).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_1());
				num++;
				if (isDshare(m_MySurfaceList.get(num).getnChannel())) {
					num++;
				}
				updateViewPosition(m_MySurfaceList.get(num).m_mySurface, mParamSet.fpm_Four_surfaceEwbclose2());
				updateViewPosition(m_MySurfaceList.get(num).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_2());
				num++;
				if (isDshare(m_MySurfaceList.get(num).getnChannel())) {
					num++;
				}
				if (num != 4) {
					updateViewPosition(m_MySurfaceList.get(num).m_mySurface, mParamSet.fpm_Four_surfaceEwbclose3());
					updateViewPosition(m_MySurfaceList.get(num).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_3());
					num++;
					if (isDshare(m_MySurfaceList.get(num).getnChannel())) {
						num++;
					}
					if (num != 4) {
						updateViewPosition(m_MySurfaceList.get(num).m_mySurface, mParamSet.fpm_Four_surfaceEwbclose4());
						updateViewPosition(m_MySurfaceList.get(num).m_ShowVideoInfo, mParamSet.fpm_VideoText4_1_4());
					}
				}
			}else if (nIndexSum == 0) {
				updateViewPosition(m_MySurfaceList.get(num).m_mySurface, mParamSet.fpm_myvideo());
				updateViewPosition(m_MySurfaceList.get(num).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
				
			}
		}
		else
		{
			updateViewPosition(m_MySurfaceList.get(0).m_mySurface,  mParamSet.fpm_minEncVideo());
			if (nIndexSum == 1) {
				if ((m_ShowLay_EwbScr == true)
						&& ((ActiveMeeting7Activity.surfaceEwb.hasContent() == true) || (mCurScreenMode == SCR_MODE_SCR))) {
					for (int i = 1; i < (m_RcvVideoMaxCount + 1); i++) {
						if (m_MySurfaceList.get(i).isOpen() == true) {
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_twolay_left());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
							break;
						}
					}
					updateViewPosition(lay_EwbScr, mParamSet.fpm_twolay_right());
				} else {
					for (int i = 1; i < (m_RcvVideoMaxCount + 1); i++) {
						if (m_MySurfaceList.get(i).isOpen() == true) {
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText1());
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_myvideo());
							break;
						}
					}
				}
			} else if (nIndexSum == 2) {
				boolean biAdOK = false;
				for (int i = 1; i < (m_RcvVideoMaxCount + 1); i++) {
					if (m_MySurfaceList.get(i).isOpen() == true
							&& isDshare(m_MySurfaceList.get(i).getnChannel()) != true) {
						if (biAdOK == true) {
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_twolay_right());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText2_2());
							break;
						} else {
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_twolay_left());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText2_1());
							biAdOK = true;
						}
					}
				}
			} else if (nIndexSum == 3) {
				boolean biAdOK = false;
				boolean biAdOK2 = false;
				for (int i = 1; i < (m_RcvVideoMaxCount + 1); i++) {
					if (m_MySurfaceList.get(i).isOpen() == true
							&& isDshare(m_MySurfaceList.get(i).getnChannel()) != true) {
						if (biAdOK2 == true) {
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_threelay_right());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_3());
							break;
						}
						if(biAdOK == false)
						{
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_threelay_left_top());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_1());
							biAdOK = true;
						}
						else
						{
							updateViewPosition(m_MySurfaceList.get(i).m_mySurface, mParamSet.fpm_threelay_left_bottom());
							updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo, mParamSet.fpm_VideoText3_2());
							biAdOK2 = true;
						}
					}
				}
			} else if (nIndexSum == 0) {
				updateViewPosition(lay_EwbScr, mParamSet.fpm_myvideo());
			}
		}
	}
	
	public  void layoutInScreen(View viewIn,View viewBack){
		FrameLayout.LayoutParams params_floating = mParamSet.fpm_match_parent();
		updateViewPosition(viewBack, params_floating);
		floatingView(viewIn);
	}
	
	// 全部关闭
	public void layoutVideoCliseScreen() {
		for (int i = 0; i < m_MySurfaceList.size(); i++) {
			updateViewPosition(m_MySurfaceList.get(i).m_mySurface,  mParamSet.fpm_minEncVideo());
			updateViewPosition(m_MySurfaceList.get(i).m_ShowVideoInfo,  mParamSet.fpm_minEncVideo());
			m_MySurfaceList.get(i).setM_mySurfaceRect(-1);
		}
		for (int i = 1; i < m_MySurfaceList.size(); i++) {
			if (m_MySurfaceList.get(i).isOpen() == true && m_MySurfaceList.get(i).m_nChannel != 100 && m_MySurfaceList.get(i).m_nChannel != 110) { // 关闭 
				nativeOpenCloseVideo(m_MySurfaceList.get(i).m_nSrcID, m_MySurfaceList.get(i).m_nChannel);
				m_MySurfaceList.get(i).setOpen(false);
				m_MySurfaceList.get(i).m_allClose = true;
			}
		}
		m_imageView1.setVisibility(View.GONE);
		m_imageView2.setVisibility(View.GONE);
		m_imageView3.setVisibility(View.GONE);
		updateViewPosition(lay_EwbScr,  mParamSet.fpm_minEncVideo());
		updateViewPosition(lay_DefaultScr,  mParamSet.fpm_EwbScr());
	}

	
	public static String getVersionInfo() {
		String versionStr = "";
		versionStr = Build.MODEL + " " + versionName;
		return versionStr;
	}
	public static void callbackVocData(byte[] voiceData, int datSize)
	{
		if (m_isExit)
		{
			if(datSize >0 && audio != null)
			{
				audio.playBuffer(voiceData,datSize);//声音播放
			}
			
		}
	}
	
	public void SetcallbackScrData(int sizeX,int sizeY)
	{
		int nTmp;
		nTmp = screenDecWnd.SetBitmapSize(sizeX,sizeY);//设置bitmap大小
		if(bmpBufferScreen != null && mPixelScreen.length == sizeX*sizeY *2  && nTmp !=1){
			try{
			synchronized(screenDecWnd.VideoBit) {
				bmpBufferScreen.position(0);
				screenDecWnd.VideoBit.copyPixelsFromBuffer(bmpBufferScreen);
			}
			}catch (Exception e) { e.printStackTrace();}
		}else{
			Log.d("ActiveMeeting", "screen size Changed");
			mPixelScreen = new byte[sizeX * sizeY * 2];
			bmpBufferScreen = ByteBuffer.wrap(mPixelScreen);
			nativeSetVideoBuffer(mPixelScreen,sizeX,sizeY,10);//重新设置缓冲区
		}
	}
	
	public static void callbackScrData(int sizeX,int sizeY)
	{
		if (m_isExit && sizeX <= MAX_SCREEN_WIDTH && sizeY <=MAX_SCREEN_HEIGHT &&(screenDecWnd != null))
		{
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1009, sizeX, sizeY);
			mHandler.sendMessage(tMsg1);
		}
	}
	
	/*
	 *sizeX 视频宽
	 *sizeY 视频高
	 *nIndex 序号
	 */
	public void SetcallbackVideoData(int sizeX,int sizeY,int nIndex)
	{
		int nTmp;
		if (nIndex >=0 && nIndex < m_RcvVideoMaxCount) {
			if (mFlagAboveGingerbread2 == true) {
				m_MySurfaceList.get(nIndex+1).getM_GLRenderer().setOpen(false);
				DrawGLSurfaceView view = (DrawGLSurfaceView) m_MySurfaceList.get(nIndex+1).m_mySurface;
				view.requestRender();
			} else {
				if (mFlagAboveGingerbread == true) {
					if (m_MySurfaceList.get(nIndex+1).m_videoRender != null) {
						if ((sizeX != m_MySurfaceList.get(nIndex+1).m_videoRender.getWidth()) || (sizeY != m_MySurfaceList.get(nIndex+1).m_videoRender.getHeight())) {
							m_MySurfaceList.get(nIndex+1).m_videoRender.setVideoSize(sizeX, sizeY);
						}
					}
				} else {
					if (m_MySurfaceList.get(nIndex+1).m_VidDecWindow != null) {
						nTmp = m_MySurfaceList.get(nIndex+1).m_VidDecWindow.SetBitmapSize(sizeX,sizeY);//设置bitmap大小
						if(mPixelVideoList.get(nIndex).bmpBufferVideo != null && mPixelVideoList.get(nIndex).PixelVideo.length == sizeX*sizeY *2  && nTmp !=1){
							synchronized(m_MySurfaceList.get(nIndex+1).m_VidDecWindow.VideoBit) {
								mPixelVideoList.get(nIndex).bmpBufferVideo.position(0);
								m_MySurfaceList.get(nIndex+1).m_VidDecWindow.VideoBit.copyPixelsFromBuffer(mPixelVideoList.get(nIndex).bmpBufferVideo);
							}
						}else{
							mPixelVideoList.get(nIndex).PixelVideo = new byte[sizeX * sizeY * 2];
							mPixelVideoList.get(nIndex).bmpBufferVideo = ByteBuffer.wrap(mPixelVideoList.get(nIndex).PixelVideo);
							nativeSetVideoBuffer(mPixelVideoList.get(nIndex).PixelVideo,sizeX,sizeY,nIndex);//重新设置缓冲区
						}
					}
				}
			}
		}
	}
	
	public static void callbackVideoData(int sizeX,int sizeY,int nIndex)
	{
		if (m_isExit && sizeX >= 0 && sizeY >= 0 && (long) sizeX * sizeY <= 1920L * 1080L)
		{
			Message tMsg1 = AppMessage.GetMessage(mHandler, 1008, Integer.valueOf(sizeX), sizeY, nIndex);
			mHandler.sendMessage(tMsg1);
		}
	}
	    
	    public static void callbackEWBData(byte[] lpData, int nLen,int status)
	    {
	    	if(m_isExit)
	        {
	            if(status == CNTS_EWBPage){//白板信息
	            	Message tMsg1 = AppMessage.GetMessage(mHandler, 1074 , nLen);
					tMsg1.obj = lpData;
					mHandler.sendMessage(tMsg1);									   //通知更新   EWB page	            
	            }
	            else if(status ==  CNTS_EWBFileDown ){	            
	                // 文档下载信息
	                int nOff = 0;
	                if(!fits(lpData, nOff, 4))
	                	return;
	                byte[] temp = new byte[4];
	        		System.arraycopy(lpData, nOff, temp, 0, 4); nOff += 4;
	        		int len = UDPServer.toIntegerLE(temp);
	        		if(!fits(lpData, nOff, len) || !fits(lpData, nOff + len, 1))
	        			return;
	        		temp = new byte[len];
	        		System.arraycopy(lpData, nOff, temp, 0, len); nOff += len;
	        		String filename = new String(temp);
	        		int nType = lpData[nOff++];
	        		 if(nType == 0)
	                   {
	                       sendFileName = filename;
	                       Message tMsg1 = AppMessage.GetMessage(mHandler,1063);
         					mHandler.sendMessage(tMsg1);			
	                   }
	                   else if(nType == 4)
	                   {
	                	   Message tMsg2 = AppMessage.GetMessage(mHandler,1073,filename);
         					mHandler.sendMessage(tMsg2);			
	                   }
	            }
	            else if(status ==  CNTS_CNT_UploadCallback){	  
	                try{
	                    // 上传回调                  
	                	byte[] temp = new byte[4];
	                	int nOff = 0;
	    				System.arraycopy(lpData, nOff, temp, 0, 4); nOff += 4;
	    				int len = UDPServer.toIntegerLE(temp);
	    				if(!fits(lpData, nOff, len))
	    					throw new IllegalArgumentException("len");
	    				temp = new byte[len];
	    				System.arraycopy(lpData, nOff, temp, 0, len); nOff += len;
	    				String szFileName = new String(temp);
	    				temp = new byte[4];
	    				System.arraycopy(lpData, nOff, temp, 0, 4); nOff += 4;
	    				int len1 = UDPServer.toIntegerLE(temp);
	    				if(!fits(lpData, nOff, len1))
	    					throw new IllegalArgumentException("len1");
	    				temp = new byte[len1];
	    				System.arraycopy(lpData, nOff, temp, 0, len1); nOff += len1;
	    				String szUploadName = new String(temp);	
	    				temp = new byte[4];
	    				System.arraycopy(lpData, nOff, temp, 0, 4); nOff += 4;
	    				int nRunType = UDPServer.toIntegerLE(temp);
	    				temp = new byte[4];
	    				System.arraycopy(lpData, nOff, temp, 0, 4); nOff += 4;
	    				int nType = UDPServer.toIntegerLE(temp);
	    				temp = new byte[4];
	    				System.arraycopy(lpData, nOff, temp, 0, 4); nOff += 4;
	    				int len2= UDPServer.toIntegerLE(temp);
	    				if(!fits(lpData, nOff, len2))
	    					throw new IllegalArgumentException("len2");
	    				temp = new byte[len2];
	    				System.arraycopy(lpData, nOff, temp, 0, len2); nOff += len2;
	    				String dwFileLen = new String(temp);	//文件长度
	    				szUploadName = szUploadName.replace("\\", "/");
	    				
	                    Log.i("ActiveMeeting","callbackEWBData 160 szFileName="+szFileName+" szUploadName="+szUploadName+" nRunType="+nRunType+" dwFileLen="+dwFileLen);
	                    	
	                    if(nType == 0)
	                    { 
	                    	  if(!docUploadJson.has(m_roomid+""))
	                      	{
	                      		docUploadJson.put(m_roomid+"", new JSONObject());//新建一个json
	                      	}
	                      	JSONObject doc_room = docUploadJson.getJSONObject(m_roomid+"");
	                      	doc_room.put(docUpoadFilePath, szUploadName);//新建一个key-value

	                    	SpUtil.setStringSharedPerference(sp, DocumentServerList_Dlg.SPDOCINFO, docUploadJson.toString());//保存docinfo信息

	                        Message tMsg1 = AppMessage.GetMessage(mHandler,1079);
    	      				Bundle bundle = new Bundle();// 创建Bundle对象
    	      				bundle.putInt("status", 3);// 装入数据
    	      				bundle.putInt("percentage", 0);
    	      				tMsg1.setData(bundle);
    	      				mHandler.sendMessage(tMsg1);
	                    }              
	                    else
	                    {
	                    	Message tMsg1 = AppMessage.GetMessage(mHandler,1079);
    	      				Bundle bundle = new Bundle();// 创建Bundle对象
    	      				bundle.putInt("status", 4);// 装入数据
    	      				bundle.putInt("percentage", 0);
    	      				tMsg1.setData(bundle);
    	      				mHandler.sendMessage(tMsg1);
    	      				m_NeedShare= true;	
	                    }
	                    m_UpLoadFile =false;
	                    
	                }    // try
	                catch(Exception e){
	                	Log.i("ActiveMeeting","callbackEWBData 160 Exception");
	                }
	            }
	        }
	    }
	    
	    private static boolean fits(byte[] data, int off, int len)
	    {
	    	return data != null && off >= 0 && len >= 0 && off <= data.length && len <= data.length - off;
	    }
	    
	    public static void SetLiveUpdateUrl()
	    {
		 	/*更新直播地址 */
		 	try{
		 		if(m_strCNT_LiveUpdateUrl.contains("|"))
				{
					int nstart = m_strCNT_LiveUpdateUrl.indexOf("|");
		    		int nend = m_strCNT_LiveUpdateUrl.lastIndexOf("|");
					String str = m_strCNT_LiveUpdateUrl.substring(nstart, nend+1);

					m_strCNT_LiveUpdateUrl = m_strCNT_LiveUpdateUrl.replace(str, "CONST_SERVER");

					m_strCNT_LiveUpdateUrl = m_strCNT_LiveUpdateUrl.replace("|", "");
					Log.i("", "strCNT_LiveUpdateUrl="+m_strCNT_LiveUpdateUrl);
				}
			}catch (Exception e) {
				
				e.printStackTrace();
			}
	    }
	    public static void Callbackopengl(int incel)
		{
			if( m_isExit && incel >=0 && incel < m_RcvVideoMaxCount)
			{
				m_MySurfaceList.get(incel+1).getM_GLRenderer().setOpen(false);
				((DrawGLSurfaceView)m_MySurfaceList.get(incel+1).m_mySurface).requestRender();	       			
			}
		}
;
	
	// 处理服务器回调的状态数据包
	public static void callbackStatus(byte[] lpData, int nLen, int status) {
		int nOff = 0;
			if (m_isExit) 
			{
				
				if(status == CNTS_LoginInit)
				{
					// 登入初始化
					Message tMsg1 = AppMessage.GetMessage(mHandler, 1016);
					mHandler.sendMessage(tMsg1);
					
					byte[] c = new byte[4];
							
					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					//用户编号
					UserStatus.mMyUserID = UDPServer.toIntegerLE(c);
					isInput = true;
					
					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					m_roomtype = UDPServer.toIntegerLE(c);
					

					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					m_MaxBandWidth = UDPServer.toIntegerLE(c);
					
					tMsg1 = AppMessage.GetMessage(Login1Activity.myHandler, 1070);
					Login1Activity.myHandler.sendMessage(tMsg1);
					
				}
				else if(status == CNTS_CNT_UploadCallbackstatus)
				{
					// 文档转换返回消息
		            try {
		            	// 文档名称长度
		                byte[] temp = new byte[4];
		                System.arraycopy(lpData, nOff, temp, 0, 4);
		                nOff += 4;
		                int len = UDPServer.toIntegerLE(temp);

		                // 文档名称
		                temp = new byte[len];
		                System.arraycopy(lpData, nOff, temp, 0, len);
		                nOff += len;
		                String filename = new String(temp);
		                
		                {
		                
		                	// 文档类型
		                	temp = new byte[4];
		                	System.arraycopy(lpData, nOff, temp, 0, 4);
		                	nOff += 4;
		                	int nFileType = UDPServer.toIntegerLE(temp);
		                 
		                	// 当前页
		                      temp = new byte[4];
		                      System.arraycopy(lpData, nOff, temp, 0, 4);
		                      nOff += 4;
		                      int nCurPage = UDPServer.toIntegerLE(temp);
		                    
		                      // 总页数
		                      temp = new byte[4];
		                      System.arraycopy(lpData, nOff, temp, 0, 4);
		                      nOff += 4;
		                      int nTotalPage = UDPServer.toIntegerLE(temp);
		                   
		                      //转码结果
		                      temp = new byte[4];
		                      System.arraycopy(lpData, nOff, temp, 0, 4);
		                      nOff += 4;
		                      int nConvertRes = UDPServer.toIntegerLE(temp);
		                   
		                      //转码状态
		                      temp = new byte[4];
		                      System.arraycopy(lpData, nOff, temp, 0, 4);
		                      nOff += 4;
		                      int nConvertStatus = UDPServer.toIntegerLE(temp);
		                   
		                      temp = new byte[4];
		                      System.arraycopy(lpData, nOff, temp, 0, 4);
		                      nOff += 4;
		                      int nStatus = UDPServer.toIntegerLE(temp);
		                      
		                      if(nStatus == 2 || nStatus == 5)
		                      {
		                    	  Message tMsg1 = AppMessage.GetMessage(mHandler, 1079);  
		                         
		      					 Bundle bundle = new Bundle();
			      				bundle.putInt("status", nStatus);
			      				bundle.putInt("percentage", nTotalPage);
			      				bundle.putInt("ncurpage", nCurPage);
			      				tMsg1.setData(bundle);
		                          
		                    	  mHandler.sendMessage(tMsg1);
		                      }
		                      
		                      Log.i( "ActiveMeeting","callbackEWBData 60 CNTS_CNT_UploadCallbackstatus nCurPage:" + nCurPage + " nTotalPage:" + nTotalPage + " nConvertRes:" + nConvertRes + " nConvertStatus:" + nConvertStatus + " nStatus:" + nStatus );  

                     
		                }
		            } catch (Exception e) {
		            	Log.i( "ActiveMeeting","callbackEWBData 60 CNTS_CNT_UploadCallbackstatus Exception");
		            }
				}
				else if(status == CNT_LiveUpdateUrl)
				{
		        	   byte[] temp = new byte[nLen];
					   System.arraycopy(lpData, nOff, temp, 0, nLen);
					   
					   m_strCNT_LiveUpdateUrl = new String(temp);
					   
					   SetLiveUpdateUrl();

					Message tMsg1 = AppMessage.GetMessage(mHandler, 1013);
					mHandler.sendMessage(tMsg1);
				}
				else if (status == 149)
				{// 视频数据
					if(!m_isonPauseLogin)
					{
						nOff = 4;

						// 解码序号
						int nDecIndex = UDPServer.toIntegerLE2(lpData, nOff);
						nOff += 4;

						// 时间间隔
						int nTimeInterval = UDPServer.toIntegerLE2(lpData, nOff);
						nOff += 4;

						// 成员ID
						long dwSrcID = UDPServer.toIntegerLE2(lpData, nOff);
						nOff += 4;

						// 通道
						int nChannel = UDPServer.toIntegerLE2(lpData, nOff);
						nOff += 4;

						int nDataLen = UDPServer.toIntegerLE2(lpData, nOff);

						nOff += 4;
						byte keyframe = lpData[nOff];
						nOff += 1;
						int nWidth = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int nHeight = UDPServer.toShort2(lpData, nOff);
						nOff += 2;
						int nIndex = lpData[nOff];
						nIndex = nIndex & 0x000000ff;

						nOff += 1;
						
						MySurfaceCLS mysurface = m_MySurfaceList.get(nDecIndex + 1);
						if (mFlagAboveGingerbread2 && null != mysurface.m_GLRenderer)
						{
							mysurface.m_GLRenderer.onRcvH264Data(dwSrcID, nChannel,
									nIndex, nTimeInterval, nWidth, nHeight, lpData,
									nOff, nDataLen - 6);
						}
						else if (null != mysurface.m_VidDecWindow)
						{
							mysurface.m_VidDecWindow.onRcvH264Data(dwSrcID, nChannel,
									nIndex, nTimeInterval, nWidth, nHeight, lpData,
									nOff, nDataLen - 6);
						}
						
					}
				}
				else if (status == CNTS_LoginFailed) {
					if (!isLogined) {
						nOff = 0;
	                    byte[] c = new byte[4];
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
	                	int errorcode = UDPServer.toIntegerLE(c);

						Message tMsg1 = AppMessage.GetMessage(Login1Activity.myHandler, 1071, errorcode);
						Login1Activity.myHandler.sendMessage(tMsg1);
					} else {
						Message tMsg1 = AppMessage.GetMessage(mHandler, 1017);
						mHandler.sendMessage(tMsg1);

					}
				}
				else if (status == CNTS_KICKOUT) {
					Message tMsg1 = AppMessage.GetMessage(mHandler, 1018);
					mHandler.sendMessage(tMsg1);
					
				}
				
				else if(status == CNTS_CALLLOSTPACK)
				{

					try
					{
						byte[] c = new byte[4];
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						nUpLostRate = UDPServer.toIntegerLE(c);
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						nUpRealLostRate = UDPServer.toIntegerLE(c);
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						nUpRestoreLostRate = UDPServer.toIntegerLE(c);
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						nDownLostRate = UDPServer.toIntegerLE(c);
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						nDownRealLostRate = UDPServer.toIntegerLE(c);
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						nDownRestoreLostRate = UDPServer.toIntegerLE(c);
					}
					
					catch (Exception e) {
						Log.d("ActiveMeeting", "catch Exception");
					}

					Message tMsg1 = AppMessage.GetMessage(mHandler,1023);
					mHandler.sendMessage(tMsg1);
				}
				else if (status == CNTS_ScreenCast) {
					// 桌面共享广播
					byte[] temp = new byte[4];
	                System.arraycopy(lpData, nOff, temp, 0, 4);
	                int bSet = UDPServer.toIntegerLE(temp);
	                Message tMsg1 = AppMessage.GetMessage(mHandler,1028, bSet);
	                mHandler.sendMessage(tMsg1);
				}
				else if(status == CNTS_CALLMYVIDEOLENGTH)
				{
					try
					{
						byte[] c = new byte[4];
						
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						int nlength = UDPServer.toIntegerLE(c);
						
						m_MySurfaceList.get(0).m_videoData.nGetDataLength += nlength;
					}
					catch(Exception e)
					{
					
					}
				
				}
				else if(status == CNTS_CombineStreamInfo)
				{
					try
					{
						m_StreamIDclsList.clear();
						byte[] c = new byte[4];
						
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						
						Stream_Set_Dlg.m_nCurStreamID = UDPServer.toIntegerLE(c);
					
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						int StreamIDSum = UDPServer.toIntegerLE(c);
					
						for(int i = 0; i < StreamIDSum; i++)
						{
							StreamIDCls streamIDCls = new StreamIDCls();
							
							System.arraycopy(lpData, nOff, c, 0, 4);
							nOff += 4;
							streamIDCls.m_StreamID = UDPServer.toIntegerLE(c);
							
							System.arraycopy(lpData, nOff, c, 0, 4);
							nOff += 4;
							streamIDCls.m_StreamWidth = UDPServer.toIntegerLE(c);
							
							System.arraycopy(lpData, nOff, c, 0, 4);
							nOff += 4;
							streamIDCls.m_StreamHeight = UDPServer.toIntegerLE(c);
							
							System.arraycopy(lpData, nOff, c, 0, 4);
							nOff += 4;
							streamIDCls.m_StreamnBandwidth = UDPServer.toIntegerLE(c);
							
							System.arraycopy(lpData, nOff, c, 0, 4);
							int h265 = UDPServer.toIntegerLE(c);
							if(h265 == Util.m_cmp265)
							{
								streamIDCls.m_h265 = "H.265 ";
								streamIDCls.m_ish265 = true;
							}
							nOff += 4;
							

							m_StreamIDclsList.add(streamIDCls);
						}
						Message tMsg1 = AppMessage.GetMessage(mHandler,1012);
		            	mHandler.sendMessage(tMsg1);
					}
					catch(Exception e)
					{
						Log.e("ActiveMeeting", "CNTS_CombineStreamInfo error");
					}
				}
				else if(status == CNTS_BandwidthChanged)
				{
					try
					{
						byte[] c = new byte[1];
						
						
						System.arraycopy(lpData, nOff, c, 0, 1);
						nOff += 1;
						int isUpStream = UDPServer.tobyte(c);
						if(isUpStream == 1)
						{
							
							System.arraycopy(lpData, nOff, c, 0, 1);
							nOff += 1;
							int CurBandWidth = UDPServer.tobyte(c);
							
						}
						else
						{
							c = new byte[4];
							System.arraycopy(lpData, nOff, c, 0, 4);
							nOff += 4;
							int CurStreamID = UDPServer.toIntegerLE(c);
							Message tMsg1 = AppMessage.GetMessage(mHandler,1015, CurStreamID);
			            	mHandler.sendMessage(tMsg1);
						}
						
						
					}
					catch(Exception e)
					{
						Log.e("ActiveMeeting", "CNTS_BandwidthChanged error");
					}
				}
				else if(status == CNTS_CNT_PopWinShow)
				{
					try {
						byte[] c = new byte[4];
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						int nShow = UDPServer.toIntegerLE(c);
						
						byte[] c2 = new byte[1];
						System.arraycopy(lpData, nOff, c2, 0, 1);
						nOff += 1;
						int nRecCount = UDPServer.tobyte(c2);
						
						for(int i = 0; i < nRecCount; i++)
						{
							System.arraycopy(lpData, nOff, c, 0, 4);
							nOff += 4;
							int ismyvideo = UDPServer.toIntegerLE(c);
							if(ismyvideo == 1)
							{
								if(nShow == 0)
								{
									int n_MouldWidth = UDPServer.toShort2(lpData, nOff);
									nOff += 2;
									int n_MouldHeight = UDPServer.toShort2(lpData, nOff);
									nOff += 2;
									
									int n_m_cx = UDPServer.toShort2(lpData, nOff);
									nOff += 2;
									int n_m_cy = UDPServer.toShort2(lpData, nOff);
									nOff += 2;
									
									int n_m_cw = UDPServer.toShort2(lpData, nOff);
									nOff += 2;
									int n_m_ch = UDPServer.toShort2(lpData, nOff);
									nOff += 2;
									
									if(n_MouldWidth != nMouldWidth || n_MouldHeight != nMouldHeight || m_cx != n_m_cx || m_cy != n_m_cy || n_m_cw != m_cw || n_m_ch != m_ch)
									{
										nMouldWidth = n_MouldWidth;
										nMouldHeight = n_MouldHeight;
										
										m_cx = n_m_cx;
										m_cy = n_m_cy;
										
										m_cw = n_m_cw;
										m_ch = n_m_ch;
								
										SetMessageSurfaceIndex();
										
										Log.i("ActiveMeeting", "CNTS_CNT_PopWinShow my n_m_cx:" + n_m_cx + " n_m_cy:" + n_m_cy + " n_m_cw:" + n_m_cw + " n_m_ch=" + n_m_ch +" nMouldWidth:" + nMouldWidth + " nMouldHeight:" + nMouldHeight );
									}
								}
							}
							else
							{
								c = new byte[4];
								System.arraycopy(lpData, nOff, c, 0, 4);
								nOff += 4;
								int userID = UDPServer.toIntegerLE(c);
								
								byte[] c1 = new byte[1];
								System.arraycopy(lpData, nOff, c1, 0, 1);
								nOff += 1;
								int channel = UDPServer.tobyte(c1);
								
								int FromPilot = UDPServer.toShort2(lpData, nOff);
								nOff += 2;
								int posx = UDPServer.toShort2(lpData, nOff);
								nOff += 2;
								int posy = UDPServer.toShort2(lpData, nOff);
								nOff += 2;
								int videoWidth = UDPServer.toShort2(lpData, nOff);
								nOff += 2;
								
							}
						}
						
						if(nShow != m_nShowMyVideoImg)
						{
							m_nShowMyVideoImg = nShow;
							m_ShowVideoIndex = 0;
							
							SetMessageSurfaceIndex();
							
						}
						
					} catch (Exception e) {
					
					}
				}
				
				else if(status == CNTS_CALLCALCVOLUME)
				{
					nOff = 0;
					try
					{
						byte[] c = new byte[4];
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						//端口号
						int SocketPort = UDPServer.toIntegerLE(c);
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
					}
					catch(Exception e)
					{
						
					}
					
				}
				else if(status == CNTS_CALLLOSTPACK_INDEX)
				{
					nOff = 0;
					try
					{
						byte[] c = new byte[4];
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						int nIndex = UDPServer.toIntegerLE(c);
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						int nWidth = UDPServer.toIntegerLE(c);
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						int nHeight = UDPServer.toIntegerLE(c);
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						int nLiuliang = UDPServer.toIntegerLE(c);
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						int nbyCmpMode = UDPServer.toIntegerLE(c);
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						int nchannel = UDPServer.toIntegerLE(c);
						
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						int userid = UDPServer.toIntegerLE(c);
						
						if(nchannel != 110)
						{
							// 根据nbyCmpMode 切换视频编码
							for(int i = 0;i<m_MySurfaceList.size();i++)
							{
								if(m_MySurfaceList.get(i).getM_nSrcID() == userid && m_MySurfaceList.get(i).getnChannel() == nchannel)
								{
									if(null != m_MySurfaceList.get(i).m_VidDecWindow)
									{
										// nbyCmpMode==10 h265
										if(nbyCmpMode==Util.m_cmp265)
										{
											m_MySurfaceList.get(i).m_h265 = "H.265 " ;
											if(m_MySurfaceList.get(i).m_VidDecWindow.m_decodetype==0 )
											{
												// 切换到h265播放器
												m_MySurfaceList.get(i).m_VidDecWindow.m_decodetype = 1;
												m_MySurfaceList.get(i).m_VidDecWindow.ChangeDecodeH265Orh264(m_MySurfaceList.get(i).m_mySurface.getHolder().getSurface());
											}
											
										}
										else
										{
											if(m_MySurfaceList.get(i).m_VidDecWindow.m_decodetype==1 )
											{
												// 切换到h264播放器
												m_MySurfaceList.get(i).m_VidDecWindow.m_decodetype = 0;
												m_MySurfaceList.get(i).m_VidDecWindow.ChangeDecodeH265Orh264(m_MySurfaceList.get(i).m_mySurface.getHolder().getSurface());
											}
											m_MySurfaceList.get(i).m_h265 = "H.264 " ;
										}
									}
								}
							}
						}
						m_MySurfaceList.get(nIndex + 1).m_videoData.nWidth = nWidth;
						m_MySurfaceList.get(nIndex +1).m_videoData.nGetDataLength += nLiuliang;
						m_MySurfaceList.get(nIndex +1).m_videoData.nHeight = nHeight;
						m_MySurfaceList.get(nIndex +1).m_videoData.m_frame_rate++;
					}
						
					
					catch (Exception e) {
						Log.d("ActiveMeeting", "catch Exception");
					}
				}
				else if(status == CNTS_CALLPHONE)
				{
					Meeting_GridView_Dlg.closeProgressDialog();
					byte[] c = new byte[4];
					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					int nSize = UDPServer.toIntegerLE(c);
					//0: 呼叫成功，非0 ，呼叫失败
					if(nSize == 0)
					{
						Message tMsg1 = AppMessage.GetMessage(mHandler,1021);
		            	mHandler.sendMessage(tMsg1);
						
					}
					else
					{
						Message tMsg1 = AppMessage.GetMessage(mHandler,1020);
		            	mHandler.sendMessage(tMsg1);
					}
				}
				else if(status == CNTS_CALLPHONEDOWNGKFAILURE)
				{
					Meeting_GridView_Dlg.closeProgressDialog();
					Message tMsg1 = AppMessage.GetMessage(mHandler,1020);
	            	mHandler.sendMessage(tMsg1);
				}
				else if(status == CNTS_CALLPHONEGETGKFAILURE)
				{
					Meeting_GridView_Dlg.closeProgressDialog();
					Message tMsg1 = AppMessage.GetMessage(mHandler,1020);
	            	mHandler.sendMessage(tMsg1);
				}
				else if(status == CNTS_CALLPHONETIMEOUT)
				{
					Meeting_GridView_Dlg.closeProgressDialog();
					Message tMsg1 = AppMessage.GetMessage(mHandler,1020);
	            	mHandler.sendMessage(tMsg1);
				}
				else if(status == CNTS_StartVoice)
				{
					Message tMsg1 = AppMessage.GetMessage(mHandler,1022);
	            	mHandler.sendMessage(tMsg1);
				}
				else if(status == CNTS_StopVoice)
				{
					Message tMsg1 = AppMessage.GetMessage(mHandler,1025);
	            	mHandler.sendMessage(tMsg1);
				}
				else if(status == CNTS_EWBPage)
				{
					Message tMsg1 = AppMessage.GetMessage(mHandler,1074, nLen);
					tMsg1.obj = lpData;
	            	mHandler.sendMessage(tMsg1);
				}
				else if(status == CNTS_EWBFileDown)
				{
					// 文件名长度
					byte[] temp = new byte[4];
					System.arraycopy(lpData, nOff, temp, 0, 4);
					nOff += 4;
					int len = UDPServer.toIntegerLE(temp);

					// 文件名
					temp = new byte[len];
					System.arraycopy(lpData, nOff, temp, 0, len);
					nOff += len;

					String filename = new String(temp);
					// 文档类型
					int nType = lpData[nOff];
					nOff += 1;

					Log.d("ActiveMeeting", "file download finish, file:"
							+ filename + ", type:" + nType);

					if (nType == 0) {
						sendFileName = filename;
						Message tMsg1 = AppMessage.GetMessage(mHandler,
								1063);
						mHandler.sendMessage(tMsg1);
					} else if (nType == 4) {
						Message tMsg1 = AppMessage.GetMessage(mHandler,
								1073, filename);
						mHandler.sendMessage(tMsg1);
					}

				}
				else if (status == CNTS_UserStatus) {
					Log.d("CNTS_VideoCast", "CNTS_UserStatus:" + CNTS_UserStatus);   
					if(mUserStatus != null)
					mUserStatus.OnSetUserStatus(lpData, nLen);

				} else if (status == CNTS_ClassStatus) {
					if(mUserStatus != null)
					mUserStatus.OnSetRoomStatus(lpData, nLen);

				} else if (status == CNTS_HtmlText) {
					rcvText = (new String(lpData));
					mStrRcvText += rcvText;
					Message tMsg1 = AppMessage.GetMessage(mHandler, 1029);
					mHandler.sendMessage(tMsg1);
				} 
				else if(status == CNTS_RoomList) {

					mClassList.OnGetRoomListData(lpData, nLen);
					Message tMsg1 = AppMessage.GetMessage(mHandler, 1051);
					mHandler.sendMessage(tMsg1);
				}
				else if(status == CNTS_RoomName)
				{
					nOff = 0;

					byte[] c = new byte[nLen];
					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					int nNameLen = UDPServer.toIntegerLE(c);

					if (nNameLen > 0)
					{
						System.arraycopy(lpData, nOff, c, 0, nNameLen);
						nOff += nNameLen;
						try {
							mRoomName = localHelper.getStringFromeServerString(c, 0, nNameLen);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}

					Message tMsg1 = AppMessage.GetMessage(mHandler, 1052);
					mHandler.sendMessage(tMsg1);
				}
				else if (status == CNTS_VideoCast)
				{
					
					Log.d("CNTS_VideoCast", "CNTS_VideoCast:" + CNTS_VideoCast);
					nOff = 0;
					
					byte[] c = new byte[4];
					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					int nVidDecodeIndex = UDPServer.toIntegerLE(c);

					boolean bStart = false;
					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					int nAction = UDPServer.toIntegerLE(c);
					if (nAction == 1)
						bStart = true;

					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					int nSrcID = UDPServer.toIntegerLE(c);

					System.arraycopy(lpData, nOff, c, 0, 4);
					nOff += 4;
					int nChannel = UDPServer.toIntegerLE(c);

					Message tMsg1 = AppMessage.GetMessage(mHandler,
							1011);
					Bundle bundle = new Bundle();
					bundle.putInt("nChannel", nChannel);
					bundle.putBoolean("bStart", bStart);
					bundle.putInt("nSrcID", nSrcID);
					bundle.putInt("nVidDecodeIndex", nVidDecodeIndex);
					tMsg1.setData(bundle);
					mHandler.sendMessage(tMsg1);

					if (nSrcID == -16) {
						if (bStart) {
							tMsg1 = AppMessage.GetMessage(mHandler,
									1054,
									nVidDecodeIndex);
							mHandler.sendMessage(tMsg1);
						} else {
							tMsg1 = AppMessage.GetMessage(mHandler,
									1055,
									nVidDecodeIndex);
							mHandler.sendMessage(tMsg1);
						}
					} else {
						tMsg1 = AppMessage.GetMessage(mHandler,
								1053,
								nVidDecodeIndex);
						mHandler.sendMessage(tMsg1);
					}
				}
				else if (status == CNTS_USER_OTHER_STATUS) {					
					
					UserList.UserOtherStatus uos = mUserList.onUserOtherStatus(lpData, nLen);
					if (uos != null)
					{
						
						Message tMsg1 = AppMessage.GetMessage(mHandler, 1057,uos);
						mHandler.sendMessage(tMsg1);
					}

					
				} else if (status == CNTS_USERLIST) {
					Log.d("CNTS_VideoCast", "CNTS_USERLIST:" + CNTS_USERLIST);

					
				} else if (status == CNTS_UserLogin) {
					
					
					UserList.UserInfo user = mUserList.onUserLogin(lpData, nLen);
					if (user != null)
					{
						Message tMsg1 = AppMessage.GetMessage(mHandler, 1060,user);
						mHandler.sendMessage(tMsg1);
					}

				}
				else if (status == CNTS_UserLogout) {
					
					
					int id = mUserList.onUserLogout(lpData, nLen);
					if (id != -1)
					{
						Message tMsg1 = AppMessage.GetMessage(mHandler, 1061,id);
						mHandler.sendMessage(tMsg1);
					}

				}
				
				else if (status == CNT_SEND_FILE) {
					int index = 0;
					try {
						byte[] c = new byte[4];
						System.arraycopy(lpData, index, c, 0, 4);
						index += 4;
						sendFileSrcID = UDPServer.toIntegerLE(c);

						System.arraycopy(lpData, index, c, 0, 4);
						index += 4;
						int nChapterID = UDPServer.toIntegerLE(c);

						System.arraycopy(lpData, index, c, 0, 4);
						index += 4;
						int nNameLen = UDPServer.toIntegerLE(c);

						byte[] cName = new byte[nNameLen];
						System.arraycopy(lpData, index, cName, 0, nNameLen);

						index += nNameLen;
						sendFileName = new String(cName);

						System.arraycopy(lpData, index, c, 0, 4);
						index += 4;
						sendFileSize = UDPServer.toIntegerLE(c);

						fileType = lpData[index];
						index += 1;
						if(fileType == 0)
						{
							Message tMsg1 = AppMessage.GetMessage(mHandler, 1062);
							mHandler.sendMessage(tMsg1);
						}

					} catch (Exception e) {}

				}
				else if (status == CNTS_CNT_RequestEWbDataAll) {
					nOff = 0;
					try {
						byte[] c = new byte[4];
						System.arraycopy(lpData, nOff, c, 0, 4);
						nOff += 4;
						int uid = UDPServer.toIntegerLE(c);

						byte[] b = new byte[1];
						System.arraycopy(lpData, nOff, b, 0, 1);
						nOff += 1;
						int nsCmd = UDPServer.tobyte(b);
						
						Log.i("ActiveMeeting", "CNTS_CNT_RequestEWbDataAll: uid" + uid
								+ " nsCmd+" + nsCmd);
						if (nsCmd == 3) {
							surfaceEwb.snapToDestination(uid);
							surfaceEwb.sentAllDataEwb(uid);
						}
					} catch (Exception e) {
						Log.i("ActiveMeeting", "CNTS_CNT_RequestEWbDataAllError: uid" + e.getMessage());
					}
				}
				
				else if(status == CNTS_JsonCmd) {
					try {
						
						int index = 4;
						byte[] strCNTS_JsonCmd=new byte[nLen-4];
						
						System.arraycopy(lpData, index, strCNTS_JsonCmd, 0, nLen-4);
						index += (nLen-4);
						
						String strJson = new String(strCNTS_JsonCmd);
						
						Message tMsg1 = AppMessage.GetMessage(mHandler, 2001, strJson);
		            	mHandler.sendMessage(tMsg1);

						
					} catch (Exception e) {
					}
				}
				else if(status == CNT_VIDEOOSDINFO)
				{
					try {
						
						Log.i("ActiveMeeting", "CNT_VIDEOOSDINFO start");
						int index = 0;
						byte[] c = new byte[4];
						System.arraycopy(lpData, index, c, 0, 4);
						index += 4;
						m_osd_color = UDPServer.toIntegerLE(c);
					    
					    c = new byte[2];
						System.arraycopy(lpData, index, c, 0, 2);
						index += 2;
						m_osd_size = UDPServer.toIntegerLE2(c);
						
						c = new byte[1];
						System.arraycopy(lpData, index, c, 0, 1);
						index += 1;
						m_osd_pos = UDPServer.tobyte(c);
						
						Message msg = Message.obtain();
							
						msg.what = 2009;
						Bundle bundle1 = new Bundle();
						if(m_osd_pos == 0)
						{
							c = new byte[2];
							System.arraycopy(lpData, index, c, 0, 2);
							index += 2;
							m_osd_left = UDPServer.toIntegerLE2(c);
							
							c = new byte[2];
							System.arraycopy(lpData, index, c, 0, 2);
							index += 2;
							m_osd_top = UDPServer.toIntegerLE2(c);
							
							bundle1.putInt("m_osd_left",m_osd_left);
							bundle1.putInt("m_osd_top",m_osd_top);
						}
						bundle1.putInt("m_osd_color",m_osd_color);
						bundle1.putInt("m_osd_size",m_osd_size);
						bundle1.putInt("m_osd_pos",m_osd_pos);
						
						msg.setData(bundle1);
						mHandler.sendMessage(msg);
						Log.i("ActiveMeeting", "CNT_VIDEOOSDINFO end");
						
					} catch (Exception e) {
					}
				}
				else if(status == CNT_CNTS_Title)
				{
					try {
						
						Message msg = AppMessage.GetMessage(mHandler, 2002);

						Bundle bundle = new Bundle();
						
						int index = 0;
						byte[] c = new byte[1];
						System.arraycopy(lpData, index, c, 0, 1);
						index += 1;
						int Show = UDPServer.tobyte(c);
						bundle.putInt("Show", Show);
						if(Show == 0)
						{
							msg.setData(bundle);  
							mHandler.sendMessage(msg);
						}
						else
						{
							byte[] c1 = new byte[4];
							System.arraycopy(lpData, index, c1, 0, 4);
							index += 4;
							int FontColor = UDPServer.toIntegerLE(c1);
							c1 = new byte[4];
							System.arraycopy(lpData, index, c1, 0, 4);
							index += 4;
							int FontSize = UDPServer.toIntegerLE(c1);
							c1 = new byte[1];
							System.arraycopy(lpData, index, c1, 0, 1);
							index += 1;
							int AutoClose = UDPServer.tobyte(c1);
							c1 = new byte[4];
							System.arraycopy(lpData, index, c1, 0, 4);
							index += 4;
							int ShowTime = UDPServer.toIntegerLE(c1);

							c1 = new byte[1];
							System.arraycopy(lpData, index, c1, 0, 1);
							index += 1;
							int Roll = UDPServer.tobyte(c1);
							c1 = new byte[4];
							System.arraycopy(lpData, index, c1, 0, 4);
							index += 4;
							int RollRate = UDPServer.toIntegerLE(c1);
							c1 = new byte[4];
							System.arraycopy(lpData, index, c1, 0, 4);
							index += 4;
							int TextLen = UDPServer.toIntegerLE(c1);

							c1 = new byte[TextLen];
							System.arraycopy(lpData, index, c1, 0, TextLen);
							index += TextLen;
							String strText = null;
							strText = new String(c1, 0, TextLen, "GBK");
							Log.d("ActiveMeeting7", "Show=" + Show + " FontColor="
									+ FontColor + "FontSize=" + FontSize
									+ "  AutoClose=" + AutoClose + "  ShowTime="
									+ ShowTime + "  Roll=" + Roll
									+ "  RollRate=" + RollRate + "  TextLen="
									+ TextLen + "  strTextData=" + strText);
							bundle.putInt("Show",Show);
							bundle.putInt("FontColor",FontColor);
							bundle.putInt("FontSize",FontSize);
							bundle.putInt("AutoClose",AutoClose);
							bundle.putInt("ShowTime",ShowTime);
							bundle.putInt("Roll",Roll);
							bundle.putInt("RollRate",RollRate);
							bundle.putString("strTextData",strText);
							msg.setData(bundle);					
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
					}
				}
					
			} 
	}

	public class Video {
		int channel;
		String name;
		int width;
		int height;
		int bandwidth;
		List<ViewSize> arr_size;
	}

	public class ViewSize {
		int width;
		int height;
	}

	public void SetCNTS_VideoCast(final int nChannel, boolean bStart, int nSrcID,
			int nVidDecodeIndex) {
		if (!bStart) {
			nativeClearVideoItem(nVidDecodeIndex);
		}
		if (nVidDecodeIndex >= 0 && nVidDecodeIndex < m_RcvVideoMaxCount) {

			m_MySurfaceList
					.get(nVidDecodeIndex + 1)
					.setnIndex(nVidDecodeIndex);
			m_MySurfaceList
					.get(nVidDecodeIndex + 1).setOpen(bStart);
			m_MySurfaceList
					.get(nVidDecodeIndex + 1)
					.setM_nSrcID(nSrcID);
			m_MySurfaceList
					.get(nVidDecodeIndex + 1)
					.setnChannel(nChannel);
			if (mFlagAboveGingerbread2
					&& m_MySurfaceList
							.get(nVidDecodeIndex + 1)
							.getM_GLRenderer() != null) {
				
				m_MySurfaceList
						.get(nVidDecodeIndex + 1)
						.getM_GLRenderer().setOpen(bStart);
			} else if (mFlagAboveGingerbread
					&& m_MySurfaceList
							.get(nVidDecodeIndex + 1).m_videoRender != null) {
				
				m_MySurfaceList
						.get(nVidDecodeIndex + 1)
						.getM_videoRender().setOpen(bStart);
			} else if (m_MySurfaceList
					.get(nVidDecodeIndex + 1).m_VidDecWindow != null) {
				
				m_MySurfaceList
						.get(nVidDecodeIndex + 1)
						.getM_VidDecWindow().setOpen(bStart);
			}
		}

		for (UserList.UserInfo user : mUserList.m_usermap.values()) {
			if (user.userID == nSrcID && user != null) {
				UserList.VideoShowInfo videoInfo = user.findByChannel(nChannel);

				if (videoInfo != null) {
					videoInfo.setShowing(bStart);
					user.isShowing = bStart;
					Log.d("ActiveMeeting", "show " + user.isShowing);
				} else {
					user.isShowing = bStart;
				}
			}

		}
		SetMessageSurfaceIndex();
	}

	public static void SetMessageSurfaceIndex() {
		Message tMsg1 = AppMessage.GetMessage(mHandler,
				1031);
		mHandler.sendMessage(tMsg1);
	}

	public void SetCNTS_VideoCast2(int nChannel, boolean bStart, int nSrcID,
			int nVidDecodeIndex) {

		if (!bStart && isDshare(nChannel)) {
			mLayoutState = 0;
			boolean isfindteacherandassistant = false;
			for (UserList.UserInfo userInfo : mUserList.m_usermap.values()) {
				if (userInfo.type == UserList.USER_TYPE_ASSISTANT
						|| userInfo.type == UserList.USER_TYPE_TEACHER
						|| userInfo.type == 15) {
					isfindteacherandassistant = true;
				}

			}
			if (!isfindteacherandassistant) {
				for (UserList.UserInfo userInfo : mUserList.m_usermap.values()) {
					if (userInfo.type != UserList.USER_TYPE_ASSISTANT
							&& userInfo.type != UserList.USER_TYPE_TEACHER
							&& (userInfo.status & UserStatus.ST_SPEAKER) != UserStatus.ST_SPEAKER) {
						nativeUserStatus(nSrcID, UserStatus.ST_SPEAKER, false);
					}

				}
			}
		}

		if (!bStart) {// 只有关闭时候才发送清屏
			nativeClearVideoItem(nVidDecodeIndex);
		}

		if (nVidDecodeIndex >= 0 && nVidDecodeIndex < 3) {

			m_MySurfaceList
					.get(nVidDecodeIndex + 1).setnIndex(nVidDecodeIndex);
			m_MySurfaceList
					.get(nVidDecodeIndex + 1).setOpen(bStart);
			m_MySurfaceList
					.get(nVidDecodeIndex + 1).setM_nSrcID(nSrcID);
			m_MySurfaceList
					.get(nVidDecodeIndex + 1).setnChannel(nChannel);
			if (mFlagAboveGingerbread2
					&& m_MySurfaceList
							.get(1)
							.getM_GLRenderer() != null) {
				m_MySurfaceList
						.get(nVidDecodeIndex + 1).getM_GLRenderer()
						.setOpen(bStart);
			} else if (mFlagAboveGingerbread
					&& m_MySurfaceList
							.get(1).m_videoRender != null) {
				m_MySurfaceList
						.get(nVidDecodeIndex + 1)
						.getM_videoRender().setOpen(bStart);
			} else if (m_MySurfaceList
					.get(1).m_VidDecWindow != null) {
				m_MySurfaceList
						.get(nVidDecodeIndex + 1)
						.getM_VidDecWindow().setOpen(bStart);
			}

		}

		for (UserList.UserInfo user : mUserList.m_usermap.values()) {
			if (user != null && user.userID == nSrcID) {

				UserList.VideoShowInfo videoInfo = user.findByChannel(nChannel);
				if (videoInfo != null) {
					videoInfo.setShowing(bStart);
					user.isShowing = bStart;
				} else {
					user.isShowing = bStart;
				}

			}
		}
		if (isDshare(nChannel)) {
			m_ShowVideoIndex = 0;
			if (nSrcID == UserStatus.mMyUserID && bStart) {
				m_isStopVideoStream = true;
			} else {
				m_isStopVideoStream = false;
			}
			m_isStopVideoDoubleStream=bStart;
			if (bStart) {
				mLayoutState = 1;
				// 请求关键帧
				nativeRequestKeyFrame(nSrcID, nChannel);

				
			}
		}

		SetMessageSurfaceIndex();
	}

	public void SetToast(String strToast) {
		Toast.makeText(this, strToast, Toast.LENGTH_SHORT).show();
	}

	public void JsonParser(String strJson) {
		JSONObject dataJson = null;

		try {
			dataJson = new JSONObject(strJson);
		} catch (Exception e) {

		}
		try {

			String strcmd = dataJson.getString("cmd");
			if (strcmd.equals("106")) {// 设置Json
				SetconfigEntity(dataJson, strcmd);
			} else if (strcmd.equals("104")) {// 请求Json
								SetJSON_GetMediaInfo();
			} else if (strcmd.equals("110")) {// 是否签到
				
				AlertDialog.Builder build=new AlertDialog.Builder(this);
				build.setTitle(getString(R.string.imm_prompt))
				.setMessage(getString(R.string.imm_meeting_sign_ack))
				.setPositiveButton(getString(R.string.imm_ok), new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						SetsigninUser();						
						dialog.dismiss();
						
					}
				}).show();
			
			}

		} catch (Exception e) {

		}
	}

	public void SetsigninUser() {//签到动作
		Log.i("ActiveMeeting", "JsonParser JSON_Meeting_sign");

		try {

			JSONObject object = new JSONObject();
			object.put("cmd", JSON_Singin_Ack);// json指令
			nativeSendMtctrlJsonAck(object.toString().getBytes());

		} catch (Exception e) {

		}
	}
	
	public void SetJSON_Meeting_sign(JSONObject obj,int userid) {
		try {
			Log.i("ActiveMeeting", "SetconfigEntity start");

			JSONObject jsonbody = obj.getJSONObject("body");
			jsonbody.getInt("cmd");

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("method", JSON_Meeting_sign);
			jsonObj.put("userid", userid);

			JSONObject jsonObj1 = new JSONObject();
			jsonObj1.put("cmd", 2);
	
			jsonObj.put("body", jsonObj1);

			String jsonresult = jsonObj.toString();
			nativeCGlobal_SendExpandJsonData(jsonresult.getBytes(), userid, true);
			Log.i("ActiveMeeting", "SetJSON_Meeting_sign jsonresult=" + jsonresult);

		} catch (Exception e) {
		}

	}

	public void SetconfigEntity(JSONObject obj, String json) {
		
		try {
			Log.i("ActiveMeeting", "SetconfigEntity start");

			JSONObject jsonbody = obj.getJSONObject("body");
			try {
				String strMeetingName = jsonbody.getString("devname");
				configEntity.m_nickName = strMeetingName;
				ConfigService.SaveConfig(this, configEntity);
				SetBitmap();
			} catch (Exception e) {

			}

			try {
				int nCurStreamID = jsonbody.getInt("streamid");
				Stream_Set_Dlg.m_nCurStreamID = nCurStreamID;
				mHandler.sendEmptyMessage(2010);
				if((m_Stream_Set_Dlg != null && m_Stream_Set_Dlg.isShowing())){
					m_Stream_Set_Dlg.SetCurStream(Stream_Set_Dlg.m_nCurStreamID);
				}
			} catch (Exception e) {

			}
			JSONObject mediaObject = jsonbody.getJSONObject("media");
			try {
				int echo_suppression = mediaObject.getInt("echo_suppression");
				configEntity.isAECEnable = echo_suppression == 0 ? 1 : 0;
			} catch (Exception e) {

			}
			try {
				int showlayout = mediaObject.getInt("showlayout");
				m_ShowVideoIndex = showlayout;
			} catch (Exception e) {
					
			}
			try {
				int play_audio_volume = mediaObject
						.getInt("play_audio_volume");
				AudioManager audioManager = (AudioManager) this
						.getSystemService(Context.AUDIO_SERVICE);
				int maxVolume = audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						play_audio_volume * maxVolume / 100, 0);
			} catch (Exception e) {

			}
			try {
				mediaObject
						.getInt("record_audio_volume");
			} catch (Exception e) {

			}

			try {
				mediaObject
						.getString("recordaudio_guid");
			} catch (Exception e) {

			}
			try {
				mediaObject.getString("playaudio_guid");
			} catch (Exception e) {

			}
			try {
				JSONArray array = jsonbody.getJSONArray("arr_video");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonobject = array.getJSONObject(i);

					int channel = jsonobject.getInt("channel");
					try {
						int width = jsonobject.getInt("width");
						int height = jsonobject.getInt("height");
						String strSize = width + "*" + height;
						if (channel == 0) {
							configEntity.previewSize = strSize;
						}
					} catch (Exception e) {

					}

					try {
						int bandwidth = jsonobject.getInt("bandwidth");
						if (channel == 0) {
							configEntity.flow = bandwidth;
						}
					} catch (Exception e) {

					}
				}

			} catch (Exception e) {

			}

			ConfigService.SaveConfig(this, configEntity);
			Message tMsg1 = AppMessage.GetMessage(mHandler,
					1066, configEntity);
			mHandler.sendMessage(tMsg1);
			if (m_settingDialog != null && m_settingDialog.isShowing())
				m_settingDialog.setData();
			Log.i("ActiveMeeting", "SetconfigEntity end");

		} catch (Exception e) {
		

		}

	}

	public void SetJSON_GetMediaInfo() {
		JSONObject object = new JSONObject();
		try {
			SetJson();
			object.put("cmd", JSON_GetMediaInfo_Ack);// json指令

			JSONObject jsonObj = new JSONObject();

			if (configEntity.m_nickName.equals("")) {
				configEntity.m_nickName = mUserName;
			}
			jsonObj.put("devname", configEntity.m_nickName);

			jsonObj.put("showlayout", 11);

			AudioManager audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			jsonObj.put("play_audio_volume", audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					* 100 / maxVolume);

			jsonObj.put("record_audio_volume", 100);

			jsonObj.put("echo_suppression", jsonbody.echo_suppression);

			String[] listFlow = getResources().getStringArray(
					R.array.imm_camara_setting_flow_array);
		
			JSONArray jsonarray3 = new JSONArray();

			for (int i = 0; i < jsonbody.arr_video.size(); i++) {
				JSONObject jsonObj1 = new JSONObject();
				jsonObj1.put("channel", jsonbody.arr_video.get(i).channel);
				jsonObj1.put("name", jsonbody.arr_video.get(i).name);
				jsonObj1.put("width", jsonbody.arr_video.get(i).width);
				jsonObj1.put("height", jsonbody.arr_video.get(i).height);

				jsonObj1.put("bandwidth", jsonbody.arr_video.get(i).bandwidth);
				JSONArray jsonarray4 = new JSONArray();
				for (int j = 0; j < jsonbody.arr_video.get(i).arr_size.size(); j++) {
					JSONObject jsonObj2 = new JSONObject();
					jsonObj2.put("width", jsonbody.arr_video.get(i).arr_size
							.get(j).width);
					jsonObj2.put("height", jsonbody.arr_video.get(i).arr_size
							.get(j).height);
					
					jsonarray4.put(jsonObj2);
				}
				jsonObj1.put("arr_size", jsonarray4);
				
				JSONArray jsonarray5 = new JSONArray();
				
				for (int j = 0; j < listFlow.length; j++) {
					listFlow[j] = listFlow[j].substring(0,
							listFlow[j].indexOf(' '));
				}
				for (int j = 0; j < listFlow.length; j++) {
					JSONObject jsonObj2 = new JSONObject();
					jsonObj2.put("size", listFlow[j]);
					jsonarray5.put(jsonObj2);

				}
				jsonObj1.put("arr_bandwidth", jsonarray5);
				jsonarray3.put(jsonObj1);
				
			}

			jsonObj.put("arr_video", jsonarray3);
			
			JSONArray jsonarray5 = new JSONArray();
			for(int i=0;i<ActiveMeeting7Activity.m_StreamIDclsList.size();i++){
				JSONObject jsonObj1 = new JSONObject();
				jsonObj1.put("id", ActiveMeeting7Activity.m_StreamIDclsList.get(i).m_StreamID);
				jsonarray5.put(jsonObj1);
			}
			jsonObj.put("arr_stream", jsonarray5);

			object.put("body", jsonObj);
			String jsonresult = object.toString();
			Log.i("ActiveMeeting", "jsonresult=" + jsonresult);

			nativeSendMtctrlJsonAck(jsonresult.getBytes());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private static List<String> sizeListToStringList(List<Camera.Size> list) {
		ArrayList<String> ret = new ArrayList<String>();
		for (Camera.Size s : list) {
			ret.add(String.format("%d*%d", s.width, s.height));
		}
		return ret;
	}

	public void filterUnsupported(List<String> list) {
		if (list == null || list.size() <= 0)
			return;

		ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
		int len = listSize.length;
		for (int i = 0; i < len; i++) {
			int index = list.indexOf(listSize[i]);
			if( index >= 0)
				entries.add(listSize[i]);
		}
		int size = entries.size();
		listSize = entries.toArray(new String[size]);

	}

	public void SetJson() {
		listSize = getResources().getStringArray(
				R.array.imm_camara_setting_size_array);
		listrecording_equipment = new String[]{"100"};
		jsonbody = new JsonBody();
		jsonbody.arr_video = new ArrayList<Video>();

		jsonbody.echo_suppression = configEntity.isAECEnable == 0 ? 1 : 0;

		Video video = new Video();
		video.channel = 0;
		video.name = getString(R.string.imm_usbname);

		String[] strpreviewsize = getNode(configEntity.previewSize, "*");
		video.width = Integer.parseInt(strpreviewsize[0]);
		video.height = Integer.parseInt(strpreviewsize[1]);
		video.bandwidth = configEntity.flow;
		video.arr_size = new ArrayList<ViewSize>();
		try {
			if (VidEncWindow.mParameters != null) {
				List<String> size = sizeListToStringList(VidEncWindow.mParameters
						.getSupportedPreviewSizes());// 摄像头列表
				filterUnsupported(size);
			}
		} catch (Exception e) {
		}

		for (int j = 0; j < listSize.length; j++) {
			ViewSize size = new ViewSize();
			String[] strsize = getNode(listSize[j], "*");
			if (strsize != null) {
				size.width = Integer.parseInt(strsize[0]);
				size.height = Integer.parseInt(strsize[1]);
				video.arr_size.add(size);

			}

		}

		jsonbody.arr_video.add(video);

	}

	public static String[] getNode(String str, String splid) {
		if (str != null) {
			Vector<String> v = new Vector<String>();
			int begin = 0;
			int splidlength = splid.length();
			while (str.indexOf(splid, begin) > 0) {
				
				
						int end = str.indexOf(splid, begin);
			
				v.addElement(str.substring(begin, end));
		
				begin = end + splidlength;
				
			}
		
			if (begin < str.length())
				v.addElement(str.substring(begin));
			String result[] = new String[v.size()];
			for (int i = 0; i < v.size(); i++) {
			
				result[i] = v.elementAt(i);
			
				
			}
			return result;
		}
		return null;
	}
 
	public void showRcvFileDialog() {
		final Dialog dlg = new Dialog(this, android.R.style.Theme_Dialog);
		LinearLayout layout_sendfile = (LinearLayout) inflater.inflate(
				R.layout.imm_sendfile, null);
		
		String username = new String();
		for (UserList.UserInfo user : mUserList.m_usermap.values()) {
			if (user.userID == sendFileSrcID) {
				username = user.nickName;
				break;
			}
		}
		TextView sender = (TextView) layout_sendfile
				.findViewById(R.id.imm_sender);
		sender.setText(username);

		TextView filename = (TextView) layout_sendfile
				.findViewById(R.id.imm_filename);
		filename.setText(sendFileName);

		TextView filesize = (TextView) layout_sendfile
				.findViewById(R.id.imm_filesize);
		filesize.setText(sendFileSize + " bytes");

		Button But = (Button) layout_sendfile
				.findViewById(R.id.imm_button_receive);
		But.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				nativeDownloadFile(sendFileName.getBytes(),fileType);
				dlg.dismiss();
			}
		});
		But = (Button) layout_sendfile.findViewById(R.id.imm_button_refuse);
		But.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		dlg.setContentView(layout_sendfile);
		dlg.setTitle(R.string.imm_sendfile_title);
		dlg.show();
	};

	public void SetcomputeScroll() {
		if (m_startx <= -m_textLength) {
			m_startx = m_displayWidth;
		} else {
			m_startx -= m_RollRate + 3;

		}

		updateViewPosition(paomadeng_id,
				mParamSet.fpm_text_paomadeng(m_startx));

	}

	public void SetVcR() {
		mMainHandler.postDelayed(_vcR, 0);
	}

	private void showpaomadeng() {
		if (timerpaomadeng_id != null) {
			timerpaomadeng_id.cancel();
		}
		timerpaomadeng_id = new Timer();
		TimerTask timerTask_ClosePaomadeng = new TimerTask() {
			public void run() {
				Message message = AppMessage.GetMessage(mMainHandler,
						2003);
				mMainHandler.sendMessage(message);
			}
		};
		if (m_AutoClose == 1)
			timerpaomadeng_id.schedule(timerTask_ClosePaomadeng,
					1000 * m_ShowTime);
	}


	public static class MainHandler extends Handler {
	    WeakReference<Activity> mActivityReference;
	
	    public MainHandler(Activity activity) {
	        mActivityReference= new WeakReference<Activity>(activity);
	    }
	    
	    public MainHandler(Looper L){
	    	super(L);
	    }

		@Override
		public void handleMessage(Message msg) {
			try {
				Activity activity =   mActivityReference.get();  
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
								InputStream in = cr.openInputStream(uri);
								BitmapFactory.decodeStream(in, outpadding, bmpFactoryOptions);
								in.close();
								bmpFactoryOptions.inSampleSize = calculateInSampleSize(bmpFactoryOptions, 480, 480);
								bmpFactoryOptions.inJustDecodeBounds = false;
								in = cr.openInputStream(uri);
								Bitmap bmp = BitmapFactory.decodeStream(in, outpadding, bmpFactoryOptions);
								in.close();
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
							m_Stream_Set_Dlg.SetDataIfShowing();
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
								m_ShowIndex0 =  msg.arg1;
								ActiveMeeting7Activity.m_ActiveMeeting7Activity
								.notifyVideoCast(m_ShowIndex0);
        						m_ActiveMeeting7Activity.updateUserList();
								break;	
								
						 case 1055:
						 {
						 	int index1 = msg.arg1;
						 	ActiveMeeting7Activity.m_ActiveMeeting7Activity.notifyVideoCast(index1);
						 	m_ActiveMeeting7Activity.updateUserList();
						 	m_ActiveMeeting7Activity.layoutNormal(true);
							break;
						 }
						case 1056:
						{
							msg.getData();
							int userid = (Integer)msg.obj;
							int status = msg.arg1;
							int bset = msg.arg2;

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
							int id = msg.arg1;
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
							sp = m_ActiveMeeting7Activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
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
	public boolean isDshare(int channel){
		if (channel == 110 || channel == 100 || channel == 95)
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
				lp);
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
			QuitMeeting();	// exit() 延时的 2006 下面就被清掉了: 会议中被销毁时这里注销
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
	
	public class Recordaudio {
		String name ;
		String  guid;
	}
	
	public class Playaudio{
		String name ;
		String  guid;
	}
}

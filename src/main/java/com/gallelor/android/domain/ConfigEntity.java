/*
 * Holds the app's settings. Static constants name the app types and the codes for transport
 * protocol, audio algorithm, video compression and hardware acceleration. Static login fields are
 * shared process-wide, and each instance carries its own connection, audio/video and login options
 * with their defaults.
 */
package com.gallelor.android.domain;

/**
 * 应用程序使用的参数
 */
public class ConfigEntity 
{
	public static final int AT_MEETING = 0;
	public static final int AT_EDUCATION = 1;
	public static final int AT_EUC = 2;
	/**
	 * These static fields are shared by all code in the process, unlike the instance fields below,
	 * which each ConfigEntity holds on its own.
	 */
	public static boolean isAppStart = true;
	public static String m_configUserName = "";
	public static String m_configPassWord = "";
	public static boolean isFirstOpenApp = true;
	
	//JNI 协议类型
	public static final int PROTOCOL_TCP = 0;
	public static final int PROTOCOL_UDP = 1;
	public static final int PROTOCOL_MTP = 2;
	
	//JNI 语音算法
	public static final int AUDIO_ALGORITHM_6dot4 = 0;
	public static final int AUDIO_ALGORITHM_13 = 1;
	public static final int AUDIO_ALGORITHM_24 = 2;
	
	//JNI 视频压缩方式
	public static final int VIDEO_COMPACT_MPEG4 = 0;
	public static final int VIDEO_COMPACT_H264 = 1;
	
	//硬件加速
	public static final int VIDEO_HARDWARE_EXPEDITE = 0;
	public static final int VIDEO_HARDWARE_EXPEDITE1 = 1;
	
	public static String USERNAME = "";//用户名
	public static String USERPASSWORD = "";//用户密码
	
	public String serverIp = "";	//服务器地址
	public String userName = "";	//用户名称
	public String passwordUser = "";	//用户密码
	public String passwordRoom = "";	//房间密码
	public String enterpriseName = "";//企业名
	/**
	 * The default 1 equals PROTOCOL_UDP.
	 */
	public int    protocol = 1;		//用户选择的协议类型
	public int    protocolsend = 1;
	public int	  applyType = 0;	//申请类型
	public String roomID = "";		//房间号码
	public String notePath = "";		//笔迹保存路径
	public boolean isLiveUC = false;//是否是LiveUC协议
	public boolean isSavePassword = true;
	public boolean isDeleteCache = true;
	public boolean isShowVideoInfo = false;
	
	//音视频属性
	public int    isAECEnable = 0;
	public int    echoTime = 80;
	/**
	 * The default 2 equals AUDIO_ALGORITHM_24, and the default 1 of videoCompact below equals
	 * VIDEO_COMPACT_H264.
	 */
	public int    audioAlgorithm = 2;
	public String previewSize = "";
    public int    frameRate = 15;
	public int    flow = 384;
	public int    quality = 1;
	public int	  videoCompact = 1;
	
	//硬件加速
	public int	 hardware_expedite = 0;
	//自动登录
	public boolean isAutoLogin = false;
	public int    UserType = 0; //老师-1，学生-0
	
	//房间密码
    public int      ClassPwd = 0;//1表示有密码,0表示没有密码
 
	public int      open_hard_solution = 1;//是否打开专有的加速方案
	public int      open_gl = 0;//是否打开gl显示
	
	//上次登陆的用户名
	public String m_nickName = "";
	
	public int max_rcvvideo = 4;
	public int agree_type = 1; //老师可见学生视频与学生可见老师视频朋友关系
	public boolean m_isanonymous = false; //是否是匿名登录
	public String m_mcu_infodata = "";
	
}

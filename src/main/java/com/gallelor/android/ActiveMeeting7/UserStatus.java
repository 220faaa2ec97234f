/*
 * Keeps the local user's meeting and room flags in static fields and turns server status packets
 * into handler messages for the activity. OnSetRoomStatus parses a room setting and toggles admin
 * mode or free-speech mode. OnSetUserStatus parses a per-user status change. When the packet is
 * about mMyUserID, it applies video encoder and codec changes and calls OnSetMyStatus; it then
 * posts message 1056 for any user. Outgoing changes go through ChangeMyStatus, which calls native
 * code first and then updates the shared user list. All state is static and shared across
 * instances, and constructing an instance resets most of it and binds the activity used for voice
 * casting.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.com.lanrator.utils.AppMessage;

public class UserStatus {
    private static final String TAG_USERSTATUS = "UserStatus";
    /**
     * Bit masks tested with & against the nSet field of status packets. Each ST_ value down to
     * ST_BANP2P is a single bit, so several can be combined in one mask.
     */
    public static int ST_LOGINSRV = 1;                //已经登录服务器
    public static int ST_LOGINCLS = 2;                //在教室内
    public static int ST_VOICECAST= 4;                //正在语音广播
    public static int ST_VIDEOCAST= 8;                //正在视频广播
    public static int ST_EWBCAST   = 16;        //电白板广播
    public static int ST_HANDUP= 32;                    //已经举手
    public static int ST_SCREENCAST= 64;        //屏幕广播
    public static int ST_WEBCAST= 128;            //网页广播
    public static int ST_MOVIECAST   = 256;    //电影广播
    public static int ST_LOCK= 512;                            //已禁言
    public static int ST_ALWREC = 1024;                //允许录像
    public static int ST_WB = 2048;                    //能使用白板绘图
    public static int ST_GET_MSG = 1<<12;					//获取消息
    public static int ST_GET_GROUPLIST = 1<<13;				//获得群组列表
    public static int ST_GET_FRIENDLIST = 1<<14;			//获得好友列表
    public static int ST_GET_COLLECTION = 1<<15;			//获得我的收藏
    public static int ST_GET_UHOST = 1<<16;					//获得用户状态：是否是企业账号
    public static int ST_GET_DEPT_INFO = 1<<17;				//获得部门信息
    public static int ST_GET_ALL_DEPT_USER = 1<<18;			//获得部门用户信息
    /**
     * These assistant flags reuse bits 12 to 17, the same values as ST_GET_MSG through
     * ST_GET_DEPT_INFO, so a bit set in nSet matches both names; OnSetMyStatus tests
     * ST_ASSIS_RUN_COURSE, which is bit 15.
     */
    public static int ST_ASSIS_VIDEO_CONTROL = 1<<12;     //助教打开摄像头
    public static int ST_ASSIS_AUDIO_CONTROL = 1<<13;     //助教打开话音广播
    public static int ST_ASSIS_SCREEN_CAST = 1<<14;     //助教打开屏幕广播
    public static int ST_ASSIS_RUN_COURSE = 1<<15;     //助教运行zhu ketang
    public static int ST_ASSIS_CONTROL_STU = 1<<16;     //助教操控学生用户的权限
    public static int ST_RCV_STU_2_NORMAL = 1<<17;     //收到服务器的禁止助教的通知
    /**
     * 0x20000000 is bit 29; ST_BANSENDFILE and ST_BANP2P below are bits 27 and 28.
     */
    public static int ST_BAN_PLAYVOC = 0x20000000;//禁止播放语音
    public static int ST_SPEAKER = 1<<20; //已经发言
    public static int ST_HAVE_PAN = 1<<21;    //有云台
    public static int ST_BANTEXT = (1<<22);
    public static int ST_HAVE_CAMERA = (1<<23);
    public static int ST_PHONE = (1<<24);
    public static int ST_APPLAUD = (1<<25);   //有赞赏
    public static int ST_SMILE = (1<<26);		///微笑
    public static int ST_BANSENDFILE = 0x8000000;//禁止发送文件
    public static int ST_BANP2P = 0x10000000;//禁止点对点
    /**
     * Unlike the ST_ masks these are setting identifiers, compared with == against nSet in
     * OnSetRoomStatus rather than masked.
     */
    public static int TUT_ADMIN_MODE = 20;           //教学模式：班长管理
    public static int TUT_SPEAKFREE_MODE = 39;     ///教学模式：自由发言

    //控制命令必须设置的
    public static boolean bStartVoice = false;
    /**
     * Cleared when admin mode turns on, and set from the ST_WB bit in OnSetMyStatus.
     */
    public static boolean bCanUseWb = false;
    public static boolean bHaveCamera = false;
    public static boolean bSpeaker = false;
    public static boolean bBanText = false;
    public static boolean bApplaud = false; //赞赏
    public static boolean bHandup = false;
    public static boolean bAllowRec = false;
    public static boolean bStartVideo = false;

    public static boolean bAdminMode = false;//班长模式
    public static boolean bSpeakFreeMode = true;//聊天自由

    /**
     * Compared with the user ID of each status packet to decide whether it is about this client;
     * it is 0 after construction, so until it is assigned only packets for user 0 match.
     */
    public static int mMyUserID = 0;
    public static UserList.UserInfo mMyuser = null;
    public static boolean bIsAdmin = false;//管理员
    public static boolean bIsAssistant = false;//助教
    public static boolean bRun_course = false;//自动备课
    public static boolean bH265Camera = false;//h265传输
    /**
     * Not reset by the constructor, so it keeps its last value when a new UserStatus is created;
     * it is set from ST_BAN_PLAYVOC in OnSetMyStatus.
     */
    public static boolean bCanplayerVoice = true;//true:显示喇叭播放可用，false：显示PC用户不能播放，需要重进
    /**
     * True when this client is an admin, an assistant or both.
     */
    public static boolean isAdminControl() {
        return (bIsAdmin || bIsAssistant);
    }
    private ActiveMeeting7Activity mContext;

    /**
     * Throws ClassCastException unless context is an ActiveMeeting7Activity. Resets the shared
     * static flags to their defaults, so a new instance discards state left by an earlier session.
     */
    public UserStatus(Context context) {
        bH265Camera = false; //每次进来清除265状态
        mContext = (ActiveMeeting7Activity)context;

        bStartVoice = false;
        bCanUseWb = false;
        bHaveCamera = false;
        bSpeaker = false;
        bBanText = false;
        bApplaud = false;
        bHandup = false;
        bAllowRec = false;
        bStartVideo = false;

        bAdminMode = false;//班长模式
        bSpeakFreeMode = true;//聊天自由

        mMyUserID = 0;
        mMyuser = null;
        bIsAdmin = false;//管理员
        bIsAssistant = false;//助教
        bRun_course = false;
        bH265Camera = false;
    }
    /**
     * Expects three ints: setting ID, value, and a third whose bytes are copied but never used.
     * With fewer than 8 usable bytes nothing is applied. nLen is clamped to the array length
     * first, so an oversized length cannot make the copies read past the buffer. Example: a
     * 12-byte packet holding 20, 1, x turns admin mode on.
     */
    void OnSetRoomStatus(byte[] lpData, int nLen) {
        nLen = Math.min(nLen, lpData.length);
        if (nLen >= 4) {
            int off = 0;
            byte[] tmp = new byte[4];
            System.arraycopy(lpData, off, tmp, 0, 4);
            off += 4;
            int nSet = UDPServer.toIntegerLE(tmp);
            if (off + 4 <= nLen) {
                System.arraycopy(lpData, off, tmp, 0, 4);
                off += 4;
                int nVal = UDPServer.toIntegerLE(tmp);
                if (off + 4 <= nLen) {
                    System.arraycopy(lpData, off, tmp, 0, 4);
                    off += 4;
                }
                OnSetRoomStatus(nSet, nVal);
            }
        }
    }
    /**
     * Admin mode changes only for values 0 or 1, and only when they differ from the current state.
     * Turning it on also clears whiteboard permission, sets m_firstIsAdmin and posts 1047; turning
     * it off posts 1048.
     */
    void OnSetRoomStatus(int nSet, int nVal) {
        if (nSet == TUT_ADMIN_MODE && (nVal == 0 || nVal == 1)) {
            boolean val;
            if(nVal == 0) {
                val = false;
            } else {
                val = true;
            }
            if (bAdminMode != val) {
                bAdminMode = val;
                if (bAdminMode) {
                    ActiveMeeting7Activity.m_firstIsAdmin = true;
                    bCanUseWb = false;
                    Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1047);
                    ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
                } else {
                    Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1048);
                    ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
                }
            }
        }
        // Free-speech mode treats 1 as on and any other value as off, and posts 1049 or 1050 only
        // on a change.
        if(nSet == TUT_SPEAKFREE_MODE && bSpeakFreeMode != (nVal == 1)) {
            bSpeakFreeMode = (nVal == 1);
            if (bSpeakFreeMode) {
                Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1049);
                ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
            } else {
                Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1050);
                ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
            }
        }
        // Runs on every call, even for setting IDs that matched neither branch.
        ActiveMeeting7Activity.surfaceEwb.notifyPermissionChange();
    }
    /**
     * Layout: user ID int, status mask int, one value byte, then, for the own user with
     * ST_VIDEOCAST set, an optional video block. At least 9 bytes are needed, so an 8-byte packet
     * is ignored.
     */
    void OnSetUserStatus(byte[] lpData, int nLen) {
        nLen = Math.min(nLen, lpData.length);
        if (nLen >= 8) {
            int off = 0;
            byte[] tmp = new byte[4];
            System.arraycopy(lpData, off, tmp, 0, 4);
            off += 4;
            int nUserID = UDPServer.toIntegerLE(tmp);
            System.arraycopy(lpData, off, tmp, 0, 4);
            off += 4;
            int nSet = UDPServer.toIntegerLE(tmp);
            if (off < nLen) {
                // bSet is a signed byte, so values above 127 arrive negative; OnSetMyStatus only
                // compares it with 0 and 1.
                byte bSet = lpData[off++];

                if (nUserID == mMyUserID) {
                    // Any exception in the video block, such as an IndexOutOfBoundsException from
                    // arraycopy on a truncated packet, is swallowed, and OnSetMyStatus still runs.
                    try {
                        if ((nSet & ST_VIDEOCAST)!=0) {
                            //video
                            byte[] pow = new byte[4];
                            // These four bytes are decoded and the result discarded, which only
                            // advances the offset.
                            System.arraycopy(lpData, off, pow, 0, 4);
                            com.gallelor.android.ActiveMeeting7.UDPServer.toIntegerLE(pow);
                            off += 4;
                            // Two 16-bit fields follow, and only the first is used, as the new
                            // encoder width. Compression restarts only when ChangeEncode reports a
                            // change.
                            if (off < nLen) {
                                byte[] wd = new byte[2];
                                System.arraycopy(lpData, off, wd, 0, 2);
                                int nEncWidth2 = UDPServer.toShort(wd);
                                off += 2;
                                System.arraycopy(lpData, off, wd, 0, 2);
                                UDPServer.toShort(wd);
                                off += 2;
                                if (ActiveMeeting7Activity.vidEncWnd2 != null) {
                                    boolean ret1 = ActiveMeeting7Activity.vidEncWnd2.ChangeEncode(nEncWidth2);
                                    if (ret1) {
                                        ActiveMeeting7Activity.vidEncWnd2.AgainCompress();
                                    }
                                }
                            }
                            // The codec choice is read only when the server is not UTF-8 and H.265
                            // encoding is both supported and enabled. One byte is skipped, then a
                            // codec ID int is compared with Util.m_cmp265 (10).
                            if (!ActiveMeeting7Activity.mbServerUtf8 &&
                                    ActiveMeeting7Activity.m_isCanEncodeH265 &&
                                    ActiveMeeting7Activity.m_isUseEncodeH265 && off < nLen) {
                                byte[] cmpH265 = new byte[1];
                                System.arraycopy(lpData, off, cmpH265, 0, 1);
                                UDPServer.tobyte(cmpH265);
                                off += 1;

                                byte[] cmp = new byte[4];
                                System.arraycopy(lpData, off, cmp, 0, 4);
                                int codeId = com.gallelor.android.ActiveMeeting7.UDPServer.toIntegerLE(cmp);
                                off += 4;
                                if (codeId == Util.m_cmp265) {
                                    if (!bH265Camera) {
                                        bH265Camera = true;
                                        // On an actual codec switch while compressing, 1044 and
                                        // then 1043 are posted: the same messages OnSetMyStatus
                                        // posts when video turns off and then on.
                                        if (ActiveMeeting7Activity.vidEncWnd.isCompressing) {
                                            Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1044);
                                            ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
                                            tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1043);
                                            ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
                                        }
                                    }
                                    // Label for the first local surface; any codec ID other than
                                    // 10 is labelled H.264.
                                    ActiveMeeting7Activity.m_MySurfaceList.get(0).m_h265 = "H.265 ";
                                } else {
                                    if (bH265Camera) {
                                        bH265Camera = false;
                                        if (ActiveMeeting7Activity.vidEncWnd.isCompressing) {
                                            Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1044);
                                            ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
                                            tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1043);
                                            ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
                                        }
                                    }
                                    ActiveMeeting7Activity.m_MySurfaceList.get(0).m_h265 = "H.264 ";
                                    bH265Camera = false;
                                }
                            }
                        }
                    } catch (Exception ex) {

                    }
                    // Applies the mask to local state, with bSet as the value.
                    OnSetMyStatus(nSet, bSet);
                }
                // Posted for any user whenever the speaker bit is in the mask, whether it is being
                // set or cleared. For the own user, OnSetMyStatus may already have posted 1045.
                if ((nSet & UserStatus.ST_SPEAKER) != 0) {
                    Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1045);
                    ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
                }
                // Posted for every packet that has a value byte, carrying user ID, mask and value
                // as message arguments.
                Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1056, nUserID, nSet, (int) bSet);
                ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
            }
        }
    }

    /**
     * Each bit in nSet is handled independently with the same nVal, so one call can update several
     * flags. Most flags treat 1 as on and anything else as off; ST_BAN_PLAYVOC is inverted, and
     * allows playback only when nVal is 0.
     */
    void OnSetMyStatus(int nSet, int nVal) {
        // Voice cast posts 1022 for 1 and 1025 otherwise, and does not change bStartVoice.
        if((nSet & ST_VOICECAST) != 0) {
            if(nVal == 1) {
                Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1022);
                ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
            } else {
                Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1025);
                ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
            }
        }

        if ((nSet & ST_BAN_PLAYVOC) != 0) {
            bCanplayerVoice = (nVal == 0);
            Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 2005);
            ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
        }
        if((nSet & UserStatus.ST_WB) != 0) {
            bCanUseWb = (nVal == 1)?true:false;
        }
        if((nSet & ST_ALWREC) != 0) {
            bAllowRec = (nVal == 1)?true:false;
        }
        if((nSet & ST_BANTEXT) != 0) {
            bBanText = (nVal == 1)?true:false;
            Log.d(TAG_USERSTATUS, "On Set My Status bBanText = " + bBanText);
        }
        // Video on posts 1043 and video off posts 1044.
        if((nSet & ST_VIDEOCAST) != 0) {
            bStartVideo = (nVal == 1)?true:false;
            Log.d(TAG_USERSTATUS, "On Set My Status bStartVideo = " + bStartVideo);
            if(bStartVideo) {
                Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1043);
                ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
            }else{
                Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1044);
                ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
            }
        }
        if((nSet & ST_SPEAKER) != 0) {
            bSpeaker = (nVal == 1)?true:false;
            if (bSpeaker) {
                Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1045);
                ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
            } else {
                Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1046);
                ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
            }
        }
        if((nSet & UserStatus.ST_ASSIS_RUN_COURSE) != 0) {
            bRun_course = (nVal == 1)?true:false;
        }
        // Notifies the whiteboard surface after every call, so a changed ST_WB permission reaches
        // it.
        ActiveMeeting7Activity.surfaceEwb.notifyPermissionChange();
    }
    /**
     * The native layer is told first, then the user list entry for mMyUserID is updated; 1059 is
     * posted only when onSetStatus returns true.
     */
    void ChangeMyStatus(int nSet, int nVal) {
        ActiveMeeting7Activity.nativeChangeStatus(nSet, nVal);
        Boolean ret = ActiveMeeting7Activity.mUserList.onSetStatus(mMyUserID, nSet, nVal);
        if(ret) {
            Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1059);
            ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
        }
    }
    /**
     * Does nothing if bStartVoice already equals nVal==1, and bStartVoice is updated before any
     * native call. bAutoSet routes through ChangeMyStatus; otherwise the bound activity casts
     * voice natively and the user list is updated the same way. Example: bStartVoice false, nVal 1
     * and bAutoSet false give nativeCastVoice(ST_VOICECAST, 1).
     */
    void SetStartVoice(int nVal, boolean bAutoSet) {
        if (bStartVoice != (nVal == 1)) {
            bStartVoice = nVal == 1;
            if(bAutoSet) {
                ChangeMyStatus(ST_VOICECAST, nVal);
            } else {
                mContext.nativeCastVoice(ST_VOICECAST, nVal);
                Boolean ret = ActiveMeeting7Activity.mUserList.onSetStatus(mMyUserID, ST_VOICECAST, nVal);
                if (ret) {
                    Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1059);
                    ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
                }
            }
        }
    }
    /**
     * These setters store the local flag, true only for 1, before pushing the change through
     * ChangeMyStatus.
     */
    void SetHaveCamera(int nVal) {
        bHaveCamera = (nVal==1)?true:false;
        ChangeMyStatus(ST_HAVE_CAMERA, nVal);
    }

    void SetHandup(int nVal) {
        bHandup = (nVal==1)?true:false;
        ChangeMyStatus(ST_HANDUP, nVal);
    }
    void setApplaud(int nVal) {
        bApplaud = (nVal == 1)?true:false;
        ChangeMyStatus(ST_APPLAUD, nVal);
    }

}

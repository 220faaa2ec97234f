package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.SpUtil;
import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.MySurfaceCLS;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,
        View.OnClickListener {
    public static boolean isLogined = false;

    public static int mode = 2;

    public static VidEncWindow vidEncWnd = null;

    public static String mLocalFilePath = Environment
            .getExternalStorageDirectory() + "/ActiveMeeting7/";

    public static UserStatus mUserStatus = null;
    public static ClassList mClassList = null;
    public static UserList mUserList = null;

    public static JSONObject docUploadJson = null;

    int userType;

    static MainHandler mMainHandler;
    public static MainHandler mHandler;
    static AudioRecPlay audio;

    public static ArrayList< MySurfaceCLS > m_MySurfaceList;
    private static boolean m_isStopVideoStream = false;
    public static boolean m_isExit = true;

    private static Boolean mbExpand = false;
    public static int g_fenping = 0;

    private HeadsetPlugReceiver headsetPlugReceiver;

    Dialog fenpingdlg;

    public int m_sticImageBorder;

    private ProgressDialog pd;

    public int mLayoutState;

    private LinearLayout lay_Notepad;
    private LinearLayout lay_chatText;

    private Boolean mbNoting;

    public static SharedPreferences sp;

    private static class MyThread1 implements Runnable {
        public MyThread1() {

        }

        @Override
        public void run() {
            audio = new AudioRecPlay(m_ActiveMeeting7Activity);
        }

    }

    Thread audioThread;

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

    public void init() {
        mMainHandler = new MainHandler(this);
        mHandler = mMainHandler;

        audioThread = new Thread(new MyThread1());
        audioThread.start();

        mUserStatus = new UserStatus(this);
        mClassList = new ClassList(this);
        mUserList = new UserList(this);

        sp = SpUtil.getSharePerference(this);
        userType = sp.getInt("userType", 0);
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

    private void goLoginActivity() {
        String params = "";
        Intent intent = new Intent(this, Login1Activity.class);
        Intent mIntent = getIntent();
        params = mIntent.getDataString();
        if (params != null) {
            intent.setData(Uri.parse(params));
        }
        startActivityForResult(intent, 10);
    }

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
                showReturnMenuBtn1(true);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                showReturnMenuBtn1(true);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                showReturnMenuBtn1(true);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                showReturnMenuBtn1(true);
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private Boolean backListener(int nTmp) {
        if (mode != 1) {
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

            if (mLayoutState != 0) {
                ActiveMeeting7Activity.g_fenping = 0;
                mLayoutState = 0;
                Message tMsg1 = AppMessage.GetMessage(mHandler,
                        1030);
                mHandler.sendMessage(tMsg1);
                return true;
            }

        }
        showExitGameAlert();
        return true;
    }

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

    public void cleanAudioData() {
        try {
            if (audio != null) {
                audio.stopVoice();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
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

    public void QuitMeeting() {
        if (m_isExit) {
            m_isExit = false;
            PleaseQuitMeeting();
            exit1();
        }
    }

    public void PleaseQuitMeeting() {
        try {
            m_isExit = false;
            try {
                cleanAudioData();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (m_isStopVideoStream) {
                m_isStopVideoStream = false;
                ActiveMeeting7Activity.nativeStopContentStream();
            }

            ActiveMeeting7Activity.nativeLogoutServer();
        } catch (Exception e) {
        }

    }

    public void exit1() {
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
        if (Login1Activity.m_MeetingListBack != null) {
            Login1Activity.m_MeetingListBack.MeetingExit();
        }

        this.finish();
        Log.i("ActiveMeeting", String.format("Am_nativeLogoutServer %s",
                "finish end();"));
    }

    public static boolean isIntiveMeeting = false;

}

package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.AppMessage;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import com.gallelor.android.util.ScrollTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener, android.view.View.OnClickListener {
    public static MainHandler mHandler = null; // 主线程消息处理
    public static ArrayList<MySurfaceCLS> m_MySurfaceList;
    // 聊天信息
    private static String mStrRcvText;

    public static Boolean mFlagAboveGingerbread = false;
    public static Boolean mFlagAboveGingerbread2 = false;
    // 视频编码显示窗口
    public static VidEncWindow vidEncWnd = null;
    // 电子白板
    public static SurfaceEwb surfaceEwb = null;
    // 桌面共享
    static VidDecWindow1 screenDecWnd = null;
    // 记事本文件保存路径
    static String mNotefilePath = "/mnt/sdcard/note.txt";

    protected static String mUserName = null; // 用于聊天显示用户昵称
    public static boolean m_ShowVideoInfo = false;
    public static int m_RcvVideoMaxCount = 3;
    public static ImageView m_imageViewattendees = null;

    public LinearLayout imm_all_menu_voicetospeak_layout;
    public LinearLayout imm_all_menu_hangup_layout;
    public LinearLayout imm_all_menu_camara_change_layout;
    public LinearLayout imm_all_menu_fenping_layout;
    public LinearLayout imm_all_menu_attendees_layout;
    public LinearLayout imm_all_menu_document_layout;
    public LinearLayout imm_all_menu_video_controll_layout;
    public LinearLayout imm_all_menu_setting_layout;
    public LinearLayout imm_all_menu_video_model_layout;
    TextView imm_all_menu_video_model_text;
    TextView imm_all_menu_video_controll_text;

    LayoutInflater inflater = null;
    // 主界面布局
    FrameLayout mFrameMain = null;    // 本地视频和通用控制父布局
    FrameLayout mLayoutMain = null;   // 本地视频
    FrameLayout mLayoutTop = null;    // 控制父布局
    LinearLayout layout_bottom = null;// 底部布局
    public FrameLayout mFrameTop = null; // 通用控制布局
    private Button mBtnNormal = null;    // 放大/缩小模式切换
    public LayoutParamSet mParamSet = null;
    public ImageView m_playclose;
    public ImageView m_imageView1;
    public ImageView m_imageView2;
    public ImageView m_imageView3;
    // 滚动公告
    private ScrollTextView paomadeng_id;
    // 底部菜单状态显示
    private TextView admin_textview; // 管理员
    private SurfaceView screenView; // 桌面共享视频
    private LinearLayout lay_EwbScr;// 电子白板父布局
    private LinearLayout lay_DefaultScr; // 用于显示桌面共享和视频关闭的默认布局
    // 显示丢包率
    private TextView m_lost_pack_1;
    private TextView m_lost_pack_2;
    // 聊天和记事本功能
    private LinearLayout lay_chatText;
    private WebView web_chat;
    private EditText mChatInput;
    private Button mBtnSendText;
    private LinearLayout lay_Notepad;
    private Button mBtnLoad;
    private Button mBtnSave;
    private Button mBtnClose;
    private EditText mEditNote;

    public LinearLayout lay_Menu_Btn; // 主菜单布局
    private TextView mTvMeetingName; // 会议主题(房间名)
    private TextView mTvlost_pack; // 显示本人丢包率
    private LinearLayout mBottomLayChat; // 底部聊天信息布局
    private LinearLayout menulayoutidLayout; // 底部菜单布局

    private TextView mTvChat; // 聊天按钮
    private ProgressBar mPbVolumeIn; // 音量检测
    private ProgressBar mPbVolumeOut; // 音量检测

    //音量控制
    public ImageView m_imageViewspeak;
    //聊天
    public ImageView m_imageViewchat;
    //电子白板
    public ImageView m_imageViewwb;
    public LinearLayout m_imageViewwb_layout;

    //分屏
    public ImageView m_imageViewfenping;
    //设置
    public ImageView m_imageViewsetting;

    public ImageView m_hangup;
    public ImageView m_camara_change;
    public ImageView imm_all_menu_video_controll;
    public ImageView imm_all_menu_video_model;

    TextView imm_all_menu_voicetospeak_text;
    TextView m_imageViewattendees_text;

    private View.OnClickListener sendTextListener;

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
            mStrRcvText = mStrRcvText + temString;

            // 将聊天信息发送到服务器
            nativeChatText(temString.getBytes(), temString.getBytes().length);
            Message tMsg = AppMessage.GetMessage(mHandler,
                    1029);
            mHandler.sendMessage(tMsg);
            mChatInput.setText("");
        }
    }

    private EditText editFile;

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
                            mNotefilePath = editFile.getText().toString();
                            File file = new File(mNotefilePath);
                            FileOutputStream fos;
                            try {
                                fos = new FileOutputStream(file);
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

    private View.OnClickListener saveNoteListener;

    private View.OnClickListener closeNoteListener;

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
        mBtnNormal.setId(1201);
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
        lay_EwbScr.setId(1013);
        lay_EwbScr.setOnTouchListener(this);
        lay_DefaultScr = new LinearLayout(this);
        lay_DefaultScr.setId(1014);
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

            m_MySurfaceCls.m_mySurface.setId(1003 + i);
            // 视频分辨率和帧率数据
            m_MySurfaceCls.m_videoData = new videoData();
            m_MySurfaceCls.m_ShowVideoInfo = (TextView) inflater.inflate(
                    R.layout.imm_textview_info, null);
            m_MySurfaceCls.m_ShowVideoInfo.setTextColor(getResources().getColor(R.color.imm_white));
            m_MySurfaceCls.m_ShowVideoInfo.setBackgroundColor(getResources()
                    .getColor(R.color.imm_time_color));
            m_MySurfaceCls.m_ShowVideoInfo.getBackground().setAlpha(150);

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
        screenView.setId(1001);
        surfaceEwb
                .setId(1002);
        // 编码窗口和解码窗口
        vidEncWnd = new VidEncWindow(this);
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
            for (int i = 1; i < m_RcvVideoMaxCount + 1; i++) {
                m_MySurfaceList.get(i).m_VidDecWindow.createVv(
                        m_MySurfaceList.get(i).m_mySurface, iVideoWidth,
                        iVideoHeight, 0);
            }
        }

        // 用于添加动态创建的背景图片
        for (int i = 0; i < 4; i++) {
            m_MySurfaceList.get(i).myVideoBmp = new ImageView(this);
            m_MySurfaceList.get(i).myVideoBmp
                    .setLayoutParams(new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT));
        }

    }

    public class videoData {
        public int nIndex;
        public int nWidth;
        public int nHeight;
        public int nGetDataLength;
        public int m_frame_rate;

        public videoData() {
            nIndex = 0;
            nWidth = 0;
            nHeight = 0;
            nGetDataLength = 0;
            m_frame_rate = 0;
        }
    }

}

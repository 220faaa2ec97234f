package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.HttpUtil;

import com.gallelor.android.dialog.DocumentSearchDialog;
import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity 
implements View.OnTouchListener,View.OnClickListener
{

    public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
    public static Boolean mFlagAboveGingerbread = false;
    public static Boolean mFlagAboveGingerbread2 = false;
    public static VidEncWindow vidEncWnd = null; 
    public static UserStatus mUserStatus = null;
    public static MainHandler mHandler;

    public static boolean m_ShowLay_EwbScr = false;				//控制是否显示白板
    public static boolean m_ShowVideoInfo = false;
    public static int m_roomtype = 0;							// 房间类型
    public static int m_nShowMyVideoImg = -1;
    public static int m_RcvVideoMaxCount = 3;
    public static ArrayList<MySurfaceCLS> m_MySurfaceList;
    private static Boolean mbExpand = false;
    private LinearLayout lay_EwbScr;
    private LinearLayout lay_chatText; 	//显示 聊天的layout
    private TextView m_lost_pack_1;
    private TextView m_lost_pack_2;
    private LinearLayout lay_Notepad;	//显示 记事本的layout
    private TextView mTvlost_pack;
    private LinearLayout mBottomLayChat;
    public static boolean is_speak_open = false;
    public static int m_ShowVideoIndex = 0;
    public ConfigEntity configEntity;
    public static Stream_Set_Dlg m_Stream_Set_Dlg = null;
    public static int g_fenping = 0;
    LayoutInflater inflater = null;
    
	FrameLayout mLayoutMain = null;
	FrameLayout mLayoutTop = null;
	LinearLayout layout_bottom = null;
	public FrameLayout mFrameTop = null;
	public LayoutParamSet mParamSet = null;
	public int mLayoutState;
	TextView imm_all_menu_voicetospeak_text;
	public boolean all_menu_electronic_hands;
	Dialog fenpingdlg;
	public boolean isShowEwbScr;  //是否需要显示白板界面 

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
        	if (mLayoutState != 1)
        	{
        		m_ShowLay_EwbScr = !m_ShowLay_EwbScr;
        	}
			SetMessageSurfaceIndex();
        }
        else if(id == R.id.imm_all_menu_voicetospeak_layout)
        {//语音发言回调
        	showToolbar(true);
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
	    m_Stream_Set_Dlg.SetData1();
    }

    /** 语音发言 **/
	public ImageView m_imageViewspeak;
    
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
                all_menu_electronic_hands = true;
                m_ActiveMeeting7Activity.is_speak_open = false;
                nativeUserStatus(UserStatus.mMyUserID, UserStatus.ST_HANDUP, true);
                ischanggesettext = true;
            } else {
                // 已举手，取消举手
                m_imageViewspeak.setImageDrawable(getResources().getDrawable(
                        R.drawable.imm_btn_click_menu1));
                imm_all_menu_voicetospeak_text.setText(R.string.imm_tv_electronic_hands);
                all_menu_electronic_hands = false;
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

	public ImageView m_imageViewwb;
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
				g_fenping++;
				g_fenping = g_fenping % 3;
				switch(g_fenping)
		        {
		        case 0: //主屏
		        	mLayoutState = 0;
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
		           	mLayoutState = 0;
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
    			mLayoutState = 0;
    			SetMessageSurfaceIndex();
            }else if(m_MySurfaceList.get(1).isOpen() || m_MySurfaceList.get(2).isOpen())
            {
            	if (m_nShowMyVideoImg == 0)
            	{
                	return;
            	}
            	mLayoutState = 0;
            	m_ShowVideoIndex++;
    			m_ShowVideoIndex = m_ShowVideoIndex%3;
    			SetMessageSurfaceIndex();
            }
    	
    	}
        
    }
	public ImageView m_imageView1;
	public ImageView m_imageView2;
	public ImageView m_imageView3;
	private void ShowFenpingDialog(){
		fenpingdlg=new Dialog(this,android.R.style.Theme_Dialog);
		LinearLayout layout_sendfile =  (LinearLayout) inflater.inflate(R.layout.imm_fenpingdlg, null);
		fenpingdlg.setContentView(layout_sendfile);
		fenpingdlg.setTitle("分屏选择");
		fenpingdlg.show();
	}
	Meeting_GridView_Dlg m_Meeting_GridView_Dlg;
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

    public DocumentSearchDialog m_DocumentSearchDialog;
 public void showDocumentDialog1() {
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
    public DocumentServerList_Dlg m_DocumentServerList_Dlg;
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
    public void updateStatus(int status, int nCurPage, int percentage,String filePath)
	{
    	m_DocumentServerList_Dlg.updateStatus(status, nCurPage, percentage,filePath);
	}
    private void notifyVideoCast(int index){
    	if (!m_ActiveMeeting7Activity.mFlagAboveGingerbread2){
    		if (m_ActiveMeeting7Activity.mFlagAboveGingerbread){
				m_MySurfaceList.get(index+1).m_videoRender.refresh();
			} else {
				m_MySurfaceList.get(index+1).m_VidDecWindow.refresh();
			}
    	}
    }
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
    public void showReturnMenuBtn1(boolean isShowMenu) {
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


}

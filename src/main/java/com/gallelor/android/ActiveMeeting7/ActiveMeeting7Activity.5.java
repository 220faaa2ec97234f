package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;
import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity 
	implements View.OnTouchListener, View.OnClickListener
{
	
	public DocumentServerList_Dlg m_DocumentServerList_Dlg ;

	private TextView mTvMeetingName;

	private LinearLayout lay_chatText;
	private LinearLayout mBottomLayChat;
    
	public ConfigEntity configEntity;
	
    LinearLayout layout_bottom = null;
    public LayoutParamSet mParamSet = null;

    public int mLayoutState;
    public int m_bianjieIndex;
    private TextView m_lost_pack_1,m_lost_pack_2;
    public  ImageView m_imageView3;
    public ImageView m_imageViewchat;
    static AudioRecPlay audio;

    public static MainHandler mHandler;
    public static ArrayList<MySurfaceCLS> m_MySurfaceList;

    private void ShowSettingDialog() 
    {
        if (m_settingDialog == null) {

            m_settingDialog = new SettingDialog(this, R.style.imm_FullHeightDialog1);
            
            m_settingDialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams lp = m_settingDialog.getWindow()
                    .getAttributes();
            lp.alpha = 1.0f; // 透明度
            int width = getWindowManager().getDefaultDisplay().getWidth();
            lp.width = (int) (width * 0.45);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if(requestCode == 10)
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
        }else if(requestCode != 12 && (resultCode != RESULT_OK || requestCode != 11))//请求码 12 以及 11 的 RESULT_OK 在这里不处理
        {
            if(15 == requestCode){
                Message tMsg = AppMessage.GetMessage(mHandler, 1005);
                tMsg.obj = data;
                mHandler.sendMessage(tMsg);
            }
            else if(requestCode == 40)
            {
            	m_DocumentServerList_Dlg.updateList();
            }
        }
    }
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

    public static boolean isLetter(char c) {    
		int k = 0x80;    
		return c / k == 0 ? true : false;    
	} 	
	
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
				float w = getStrlength(m_nickName) > 20 ? 64 : 96;
				paint.setTextSize(w);  
				paint.setTypeface(Typeface.DEFAULT_BOLD); 
			                       
				Matrix matrix = new Matrix();
				Rect rect = new Rect();     
				paint.getTextBounds(m_nickName, 0, m_nickName.length(), rect);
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

public boolean GetPointIsRect(Point point,Rect rect){
	if(point.x > rect.left && point.y > rect.top && point.x < rect.right && point.y < rect.bottom)
		return true;
	return false;
}
		
		

	SettingDialog m_settingDialog ;
	
	public static UserStatus mUserStatus = null;
	public static UserList mUserList = null;
	
	protected static String mUserName = null;
	
	public static boolean m_ShowMyVideoCloseBtn = true;
	
	public static boolean m_ShowVideoInfo = false;
	
	public static int m_roomtype = 0;

	public static int  m_nShowMyVideoImg = -1;
	
	public static int  m_RcvVideoMaxCount  = 3;
	
	public static int nMouldWidth = 0;
	public static int nMouldHeight = 0;
	
	public static boolean m_isUseEncodeH265 = false;
	
	private static Boolean mbExpand = false;

	public static boolean is_speak_open = false;
	
	public static String mRoomName = null;
	
	public static int m_osd_color = -1;
	public static int m_osd_size = -1;
	public static int m_osd_pos = -1;
	public static int m_osd_left = -1;
	public static int m_osd_top = -1;
	

	public synchronized void startDragView() {
		
	}
	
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
					if(m_MySurfaceList.get(i).isOpen() && m_MySurfaceList.get(i).getnChannel() != 110 ){
						m_MySurfaceList.get(i).getnChannel();
						int speaker_userId = m_MySurfaceList.get(i).getM_nSrcID();
						
						for(UserList.UserInfo user : mUserList.m_usermap.values()){
							if(user.userID == speaker_userId){
								String name = user.nickName;
								
								if(user.utpEx == 53 
									|| user.utpEx == 59
									|| user.utpEx == 55 )
								{
									SetBitmapMyVideo(name, marginLeft, marginTop, marginBottom, nWidth, nHeight, true, i, gravity);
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
		
	public void SetBitmapMyVideo(String mUserName , int nX, int nY, int nBtmMargin, int nWidth, int nHeight, boolean bSetBit, int nIndex, int gravity)
	{
		int strwid = 0;
		int strhei = 0;
		String m_nickName = configEntity.m_nickName.equals("") ? mUserName : configEntity.m_nickName;
		
		try{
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
				else if(mLayoutState == 0)
				{
					if(m_ShowMyVideoCloseBtn){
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
				m_bianjieIndex = nWidth*16/1280;
				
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
	@Override
	public synchronized boolean onTouch(View v, MotionEvent e) {
		if(e.getAction() == MotionEvent.ACTION_CANCEL)
		{
			Log.d("onTouch", "ACTION_CANCEL");
		}
		else if((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
		{
			if((v.getId() >= 1003 && v.getId() <= 1012) || v.getId() == 1013 || v.getId() == 1014)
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

    
	public void initTopWindow() {		
		if (mbExpand) {
			mbExpand = false;
			lay_chatText.setVisibility(View.GONE);
			lay_chatText.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.imm_push_down_out));
		}
	}
	
}

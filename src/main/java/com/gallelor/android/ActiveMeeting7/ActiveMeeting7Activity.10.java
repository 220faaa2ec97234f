package com.gallelor.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.lanrator.utils.AppMessage;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import java.nio.ByteBuffer;
import java.util.ArrayList;

@SuppressLint({ "InlinedApi", "NewApi" })
@SuppressWarnings("deprecation")
public class ActiveMeeting7Activity extends Activity implements OnTouchListener ,OnClickListener{	
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	public static ArrayList<PixelVideoCls> mPixelVideoList = null;
	static ByteBuffer bmpBufferScreen = null;
	static byte[] mPixelScreen = null;
	static AudioRecPlay audio = null;

	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;
	public static SurfaceEwb surfaceEwb = null;
	static VidDecWindow1 screenDecWnd = null;
	static int SCR_MODE_SCR =1;  //共享模式
	static int mCurScreenMode = 0;
	public static boolean m_ShowLay_EwbScr = false;
	public static boolean m_ShowMyVideoCloseBtn = true;
	public static int m_roomtype = 0;
	public static int m_RcvVideoMaxCount = 3;
	
	public static MainHandler mHandler;
	public ImageView m_imageView1;
	public ImageView m_imageView2;
	public ImageView m_imageView3;
	
	FrameLayout mLayoutTop = null; //顶层layout
	public LayoutParamSet mParamSet = null;  //定义窗口的大小
	public int mLayoutState;  //layout 显示状态
	
	private static String versionName;

	
	private LinearLayout lay_EwbScr; // 用于放置 EWb 的   surfaceView 
	private LinearLayout lay_chatText ;
	private LinearLayout mBottomLayChat; 
	private LinearLayout lay_Notepad; 
	private LinearLayout lay_DefaultScr;
	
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
						&& ((ActiveMeeting7Activity.surfaceEwb.GetmPermission() == true) || (mCurScreenMode == SCR_MODE_SCR))) {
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
	
	public static boolean m_isExit = true;
	public static void callbackVocData(byte[] pixel, int datSize)
	{
		if (m_isExit)
		{
			if(datSize >0 && audio != null)
			{
				audio.playBuffer(pixel,datSize);//声音播放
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
		if (m_isExit && sizeX <= 1920 && sizeY <=1080 &&(screenDecWnd != null))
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
				m_MySurfaceList.get(nIndex+1).getM_GLRenderer().SetIsOpen(false);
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
	
}

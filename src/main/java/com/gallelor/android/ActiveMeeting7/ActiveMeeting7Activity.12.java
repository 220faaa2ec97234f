package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.lanrator.utils.AppMessage;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.MySurfaceCLS;
import java.util.ArrayList;

public class ActiveMeeting7Activity extends Activity implements
View.OnTouchListener, View.OnClickListener{
	
	public static MainHandler mHandler;
	public static boolean isLogined = false;
	public static LocalHelper localHelper = null;
	
	public static int nMouldWidth = 0;
	public static int nMouldHeight =0;
	public static int m_cx = 0;
	public static int m_cy = 0;
	public static int m_cw = 0;
	public static int m_ch = 0;

	private static String mStrRcvText;
	private static String rcvText = null;
	public static String mRoomName = null;
	private static int nUpLostRate = -1;
	private static int nUpRealLostRate = -1;
	private static int nUpRestoreLostRate = -1;
	private static int nDownLostRate = -1;
	private static int nDownRealLostRate = -1;
	private static int nDownRestoreLostRate = -1;
	

	private static String sendFileName;
	private static int sendFileSize, fileType, sendFileSrcID;
	public static boolean isInput = false;
	
	public static Boolean mFlagAboveGingerbread2 = false;

	public static SurfaceEwb surfaceEwb = null;
	public static boolean m_isonPauseLogin = false;
	
	public static UserStatus mUserStatus = null;
	public static ClassList mClassList = null;
	public static UserList mUserList = null;
	public static int m_MaxBandWidth = 64;
	public static int m_roomtype = 0;

	public static int m_nShowMyVideoImg = -1;
	
	public static String m_strCNT_LiveUpdateUrl = "";
	public static  boolean m_isExit = true;

	public static int m_osd_color = -1;    
	public static int m_osd_size  = -1;   
	public static int m_osd_pos   = -1;   
	public static int m_osd_left  = -1;  
	public static int m_osd_top   = -1;   
	
	public static int CNTS_LoginFailed = 1;
	public static int CNTS_LoginInit = 2;
	public static int CNTS_UserLogin = 3;
	public static int CNTS_UserLogout = 4;
	public static int CNTS_UserStatus = 5;
	public static int CNTS_StartVoice = 6;
	public static int CNTS_StopVoice = 7;
	public static int CNTS_EWBPage = 8;
	public static int CNTS_EWBFileDown = 9;
	public static int CNTS_ClassStatus = 10;
	public static int CNTS_HtmlText = 11;
	public static int CNTS_RoomList = 12;
	public static int CNTS_VideoCast = 13;
	public static int CNTS_USERLIST = 14;
	public static int CNTS_USER_OTHER_STATUS = 15;
	public static int CNTS_RoomName = 16;
	public static int CNTS_ScreenCast = 17;
	public static int CNTS_KICKOUT = 18;
	public static int CNTS_CALLPHONE = 19;
	public static int CNTS_CALLPHONETIMEOUT = 20;
	public static int CNTS_CALLPHONEDOWNGKFAILURE = 21;
	public static int CNTS_CALLPHONEGETGKFAILURE = 23;
	public static int CNTS_CALLLOSTPACK = 24;
	public static int CNTS_CALLLOSTPACK_INDEX = 25;
	public static int CNTS_CALLMYVIDEOLENGTH = 26;
	public static int CNTS_CALLCALCVOLUME = 27;
	public static int CNTS_CNT_PopWinShow = 28;
	public static int CNT_SEND_FILE = 22;
	public static int CNTS_JsonCmd = 40;
	public static int CNTS_CNT_UploadCallbackstatus = 161;
	public static int CNTS_CNT_RequestEWbDataAll = 60;
	public static int CNTS_CombineStreamInfo = 36;
	public static int CNTS_BandwidthChanged = 35;
	
	public static class StreamIDCls
	{
		public int m_StreamID;
		public int m_StreamWidth;
		public int m_StreamHeight;
		public int m_StreamnBandwidth;
		public String m_h265;
		public boolean m_ish265;
		public StreamIDCls()
		{
			m_StreamID = 0;
			m_StreamWidth = 0;
			m_StreamHeight = 0;
			m_StreamnBandwidth = 0;
			m_h265 = "H.264 ";
			m_ish265 = false;
		}
	};
	public static ArrayList<StreamIDCls> m_StreamIDclsList;
	
	public static ArrayList<MySurfaceCLS> m_MySurfaceList;
	public static int m_ShowVideoIndex = 0;
	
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
				else if(status == 31)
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
									(int) nIndex, nTimeInterval, nWidth, nHeight, lpData,
									nOff, nDataLen - 6);
						}
						else if (null != mysurface.m_VidDecWindow)
						{
							mysurface.m_VidDecWindow.onRcvH264Data(dwSrcID, nChannel,
									(int)nIndex, nTimeInterval, nWidth, nHeight, lpData,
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
							if(h265 == 10)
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
										if(nbyCmpMode==10)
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
				else if(status == 64)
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
				else if(status == 33)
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

}

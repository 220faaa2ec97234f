package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.SpUtil;
import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.util.MySurfaceCLS;
import java.util.ArrayList;
import org.json.JSONObject;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,View.OnClickListener {

	public static String 	      m_roomid="";   
	public static   MainHandler    mHandler;											   // 消息处理
	public static boolean		   m_UpLoadFile					=false;				   // 区分文档 上传还是点击播放 是否是上传
	public static  boolean         m_NeedShare                   =true;               //区分是否是点击播放 true是点击播放 false是文档上传
	public static int	  	       m_RcvVideoMaxCount            =3;    //最大接收通道数
	public static   ArrayList<MySurfaceCLS> m_MySurfaceList					=null;                            // 视频surface列表
	
	public static  String 	     m_strCNT_LiveUpdateUrl			= "";		   // 同步直播  实时更新 地址
	public static  JSONObject  docUploadJson =null; //保存该设备上传过的文档信息
	public static   SharedPreferences sp =null;//sp句柄
	private static  String sendFileName;
	private static  String docUpoadFilePath ="";
	 
	public static boolean						   m_isExit                	   =true;                  //true没退出 false已在退出程序了
	public static  int	 CNTS_EWBPage	=8;										   //白板信息
	public static  int   CNTS_EWBFileDown=9;									   //文档信息
	public static  int   CNTS_CNT_UploadCallback=160;							   //上传文档信息
	    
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
}

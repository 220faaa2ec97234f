package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.AppMessage;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;
import com.gallelor.android.util.ScrollTextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveMeeting7Activity extends Activity implements View.OnTouchListener,
		View.OnClickListener {
	public static Boolean mFlagAboveGingerbread = false;
	public static Boolean mFlagAboveGingerbread2 = false;
	public static UserList mUserList = null;
	protected static String mUserName = null;

	public static int m_RcvVideoMaxCount = 3;

	public static MainHandler mHandler;
	static MainHandler mMainHandler;
	public static ArrayList<MySurfaceCLS> m_MySurfaceList = null;
	public static ArrayList<StreamIDCls> m_StreamIDclsList = null;

	public class JsonBody {
		String devname = "";
		int echo_suppression;
		List<Video> arr_video;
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

	JsonBody jsonbody;
	private String[] listSize;
	private String[] listrecording_equipment;
	SettingDialog m_settingDialog;
	public int mLayoutState;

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

	public static int m_ShowVideoIndex = 0;

	public static Stream_Set_Dlg m_Stream_Set_Dlg = null;

	public void SetCNTS_VideoCast2(int nChannel, boolean bStart, int nSrcID,
			int nVidDecodeIndex) {

		if (!bStart && isDshare(nChannel)) {
			mLayoutState = 0;
			boolean isfindteacherandassistant = false;
			for (UserList.UserInfo userInfo : mUserList.m_usermap.values()) {
				if (userInfo.type == 3
						|| userInfo.type == 1
						|| userInfo.type == 15) {
					isfindteacherandassistant = true;
				}

			}
			if (!isfindteacherandassistant) {
				for (UserList.UserInfo userInfo : mUserList.m_usermap.values()) {
					if (userInfo.type != 3
							&& userInfo.type != 1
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

	private static boolean m_isStopVideoDoubleStream=false;
	
	private static boolean m_isStopVideoStream = false;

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
			object.put("cmd", 111);// json指令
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
			jsonObj.put("method", 110);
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
			object.put("cmd", 105);// json指令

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

	public ConfigEntity configEntity;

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

 private static int fileType;
 
	private static String sendFileName;
 private static int sendFileSize; //单位byte
 private static int sendFileSrcID;
 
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

	static Runnable _vcR = new Runnable() {
		public void run() {
			Message message = AppMessage.GetMessage(mMainHandler,
					2004);
			mMainHandler.sendMessage(message);

		}
	};

	public void SetVcR() {
		mMainHandler.postDelayed(_vcR, 0);
	}

	private ScrollTextView paomadeng_id;
	Timer timerpaomadeng_id = null;

	private void showpaomadeng() {
		if (timerpaomadeng_id != null) {
			timerpaomadeng_id.cancel();
		}
		timerpaomadeng_id = new Timer();
		TimerTask timerTask_SetEnabled_Find_ChannelBTN = new TimerTask() {
			public void run() {
				Message message = AppMessage.GetMessage(mMainHandler,
						2003);
				mMainHandler.sendMessage(message);
			}
		};
		if (m_AutoClose == 1)
			timerpaomadeng_id.schedule(timerTask_SetEnabled_Find_ChannelBTN,
					1000 * m_ShowTime);
	}

	static int m_AutoClose = -1;
	static int m_ShowTime = 0;

	LayoutInflater inflater = null;
	int m_RollRate;
	int m_displayWidth;
	public int m_startx;
	int m_textLength;
	public LayoutParamSet mParamSet = null;

}

/*
 * A settings dialog for the meeting activity. It loads a ConfigEntity and builds the option lists
 * from string-array resources, trimming them to the camera's supported preview sizes and to the
 * activity's bandwidth cap. Each row click moves one setting to its next value, and the config is
 * persisted after every click. Closing the dialog may write the H.265 encoder choice to the
 * "loginInfo" preferences, and then posts message 1066 with the config to the activity handler.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;

import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.List;

public class SettingDialog extends Dialog implements View.OnClickListener{
	
	private String[] listTcpUdp_Array;
	private String[] listTcpUdp_Arrayrcv;
	private String[] listSize;
	private String[] listSizeView;
	private String[] listVideoFps;
	private String[] listFlow;
	public int m_ncompact_array=0;
	public int m_nVideoFps=0;
	public int m_nlistSize=0;
	public int m_nlistQuality=0;
	public int m_nlistFlow=0;
	public int m_expedite_array=0;
	
	private TextView m_tvVideoFps;
	private TextView m_tvlistSize;
	private TextView m_tvlistFlow;
	private TextView tv_tcpudp;
	private TextView m_tv_showvedioinfo;
	private TextView tv_tcpudprcv;
	private String[] listhardware_expedite_array;
	private String[] listShowVideoInfo;
	
	private int m_openhardsolution=1;
	public int m_opengl=0;
	public int m_h265=ActiveMeeting7Activity.m_isUseEncodeH265 ? 1 : 0;	// 行隐藏时也照当前的编码保存
	
	public TextView tv_setting_hard_solution=null;
	public TextView imm_tv_setting_opengl=null;
	public TextView imm_tv_setting_encodeh265=null;
	LinearLayout imm_linearLayoutencodeh265=null;
	
	public LinearLayout m_linear2=null;
	public LinearLayout m_linear3=null;
	public LinearLayout m_linear5=null;
	public LinearLayout m_linearshowvideo=null;
	public LinearLayout linearLayoutsettcpudp=null;
	public LinearLayout linearLayoutsettcpudprcv=null;
	public Button m_linear9=null;
	public Button m_setOK=null;
	public Button m_setCancel=null;
	public LinearLayout linearLayoutsethard_solution=null;
	
	ActiveMeeting7Activity m_context;
	
	public static boolean m_setisUseEncodeH265 = false;
	public SharedPreferences sp;
	LinearLayout imm_setting_context_layout = null;
	LinearLayout imm_linearLayoutopengl = null;
	private ConfigEntity configEntity;
	

	
    public SettingDialog(Context context,int resId) {
    	
        super(context, resId);
        
        // The cast means this dialog can only be built from an ActiveMeeting7Activity; the
        // setting-list resources and getSharedPreferences are reached through it.
        m_context = (ActiveMeeting7Activity)context;
        m_setisUseEncodeH265 = ActiveMeeting7Activity.m_isUseEncodeH265;
        // The layout has to be set before InitViewPager, because findViewById only resolves views
        // after setContentView. The config must be loaded before setData, which reads it.
        setContentView(R.layout.imm_setting_dialog_main);
        
        configEntity=ConfigService.LoadConfig(context);
        
        InitTextView();
        InitViewPager();
        setData();
    }
    
	/**
	 * Formats each size as "width*height", the same form as the preview-size resource entries, so
	 * filterUnsupported can match them as strings.
	 */
	private static List<String> sizeListToStringList(List<Camera.Size> list) {
		List<String> retList = new ArrayList<String>();
		for (Camera.Size item : list) {
			retList.add(String.format("%d*%d", item.width, item.height));
		}
		return retList;
	}
	
	/**
	 * Keeps only the entries of listSize that appear in supported, in listSize's own order. A null
	 * or empty supported list leaves listSize as it is. If nothing matches, listSize becomes
	 * empty.
	 */
	public void filterUnsupported(List<String> supported) {
		if (supported != null && supported.size() > 0) {
			List<CharSequence> tmplist = new ArrayList<CharSequence>();
			int count = listSize.length;
			for (int i=0; i<count; ++i) {
				if (supported.indexOf(listSize[i]) >= 0) {
					tmplist.add(listSize[i]);
				}
			}
			count = tmplist.size();
			listSize = tmplist.toArray(new String[count]);
		}
	}
    /**
     * Fills the option arrays, clamps the saved bandwidth to the allowed range and persists it,
     * then shows the current value of every row.
     */
    public void setData()
    {
    	listTcpUdp_Array= new String[] { "TCP","UDP"}; 
    	listTcpUdp_Arrayrcv= new String[] { "TCP","UDP","组播"}; 
    	listSize=m_context.getResources().getStringArray(R.array.imm_camara_setting_size_array);
    	if (VidEncWindow.mParameters != null) {
    		filterUnsupported(sizeListToStringList(VidEncWindow.mParameters.getSupportedPreviewSizes()));
    	}
    	
    	listFlow=m_context.getResources().getStringArray(R.array.imm_camara_setting_flow_array);
    	List<String> listFlow_tmp=new ArrayList<String>();
    	int nFlow=0;
    	boolean ismore=false;
    	// Each flow entry is parsed as the integer before its first space. Entries are kept in
    	// order until one exceeds m_MaxBandWidth, and a cap of 0 means no cap. If even the first
    	// entry exceeds the cap, only that entry is kept. For example, with entries 256, 512 and
    	// 1024 and a cap of 600, the list becomes 256 and 512.
    	for (int index = 0; index < listFlow.length;) {
			nFlow=Integer.parseInt(listFlow[index].substring(0, listFlow[index].indexOf(' ')));
			if(nFlow>ActiveMeeting7Activity.m_MaxBandWidth && ActiveMeeting7Activity.m_MaxBandWidth!=0 )
			{
				if(listFlow_tmp.size()==0)
				{
					listFlow_tmp.add(listFlow[index]);
				}
				ismore=true;
			}
			else
			{
				listFlow_tmp.add(listFlow[index]);
				
				index++;
			}
			if(ismore)
			{
				break;
			}
		}
    	listFlow=new String[listFlow_tmp.size()];
    	for (int i = 0; i < listFlow_tmp.size(); i++) 
    	{
    		listFlow[i]=listFlow_tmp.get(i).toString();
		}
    	// A saved flow above the largest remaining entry is lowered to it; in the example above,
    	// 1024 becomes 512. Lower values are left unchanged even if they are not in the list.
    	if(configEntity.flow>Integer.parseInt(listFlow[listFlow.length-1].substring(0, listFlow[listFlow.length-1].indexOf(' '))))
    	{
    		configEntity.flow=Integer.parseInt(listFlow[listFlow.length-1].substring(0, listFlow[listFlow.length-1].indexOf(' ')));
    	}
    	saveConfig();
    	listSizeView=new String[listSize.length];
        for (int index = 0; index < listSize.length; index++) {
			
        	String str_tmp=listSize[index];
        	listSizeView[index]=getViewBySize(str_tmp);
		}       
        
        listVideoFps=m_context.getResources().getStringArray(R.array.imm_setting_video_fps_array);
        
        listhardware_expedite_array=m_context.getResources().getStringArray(R.array.imm_setting_video_hardware_expedite_array);
        
    	m_tvVideoFps.setText(configEntity.frameRate+"");
    	
    	m_tvlistSize.setText(getViewBySize(configEntity.previewSize));
    	
    	m_tvlistFlow.setText(configEntity.flow+" kbps");
    	if(configEntity.protocol==ConfigEntity.PROTOCOL_TCP)
    	{
    		tv_tcpudprcv.setText("TCP");
    		
    	}
    	else if(configEntity.protocol==ConfigEntity.PROTOCOL_UDP)
    	{
    		tv_tcpudprcv.setText("UDP");
    	}
    	else if(configEntity.protocol==ConfigEntity.PROTOCOL_MTP)
    	{
    		tv_tcpudprcv.setText("组播");
    	}
    	if(configEntity.protocolsend==ConfigEntity.PROTOCOL_TCP)
    	{
    		tv_tcpudp.setText("TCP");
    		
    	}
    	else 
    	{
    		tv_tcpudp.setText("UDP");
    	}
    	
    	listShowVideoInfo=m_context.getResources().getStringArray(R.array.imm_setting_show_video);
    	// open_hard_solution and open_gl are used directly as indexes into
    	// listhardware_expedite_array, so saved values must lie within that array.
    	m_openhardsolution=configEntity.open_hard_solution;
    	
    	tv_setting_hard_solution.setText(listhardware_expedite_array[m_openhardsolution]);
    	
    	if(configEntity.isShowVideoInfo)
    	{
    		m_tv_showvedioinfo.setText(listShowVideoInfo[0]);
    	}
    	else
    	{
    		m_tv_showvedioinfo.setText(listShowVideoInfo[1]);
    	}
    	
    	m_opengl=configEntity.open_gl;
    	imm_tv_setting_opengl.setText(listhardware_expedite_array[m_opengl]+"");
    	// The H.265 row is hidden when the server is flagged UTF-8 or the camera is not
    	// H.265-capable. It is shown only when encoding H.265 is possible.
    	if(ActiveMeeting7Activity.mbServerUtf8 || !UserStatus.bH265Camera)
    	{
    		imm_linearLayoutencodeh265.setVisibility(View.GONE);
    	}
    	else
    	{
    		if(ActiveMeeting7Activity.m_isCanEncodeH265)
        	{
    			imm_linearLayoutencodeh265.setVisibility(View.VISIBLE);
    			if(ActiveMeeting7Activity.m_isUseEncodeH265)
    			{
    				m_h265=1;
    			}
    			else
    			{
    				m_h265=0;
    			}
    			imm_tv_setting_encodeh265.setText(listhardware_expedite_array[m_h265]+"");
        	}
    		
    	}
    }

	/**
	 * Maps a "w*h" size to its display label. Any size other than the first three listed, such as
	 * "800*600", shows as the highest label.
	 */
	public String getViewBySize(String strsize)
    {
    	String strRet="";
    	if(strsize.equals("352*288"))
    	{
    		strRet="标清";
    	}
    	else if (strsize.equals("640*480")) 
    	{
    		strRet="高清";
		}
    	else if (strsize.equals("1280*720")) 
    	{
    		strRet="超清";
		}
    	else
    	{
    		strRet="超高清";
    	}
    	return strRet;
    }
    /**
     * The inverse of getViewBySize. An unknown label falls back to "640*480".
     */
    public String getSzieByView(String strsize)
    {
    	String strRet="";
    	if(strsize.equals("标清"))
    	{
    		strRet="352*288";
    	}
    	else if (strsize.equals("高清")) 
    	{
    		strRet="640*480";
		}
    	else if (strsize.equals("超清")) 
    	{
    		strRet="1280*720";
		}
    	else if (strsize.equals("超高清")) 
    	{
    		strRet="1920*1080";
		}
    	else
    	{
    		strRet="640*480";
    	}
    	return strRet;
    }
    
    
    public void SetStream(int index)
    {
    	
    }
    

	/**
	 * Every branch only cycles or flips one setting. The saveConfig at the end then persists the
	 * change at once, so Cancel does not undo earlier clicks.
	 */
	@Override
	public void onClick(View arg0) {
		int nindex=0,i=0;
		
		if (arg0.getId() == R.id.imm_linearLayoutsethard_solution) 
		{
			m_openhardsolution++;
			// The modulo wraps the index back to 0 after the last label, so repeated clicks cycle
			// through every entry of the array.
			m_openhardsolution%=listhardware_expedite_array.length;
			tv_setting_hard_solution.setText(listhardware_expedite_array[m_openhardsolution]+"");
			configEntity.open_hard_solution=m_openhardsolution;
		} 
		else if (arg0.getId() == R.id.imm_linearLayoutsetshowvideo) 
		{
			if(configEntity.isShowVideoInfo)
			{
				configEntity.isShowVideoInfo=false;
				i=1;
			}
			else
			{
				configEntity.isShowVideoInfo=true;
				i=0;
			}
			m_tv_showvedioinfo.setText(listShowVideoInfo[i]);
		} 
		else if (arg0.getId() == R.id.imm_linearLayoutopengl) 
		{
			m_opengl++;
			m_opengl%=listhardware_expedite_array.length;
			imm_tv_setting_opengl.setText(listhardware_expedite_array[m_opengl]+"");
			configEntity.open_gl=m_opengl;
		} 
		else if (arg0.getId() == R.id.imm_linearLayoutencodeh265) 
		{
			m_h265++;
			m_h265%=listhardware_expedite_array.length;
			imm_tv_setting_encodeh265.setText(listhardware_expedite_array[m_h265]+"");
		} 
		else if (arg0.getId() == R.id.imm_linearLayoutsettcpudp) 
		{
			
			if(configEntity.protocolsend==ConfigEntity.PROTOCOL_TCP)
			{
				configEntity.protocolsend=ConfigEntity.PROTOCOL_UDP;
				
			}
			else
			{
				configEntity.protocolsend=ConfigEntity.PROTOCOL_TCP;
			}
			// The protocol constant is used as the index into listTcpUdp_Array, so PROTOCOL_TCP
			// and PROTOCOL_UDP must match that array's order.
			tv_tcpudp.setText(listTcpUdp_Array[configEntity.protocolsend]);
		} 
		else if (arg0.getId() == R.id.imm_linearLayoutsettcpudprcv) 
		{
			// Cycles TCP → UDP → MTP → TCP. The value then indexes the three-entry receive array,
			// so the constants must match its order. A value outside the three leaves the protocol
			// unchanged.
			if(configEntity.protocol==ConfigEntity.PROTOCOL_TCP)
			{
				configEntity.protocol=ConfigEntity.PROTOCOL_UDP;
				
			}
			else if(configEntity.protocol==ConfigEntity.PROTOCOL_UDP)
			{
				configEntity.protocol=ConfigEntity.PROTOCOL_MTP;
			}
			else if(configEntity.protocol==ConfigEntity.PROTOCOL_MTP)
			{
				configEntity.protocol=ConfigEntity.PROTOCOL_TCP;
			}
			tv_tcpudprcv.setText(listTcpUdp_Arrayrcv[configEntity.protocol]);
		} 
		else if (arg0.getId() == R.id.imm_linearLayoutset2) 
		{
			
			nindex=listVideoFps.length;
			for(i=0;i<nindex;i++)
			{
				if((configEntity.frameRate+"").equals(listVideoFps[i]))
				{
					break;
				}
			}
			
			// On a match, the rate moves to the next entry, wrapping from last to first. With
			// entries 5, 10 and 15 and a rate of 15, the rate becomes 5, and the rest of the loop
			// finds no further match. A rate that is not in the list is left unchanged.
			for(i=0;i<listVideoFps.length;i++)
			{
				if(configEntity.frameRate==Integer.parseInt(listVideoFps[i]))
				{
					i++;
					if(i==listVideoFps.length)
					{
						i=0;
					}
					configEntity.frameRate=Integer.parseInt(listVideoFps[i]);
					m_tvVideoFps.setText(configEntity.frameRate+"");
				}
				
			}
		} 
		else if (arg0.getId() == R.id.imm_linearLayoutset3) 
		{
			
			nindex=listSize.length;
			for(i=0;i<nindex;i++)
			{
				// The last index also counts as a match, so a saved size missing from the filtered
				// list wraps to index 0. With three sizes and an unsupported saved size, i reaches
				// 2, is bumped to 3 and reset to 0.
				if(configEntity.previewSize.equals(listSize[i]) || i==nindex-1)	// 保存的尺寸摄像头不支持时从第一个开始
				{
					i++;
					if(i==nindex)
					{
						i=0;
					}
					configEntity.previewSize=listSize[i];
					m_tvlistSize.setText(getViewBySize(configEntity.previewSize));
					break;
				}
			}
		} 
		else if (arg0.getId() == R.id.imm_linearLayoutset5) 
		{
			
			nindex=listFlow.length;
			for(i=0;i<nindex;i++)
			{
				
				// Matching is done on the text "N kbps", so a flow that is not exactly an entry's
				// value leaves the setting unchanged.
				if(listFlow[i].equals(configEntity.flow+" kbps"))
				{
					i++;
					if(i==listFlow.length)
					{
						i=0;
					}
					configEntity.flow=Integer.parseInt(listFlow[i].substring(0, listFlow[i].indexOf(' ')));
					m_tvlistFlow.setText(configEntity.flow+" kbps");
					break;
				}
			}
		} 
		else if (arg0.getId() == R.id.imm_set_layout1_ok) 
		{
			saveConfig();
			dismiss();
			// dismiss, which runs just before this, also posts message 1066 with the same config.
			Message tMsg=AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,1066, configEntity);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg);
		}
		else if (arg0.getId() == R.id.imm_set_layout1_cancel) 
		{
			dismiss();
			
			
		}
		
		saveConfig();
	}
	
	/**
	 * Does the same as the OK button, for callers outside the click handler.
	 */
	public void saveConfigAndClose()
	{
		
		
		saveConfig();
		dismiss();
		Message tMsg=AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,1066, configEntity);
		ActiveMeeting7Activity.mHandler.sendMessage(tMsg);
	}
	private void InitTextView() 
	{
		
	}

	
	
	private void InitViewPager() 
	{
		imm_setting_context_layout = (LinearLayout) findViewById(R.id.imm_setting_context_layout);
		imm_linearLayoutopengl = (LinearLayout) findViewById(R.id.imm_linearLayoutopengl);
		
		imm_linearLayoutencodeh265 = (LinearLayout) findViewById(R.id.imm_linearLayoutencodeh265);
		m_tvVideoFps=(TextView)findViewById(R.id.imm_tv_camara_fps);
		m_tvlistSize=(TextView)findViewById(R.id.imm_setting_camara_size);
		m_tvlistFlow=(TextView)findViewById(R.id.imm_setting_camara_flow);
		
		imm_tv_setting_opengl=(TextView)findViewById(R.id.imm_tv_setting_opengl);
		imm_tv_setting_encodeh265=(TextView)findViewById(R.id.imm_tv_setting_encodeh265);
		
		m_linear2=(LinearLayout)findViewById(R.id.imm_linearLayoutset2);
		m_linear3=(LinearLayout)findViewById(R.id.imm_linearLayoutset3);
		m_linear5=(LinearLayout)findViewById(R.id.imm_linearLayoutset5);
		m_linearshowvideo=(LinearLayout)findViewById(R.id.imm_linearLayoutsetshowvideo);
		tv_tcpudp=(TextView)findViewById(R.id.imm_tv_tcpudp);
		tv_tcpudprcv=(TextView)findViewById(R.id.imm_tv_tcpudprcv);
		
		
		tv_setting_hard_solution=(TextView)findViewById(R.id.imm_tv_setting_hard_solution);
		m_tv_showvedioinfo=(TextView)findViewById(R.id.imm_tv_showvedioinfo);
		linearLayoutsethard_solution =(LinearLayout)findViewById(R.id.imm_linearLayoutsethard_solution);
		
		linearLayoutsettcpudp =(LinearLayout)findViewById(R.id.imm_linearLayoutsettcpudp);
		linearLayoutsettcpudprcv =(LinearLayout)findViewById(R.id.imm_linearLayoutsettcpudprcv);
		
		linearLayoutsethard_solution.setOnClickListener(this);
		m_linear2.setOnClickListener(this);
		m_linear3.setOnClickListener(this);
		m_linear5.setOnClickListener(this);
		linearLayoutsettcpudp.setOnClickListener(this);
		m_linearshowvideo.setOnClickListener(this);
		imm_linearLayoutopengl.setOnClickListener(this);
		linearLayoutsettcpudprcv.setOnClickListener(this);
		imm_linearLayoutencodeh265.setOnClickListener(this);
	}
	/**
	 * Writes the whole config through ConfigService. It runs at the end of setData, after every
	 * click and on OK.
	 */
	private void saveConfig() {
		ConfigService.SaveConfig(m_context,configEntity);
	}
    @Override
	public void dismiss (){
    	super.dismiss();
    	
    	
    	if(ActiveMeeting7Activity.m_isCanEncodeH265)
    	{
    		sp=m_context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE); 
    		SharedPreferences.Editor ed = sp.edit(); 
    		// m_h265 equal to 1 stores Util.m_cmp265, and any other value stores Util.m_cmp264.
    		// commit writes synchronously.
    		if(m_h265==1)
    		{
    			m_setisUseEncodeH265=true;
    			ed.putInt("encodeCodeType",Util.m_cmp265); 
    			ed.commit();
    		}
    		else
    		{
    			m_setisUseEncodeH265=false;
    			ed.putInt("encodeCodeType",Util.m_cmp264); 
    			ed.commit();
    		}
    	}
    	
    	Message tMsg=AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,1066, configEntity);
		ActiveMeeting7Activity.mHandler.sendMessage(tMsg);
		
	}
}

/*
 * Decodes a slice of a byte buffer received from the server into a string, choosing the charset
 * from a global flag and the device locale.
 */
package com.gallelor.android.ActiveMeeting7;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class LocalHelper {
	
	static final String TAG = "LocalHelper";
	
	ActiveMeeting7Activity mContext = null;
	
	/**
	 * 构造器
	 */
	public LocalHelper(ActiveMeeting7Activity context) {
		mContext = context;
	}
	
	/**
	 * 把服务器端接收的字节数组按服务器编码(UTF-8、BIG-5或GBK)转换为Android客户端所需要的字符串
	 * @throws UnsupportedEncodingException
	 */
	public String getStringFromeServerString(byte[] lpData,int offset,int nLen) throws UnsupportedEncodingException {
		
		if (mContext==null)
			return null;
		
		// UTF-8 when the server flag is set; otherwise BIG-5 for a device locale in country TW and
		// GBK for every other one. Returns null without a context.
		if (ActiveMeeting7Activity.mbServerUtf8) {
			return new String(lpData,offset,nLen,"UTF-8");
		}else if ("TW".equals(mContext.getResources().getConfiguration().locale.getCountry())) {
			Log.d(TAG, mContext.getResources().getConfiguration().locale.getCountry());
			return new String(lpData,offset,nLen,"BIG-5");
		}else {
			return new String(lpData,offset,nLen,"GBK");
		}
	}

}

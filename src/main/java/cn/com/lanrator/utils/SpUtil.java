/*
 * Opens the app's private "loginInfo" preferences file and writes single string values into it.
 */
package cn.com.lanrator.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences: 登录信息文件 "loginInfo"
 * (join_et_server, userType, userId, encodeCodeType, CNT_LiveUpdateUrl, imm_sp_doc_info ...)
 */
public class SpUtil
{
	public static final String SP_NAME = "loginInfo";

	public static SharedPreferences getSharePerference(Context context)
	{
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void setStringSharedPerference(SharedPreferences sp, String key, String value)
	{
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(key, value);
		// commit saves synchronously and blocks the caller until the write finishes, so a later
		// read sees the new value.
		ed.commit();
	}
}

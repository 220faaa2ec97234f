/*
 * Base activity that fixes the order of setup in onCreate and runs server API calls off the main
 * thread. onCreate stores the activity as context and then calls the four abstract hooks in a
 * fixed order, so a subclass can rely on its layout existing before it looks up views.
 * getDataFromServer builds a GET URL from the saved server address, the API method name and the
 * parameter map. It then fetches and parses the body on a new thread and hands the result to the
 * callback on the UI thread.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.vo.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 带服务器 API 调用的 Activity
 * onCreate 依次调用 loadViewLayout (setContentView), findViewById (取控件), processLogic (取数据), setListener
 */
public abstract class BaseActivity extends Activity
{
	private static final String TAG = "BaseActivity";
	protected Context context;

	// 服务器返回的数据; status 为 false 时调用失败, result 为 null
	public interface DataCallback<T>
	{
		void processData(T result, boolean status);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// context is assigned before the hooks run so they can use it.
		context = this;
		loadViewLayout();
		findViewById();
		processLogic();
		setListener();
	}

	protected abstract void loadViewLayout();

	protected abstract void findViewById();

	protected abstract void processLogic();

	protected abstract void setListener();

	/**
	 * 在后台线程调用服务器 API, 结果在主线程交给 callBack
	 * 地址: http://<登录时保存的服务器 join_et_server>/<requestUrl 字符串>?参数=值&...
	 */
	protected <T> void getDataFromServer(final Request request, final DataCallback<T> callBack)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Object result = null;
				try
				{
					String json = HttpGet(GetRequestUrl(request));
					// Any failure — connect error, non-200 status, timeout, encoding or parse
					// error — is logged and leaves result null.
					result = request.jsonParser.parseJSON(json);
				}
				catch (Exception e)
				{
					Log.e(TAG, "getDataFromServer failed", e);
				}
				@SuppressWarnings("unchecked")
				final T data = (T) result;
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// status comes only from nullness, so a parser that returns null is also
						// reported as a failed call.
						callBack.processData(data, data != null);
					}
				});
			}
		}).start();
	}

	private static String GetRequestUrl(Request request) throws IOException
	{
		// Reads the address saved under join_et_server, which Login1Activity.SetCOnnectServer
		// writes from the serverIp launch parameter.
		String server = SpUtil.getSharePerference(request.context).getString("join_et_server", "");
		StringBuilder url = new StringBuilder("http://");
		url.append(server).append('/').append(request.context.getString(request.requestUrl));
		char sep = '?';
		// TreeMap iterates keys in ascending order, so {b=2, a=1} always becomes "?a=1&b=2". Keys
		// and values are UTF-8 URL-encoded, so a space becomes "+". A null value makes encode
		// throw, and the call is reported as failed.
		for (Map.Entry<String, String> entry : request.requestDataMap.entrySet())
		{
			url.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			sep = '&';
		}
		return url.toString();
	}

	private static String HttpGet(String path) throws IOException
	{
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Both connecting and reading give up after 10 seconds; the resulting exception becomes a
		// failed callback.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try
		{
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " " + path);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1)
				bos.write(buffer, 0, len);
			is.close();
			return bos.toString("UTF-8");
		}
		finally
		{
			// The finally block disconnects even when the status check throws.
			conn.disconnect();
		}
	}
}

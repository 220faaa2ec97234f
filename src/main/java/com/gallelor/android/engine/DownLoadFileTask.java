/*
 * Downloads a URL to a local file in 4 KB chunks with 5-second connect and read timeouts. After
 * each chunk it reports the running byte count to a ProgressDialog. Any failure surfaces as a
 * thrown exception.
 */
package com.gallelor.android.engine;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件 (升级 apk), 进度显示在对话框里
 */
public class DownLoadFileTask
{
	// 把 path 下载到本地 filePath, 返回下载好的文件
	public static File getFile(String path, String filePath, ProgressDialog pd) throws Exception
	{
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try
		{
			// A non-200 reply throws before the local file is opened, so no file is created for
			// it.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			int total = conn.getContentLength();
			// getContentLength returns -1 when the server sends no length, so the dialog's maximum
			// is left as it was.
			if (total > 0)
				pd.setMax(total);
			File file = new File(filePath);
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			try
			{
				byte[] buffer = new byte[4096];
				int len;
				int done = 0;
				while ((len = is.read(buffer)) != -1)
				{
					fos.write(buffer, 0, len);
					done += len;
					pd.setProgress(done);
				}
			}
			finally
			{
				// Both streams are closed even if a read or write fails. A partly written file is
				// then left at filePath.
				fos.close();
				is.close();
			}
			return file;
		}
		finally
		{
			conn.disconnect();
		}
	}
}

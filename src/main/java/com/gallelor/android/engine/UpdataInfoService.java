/*
 * Fetches update information. getUpdataInfo puts the saved server into the path and requests it
 * with 5-second timeouts. It passes the body to parse, which walks the XML with a pull parser and
 * fills an UpdataInfo from the versionCode, versionName, apkUrl and description tags.
 */
package com.gallelor.android.engine;

import android.content.Context;
import android.util.Xml;

import cn.com.lanrator.utils.SpUtil;

import com.gallelor.android.domain.UpdataInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从服务器取升级信息. 升级描述是 XML:
 * <info>
 *   <versionCode>2</versionCode>
 *   <versionName>1.1</versionName>
 *   <apkUrl>http://server/iactive.apk</apkUrl>
 *   <description>升级说明</description>
 * </info>
 * 地址里的 CONST_SERVER 换成登录时保存的服务器 (loginInfo 的 join_et_server), 同消息 1013
 */
public class UpdataInfoService
{
	private Context m_context;

	public UpdataInfoService(Context context)
	{
		m_context = context;
	}

	public UpdataInfo getUpdataInfo(String path) throws Exception
	{
		// When no server was saved, the placeholder is replaced by an empty string.
		String server = SpUtil.getSharePerference(m_context).getString("join_et_server", "");
		URL url = new URL(path.replace("CONST_SERVER", server));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try
		{
			// Any reply other than 200 becomes an IOException that carries the code and the final
			// URL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			InputStream is = conn.getInputStream();
			try
			{
				return parse(is);
			}
			finally
			{
				is.close();
			}
		}
		finally
		{
			conn.disconnect();
		}
	}

	private UpdataInfo parse(InputStream is) throws Exception
	{
		UpdataInfo info = new UpdataInfo();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT)
		{
			if (type == XmlPullParser.START_TAG)
			{
				String name = parser.getName();
				// Tags are matched by name at any depth, and other tags are skipped. A missing tag
				// leaves that UpdataInfo field unset. versionCode must be an integer or parseInt
				// throws NumberFormatException. Only versionCode and apkUrl are trimmed.
				if ("versionCode".equals(name))
					info.setVersionCode(Integer.parseInt(parser.nextText().trim()));
				else if ("versionName".equals(name))
					info.setVersionName(parser.nextText());
				else if ("apkUrl".equals(name))
					info.setApkUrl(parser.nextText().trim());
				else if ("description".equals(name))
					info.setDescription(parser.nextText());
			}
			// nextText has already moved the parser to the matching end tag, so next steps past
			// it.
			type = parser.next();
		}
		return info;
	}
}

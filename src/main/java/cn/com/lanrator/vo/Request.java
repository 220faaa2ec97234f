package cn.com.lanrator.vo;

import android.content.Context;

import cn.com.lanrator.parser.BaseParser;

import java.util.TreeMap;

/**
 * 一次服务器 API 请求 (BaseActivity.getDataFromServer)
 */
public class Request
{
	public Context context;
	public int requestUrl;							// API 方法名的字符串资源 id
	/**
	 * Because this is a TreeMap, the parameters go into the URL sorted by key.
	 */
	public TreeMap<String, String> requestDataMap;	// 请求参数
	/**
	 * Its result type must match the DataCallback type, because getDataFromServer casts it
	 * unchecked.
	 */
	public BaseParser<?> jsonParser;				// 解析返回的 JSON

	public Request()
	{
	}
}

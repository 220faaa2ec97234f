package cn.com.lanrator.parser;

import org.json.JSONException;

/**
 * 服务器返回 JSON 的解析器 (Request.jsonParser)
 */
public abstract class BaseParser<T>
{
	/**
	 * Any exception thrown here makes getDataFromServer pass null and status false to the
	 * callback.
	 */
	public abstract T parseJSON(String json) throws JSONException;
}

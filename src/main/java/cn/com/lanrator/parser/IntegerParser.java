/*
 * Parses a reply that is a single JSON object and returns its integer "result" field; a missing or
 * non-numeric field makes getInt throw JSONException.
 */
package cn.com.lanrator.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只返回一个结果码的调用 (imm_api_method_invite) 的返回:
 * {"result": 200}
 * 200 邀请已发出, 400 房间不存在
 */
public class IntegerParser extends BaseParser<Integer>
{
	public IntegerParser()
	{
	}

	@Override
	public Integer parseJSON(String json) throws JSONException
	{
		return new JSONObject(json).getInt("result");
	}
}

/*
 * Turns a JSON array of contact groups into TelPhoneGroup objects, each with a newly built list of
 * TelPhoneInfo entries, keeping the order of groups and of the contacts inside each group. A
 * missing key or wrong type makes an org.json getter throw JSONException, so one bad entry fails
 * the whole parse rather than being skipped.
 */
package cn.com.lanrator.parser;

import cn.com.lanrator.vo.TelPhoneGroup;
import cn.com.lanrator.vo.TelPhoneInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录分组 (imm_api_method_contacts_get) 的返回:
 * [
 *   {"cls_name": "分组名",
 *    "m_ArrayTelPhone": [
 *      {"cls_phone_name": "姓名", "cls_phone": "13800000000", "is_onLine": 1}, ...]},
 *   ...
 * ]
 * is_onLine: 1 在线, 0 离线
 */
public class Phone_Group_Parser extends BaseParser<List<TelPhoneGroup>>
{
	public Phone_Group_Parser()
	{
	}

	@Override
	public List<TelPhoneGroup> parseJSON(String json) throws JSONException
	{
		JSONArray groups = new JSONArray(json);
		List<TelPhoneGroup> list = new ArrayList<TelPhoneGroup>();
		for (int i = 0; i < groups.length(); i++)
		{
			JSONObject jsonGroup = groups.getJSONObject(i);
			TelPhoneGroup group = new TelPhoneGroup();
			group.cls_name = jsonGroup.getString("cls_name");
			// The list is created before the phones are read, so a group with an empty phone array
			// still gets an empty, non-null list.
			group.m_ArrayTelPhone = new ArrayList<TelPhoneInfo>();
			JSONArray phones = jsonGroup.getJSONArray("m_ArrayTelPhone");
			for (int j = 0; j < phones.length(); j++)
			{
				JSONObject jsonPhone = phones.getJSONObject(j);
				TelPhoneInfo info = new TelPhoneInfo();
				info.cls_phone_name = jsonPhone.getString("cls_phone_name");
				info.cls_phone = jsonPhone.getString("cls_phone");
				// isSelect is not in the reply and stays at its default false.
				info.is_onLine = jsonPhone.getInt("is_onLine");
				group.m_ArrayTelPhone.add(info);
			}
			list.add(group);
		}
		return list;
	}
}

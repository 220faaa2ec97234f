/*
 * Holds one named group of contacts, such as the groups Phone_Group_Parser builds.
 */
package cn.com.lanrator.vo;

import java.util.ArrayList;

/**
 * 通讯录分组
 */
public class TelPhoneGroup
{
	public String cls_name;							// 分组名
	public ArrayList<TelPhoneInfo> m_ArrayTelPhone;	// 组内联系人
}

package cn.com.lanrator.vo;

/**
 * 通讯录联系人
 */
public class TelPhoneInfo
{
	public String cls_phone_name;	// 姓名
	public String cls_phone;		// 电话号码或邮箱
	public int is_onLine;			// 1 在线, 0 离线
	/**
	 * Not read from the server JSON; starts as false.
	 */
	public boolean isSelect;		// 是否选中邀请 (界面状态)

	public TelPhoneInfo()
	{
	}
}

/*
 * Holds the update details read from the server: version code and name, APK download URL and the
 * text shown in the update dialog.
 */
package com.gallelor.android.domain;

/*
 * 升级实体对象，用于存放服务器端升级相关的信息
 * 
 */
public class UpdataInfo
{
	private int versionCode;//版本代码
	private String versionName;//版本名
	private String apkUrl;//下载路径
	private String description;//描述
	/**
	 * Defaults are zero and empty strings, never null; a version code of 0 makes
	 * CheckUpadate.isNeedUpdate treat any installed code of 0 or more as current.
	 */
	public UpdataInfo()
	{
		versionCode = 0;
		versionName = "";
		apkUrl = "";
		description = "";
	}
	public void setVersionCode(int versionCode)
	{
		this.versionCode = versionCode;
	}
	public int getVersionCode()
	{
		return versionCode;
	}
	public String getVersionName()
	{
		return versionName;
	}
	public void setVersionName(String version)
	{
		versionName = version;
	}
	public String getApkUrl()
	{
		return apkUrl;
	}
	public void setApkUrl(String url)
	{
		this.apkUrl = url;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
}

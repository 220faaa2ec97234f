package com.gallelor.android.domain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写设置 (ConfigEntity 的音视频和网络设置) 到 SharedPreferences 文件 "setting"
 * 键名即字段名; 语音的 isAECEnable1, echoTime, audioAlgorithm1 也由 AudioRecPlay.setParams 读取
 */
public class ConfigService
{
	public static final String SP_NAME = "setting";

	public static ConfigEntity LoadConfig(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		ConfigEntity config = new ConfigEntity();
		config.protocol = sp.getInt("protocol", config.protocol);
		config.protocolsend = sp.getInt("protocolsend", config.protocolsend);
		config.isAECEnable = sp.getInt("isAECEnable1", config.isAECEnable);
		config.echoTime = sp.getInt("echoTime", config.echoTime);
		config.audioAlgorithm = sp.getInt("audioAlgorithm1", config.audioAlgorithm);
		config.previewSize = sp.getString("previewSize", "640*480");	// 未设置: 摄像头默认的预览尺寸
		config.frameRate = sp.getInt("frameRate", config.frameRate);
		config.flow = sp.getInt("flow", config.flow);
		config.quality = sp.getInt("quality", config.quality);
		config.videoCompact = sp.getInt("videoCompact", config.videoCompact);
		config.hardware_expedite = sp.getInt("hardware_expedite", config.hardware_expedite);
		config.isShowVideoInfo = sp.getBoolean("isShowVideoInfo", config.isShowVideoInfo);
		config.open_hard_solution = sp.getInt("open_hard_solution", config.open_hard_solution);
		config.open_gl = sp.getInt("open_gl", config.open_gl);
		config.max_rcvvideo = sp.getInt("max_rcvvideo", config.max_rcvvideo);
		config.m_nickName = sp.getString("m_nickName", config.m_nickName);
		return config;
	}

	public static void SaveConfig(Context context, ConfigEntity config)
	{
		SharedPreferences.Editor ed = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		ed.putInt("protocol", config.protocol);
		ed.putInt("protocolsend", config.protocolsend);
		ed.putInt("isAECEnable1", config.isAECEnable);
		ed.putInt("echoTime", config.echoTime);
		ed.putInt("audioAlgorithm1", config.audioAlgorithm);
		ed.putString("previewSize", config.previewSize);
		ed.putInt("frameRate", config.frameRate);
		ed.putInt("flow", config.flow);
		ed.putInt("quality", config.quality);
		ed.putInt("videoCompact", config.videoCompact);
		ed.putInt("hardware_expedite", config.hardware_expedite);
		ed.putBoolean("isShowVideoInfo", config.isShowVideoInfo);
		ed.putInt("open_hard_solution", config.open_hard_solution);
		ed.putInt("open_gl", config.open_gl);
		ed.putInt("max_rcvvideo", config.max_rcvvideo);
		ed.putString("m_nickName", config.m_nickName);
		ed.commit();
	}
}

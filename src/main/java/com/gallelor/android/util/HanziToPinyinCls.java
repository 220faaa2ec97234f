package com.gallelor.android.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音 (房间列表按拼音首字母排序用), 由系统 ICU 的 Han-Latin 转换完成
 */
public class HanziToPinyinCls
{
	private static HanziToPinyinCls sInstance = null;
	private Transliterator m_Transliterator;

	/**
	 * android.icu exists from API level 24, so this class needs at least that level.
	 */
	private HanziToPinyinCls()
	{
		// Han-Latin 带声调, Latin-ASCII 去掉声调: "安全" -> "an quan"
		m_Transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
	}

	/**
	 * One instance serves the whole process, so the transliterator is built only once.
	 */
	public static synchronized HanziToPinyinCls getInstance()
	{
		if (sInstance == null)
			sInstance = new HanziToPinyinCls();
		return sInstance;
	}

	// 汉字换成拼音 (不带声调), 字母和数字不变
	public synchronized String getPinYin(String str)
	{
		return m_Transliterator.transliterate(str);
	}
}

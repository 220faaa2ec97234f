/*
 * An Activity with no layout of its own that ends itself as soon as it is created.
 */
package com.gallelor.android.ActiveMeeting7.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信回调的Activity，打开后立即关闭
 * 
 */
public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish comes after super.onCreate, because Android requires the superclass call to run
		// first.
		finish();
	}
}

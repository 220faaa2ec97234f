package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

	// aapt 建的资源表用 R.java 的编号
	@Test
	public void waitingLayoutInflatesByItsRJavaId() {
		ViewGroup v = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.imm_waiting, null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.imm_onload_please_wait),
				((TextView) v.getChildAt(1)).getText().toString());
	}
}

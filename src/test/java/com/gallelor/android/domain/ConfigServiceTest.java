/*
 * Changes three config fields in a running activity and takes it through pause, stop and destroy.
 * A fresh start must load all three back, which shows the values saved on pause reach the next
 * start.
 */
package com.gallelor.android.domain;

import static org.junit.Assert.assertEquals;

import com.gallelor.android.ActiveMeeting7.Meeting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ConfigService: 一次运行中改过的设置 (onPause 时保存) 下次启动时读回 */
@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {

	@Test
	public void settingsSavedOnPauseAreLoadedByTheNextStart() {
		Meeting m = Meeting.start();
		m.meeting.configEntity.flow = 512;
		m.meeting.configEntity.previewSize = "640x480";
		m.meeting.configEntity.m_nickName = "小王";
		m.meetingCtl.pause().stop().destroy();
		// Drains the looper so work posted during teardown finishes before the second start.
		Meeting.idle();

		Meeting n = Meeting.start();
		assertEquals(512, n.meeting.configEntity.flow);
		assertEquals("640x480", n.meeting.configEntity.previewSize);
		assertEquals("小王", n.meeting.configEntity.m_nickName);
	}
}

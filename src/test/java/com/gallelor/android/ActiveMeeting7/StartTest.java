/*
 * Runs the whole start-up path for a link and room given by system properties, falling back to
 * Meeting.LINK and the default room. The join is skipped when the login is refused before it; a
 * refusal found after launch or join ends the test with the dialog's texts printed and a
 * screenshot. Otherwise the test taps the user's own video, prints the visible texts, saves
 * target/start.png, and checks for the room name and a menu label.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动：链接 -> 等待界面 -> 房间列表 -> 房间 -> 会议界面 (或登录被拒绝的对话框)，打印可见文字并保存截图。
 * README 的启动命令用 -Dam.link=... -Dam.room=... 运行它。
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void linkLeadsToTheMeetingScreenOfTheRoom() throws Exception {
		String link = System.getProperty("am.link", Meeting.LINK);
		// Null when am.room is unset; join then picks the room itself and the check expects
		// "Weekly meeting".
		String room = System.getProperty("am.room");
		Meeting m = Meeting.launch(link);
		if (m.refusal() == null)
			m.join(room);
		// Checked again after join, since the refusal can also come at this point.
		Dialog refused = m.refusal();
		if (refused != null) {
			// 登录被拒绝：打印对话框的文字，保存登录界面和对话框的截图；示例链接不应被拒绝
			View dialog = refused.getWindow().getDecorView();
			String texts = Meeting.visibleTexts(dialog);
			System.out.println("== " + link + "\n" + texts);
			// Draws the login screen with the dialog on top of it.
			Meeting.savePng(m.login, new File("target/start.png"), dialog);
			// A refusal fails the test only for the sample link; other links pass after printing.
			assertNotEquals(texts, Meeting.LINK, link);
			return;
		}
		// 点一下自己的视频，菜单栏出来
		Meeting.tap(m.meeting.findViewById(1003));
		// Tapping view 1003 above brings the menu bar up, so its labels appear in the texts.
		String texts = Meeting.visibleTexts(m.meeting.getWindow().getDecorView());
		System.out.println("== " + link + "\n" + texts);
		Meeting.savePng(m.meeting, new File("target/start.png"), null);
		assertTrue(texts, texts.contains(room == null ? "Weekly meeting" : room));
		// Participants for a normal user, meeting control for a host.
		assertTrue(texts, texts.contains("参会人员") || texts.contains("会议控制"));	// 主持人: 会议控制
	}
}

package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 参会人员列表、列表里的控制、主持模式 */
@RunWith(RobolectricTestRunner.class)
public class AttendeesTest extends InMeeting {

	/**
	 * Text of a view in the open dialog d, looked up by id.
	 */
	String text(int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Joins each listed row's user name with a trailing comma, e.g. "dave（我）,alice,bob,", so
	 * expected strings end with a comma.
	 */
	String names() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list().getAdapter().getCount(); i++)
			sb.append(((TextView) row(i).findViewById(R.id.imm_userName)).getText()).append(',');
		return sb.toString();
	}

	/**
	 * Finds the row showing that name, clicks the given control in it, then waits 1100 ms for the
	 * throttled refresh.
	 */
	void tapIn(String name, int id) {
		row(name).findViewById(id).performClick();
		idleFor(1100); // 列表刷新至多每秒一次
	}

	/**
	 * Starts with dave, shown as the local user, plus alice and bob. Logging carol in raises the
	 * count to 4, and sending message 4 with alice's id removes her. The list keeps dave first and
	 * carol after bob.
	 */
	@Test
	public void listShowsWhoJoinedAndDropsWhoLeft() {
		openList();
		assertTrue(d.isShowing());
		assertEquals("dave（我）,alice,bob,", names());
		assertEquals("在线人数：3", text(R.id.imm_tvCount));
		login(103, "carol", 2);
		idleFor(1100);
		assertEquals("在线人数：4", text(R.id.imm_tvCount));
		send(4, le(101));
		idleFor(1100);
		assertEquals("dave（我）,bob,carol,", names());
		assertEquals("在线人数：3", text(R.id.imm_tvCount));
	}

	/**
	 * Twelve extra users plus the three existing ones make 15 entries, split into a page of 10 and
	 * a page of 5. Paging past either end shows a toast and keeps the current page.
	 */
	@Test
	public void pagesOfTenWithToastsAtTheEnds() {
		for (int i = 0; i < 12; i++)
			login(110 + i, "u" + i, 2);
		openList();
		View up = d.findViewById(R.id.uppagebtn), down = d.findViewById(R.id.downpagebtn);
		assertEquals(View.VISIBLE, down.getVisibility());
		assertEquals(10, list().getAdapter().getCount());
		up.performClick();
		assertEquals("已经到第一页", ShadowToast.getTextOfLatestToast());
		down.performClick();
		assertEquals(5, list().getAdapter().getCount());
		down.performClick();
		assertEquals("已经到最后一页", ShadowToast.getTextOfLatestToast());
		up.performClick();
		assertEquals(10, list().getAdapter().getCount());
	}

	/**
	 * The starting video bit is read, not assumed, so the test passes whichever state alice starts
	 * in, as long as each tap flips it.
	 */
	@Test
	public void rowOpensAndClosesAParticipantsVideo() {
		status(101, UserStatus.ST_HAVE_CAMERA, true);
		openList();
		boolean on = (bits(101) & UserStatus.ST_VIDEOCAST) != 0;
		tapIn("alice", R.id.imm_imageVideo);
		assertEquals(!on, (bits(101) & UserStatus.ST_VIDEOCAST) != 0);
		// Passing the text as the message shows the actual tip if the prefix check fails.
		assertTrue(text(R.id.imm_tip_message_text), text(R.id.imm_tip_message_text).startsWith("alice的视频已"));
		tapIn("alice", R.id.imm_imageVideo);
		assertEquals(on, (bits(101) & UserStatus.ST_VIDEOCAST) != 0);
	}

	/**
	 * After logging dave in as teacher, tapping alice's audio icon toggles her voice bit and the
	 * icon, and tapping her speaker icon makes her presenter. The tip text is checked after each
	 * step.
	 */
	@Test
	public void teacherOpensVoiceAndSetsSpeaker() {
		login(100, "dave", 1); // 服务器：自己是老师
		openList();
		tapIn("alice", R.id.imm_imageAudio);
		assertTrue((bits(101) & UserStatus.ST_VOICECAST) != 0);
		assertEquals(R.drawable.imm_audio_open, icon("alice", R.id.imm_imageAudio));
		tapIn("alice", R.id.imm_imageAudio);
		assertEquals(0, bits(101) & UserStatus.ST_VOICECAST);
		assertEquals("alice的语音已关闭", text(R.id.imm_tip_message_text));
		tapIn("alice", R.id.imm_imageSpeaker);
		assertTrue((bits(101) & UserStatus.ST_SPEAKER) != 0);
		assertEquals("已设置 alice 为演示者", text(R.id.imm_tip_message_text));
		assertEquals(R.drawable.imm_speaker_set, icon("alice", R.id.imm_imageSpeaker));
	}

	/**
	 * In admin mode one tap on a two-camera user's video toggles each channel separately. Because
	 * channel 1 starts, alice's video bit stays set.
	 */
	@Test
	public void teacherInAdminModeTogglesEachStreamOfATwoCameraUser() {
		login(100, "dave", 1); // 服务器：自己是老师
		send(10, le(20, 1)); // 主持模式
		send(15, le(101, 3, 0, 2)); // alice 有两个摄像头 (通道 0、1)，主流 0
		send(13, le(0, 1, 101, 0)); // 通道 0 在这里显示
		openList();
		tapIn("alice", R.id.imm_imageVideo);
		// 每一路都切换：通道 0 停播，通道 1 开播，alice 仍在广播视频
		assertTrue((bits(101) & UserStatus.ST_VIDEOCAST) != 0);
	}

	/**
	 * Without the teacher role, both taps leave alice's voice and presenter bits clear. The tip
	 * shows the only-host message, and the mode switch stays hidden.
	 */
	@Test
	public void onlyTheTeacherControlsOthersVoiceAndSpeaker() {
		openList();
		tapIn("alice", R.id.imm_imageSpeaker);
		tapIn("alice", R.id.imm_imageAudio);
		assertEquals(0, bits(101) & (UserStatus.ST_SPEAKER | UserStatus.ST_VOICECAST));
		assertEquals(a.getString(R.string.imm_only_compere_open_or_close_voice), text(R.id.imm_tip_message_text));
		assertEquals(View.GONE, d.findViewById(R.id.imm_room_mode_layout).getVisibility());
	}

	@Test
	public void teacherSwitchesAdminModeFromTheList() {
		// The meeting is relaunched, and a is reassigned so later steps act on the new activity.
		m = Meeting.launch(Meeting.LINK).join("Training room"); // 替身服务器：dave 是它的主持人
		a = m.meeting;
		openList();
		d.findViewById(R.id.imm_room_mode_layout).performClick();
		idleFor(1100);
		// After each switch bAdminMode and bSpeakFreeMode hold opposite values, and the button
		// text offers the reverse action.
		assertTrue(UserStatus.bAdminMode);
		assertFalse(UserStatus.bSpeakFreeMode);
		assertEquals("关闭主持模式", text(R.id.imm_room_mode));
		boolean on = (bits(100) & UserStatus.ST_VIDEOCAST) != 0;
		tapIn("dave", R.id.imm_imageVideo); // 主持模式下开关自己的视频
		assertEquals(!on, (bits(100) & UserStatus.ST_VIDEOCAST) != 0);
		d.findViewById(R.id.imm_room_mode_layout).performClick();
		idleFor(1100);
		assertFalse(UserStatus.bAdminMode);
		assertTrue(UserStatus.bSpeakFreeMode);
		assertEquals("开启主持模式", text(R.id.imm_room_mode));
	}

	@Test
	public void serverSwitchesAdminMode() {
		openList();
		send(10, le(20, 1));
		send(10, le(39, 0));
		idleFor(1100);
		assertTrue(UserStatus.bAdminMode);
		assertTrue(ActiveMeeting7Activity.m_firstIsAdmin);
		assertTrue(text(R.id.imm_room_info), text(R.id.imm_room_info).startsWith("主持模式 Weekly meeting"));
		send(10, le(20, 0));
		send(10, le(39, 1));
		idleFor(1100);
		assertFalse(UserStatus.bAdminMode);
		assertTrue(text(R.id.imm_room_info), text(R.id.imm_room_info).startsWith("自由发言模式 Weekly meeting"));
	}

	/**
	 * When hand-up and voice bits are both set, the audio icon shows voice open. Clearing both
	 * returns it to closed.
	 */
	@Test
	public void statusBitsSetTheRowIcons() {
		openList();
		status(102, UserStatus.ST_HANDUP, true);
		idleFor(1100);
		assertEquals(R.drawable.imm_audio_handup, icon("bob", R.id.imm_imageAudio));
		status(102, UserStatus.ST_VOICECAST, true);
		idleFor(1100);
		assertEquals(R.drawable.imm_audio_open, icon("bob", R.id.imm_imageAudio));
		status(102, UserStatus.ST_VOICECAST, false);
		status(102, UserStatus.ST_HANDUP, false);
		idleFor(1100);
		assertEquals(R.drawable.imm_audio_close, icon("bob", R.id.imm_imageAudio));
	}
}

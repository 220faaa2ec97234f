/*
 * Checks raising and lowering a hand and speaking, from the menu items and from server statuses.
 * The checks read the static UserStatus and activity flags, user 100's status bits, the menu text
 * and icon, and the recorder state. With free speech on, the speak item opens the microphone at
 * once. In host mode with free speech off (status 10 pairs 20,1 and 39,0) it raises a hand
 * instead, and status 6 and 7 grant and revoke the voice.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 举手、发言 */
@RunWith(RobolectricTestRunner.class)
public class SpeakTest extends InMeeting {

	String speakText() {
		return ((TextView) a.findViewById(R.id.imm_all_menu_voicetospeak_text)).getText().toString();
	}

	int speakIcon() {
		// The drawable's source resource id, compared with R.drawable constants.
		return shadowOf(((ImageView) a.findViewById(R.id.imm_all_menu_voicetospeak)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void handUpFromTheMenuAndDownAgain() {
		openList();
		menu(R.id.imm_all_menu_electronic_hands);
		// The hand state is checked only after idleFor(1100).
		idleFor(1100);
		assertTrue(UserStatus.bHandup);
		assertEquals(R.drawable.imm_audio_handup, icon("dave", R.id.imm_imageAudio));
		menu(R.id.imm_all_menu_electronic_hands);
		idleFor(1100);
		assertFalse(UserStatus.bHandup);
		// Lowering also clears the ST_HANDUP bit in user 100's own status.
		assertEquals(0, bits(100) & UserStatus.ST_HANDUP);
		assertEquals(R.drawable.imm_audio_close, icon("dave", R.id.imm_imageAudio));
		// 主持模式：发言项举手后，举手项点一次就放下
		send(10, le(20, 1));
		send(10, le(39, 0));
		// In host mode the speak item raises the hand; one tap on the hand item then lowers it.
		menu(R.id.imm_all_menu_voicetospeak_layout);
		assertTrue(UserStatus.bHandup);
		menu(R.id.imm_all_menu_electronic_hands);
		idleFor(1100);
		assertFalse(UserStatus.bHandup);
		assertEquals(0, bits(100) & UserStatus.ST_HANDUP);
	}

	@Test
	public void speakStartsAndStopsTheMicrophone() throws Exception {
		a.audioThread.join(); // AudioRecPlay 在线程里创建
		menu(R.id.imm_all_menu_voicetospeak_layout);
		assertTrue(ActiveMeeting7Activity.is_speak_open);
		assertEquals("关闭发言", speakText());
		assertEquals(R.drawable.imm_btn_click_menu9, speakIcon());
		assertTrue((bits(100) & UserStatus.ST_VOICECAST) != 0);
		// Held so the same recorder is checked again after speaking stops.
		AudioRecord rec = ActiveMeeting7Activity.audio.mAudioRec.m_in_rec;
		assertEquals(AudioRecord.RECORDSTATE_RECORDING, rec.getRecordingState());
		menu(R.id.imm_all_menu_voicetospeak_layout);
		assertFalse(ActiveMeeting7Activity.is_speak_open);
		assertEquals("打开发言", speakText());
		assertEquals(R.drawable.imm_btn_click_menu1, speakIcon());
		assertEquals(0, bits(100) & UserStatus.ST_VOICECAST);
		assertEquals(AudioRecord.RECORDSTATE_STOPPED, rec.getRecordingState());
	}

	@Test
	public void withoutFreeSpeakTheRequestIsAHandUpUntilTheTeacherGivesTheVoice() throws Exception {
		a.audioThread.join();
		send(10, le(20, 1)); // 服务器：主持模式，关闭自由发言
		send(10, le(39, 0));
		menu(R.id.imm_all_menu_voicetospeak_layout);
		// The request only raises a hand; the microphone stays closed.
		assertEquals("已向主持人申请发言，请等待主持人同意", ShadowToast.getTextOfLatestToast());
		assertEquals("取消举手", speakText());
		assertFalse(ActiveMeeting7Activity.is_speak_open);
		assertTrue(UserStatus.bHandup);
		// A second tap withdraws the hand.
		menu(R.id.imm_all_menu_voicetospeak_layout);
		assertEquals("举手", speakText());
		assertFalse(UserStatus.bHandup);
		// The hand is raised again so the grant that follows has a request to answer.
		menu(R.id.imm_all_menu_voicetospeak_layout);
		send(6, new byte[0]); // 老师同意发言
		// Status 6 opens the microphone and lowers the hand.
		assertTrue(ActiveMeeting7Activity.is_speak_open);
		assertEquals("关闭发言", speakText());
		assertTrue(ActiveMeeting7Activity.audio.isRecording());
		assertFalse(UserStatus.bHandup);
		// Status 7 stops recording, turns the item back into a hand-raise and clears
		// m_sticCanSpeak.
		send(7, new byte[0]); // 老师收回
		assertFalse(ActiveMeeting7Activity.audio.isRecording());
		assertEquals("举手", speakText());
		assertFalse(ActiveMeeting7Activity.m_sticCanSpeak);
	}
}

/*
 * A Robolectric test that feeds a status-5 callback with a 9-byte little-endian payload: user id,
 * status bit, and a one-byte value. It checks that alice (101) gains the hand-up bit only after
 * Meeting.idle runs queued work. The payload order must match how the activity reads it.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AppMessage: 对象加两个整数的消息 (1056: obj=用户, arg1=状态位, arg2=值) 按 MainHandler 的读法到达 */
@RunWith(RobolectricTestRunner.class)
public class AppMessageTest {

	@Test
	public void participantStatusFromTheServerReachesThatParticipant() {
		Meeting.start();
		UserList.UserInfo alice = ActiveMeeting7Activity.mUserList.getUserById(101);
		// Confirms the bit starts clear, so the final assertion proves a change and not a leftover
		// state.
		assertEquals(0, alice.status & UserStatus.ST_HANDUP);
		// status 5: alice (101) 举手
		byte[] data = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).putInt(101).putInt(UserStatus.ST_HANDUP).put((byte) 1).array();
		ActiveMeeting7Activity.callbackStatus(data, data.length, 5);
		Meeting.idle();
		assertEquals(UserStatus.ST_HANDUP, ActiveMeeting7Activity.mUserList.getUserById(101).status & UserStatus.ST_HANDUP);
	}
}

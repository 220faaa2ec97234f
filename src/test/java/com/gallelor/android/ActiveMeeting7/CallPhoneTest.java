/*
 * Drives the phone-dial screen end to end. The attendee list's hidden dial button starts
 * CallPhoneActivity for request 14, and the test builds that activity by hand from the captured
 * intent. It then types a number, dials, and feeds server statuses through ServerEvents. The tests
 * check that an 11-digit number closes the screen, is stored under callphonenum in IMM_IPHONE and
 * is refilled next time. They also check that a 10-digit number is refused with a dialog, and
 * which toast each answer status gives.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 拨打电话进会议 (CallPhoneActivity)：号码经引擎 nativeCallUserPhone 拨出，服务器回 19/20/21/23 */
@RunWith(RobolectricTestRunner.class)
public class CallPhoneTest extends ServerEvents {

	/** 参会人员 -> 电话邀请 (Meeting_GridView_Dlg 把这个按钮藏着) -> CallPhoneActivity (请求 14) */
	CallPhoneActivity openCallPhone() {
		a.findViewById(R.id.imm_all_menu_attendees_layout).performClick();
		Meeting.idle();
		a.m_Meeting_GridView_Dlg.findViewById(R.id.imm_adduserphone).performClick();
		// Robolectric only records the started activity without launching it, so building it with
		// the same intent is what gives the test a live CallPhoneActivity.
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(14, started.requestCode);
		return Robolectric.buildActivity(CallPhoneActivity.class, started.intent).setup().get();
	}

	static void dial(CallPhoneActivity c, String number) {
		((EditText) c.findViewById(R.id.imm_call_phone_editid)).setText(number);
		c.findViewById(R.id.imm_call_phone_id).performClick();
		// Idling the main looper makes anything the click posted run before the caller asserts.
		Meeting.idle();
	}

	@Test
	public void numberIsDialledRememberedAndTheAnswerShown() {
		CallPhoneActivity c = openCallPhone();
		dial(c, "13800000000");
		assertTrue(c.isFinishing());
		assertEquals("13800000000", c.getSharedPreferences("IMM_IPHONE", 0).getString("callphonenum", null));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());	// 替身引擎返回 1：马上关
		// le(0) is one little-endian int 0, the success result for status 19.
		send(19, le(0));
		assertEquals("拨号成功", ShadowToast.getTextOfLatestToast());
		// Reopening the screen proves the saved number is loaded back into the input field.
		assertEquals("13800000000", ((EditText) openCallPhone().findViewById(R.id.imm_call_phone_editid)).getText().toString());
	}

	@Test
	public void everyFailureAnswerSaysDialFailed() {
		send(19, le(3));	// 非 0：失败
		assertEquals("拨号失败", ShadowToast.getTextOfLatestToast());
		send(20, new byte[0]);	// 超时
		send(21, new byte[0]);
		send(23, new byte[0]);
		// Four toasts show that each of the four answers, including status 19 with a non-zero
		// code, produced exactly one toast; the last one also reads dial failed.
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("拨号失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void numberShorterThanElevenDigitsIsRefused() {
		CallPhoneActivity c = openCallPhone();
		// Ten digits is one short of the 11 accepted in the first test, so the screen stays open
		// and nothing is saved.
		dial(c, "1380000000");
		assertFalse(c.isFinishing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(c.getString(R.string.imm_opt_no2), shadowOf(d).getMessage().toString());
		assertNull(c.getSharedPreferences("IMM_IPHONE", 0).getString("callphonenum", null));
	}
}

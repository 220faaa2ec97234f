/*
 * Exercises text chat and the notepad inside a meeting set up by InMeeting. Typed chat must appear
 * HTML-escaped in the chat WebView under the local name, and a received status 11 line is stripped
 * of markup for the collapsed ticker. The notepad is opened by handing the activity's onClick a
 * new view that carries the toolbar button's id. A note is saved through a path dialog to a file,
 * then read back into the box.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 文字聊天、记事本 */
@RunWith(RobolectricTestRunner.class)
public class ChatNoteTest extends InMeeting {

	/**
	 * Reads the last HTML handed to the WebView through loadDataWithBaseURL; before any load the
	 * shadow has none, so an empty string is returned instead of null.
	 */
	String chatShown() {
		WebView web = (WebView) a.findViewById(R.id.imm_web_chat);
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	void type(int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	void tapView(int id) {
		a.findViewById(id).performClick();
		Meeting.idle();
	}

	@Test
	public void typedLineIsSentAndShown() {
		menu(R.id.imm_all_menu_written_communication);
		assertTrue(a.findViewById(R.id.imm_web_chat).isShown());
		type(R.id.imm_edit_input, "hi <b>");
		tapView(R.id.imm_btn_send);
		// The angle brackets of "hi <b>" arrive as &lt;b&gt;, which proves typed text is not
		// inserted as markup; the input box must also be empty after sending.
		assertTrue(chatShown(), chatShown().contains("dave:</a>&nbsp;hi &lt;b&gt;<br>"));
		assertEquals("", ((TextView) a.findViewById(R.id.imm_edit_input)).getText().toString());
	}

	@Test
	public void emptyLineSendsNothing() {
		menu(R.id.imm_all_menu_written_communication);
		type(R.id.imm_edit_input, "");
		tapView(R.id.imm_btn_send);
		// No load at all means the empty line did not add even an empty chat entry.
		assertEquals("", chatShown());
	}

	@Test
	public void receivedLineShowsInTheTickerWhileCollapsed() {
		send(11, "<a href=\"iapp:userid=102\">bob:</a>&nbsp;yo<br>  </Font>".getBytes());
		// The ticker drops the link markup and the closing Font tag and joins sender and text with
		// 说, keeping the two trailing spaces, as "bob说:yo  " shows.
		assertEquals("bob说:yo  ", ((TextView) a.findViewById(R.id.imm_tv_chat)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.imm_layChat).getVisibility());
		assertTrue(chatShown().contains("yo"));
	}

	void openNotepad() {
		// This works only because onClick picks its action from the view's id, not from the view
		// instance.
		View button = new View(a); // 工具栏的记事本按钮 (工具栏不在窗口里)
		button.setId(R.id.imm_button_notepad);
		a.onClick(button);
		Meeting.idle();
	}

	@Test
	public void noteIsSavedToTheChosenFileAndLoadedBack() throws Exception {
		File f = new File(a.getFilesDir(), "note.txt");
		openNotepad();
		assertTrue(a.findViewById(R.id.imm_edit_notepad).isShown());
		type(R.id.imm_edit_notepad, "agenda");
		tapView(R.id.imm_btn_save);
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dlg).getView()).setText(f.getPath());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Meeting.idle();
		assertEquals("agenda", new String(Files.readAllBytes(f.toPath())));
		assertEquals("笔记保存成功", ShadowToast.getTextOfLatestToast());
		// The chosen path is remembered as NotePath in ACTIVEMEETING_PREF, and the later load
		// reads from it after the box is cleared.
		assertEquals(f.getPath(), a.getSharedPreferences("ACTIVEMEETING_PREF", 0).getString("NotePath", null));
		type(R.id.imm_edit_notepad, "");
		tapView(R.id.imm_btn_load);
		assertEquals("agenda", ((TextView) a.findViewById(R.id.imm_edit_notepad)).getText().toString());
		tapView(R.id.imm_btn_close);
		assertFalse(a.findViewById(R.id.imm_edit_notepad).isShown());
	}

	@Test
	public void emptyNoteIsRefused() {
		openNotepad();
		// Resetting the dialog record first lets the null check below prove that saving empty text
		// opened no path dialog.
		ShadowAlertDialog.reset();
		type(R.id.imm_edit_notepad, "");
		tapView(R.id.imm_btn_save);
		// endsWith allows the toast to carry a prefix before the empty-note message.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("笔记内容为空"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

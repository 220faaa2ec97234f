/*
 * Countdown dialog that calls the activity's PleaseQuitMeeting when built, then counts ntime down
 * once a second and calls finishMeeting at zero. Ticks run through a static InviteHandler: the
 * runnable posts message 1, and handleMessage decrements, redraws with the two caller strings, and
 * either reposts or finishes. Because the handler is static, a new dialog cancels any countdown
 * still pending from an earlier one.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

public class Please_quit extends Dialog  {

	TextView m_pleasequit;
	ActiveMeeting7Activity m_context=null;
	public int ntime=5;
	String m_pleasequit1="";
	String m_pleasequit2="";

	public static InviteHandler m_inviteHandler = null;

	boolean myexit = false;

	public Please_quit(Context context, int theme, String pleasequit1,String pleasequit2,int ntime1) {
		super(context, theme);
		m_context = (ActiveMeeting7Activity) context;
		setContentView(R.layout.imm_pleasequit);

		m_pleasequit1=pleasequit1;
		m_pleasequit2=pleasequit2;
		myexit = false;
		ntime=ntime1;
		if(ntime1==3)
		{
			myexit = true;
		}
		
		if (m_inviteHandler != null) {
			m_inviteHandler.removeCallbacksAndMessages(null);	// 上一个对话框的倒计时停下
		}
		m_inviteHandler = new InviteHandler();	// 每个对话框用自己的: 旧的连着上一个对话框

		m_pleasequit = (TextView) findViewById(R.id.imm_please_quit_id);
		
		// The first text comes from string resources, while later ticks use the two strings passed
		// in.
		m_pleasequit.setText(m_context.getString(R.string.imm_please_quit) + ntime1 + m_context.getString(R.string.imm_please_quit1));
	
		m_context.PleaseQuitMeeting();
		
		m_inviteHandler.postDelayed(_vcR, 1000);	// 一秒后减一
	}

	/**
	 * The runnable posts message 1 instead of updating itself, so every decrement happens in
	 * handleMessage.
	 */
	Runnable _vcR = new Runnable() {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			m_inviteHandler.sendMessage(message);

		}

	};

	@Override
	public void dismiss() {

		try {
			if (m_inviteHandler != null) {
				m_inviteHandler.removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.dismiss();
	}

	public class InviteHandler extends Handler {
		public InviteHandler() {
		}

		public InviteHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message nMsg) {
			// 此处可以更新UI
			super.handleMessage(nMsg);

			switch (nMsg.what) {

			case 1:
				ntime--;
				m_pleasequit.setText(m_pleasequit1 + ntime + m_pleasequit2);
				// Starting from 5, the text shows 4, 3, 2, 1 and then 0, about five seconds after
				// construction. At 0, the handler is set to null after dismiss, so the next
				// constructor's null check skips it.
				if (ntime == 0) {
					m_inviteHandler.removeCallbacks(_vcR);
					dismiss();
					m_inviteHandler= null;
					m_context.finishMeeting();
					
				} else {
					m_inviteHandler.postDelayed(_vcR, 1000);
				}

			}

		}

	}

}

/*
 * Two-button prompt. Joining notifies Login1Activity.m_MeetingListBack (when set) with code 1104,
 * sends message 2012 to the activity's handler, and closes. Declining notifies with 1105 and only
 * closes.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.Login1Activity;
import com.gallelor.android.ActiveMeeting7.R;

public class NewMeetingDialog extends Dialog implements View.OnClickListener {

	Button m_joinnewmeeting;
	Button m_nojoinnewmeeting;
	TextView m_pleasequit;

	ActiveMeeting7Activity m_context = null;

	public NewMeetingDialog(Context context, int theme) {
		super(context, theme);
		m_context = (ActiveMeeting7Activity) context;
		setContentView(R.layout.imm_newmeeting);

		m_joinnewmeeting = (Button) findViewById(R.id.joinnewmeeting);
		m_nojoinnewmeeting = (Button) findViewById(R.id.nojoinnewmeeting);

		m_joinnewmeeting.setOnClickListener(this);
		m_nojoinnewmeeting.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.joinnewmeeting) {

			// The callback is optional; if it is null, the notify step is skipped and the rest
			// still runs.
			if (Login1Activity.m_MeetingListBack != null) {
				Login1Activity.m_MeetingListBack
						.finishMeetingwaittingBack(1104);
			}
			// The message goes to the activity's static handler, which must exist, since there is
			// no null check.
			ActiveMeeting7Activity.mHandler.sendEmptyMessage(2012 );
			dismiss();
		} else if (id == R.id.nojoinnewmeeting) {

			if (Login1Activity.m_MeetingListBack != null) {
				Login1Activity.m_MeetingListBack
						.finishMeetingwaittingBack(1105);
			}
			dismiss();
		}
	}
}

/*
 * Dialog button handler that finishes the login activity and then calls its activityeixt.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.DialogInterface;

class Login1ActivityExitListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		Login1Activity.m_LoginActivity
				.finish();
		Login1Activity.m_LoginActivity
				.activityeixt();
	}
}

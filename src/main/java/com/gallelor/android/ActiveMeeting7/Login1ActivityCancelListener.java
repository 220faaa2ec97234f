/*
 * Dialog button handler that dismisses the dialog, calls CancelPostionButton on the builder it was
 * given, then finishes the login activity and calls its activityeixt.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.DialogInterface;

import cn.com.lanrator.view.CustomStyleDialog;

class Login1ActivityCancelListener implements DialogInterface.OnClickListener {
	

	private final CustomStyleDialog.Builder dialog;
	

	Login1ActivityCancelListener(CustomStyleDialog.Builder builder) {

		dialog = builder;
	}
	
	

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		dialogInterface.dismiss();

		dialog.CancelPostionButton();

		Login1Activity.m_LoginActivity
				.finish();
		Login1Activity.m_LoginActivity
				.activityeixt();
	}
}

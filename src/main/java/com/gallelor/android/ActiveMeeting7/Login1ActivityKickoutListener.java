/*
 * Dialog button handler that retries the login connection with a forced kickout flag, then
 * dismisses the dialog.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.DialogInterface;

import cn.com.lanrator.view.CustomStyleDialog;

class Login1ActivityKickoutListener implements DialogInterface.OnClickListener {
	private final CustomStyleDialog.Builder dialog;

	Login1ActivityKickoutListener(CustomStyleDialog.Builder builder) {
		dialog = builder;
	}
	


	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		
		// The contains check adds the flag only once across repeated taps; e.g. "a=1" becomes
		// "a=1&forceKickout=1".
		if (!Login1Activity.m_LoginActivity.m_params.contains("forceKickout"))
		{
			Login1Activity.m_LoginActivity.m_params = Login1Activity.m_LoginActivity.m_params + "&forceKickout=1";		
		}
		
		dialog.CancelPostionButton();


		Login1Activity.m_LoginActivity
				.SetCOnnectServer();


		dialogInterface.dismiss();
	}
	


}

package com.gallelor.android.ActiveMeeting7;

import android.content.DialogInterface;

import cn.com.lanrator.view.CustomStyleDialog;

class Login1ActivityMyHandlerClosure2 implements DialogInterface.OnClickListener {
	final Login1Activity.MyHandler outer;
	

	private final CustomStyleDialog.Builder dialog;
	

	Login1ActivityMyHandlerClosure2(Login1Activity.MyHandler handler,CustomStyleDialog.Builder builder) {
		outer = handler;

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

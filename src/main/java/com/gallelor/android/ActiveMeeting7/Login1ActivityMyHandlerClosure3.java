package com.gallelor.android.ActiveMeeting7;

import android.content.DialogInterface;

class Login1ActivityMyHandlerClosure3 implements DialogInterface.OnClickListener {
	final Login1Activity.MyHandler outer;
	

	Login1ActivityMyHandlerClosure3(Login1Activity.MyHandler handler) {
		outer = handler;
		
	}
	
	
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		Login1Activity.m_LoginActivity
				.finish();
		Login1Activity.m_LoginActivity
				.activityeixt();
	}
}

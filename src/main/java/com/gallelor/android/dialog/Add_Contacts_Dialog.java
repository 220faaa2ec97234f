/*
 * Themed dialog that registers as its own click listener. Its onClick body is empty, so any click
 * routed to it has no effect.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class Add_Contacts_Dialog extends Dialog implements View.OnClickListener {

	public Add_Contacts_Dialog(Context context, int theme) {
		super(context, theme);
	}



	@Override
	public void onClick(View arg0) {
	}


}

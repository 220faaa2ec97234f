/*
 * Lets the user dial a phone number into the meeting. The last number used is restored from the
 * IMM_IPHONE preferences. OK validates and saves the entry, places the call through
 * ActiveMeeting7Activity.nativeCallUserPhone and closes; Cancel just closes. Touching outside the
 * field hides the soft keyboard.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.com.lanrator.utils.CommonUtil;

public class CallPhoneActivity extends Activity implements View.OnClickListener {

	Button m_OK,m_cancel;
	Context m_context;
	EditText m_phoneEdit;
	/**
	 * Reference to this activity, used as the parent of the progress dialog shown while calling.
	 */
	public CallPhoneActivity m_CallPhoneActivity =  null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_CallPhoneActivity = this;
		setContentView(R.layout.imm_call_phone_meeting);
		
		m_OK=(Button)findViewById(R.id.imm_call_phone_id);
		m_cancel=(Button)findViewById(R.id.imm_call_phone_cancel_id);
		m_phoneEdit=(EditText)findViewById(R.id.imm_call_phone_editid);
		
		

		m_OK.setOnClickListener(this);
		m_cancel.setOnClickListener(this);
		// Restricts the field to digits.
		m_phoneEdit.setKeyListener(new DigitsKeyListener());
		

		sp = getSharedPreferences("IMM_IPHONE", MODE_PRIVATE);
		String callphonenum= sp.getString("callphonenum", null);
		 if( callphonenum != null && !callphonenum.equals("") )
		 {
			 m_phoneEdit.setText(callphonenum);
		 }
		 // The keyboard stays hidden when the screen opens, even with a restored number in the
		 // field.
		 getWindow().  
         setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) 
		        getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(m_phoneEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	private SharedPreferences sp;
	@Override
	public void onClick(View arg0) {
		InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		int id = arg0.getId();
		if (id == R.id.imm_call_phone_id) {
			String strPhone = m_phoneEdit.getText().toString();
			// Entries shorter than 11 characters are rejected with an info dialog.
			if( strPhone != null && !strPhone.equals("") && strPhone.length() >= 11 ) {

				SharedPreferences.Editor ed = sp.edit();
				ed.putString("callphonenum",strPhone);
				// commit writes synchronously, and the number is saved before the 0 prefix is
				// added.
				ed.commit();

				// A leading 0 is added unless one is present: 12345678901 becomes 012345678901.
				if (!strPhone.substring(0, 1).equals("0")) {
					strPhone = "0" + strPhone;
				}
				try {
					imm.hideSoftInputFromWindow(m_phoneEdit.getWindowToken(), 0);
					Meeting_GridView_Dlg.showProgressDialog(m_CallPhoneActivity);
					int ncallOk = ActiveMeeting7Activity.nativeCallUserPhone(strPhone.getBytes(), "".getBytes());
					// The progress dialog is closed here only when the native call returns 1; the
					// activity finishes either way.
					if( ncallOk == 1 )
						Meeting_GridView_Dlg.closeProgressDialog();
					finish();
				}catch (Exception e) {
				}
			}else{
				int message = R.string.imm_opt_no2;
				CommonUtil.showInfoDialog(this, getString(message));
			}

		}else if (id == R.id.imm_call_phone_cancel_id) {
			imm.hideSoftInputFromWindow(m_phoneEdit.getWindowToken(), 0);
			finish();
		}
	}
	
}

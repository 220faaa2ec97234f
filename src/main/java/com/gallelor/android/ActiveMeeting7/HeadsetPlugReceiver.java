/*
 * Sets the speakerphone from the integer "state" extra of each broadcast received: on for 0, off
 * for 1, recording the choice in m_speakphoneon.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * 耳机插拔监控
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
	private static final String TAG = "HeadsetPlugReceiver";
	public boolean m_speakphoneon = true;
	
	//当手机插入耳机时应该只让耳机发声，当拔掉是又让扬声器发声
	@Override
	public void onReceive(Context context, Intent intent) {
		
		AudioManager am=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);		
		
		if (intent.hasExtra("state")){
			//if headset is not plugged
			int state = intent.getIntExtra("state", 0);
	
			// Any other value, or a broadcast without the extra, changes neither the speaker nor
			// the field; m_speakphoneon starts true.
			if (state == 0){
				m_speakphoneon = true;
				am.setSpeakerphoneOn(true);
				
			}else if (1 == state){
				m_speakphoneon = false;
				am.setSpeakerphoneOn(false);
			}
		}
	}

}

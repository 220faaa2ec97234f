/*
 * Backs the participant list of a meeting grid dialog and turns taps on its row icons into
 * meeting-control calls. getView builds each row from a UserInfo's type, device kind and status
 * bit flags, together with static mode flags imported from the activity and UserStatus, such as
 * room type, admin mode, free-speak mode and the local user id. Taps on the audio, video and
 * speaker icons all go to one shared listener, which reads the row position and icon role back
 * from view tags and sends the work to setAudio, SetAdminMode or setSpeaker. These call native
 * methods on the activity to cast voice or video or change powers. Feedback appears in a tip
 * TextView through setTipText and is cleared three seconds later by a Timer that posts to
 * timerHandler.
 */
package cn.com.lanrator.adapter;

import static com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity.m_ShowMyVideoCloseBtn;
import static com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity.m_roomtype;
import static com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity.nativeOpenCloseVideo;
import static com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity.nativeSetCGlobal_RecallPower;
import static com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity.nativeSetCGlobal_RecallSpeaker;
import static com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity.nativeSetCGlobal_SetAssPower;
import static com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity.nativeUserStatus;
import static com.gallelor.android.ActiveMeeting7.UserStatus.ST_ASSIS_RUN_COURSE;
import static com.gallelor.android.ActiveMeeting7.UserStatus.ST_HANDUP;
import static com.gallelor.android.ActiveMeeting7.UserStatus.ST_HAVE_CAMERA;
import static com.gallelor.android.ActiveMeeting7.UserStatus.ST_SPEAKER;
import static com.gallelor.android.ActiveMeeting7.UserStatus.ST_VIDEOCAST;
import static com.gallelor.android.ActiveMeeting7.UserStatus.bAdminMode;
import static com.gallelor.android.ActiveMeeting7.UserStatus.bRun_course;
import static com.gallelor.android.ActiveMeeting7.UserStatus.bSpeakFreeMode;
import static com.gallelor.android.ActiveMeeting7.UserStatus.bSpeaker;
import static com.gallelor.android.ActiveMeeting7.UserStatus.isAdminControl;
import static com.gallelor.android.ActiveMeeting7.UserStatus.mMyUserID;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.Meeting_GridView_Dlg;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;
import com.gallelor.android.ActiveMeeting7.UserList.UserInfo;
import com.gallelor.android.ActiveMeeting7.UserList.VideoShowInfo;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rows are rebuilt from userList on each getView call, so a status change shows once
 * notifyDataSetChanged runs; the click handlers read the same list by the position tagged on the
 * tapped icon.
 */
public class UserListAdapter extends BaseAdapter {
	private static final String TAG = "userlistAdapter";
	
	/**
	 * The constructor casts the given Context to ActiveMeeting7Activity, so passing any other
	 * Context fails with a ClassCastException; the activity is used for strings, native cast calls
	 * and shared flags.
	 */
	private ActiveMeeting7Activity mContext;
	private int clickTemp= 0;
	/**
	 * Holds the list reference passed to the constructor, so changes the caller makes to that list
	 * are what getView and the listener see.
	 */
	public List<UserInfo> userList ;
	private Meeting_GridView_Dlg meeting_GridView_Dlg;

	/**
	 * Role values stored on each icon under the imm_TAG_Status key, so the shared listener can
	 * tell which icon of a row was tapped.
	 */
	private static final String TAG_DESK = "tag_desk";
	private static final String TAG_HANDUP = "tag_hand";
	private static final String TAG_AUDIO = "tag_sound";
	private static final String TAG_VIDEO = "tag_video";
	private static final String TAG_SPEAKER = "tag_speaker";
	private static final String TAG_AUDIO_OUT = "tag_sound_out";
	/**
	 * Looked up in the dialog passed to the constructor, so that dialog must already have the view
	 * with id imm_tip_message_text.
	 */
	private TextView tip_message_text;
	public UserListAdapter(Context contextUsersList,
			List<UserInfo>userList_temp, Meeting_GridView_Dlg meeting_GridView_Dlg) {

		this.meeting_GridView_Dlg = meeting_GridView_Dlg;
		// The tip view is found before anything else and is written later by setTipText and
		// timerHandler.
		this.tip_message_text=(TextView)meeting_GridView_Dlg.findViewById(R.id.imm_tip_message_text);
		this.mContext = (ActiveMeeting7Activity) contextUsersList;
		this.userList = userList_temp;
		clickTemp = 0;
		// The inflater is built from the activity context and used by getView to inflate each new
		// row.
		this.mLayoutInflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {

		// The row count follows the live list size, so getView can be asked for positions that
		// were valid for an older size.
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override	
	public long getItemId(int position) {		
		// The id is just the position, so ids shift when entries are inserted or removed.
		return position;	
	}
	
	@Override	
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserHolder userHolder = new UserHolder();
		
		// First inflation finds the child views, gives each icon its fixed role tag and stores the
		// holder on the row; reused rows get the holder back from the row tag.
		if (convertView == null) {

	           convertView = mLayoutInflater.inflate(R.layout.imm_list_user_item, null);
	           userHolder.imgeIcon = (ImageView) convertView.findViewById(R.id.imm_userIcon);
	           userHolder.tvName   = (TextView)  convertView.findViewById(R.id.imm_userName);
	          
	           userHolder.imgeDesk = (ImageView) convertView.findViewById(R.id.imm_imageDesk);
	           userHolder.imgeHand = (ImageView) convertView.findViewById(R.id.imm_imageHand);
	           userHolder.imgeAudio= (ImageView)convertView.findViewById(R.id.imm_imageAudio);
	           userHolder.imgeVideo = (ImageView) convertView.findViewById(R.id.imm_imageVideo);
	           userHolder.imageSpeaker=(ImageView) convertView.findViewById(R.id.imm_imageSpeaker);
	           
	           // Role tags depend only on which icon it is, so they are set once per inflated row,
	           // while position tags are refreshed on every bind below.
	           userHolder.imgeDesk.setTag(R.string.imm_TAG_Status, TAG_DESK);
	           userHolder.imgeHand.setTag(R.string.imm_TAG_Status, TAG_HANDUP);
	           userHolder.imgeAudio.setTag(R.string.imm_TAG_Status, TAG_AUDIO);
	           userHolder.imgeVideo.setTag(R.string.imm_TAG_Status, TAG_VIDEO);
	           userHolder.imageSpeaker.setTag(R.string.imm_TAG_Status, TAG_SPEAKER);
	          
	           convertView.setTag(userHolder);	           
	           
        }else {
        	userHolder = (UserHolder)convertView.getTag();    
        }
		
        // In room type 1 the video icon is hidden.
        if(m_roomtype==1)
        {
        	userHolder.imgeVideo.setVisibility(View.GONE);
        }
        UserInfo user=null;
        try {        	
           // Guards against a position beyond the current list size; the reused row is returned
           // unchanged in that case, and any exception while reading the entry makes the method
           // return null.
           if (position > getCount()-1)
                return convertView;
           user = userList.get(position);           
        } catch (Exception e) {
        	 convertView = null;
             e.printStackTrace();
             return convertView;
        }
           // The local user's row gets the imm_my string appended to the nickname.
           if(user.userID == mMyUserID){
        	   
        	   userHolder.tvName.setText(user.nickName+mContext.getString(R.string.imm_my));
           }else
              userHolder.tvName.setText(user.nickName);
           
           // Position tags are rewritten on every bind because a reused row may now show a
           // different entry; the listener parses this string back with Integer.valueOf.
           userHolder.imgeDesk.setTag(R.string.imm_TAG_Position, position+ "");
           userHolder.imgeHand.setTag(R.string.imm_TAG_Position, position+ "");
           userHolder.imgeAudio.setTag(R.string.imm_TAG_Position, position+ "");
           userHolder.imgeVideo.setTag(R.string.imm_TAG_Position, position+ "");
           userHolder.imageSpeaker.setTag(R.string.imm_TAG_Position, position+ "");
          
           // Teacher and assistant rows get a role icon here; all other types pick an icon from
           // their device kind below.
           switch (user.type) {
              
		   case UserList.USER_TYPE_TEACHER:
		       userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_teacher);
			   break;
		   case UserList.USER_TYPE_ASSISTANT:
		       userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_assistant);
			   break;
			}
       
		   
		   // For other users the icon follows utpEx: for example utpEx 0 gives the wphone icon,
		   // and any value not listed gives the student icon.
		   if(user.type !=UserList.USER_TYPE_TEACHER && user.type !=UserList.USER_TYPE_ASSISTANT )
		   {
			   switch (user.utpEx) {
		           case UserList.USER_EX_TYPE_EX_IPHONE:
		        	   userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_iphone);
				       
		               break;
		           case UserList.USER_EX_TYPE_EX_IPAD:
		        	   userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_ipad);
			    	   break;
		           case UserList.USER_EX_TYPE_EX_ANDROID:
		        	   userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_apad);
			    	   break;
		           case UserList.USER_EX_TYPE_EX_WINPHONE:
		        	   userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_wphone);
			    	   break;
		           case UserList.USER_EX_TYPE_EX_HARDWARE:
		        	   userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_zhongduan);
                        break;
		           case 0:
			    	   userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_wphone);
			    	   break;
		           case UserList.USER_EX_TYPE_EX_MAC:
		        	   userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_mac);
			    	   break;
		           case UserList.USER_EX_TYPE_EX_TV:
		        	   userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_tv);
			    	   break;
		           default:
		        	   userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_student);
						break;
                    }
		   }   
		  
		   /* 做重要的状态显示 */	
		   if ((user.status & ST_HANDUP) == ST_HANDUP && ((user.status & UserStatus.ST_VOICECAST) != UserStatus.ST_VOICECAST))
            {
             	// Audio icon precedence: a raised hand without voice cast shows the hand-up icon;
             	// any voice cast shows open, so a user with both hand-up and voice-cast bits gets
             	// the open icon; then the local row gets a default hand-up icon when not
             	// free-speak, not admin control and not speaker; otherwise closed.
             	userHolder.imgeAudio.setImageResource(R.drawable.imm_audio_handup);
            }
            else  if ((user.status & UserStatus.ST_VOICECAST) == UserStatus.ST_VOICECAST)
            {
             	userHolder.imgeAudio.setImageResource(R.drawable.imm_audio_open);
             }
            else if (!bSpeakFreeMode && user.userID == mMyUserID && !isAdminControl() && (user.status & ST_SPEAKER) != ST_SPEAKER)
            {
             	userHolder.imgeAudio.setImageResource(R.drawable.imm_audio_handup_def);
             }
            else {
              	userHolder.imgeAudio.setImageResource(R.drawable.imm_audio_close);
            }
		   
            // Reset first so a reused row does not keep a speaker-set image from its previous
            // entry.
            userHolder.imageSpeaker.setImageResource(R.drawable.imm_speaker_display);
            if ((user.status & ST_SPEAKER) == ST_SPEAKER)
            {
                // A speaker who is neither teacher nor assistant gets the speaker role icon in
                // place of the device icon; a teacher or assistant shows speaker-set only when it
                // also has the run-course bit.
                if(user.type !=UserList.USER_TYPE_ASSISTANT && user.type !=UserList.USER_TYPE_TEACHER){
                    userHolder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_speaker);
                   	userHolder.imageSpeaker.setImageResource(R.drawable.imm_speaker_set);
                }
                else if((user.status & ST_ASSIS_RUN_COURSE) == ST_ASSIS_RUN_COURSE){
                   	userHolder.imageSpeaker.setImageResource(R.drawable.imm_speaker_set);
                }
            }
            
          
           // In admin mode the video icon reflects broadcast (VIDEOCAST bit) and local display
           // (isShowing); outside admin mode it reflects camera presence and isShowing.
           if (bAdminMode)
            {
                if ((user.status & ST_VIDEOCAST) == ST_VIDEOCAST)
                {
                	if(user.isShowing)
                		userHolder.imgeVideo.setImageResource(R.drawable.imm_video_open);
                	else
                		userHolder.imgeVideo.setImageResource(R.drawable.imm_video_close);
                	
                	userHolder.imgeVideo.setOnClickListener(listener);
                }
                else
                {
                	 userHolder.imgeVideo.setImageResource(R.drawable.imm_video_close);
                     userHolder.imgeVideo.setOnClickListener(listener);
                }
                //多流设置视频
                try {
					// For multi-stream users, capture entries from index 1 on are checked; the
					// first one that is showing turns the icon to open. Index 0 is skipped, and
					// exceptions are only printed.
					if(user.getCapArray()!=null&&user.getCapArray().size()>1){
						for(int i=1;i<user.getCapArray().size();i++){
							VideoShowInfo info = user.getCapArray().get(i);
							if(info.isShowing()){
								 userHolder.imgeVideo.setImageResource(R.drawable.imm_video_open);
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

            }
            else
            {
                // Outside admin mode the checked image means this user's video is shown locally.
                if ((user.status & ST_HAVE_CAMERA) == ST_HAVE_CAMERA)
                {                    
                    if(user.isShowing)
                    	userHolder.imgeVideo.setImageResource(R.drawable.imm_video_view_checked);
                    else
                    	userHolder.imgeVideo.setImageResource(R.drawable.imm_video_view);
                    
                    userHolder.imgeVideo.setOnClickListener(listener);
                }
                else {
                	userHolder.imgeVideo.setImageResource(R.drawable.imm_video_view);
                    userHolder.imgeVideo.setOnClickListener(listener);
                }
            }
            
            // The local user's own row ignores the computed state and shows the video icon from
            // m_ShowMyVideoCloseBtn, using the admin-mode or view-mode image set.
            if (user.userID == mMyUserID)
            {
               
                if (bAdminMode)
                {
                    if (m_ShowMyVideoCloseBtn)
                    	userHolder.imgeVideo.setImageResource(R.drawable.imm_video_open);
                    else
                    	userHolder.imgeVideo.setImageResource(R.drawable.imm_video_close);
                }
                else
                {
                    if (m_ShowMyVideoCloseBtn)
                    	userHolder.imgeVideo.setImageResource(R.drawable.imm_video_view_checked);
                    else
                    	userHolder.imgeVideo.setImageResource(R.drawable.imm_video_view);
                }
            }
           
			int index = user.type ;
            
            // All three actionable icons share one listener; the desk and hand icons get no click
            // listener in this method.
            userHolder.imageSpeaker.setOnClickListener(listener);
            userHolder.imgeAudio.setOnClickListener(listener);
            userHolder.imgeVideo.setOnClickListener(listener);
		
		return convertView;

	}


	    /**
	     * 老师设为演者
	     * */
	    public void setSpeaker(UserInfo user,int position) {
	    	

	        // Teacher and assistant branches can return early; each branch either calls the native
	        // power functions or only shows a tip.
	        UserInfo user_find  = null;

	        // Only the first five entries are searched, or fewer when the list is shorter, for
	        // example 3 entries give a limit of 3.
	        int max_finded_i = 0;
	    	if(userList.size()<=5)
	    		max_finded_i=userList.size();
	    	else
	    		max_finded_i=5;
	    	// For a teacher row only the local user acts; tapping another teacher's row only shows
	    	// a tip.
	    	if(user.type == UserList.USER_TYPE_TEACHER){	
			
	    		if(user.userID == mMyUserID){
	    			
	    			// A local teacher who is speaker without run-course stops the voice, and in
	    			// room type 0 the channel 0 video, of the first assistant with run-course in
	    			// the scanned range, then recalls that power; a speaker holding run-course
	    			// falls through with no action.
	    			if ((user.status & ST_SPEAKER) != 0)
			      {
			          if((user.status & ST_ASSIS_RUN_COURSE) == 0){
			        	  for(int i=0;i<max_finded_i;i++){
							  user_find  =  userList.get(i);
			        		  if(user_find.type == UserList.USER_TYPE_ASSISTANT && (user_find.status & ST_ASSIS_RUN_COURSE) != 0)
							  {
								  mContext.nativeCastUserVoice(user_find.userID, false);
								  
								  if(m_roomtype == 0)
								      mContext.nativeCastUserVideo(user_find.userID, 0, false);
			                       
								  break;
							  }
			        	  }
			        	  nativeSetCGlobal_RecallPower(ST_ASSIS_RUN_COURSE);
			        	  return;
			          }	  
			      }
			      else
			      {
			          // A local teacher who is not speaker first silences the current speaker,
			          // then recalls speaker and run-course powers.
			          recycleSpeakerVideoAudio(false);
			          nativeSetCGlobal_RecallSpeaker(0);
			          nativeSetCGlobal_RecallPower(ST_ASSIS_RUN_COURSE);
			          return;
			      }

	    		}
	    		else 
	    			 setTipText(mContext.getString(R.string.imm_noset_speaker_teacher3));
			  //助教设置演示权限
		}
		else if (user.type == UserList.USER_TYPE_ASSISTANT)
		{

			// The local assistant only acts while run-course is on and it is not speaker, clearing
			// the current speaker.
			if(user.userID == mMyUserID){
				if(bRun_course && (user.status & ST_SPEAKER) == 0){
					recycleSpeakerVideoAudio(false);
			    	nativeSetCGlobal_RecallSpeaker(0);
				}
			}else{

				// Another assistant without speaker: the current speaker is silenced and recalled
				// first, then the assistant gets run-course power and voice cast.
				if ((user.status & ST_SPEAKER) == 0){
			    	
			    	recycleSpeakerVideoAudio(false);
			    	nativeSetCGlobal_RecallSpeaker(0);
			  	  
			        nativeSetCGlobal_SetAssPower(user.userID, ST_ASSIS_RUN_COURSE, true);	 
			        mContext.nativeCastUserVoice(user.userID, true);					    	
			    }
			    else{
			    	// Another assistant who is speaker toggles run-course: without the bit it is
			    	// granted with voice, with the bit voice is stopped and the power recalled.
			    	if((user.status & ST_ASSIS_RUN_COURSE) == 0) {
			    		nativeSetCGlobal_SetAssPower(user.userID, ST_ASSIS_RUN_COURSE, true);	 
			    		
			    		mContext.nativeCastUserVoice(user.userID, true);					    	
			    	}
					else{
						//关闭音频
			    		mContext.nativeCastUserVoice(user.userID, false);
			    	  	  
			            nativeSetCGlobal_RecallPower(ST_ASSIS_RUN_COURSE);	
			    	}
					
					
			    }
			}
		}
		else if (isAdminControl() && user != null)
	    {
	      //终端设为演示者
	        if ((user.status & ST_SPEAKER) == 0)
	        {

	            // Passing true makes the recycle also silence a teacher or assistant who holds
	            // speaker, so the new speaker replaces whoever had it in the scanned range.
	            recycleSpeakerVideoAudio(true);
	            nativeUserStatus(user.userID, ST_SPEAKER, true);
	            mContext.nativeCastUserVoice(user.userID, true);
	            
	            // Video is cast on channel 0 only in room type 0 and in admin mode.
	            if(m_roomtype == 0 && bAdminMode )
					   mContext.nativeCastUserVideo(user.userID, 0, true);//将此权限人的视频显示
	            
	            setTipText(mContext.getString(R.string.imm_set_speaker_success1) + " " + user.nickName + " " + mContext.getString(R.string.imm_set_speaker_success2));
	        }
	        else
	        {	
	            // Revoking recalls the speaker and stops this user's voice, plus channel 0 video
	            // in room type 0 regardless of admin mode.
	            nativeSetCGlobal_RecallSpeaker(0);
	            mContext.nativeCastUserVoice(user.userID, false);
	            
	            if(m_roomtype == 0)
	               mContext.nativeCastUserVideo(user.userID, 0, false);
	               
	            setTipText(mContext.getString(R.string.imm_off_set_speaker_success1) + user.nickName + mContext.getString(R.string.imm_off_set_speaker_success2));
	        }
	    }
		else
		{
			// Reached for a non-teacher, non-assistant user when the local user has no admin
			// control.
			setTipText(mContext.getString(R.string.imm_only_compere_set_speaker));
		}

	}
	
	/**
	 * Branches are tried in order and the first match wins; every branch aimed at the local user
	 * ends in SetVoiceSpeak on the activity, while control over another user's voice only happens
	 * in the isAdminControl branch.
	 */
	public void setAudio(UserInfo user,int position) {
		
		//0)不是主持人和代操或 speak free  (不考虑上课模式)
        if (!isAdminControl()
            && (user.status & UserStatus.ST_SPEAKER) != UserStatus.ST_SPEAKER
            && !bSpeakFreeMode )
        {
            //还原自己的手举状态
            if (user.userID == mMyUserID)
            {
                //如果手未处于举起状态
                if ((user.status & UserStatus.ST_HANDUP) != UserStatus.ST_HANDUP)
                {
                    // The first branch acts only on the local row; for another user's row it does
                    // nothing. Without a raised hand the flag all_menu_electronic_hands is set
                    // true (request), with one it is set false (cancel), and SetVoiceSpeak then
                    // runs in both cases.
                    setTipText(mContext.getString(R.string.imm_tv_wait_admin_agreewith_speak));
                
                    mContext.all_menu_electronic_hands = true;

                }
                else
                {
                   
                    setTipText(mContext.getString(R.string.imm_tv_electronic_hands_cancle_request));
                   
                    mContext.all_menu_electronic_hands = false;   
                }
                 mContext.SetVoiceSpeak();
            }
        }
        	//自己是主持人或演示者
        else if (user.userID == mMyUserID && (user.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER)
        {
            // A local speaker toggles its own voice: the tip names the action opposite to the
            // current VOICECAST bit before SetVoiceSpeak runs.
            if ((user.status & UserStatus.ST_VOICECAST) != 0)
            {
                setTipText(user.nickName + mContext.getString(R.string.imm_att_voice_close));

            }
            else
            {
                setTipText(user.nickName + mContext.getString(R.string.imm_att_voice_open));
                
            }   

            mContext.SetVoiceSpeak();
        }
       
        else if (user.userID == mMyUserID && (user.status & UserStatus.ST_VOICECAST) != 0 ) //只判断是不是自己
        {
            // The local user with voice cast on gets the close tip and the same toggle.
            setTipText(user.nickName + mContext.getString(R.string.imm_att_voice_close));
            
            mContext.SetVoiceSpeak();
        }
 
        else if (user.userID == mMyUserID && (user.status & UserStatus.ST_VOICECAST) == 0 && isAdminControl())
        {
            // A local admin with voice off gets the open tip before SetVoiceSpeak.
            setTipText(user.nickName + mContext.getString(R.string.imm_att_voice_open));
            mContext.SetVoiceSpeak();
        }
        else if (user.userID == mMyUserID && (user.status & UserStatus.ST_VOICECAST) == 0 && !isAdminControl() && !bSpeakFreeMode)
        {
            if ( (user.status & UserStatus.ST_SPEAKER) != 0  || (user.status & UserStatus.ST_HANDUP) != 0) {//如果举手了，什么都不能做
                if ((user.status & UserStatus.ST_HANDUP) != 0) {
                    setTipText(mContext.getString(R.string.imm_tv_wait_admin_agreewith_speak));

                } else {
                    setTipText(user.nickName + mContext.getString(R.string.imm_att_voice_open));

                    mContext.SetVoiceSpeak();
                }
            }else{//需要提醒打开发言
                // Without speaker or raised hand the user is told to use the speaker button, and
                // the hand flag is cleared before SetVoiceSpeak.
                setTipText(user.nickName + mContext.getString(R.string.imm_please_at_main_checked_btn_speaker));
                
                mContext.all_menu_electronic_hands = false; 
                mContext.SetVoiceSpeak();
            }

        }
       
      
        else if (user.userID == mMyUserID && (user.status & UserStatus.ST_VOICECAST) == 0 && !isAdminControl() && bAdminMode && bSpeakFreeMode)//只判断是不是自己
        {
            if ((user.status & UserStatus.ST_VOICECAST) == 0)
            {
                setTipText(user.nickName + mContext.getString(R.string.imm_att_voice_open));
                mContext.SetVoiceSpeak();
            }
            else
            {
                setTipText(user.nickName + mContext.getString(R.string.imm_att_voice_open));
                mContext.SetVoiceSpeak();
            }   
        }
    
        else if (user.userID == mMyUserID && !isAdminControl() && bSpeakFreeMode)//只判断是不是自己
        {
            // In free-speak mode the local user toggles voice; the tip follows the current
            // VOICECAST bit.
            if ((user.status & UserStatus.ST_VOICECAST) == 0)
            {				
                setTipText(user.nickName + mContext.getString(R.string.imm_att_voice_open));
                mContext.SetVoiceSpeak();
			}
            else
            {
                setTipText(user.nickName + mContext.getString(R.string.imm_att_voice_close));
                mContext.SetVoiceSpeak();
            }   
        }
        else if (isAdminControl()) 
        {


            // An admin acting on another user toggles that user's voice cast; when opening, a
            // raised hand is lowered first through nativeUserStatus.
            if ((user.status & UserStatus.ST_VOICECAST) != 0)
            {
                setTipText(user.nickName + mContext.getString(R.string.imm_att_voice_close));
                
                mContext.nativeCastUserVoice(user.userID, false);
            }
            else
            {
                if((user.status & UserStatus.ST_HANDUP) != 0)
                {
                    nativeUserStatus(user.userID, UserStatus.ST_HANDUP, false);
                }

                setTipText(user.nickName + mContext.getString(R.string.imm_att_voice_open));
                
                mContext.nativeCastUserVoice(user.userID, true);
                
            }
        }
        else
        {
        	                // Shown when the local user may not control this user's voice.
        	                setTipText(mContext.getString(R.string.imm_only_compere_open_or_close_voice));
        }	

	}
	
	/**
     * 	设置视频模式
     * */
	public void SetAdminMode(UserInfo user,int position) {
		
		// Count is the capture count; the listener always passes position 0. With Count above 2
		// and position 0, every entry from index 1 is toggled, so Count 3 handles the channels of
		// entries 1 and 2; with Count 2 only the main capture channel is used; otherwise channel 0
		// is used with the VIDEOCAST-bit path.
		int  Count = user.getCapCount();
		int cannel=0;
		boolean isTrue=false;
		if(Count>2){
			if(position==0) {
				for(int i = 1; i<Count; i++){ //打开或关闭所有流
					isTrue = SetCastUserVideo(user, user.userID,  
							user.getCapArray().get(i).getChannel(),
							true);
					// A false result means no broadcast change was made, so the stream is opened
					// or closed locally instead; the tip reads isShowing, where showing gives the
					// close text. In the loop each stream sets a tip, so only the last one stays
					// visible.
					if(!isTrue){
							nativeOpenCloseVideo(user.userID,  user.getCapArray().get(i).getChannel());
							if(user.isShowing)
			        			setTipText(user.nickName + mContext.getString(R.string.imm_att_video_close));
			        		else
			        			setTipText(user.nickName + mContext.getString(R.string.imm_att_video_open));
					}
				}
			}else{
				// A nonzero position uses the main capture channel from getUos instead of the
				// given index.
				isTrue = SetCastUserVideo(user, user.userID, user.getUos().mainVidCap,true);
				if(!isTrue){
				    cannel=user.getUos().mainVidCap;	
					nativeOpenCloseVideo(user.userID, cannel);
					if(user.isShowing)
	        			setTipText(user.nickName + mContext.getString(R.string.imm_att_video_close));
	        		else
	        			setTipText(user.nickName + mContext.getString(R.string.imm_att_video_open));
					Log.i("meetinggridview", "user.userID="+user.userID+"   cannel="+cannel);
					
				}
				
			}
		}else if(Count==2){
			 cannel=user.getUos().mainVidCap;	
			 isTrue = SetCastUserVideo(user, user.userID, cannel,true);
			 if(!isTrue){
				 nativeOpenCloseVideo(user.userID, cannel);
				 if(user.isShowing)
		        			setTipText(user.nickName + mContext.getString(R.string.imm_att_video_close));
		        		else
		        			setTipText(user.nickName + mContext.getString(R.string.imm_att_video_open));
			 }
		}else{
			 cannel=0;	
			 isTrue = SetCastUserVideo(user, user.userID, 0,false);
			 if(!isTrue){
				 nativeOpenCloseVideo(user.userID, cannel);
				 if(user.isShowing)
		        			setTipText(user.nickName + mContext.getString(R.string.imm_att_video_close));
		        		else
		        			setTipText(user.nickName + mContext.getString(R.string.imm_att_video_open));
			 }
		}
	}
	
	
	/**
     * 	主持人在管理模式下切换该用户视频的广播；返回 false 时由调用方自行开关视频
     * */
    public  boolean SetCastUserVideo(UserInfo user,int userID,int cannel,boolean IsMoreUsre)
    {
    	// Returns true only when room type is 0, admin mode is on and the local user has admin
    	// control; otherwise it makes no call and returns false so the caller falls back to local
    	// display.
    	boolean isTrue=false;
		if(m_roomtype==0 && bAdminMode && isAdminControl())
		{		
			if(IsMoreUsre){
		    	// Each capture entry whose channel matches is flipped according to the showing
		    	// state at the same index in uos.arrVidCap, which relies on both lists sharing
		    	// indexes.
		    	for(int m=0;m<user.getCapArray().size();m++){
		    		if(user.getCapArray().get(m).getChannel()==cannel){
		    			if(user.uos.arrVidCap.get(m).isShowing()){
		    	        	mContext.nativeCastUserVideo(userID, cannel, false);
		    	        }else{
		    	        	mContext.nativeCastUserVideo(userID, cannel, true);
		    	        }
		    		}
		    	}
			}else{
				// Without multi-stream the broadcast is flipped from the user's VIDEOCAST bit.
				if ((user.status & UserStatus.ST_VIDEOCAST) != 0)//如果是打开
		        {
			        mContext.nativeCastUserVideo(userID, cannel, false);
		        }
		        else
		        {	
			        mContext.nativeCastUserVideo(userID, cannel, true);
		        }
		    }
			isTrue=true;
		}
		return isTrue;
    }
	
	

	/**
	 * Caches a row's child views so reused rows skip findViewById; stored as the row view's tag.
	 */
	public static final class UserHolder{
		ImageView imgeIcon;
		TextView  tvName;
		ImageView imgeDesk;	
		ImageView imgeHand;
		ImageView imgeAudio;
		ImageView imgeVideo;
		ImageView imageSpeaker;
	}


	 View.OnClickListener listener = new View.OnClickListener() {
			
			 @Override
		     public void onClick(View v) {
           
    		 // Both tags were set in getView; the position is the row's position at its last bind.
    		 int position = Integer.valueOf((String)v.getTag(R.string.imm_TAG_Position));
            
    		 UserInfo user = userList.get(position);	

		     String who  = (String ) v.getTag(R.string.imm_TAG_Status);
		     
		    
		     // Video taps do nothing in room type 1; type 15 gets a tip and callphone users are
		     // ignored.
		     if (who.equals(TAG_VIDEO)) {   //视频	
		    	 if(m_roomtype!=1)
		    	 {
				    	if (user.type == 15)
				        {
				            setTipText(mContext.getString(R.string.imm_can_not_set_meet_control));
				            return;
				        }
				    	if (user.type == UserList.USER_TYPE_CALLPHONE)
				    	{
				    		return;
				    	}
				    	// For another user, SetAdminMode runs with admin control in admin mode, or
				    	// in admin mode when the user broadcasts, or outside admin mode when the
				    	// user has a camera.
				    	if (user.userID != mMyUserID)
				    	{
				    		if (isAdminControl() && bAdminMode)
				    		{
				    			SetAdminMode(user,0);	// 列表里没有选流: 0 = 全部流
				    		}
				    		else if(bAdminMode && ((user.status & UserStatus.ST_VIDEOCAST) != 0))
				    		{
				    	        SetAdminMode(user,0);
				    	    }
				    	    else if(!bAdminMode && ((user.status & UserStatus.ST_HAVE_CAMERA) != 0))
				    	    {
				    	    	SetAdminMode(user,0);
				    	    }
				        }
				    	else	
				    	{
				    		// Only an admin or speaker can toggle the own stream: the tip follows
				    		// the bottom video checkbox, which is then inverted.
				    		if ((isAdminControl() || bSpeaker)) 
				    		{
						    		//打开或关闭自己的流
									if(mContext.check_video_bottom.isChecked())
									{
							        		setTipText(user.nickName + mContext.getString(R.string.imm_att_video_close));
									}
									else
									{
							        		setTipText(user.nickName + mContext.getString(R.string.imm_att_video_open));							
									}
									mContext.check_video_bottom.setChecked(!mContext.check_video_bottom.isChecked());					
									// In admin mode the main capture is broadcast or stopped from
									// m_ShowMyVideoCloseBtn, then message 1064 goes to the
									// activity's static handler.
									if(bAdminMode){			
										if(ActiveMeeting7Activity.m_ShowMyVideoCloseBtn){
									        mContext.nativeCastUserVideo(user.userID, user.getUos().mainVidCap, false);
									     
										}else{
									        mContext.nativeCastUserVideo(user.userID,user.getUos().mainVidCap, true);
									
										}
										Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1064);
				        				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
									}
				        	}	
				    	}
				    }
		     }
		     else if (who.equals(TAG_AUDIO)) {   //语言
					   // Callphone users cannot have their voice toggled from the list.
					   if (user.type == UserList.USER_TYPE_CALLPHONE)
			            {
			                return;
			            }
			          setAudio(user, position);
		     }
		     else if (who.equals(TAG_SPEAKER)) {   //发言人
					//老师和助教设置发言状态
					    if (user.type == 15)
			            {
			                setTipText(mContext.getString(R.string.imm_can_not_set_meet_control));
			                return;
			            }

					    // Speaker taps act only for admin control; others are silently ignored.
					    if (isAdminControl())
					    {
					    	setSpeaker(user,position);  
					    }
		     }
		     }


	 };
	 
	 /**
	  * Overrides the base call to catch and print any exception it throws instead of passing it to
	  * the caller.
	  */
	 public void notifyDataSetChanged() {
	        try {
	            super.notifyDataSetChanged();
	        }catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	 }
	 
	 
	 /**
	  * Timer Set 
	  */
	 Timer timer = null;
	 /**
	  * Each call cancels the previous timer, so only the latest tip's clear runs: tips shown at 0
	  * s and 1 s stay until 4 s.
	  */
	 public void setTipText(String msg) {
	        tip_message_text.setText(msg);
	        if (timer != null)
				timer.cancel();
	        
			timer = new Timer();
			
			// The task runs on the Timer's own thread, so it only posts what = 1 to timerHandler
			// instead of touching the view.
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					timerHandler.sendMessage(message);	
				}
			};
			// One-shot delay of 3000 ms.
			timer.schedule(task, 3000);		
      }
	 
	 /**
	  * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
	  * that builds the adapter.
	  */
	 Handler timerHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Clears the tip, then cancels and drops the timer so the next setTipText
					// starts fresh.
					tip_message_text.setText("");
					if (timer != null) {
			            timer.cancel();
			            timer = null;
			        }
					
					break;
				}
				super.handleMessage(msg);
			}

		};
		
       /**
        * Silences at most one speaker: the first of the first five entries with the speaker bit,
        * skipping teachers and assistants unless isIgnoreManMode is true.
        */
       public void recycleSpeakerVideoAudio(boolean isIgnoreManMode) {
        UserInfo user_find  = null;
        
        int max_finded_i = 5;
    	if(userList.size()<=5)
    		max_finded_i=userList.size();
    	else
    		max_finded_i=5;
        
        // Voice is stopped and, in room type 0, channel 0 video; the loop then breaks.
        for(int i=0;i<max_finded_i;i++){
			
		      user_find  =  userList.get(i);
			if((user_find.status & UserStatus.ST_SPEAKER) != 0 && !(
					!isIgnoreManMode && (
					user_find.type == UserList.USER_TYPE_TEACHER || user_find.type == UserList.USER_TYPE_ASSISTANT
	                )))
			{
			    mContext.nativeCastUserVoice(user_find.userID, false);
			    
			    if(m_roomtype == 0)
			        mContext.nativeCastUserVideo(user_find.userID, 0, false);
			    break;
			}
        }
    }
	 
	
	/**
	 * Set in the constructor and used by getView to inflate new rows.
	 */
	LayoutInflater mLayoutInflater;
}

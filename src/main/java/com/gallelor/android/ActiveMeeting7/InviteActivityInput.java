/*
 * Side panel for inviting people to the current meeting room. Contact groups fetched from the
 * server fill an expandable list; tapping a contact toggles its number in m_AddPhoneMap, and
 * numbers typed by hand go both into m_AddPhone, shown by its own adapter, and into the map. The
 * OK button joins the map's values into one comma-separated attendees string, posts it with the
 * room id and user id, and closes once the server replies. getContactsByGroupId instead builds a
 * group's contacts from the device address book.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import cn.com.lanrator.adapter.AddPhone_ListAdapter;
import cn.com.lanrator.adapter.GroupListAdapter;
import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.parser.Phone_Group_Parser;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.TelPhoneGroup;
import cn.com.lanrator.vo.TelPhoneInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class InviteActivityInput extends BaseActivity implements View.OnClickListener
{

	/**
	 * Holds the most recently set-up instance; assigned in findViewById.
	 */
	public static InviteActivityInput m_InviteActivityInput = null;
	public ExpandableListView m_ExpandableListView;
	public Button m_OK;
	public Button m_add_phone_id;
	public Button m_cancel;
	public EditText m_phoneEmailEdit;
	public Context m_context;
	public String m_strEditText = "";
	public List<TelPhoneGroup> m_ArrayListTelPhoneGroup;
	ArrayList<String> m_AddPhone=new ArrayList<String>();
	public AddPhone_ListAdapter m_AddPhone_ListAdapter;
	/**
	 * Numbers to invite, keyed and valued by the same string, so a number is sent at most once
	 * however often it is picked.
	 */
	HashMap<String,String> m_AddPhoneMap=new HashMap<String,String>();

	private SharedPreferences sp;


	@Override
	@SuppressWarnings("deprecation")
	protected void findViewById()
	{
		m_InviteActivityInput = this;
		m_context = this;
		m_ArrayListTelPhoneGroup = new ArrayList<TelPhoneGroup>();
		m_OK = (Button) findViewById(R.id.imm_but_join_join_input);
		m_cancel = (Button) findViewById(R.id.imm_but_join_cancel_input);
		m_phoneEmailEdit = (EditText) findViewById(R.id.imm_login_et_username_input);
		m_ExpandableListView = (ExpandableListView) findViewById(R.id.imm_lv_myroom_myroom);
		m_add_phone_id=(Button) findViewById(R.id.imm_add_phone_id);	
		
		m_AddPhone_ListAdapter=new AddPhone_ListAdapter(this, m_AddPhone);
		
		// 打开时隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Docks the window right at half the display width and full height; e.g. a 1920-pixel-wide
		// display gives 960. These attributes replace the ones from loadViewLayout if this runs
		// after it.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 1.0f;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		lp.width = width/2;
		lp.height = getWindowManager().getDefaultDisplay().getHeight();
		lp.gravity = Gravity.RIGHT;
		getWindow().setAttributes(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Reached only for touches no child view consumed; hides the input box's keyboard, then
		// does the default handling.
		InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_phoneEmailEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.imm_activity_phone_list);

		// Right-docked panel a third of the display wide (1920 gives 640) and full height; tapping
		// outside the window finishes the activity.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 1.0f;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		lp.width = width / 3;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.RIGHT;
		getWindow().setAttributes(lp);

		getWindow().setWindowAnimations(R.style.imm_mSlide_meet_dlg);
		setFinishOnTouchOutside(true);
	}

	@Override
	protected void processLogic()
	{
		Request request = new Request();
		request.context = context;
		request.requestUrl = R.string.imm_api_method_contacts_get;
		sp = SpUtil.getSharePerference(m_context);
		sp.getInt("userId", 0);
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("userId", UserStatus.mMyUserID + "");
		request.requestDataMap = params;
		request.jsonParser = new Phone_Group_Parser();
		getDataFromServer(request, new DataCallback<List<TelPhoneGroup>>()
		{
			@Override
			public void processData(List<TelPhoneGroup> result, boolean status)
			{

				// The result becomes m_ArrayListTelPhoneGroup, the same list the adapter shows, so
				// child click positions index it directly; a null result hides the list.
				if (result != null)
				{
					m_ArrayListTelPhoneGroup = result;
					final GroupListAdapter adapter = new GroupListAdapter(m_context);

					adapter.addList(result);
					m_ExpandableListView.setAdapter(adapter);
					m_ExpandableListView.setCacheColorHint(0);
					m_ExpandableListView.setGroupIndicator(null); // 去除默认样式
					m_ExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
					{

						@Override
						public boolean onChildClick(ExpandableListView parent, android.view.View v,
													int groupPosition, int childPosition, long id)
						{
							String strPhone = "";
							TelPhoneInfo telPhoneInfo=null;
							try
							{
								telPhoneInfo = m_ArrayListTelPhoneGroup.get(groupPosition).m_ArrayTelPhone
										.get(childPosition);
								if (telPhoneInfo != null)
								{
									strPhone = telPhoneInfo.cls_phone;
								}
							}
							catch (Exception e)
							{

							}
							
							
							// Flips the contact's selection and mirrors it in m_AddPhoneMap: a
							// selected number is removed, an unselected one added, and the redraw
							// shows the new state.
							if(telPhoneInfo.isSelect){
								// 是被选中的,需要删除
								if(m_AddPhoneMap.containsKey(strPhone)){
									
								}
								m_AddPhoneMap.remove(strPhone);
								
							}else{
								// 不是被选中的,需要添加
								m_AddPhoneMap.put(strPhone, strPhone);
							}
							
							telPhoneInfo.isSelect=!telPhoneInfo.isSelect;
							adapter.notifyDataSetChanged();
							
							
							// Returning true marks the click as handled.
							return true;
						}
					});
					for (int i = 0; i < m_ArrayListTelPhoneGroup.size(); i++)
					{
						m_ExpandableListView.expandGroup(i);// 展开每个分组
												
					}
				}
				else
				{
					m_ExpandableListView.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void setListener()
	{
		m_OK.setOnClickListener(this);
		m_cancel.setOnClickListener(this);
		m_add_phone_id.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int i = v.getId();
		if (i == R.id.imm_but_join_join_input)
		{
			
			// An empty selection only shows a notice; nothing is sent.
			if(m_AddPhoneMap.size()==0){
				CommonUtil.showInfoDialog(this, getString(R.string.imm_opt_no2), R.string.imm_comm_dialog_title, R.string.imm_comm_dialog_positive, null, false);
				return ;
			}
			// Stops a second tap from sending the invite again while the request is pending; the
			// activity finishes afterwards.
			m_OK.setClickable(false);
			
			// Every value is followed by a comma, in HashMap order rather than pick order; e.g.
			// picks A and B give "A,B," or "B,A,".
			String invites="";
			Iterator<String> iter=m_AddPhoneMap.keySet().iterator();
			while(iter.hasNext()){
				
				String key=iter.next();
				invites=invites+m_AddPhoneMap.get(key)+",";
				
			}
			
			
			Request request = new Request();
			request.jsonParser = new IntegerParser();
			request.context = this;
			request.requestUrl = R.string.imm_api_method_invite;
			TreeMap<String, String> params = new TreeMap<String, String>();
			request.requestDataMap = params;
			params.put("attendees", invites);
			params.put("roomId", ActiveMeeting7Activity.m_roomid);
			params.put("userId",UserStatus.mMyUserID+"");	


			getDataFromServer(request, new DataCallback<Integer>()
			{
				@Override
				public void processData(Integer result, boolean status)
				{
					// Status 200 shows success and 400 shows that the room does not exist, both on
					// the main meeting activity because this one finishes right after; any other
					// reply shows nothing.
					int presend=R.string.imm_opt_no1;
					if (status && result == 200)
					{
						CommonUtil.showInfoDialog(ActiveMeeting7Activity.m_ActiveMeeting7Activity,getString(R.string.imm_opt_ok1));
					}
					if (status && result == 400)
					{
						CommonUtil.showInfoDialog(ActiveMeeting7Activity.m_ActiveMeeting7Activity,getString(R.string.imm_room_notexist));
					}
					finish();
				}
			});
		}
		else if (i == R.id.imm_but_join_cancel_input)
		{
			finish();
		}
		else if (i == R.id.imm_add_phone_id)
		{
			// Text shorter than 11 characters, e.g. a 10-digit number, is refused with a notice;
			// text already in m_AddPhone is refused as a duplicate before anything is added.
			String strtelphone=m_phoneEmailEdit.getText().toString();
			//电话号码或者邮箱长度至少11位才添加
			if(strtelphone.length()>=11){
				for(int j=0;j<m_AddPhone.size();j++){
					String telphone=m_AddPhone.get(j);
					if(strtelphone.equals(telphone)){
						CommonUtil.showInfoDialog(InviteActivityInput.this, getResources().getString(R.string.imm_comm_input_phoneagain), R.string.imm_comm_dialog_title, R.string.imm_comm_dialog_positive, null, false);	
						return ;
					}
				}
				m_AddPhone.add(strtelphone);
				m_AddPhoneMap.put(strtelphone, strtelphone);	// 输入的号码也邀请
				// The adapter is handed the list again and both notifications are sent so the
				// typed entries redraw.
				m_AddPhone_ListAdapter.SetaddPhone(m_AddPhone);
				m_AddPhone_ListAdapter.notifyDataSetInvalidated();
				m_AddPhone_ListAdapter.notifyDataSetChanged();
			}else{
				CommonUtil.showInfoDialog(InviteActivityInput.this, getResources().getString(R.string.imm_comm_input_phonenum), R.string.imm_comm_dialog_title, R.string.imm_comm_dialog_positive, null, false);
			}
		}
	}

	/**
	 * Fills telPhoneGroup.m_ArrayTelPhone, replacing any earlier list, with one entry per member
	 * of device group outid. The first query finds member raw contact ids through group membership
	 * rows; for each, two more queries read a display name and a phone number. Each inner loop
	 * keeps its last row, so of several names or numbers the one sorting last ascending is kept,
	 * and a member with none gets null.
	 */
	public void getContactsByGroupId(int outid, TelPhoneGroup telPhoneGroup)
	{
		String[] RAW_PROJECTION = { 
				ContactsContract.Data.RAW_CONTACT_ID, };
		String RAW_CONTACTS_WHERE = ContactsContract.Data.DATA1 + "=?" + " and "
				+ ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";
		Cursor rawcontactidCursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, RAW_PROJECTION,
				RAW_CONTACTS_WHERE, new String[] { "" + outid }, ContactsContract.Data.DATA1 + " asc");

		telPhoneGroup.m_ArrayTelPhone = new ArrayList<TelPhoneInfo>();

		while (rawcontactidCursor.moveToNext())
		{
			int contactsNameId = rawcontactidCursor.getInt(rawcontactidCursor
					.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
			RAW_PROJECTION = new String[] { ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, };
			RAW_CONTACTS_WHERE = ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + "=?" + " and "
					+ ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + "='"
					+ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'";
			Cursor nameCursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, RAW_PROJECTION,
					RAW_CONTACTS_WHERE, new String[] { "" + contactsNameId },
					ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME + " asc");
			String StructuredName = null;
			TelPhoneInfo TelPhoneInfo = new TelPhoneInfo();
			while (nameCursor.moveToNext())
			{

				StructuredName = nameCursor.getString(nameCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
			}
			// Each per-member cursor is closed inside the loop so cursors do not pile up across
			// members.
			nameCursor.close();

			TelPhoneInfo.cls_phone_name = StructuredName;
			String[] RAW_PROJECTION02 = new String[] { ContactsContract.Data.DATA1, };
			String RAW_CONTACTS_WHERE02 = ContactsContract.Data.CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE
					+ "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
			Cursor phoneTypeCursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, RAW_PROJECTION02,
					RAW_CONTACTS_WHERE02, new String[] { "" + contactsNameId }, ContactsContract.Data.DATA1 + " asc");
			String ContactsType = null;

			while (phoneTypeCursor.moveToNext())
			{

				ContactsType = phoneTypeCursor.getString(phoneTypeCursor.getColumnIndex(ContactsContract.Data.DATA1));

			}
			phoneTypeCursor.close();
			TelPhoneInfo.cls_phone = ContactsType;
			telPhoneGroup.m_ArrayTelPhone.add(TelPhoneInfo);

		}
		rawcontactidCursor.close();
	}

}

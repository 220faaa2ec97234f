/*
 * Shows the widths from ActiveMeeting7Activity.m_StreamIDclsList as a single-choice radio list.
 * The static m_nCurStreamID and m_curIndex outlive each dialog instance. OK stores the chosen
 * stream's id and sends message 2010 to the activity handler. SetData rebuilds the adapter on each
 * call and then reselects the remembered stream.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.lanrator.adapter.StreamListAdapter;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;

public class Stream_Set_Dlg extends Dialog implements  View.OnClickListener {

	private Button but_join_ok;
	private StreamListAdapter m_StreamListAdapter = null;

	private ArrayList<String> m_datas = new ArrayList<String>();

	private ListView m_listView = null;

	public ActiveMeeting7Activity m_context=null;
	/**
	 * -1 means no stream has been chosen, and SetData skips reselection in that case.
	 */
	public  static int m_nCurStreamID=-1;
	public static int m_curIndex = -1;
	private Button but_join_cancel;

	public Stream_Set_Dlg(Context context, int theme) {
		super(context, theme);

		m_context = (ActiveMeeting7Activity) context;
		setContentView(R.layout.imm_streamset);
		findview();
	}

	public void findview() {
		m_listView = (ListView) findViewById(R.id.lv_stream_listview);
		but_join_ok = (Button) findViewById(R.id.imm_but_join_ok);
		but_join_cancel = (Button) findViewById(R.id.imm_but_join_cancel);
		but_join_cancel.setOnClickListener(this);
		but_join_ok.setOnClickListener(this);
	}

	/**
	 * The id is always stored, but the list moves only while the dialog is showing, to the first
	 * entry whose stream id matches. Exceptions are ignored.
	 */
	public void SetCurStream(int ncurStreamID)
	{
		try{

	   m_nCurStreamID=ncurStreamID;
		 
		if(Stream_Set_Dlg.this.isShowing())
		{
			for(int i=0;i<ActiveMeeting7Activity.m_StreamIDclsList.size();i++)
			{
				if(ncurStreamID==ActiveMeeting7Activity.m_StreamIDclsList.get(i).m_StreamID)
				{
					this.m_listView.setSelection(i);
					m_curIndex=i;
					m_StreamListAdapter.SetRedioButton(i);
					((StreamListAdapter) m_listView.getAdapter()).notifyDataSetChanged();
					break;
				}
			}
		}
		}catch (Exception e) {
		}
	}
	public void  SetDataIfShowing()
	{
		try{
		if(Stream_Set_Dlg.this.isShowing())
		{
			SetData();
		}
		}catch (Exception e) {
		}
		
	}
	/**
	 * A new adapter and click listener are built each time, so the list always mirrors the current
	 * stream list. Each label is the stream's width as text.
	 */
	public void SetData()
	{
		   try{
			m_datas.clear();
			for (int i = 0; i < ActiveMeeting7Activity.m_StreamIDclsList.size(); i++) {
				m_datas.add(ActiveMeeting7Activity.m_StreamIDclsList.get(i).m_StreamWidth + "");
			}
 
			m_StreamListAdapter = new StreamListAdapter(m_context,
					m_datas);
			m_listView.setAdapter(m_StreamListAdapter);
			m_listView.setItemsCanFocus(true);
			m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					m_curIndex = position;
					m_listView.setSelection(position);
					m_StreamListAdapter.SetRedioButton(m_curIndex);
					((StreamListAdapter) m_listView.getAdapter())
							.notifyDataSetChanged();

				}
			});

			m_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			if(m_nCurStreamID!=-1)
			{
				  SetCurStream(m_nCurStreamID);
			}

		
		}catch (Exception e) {
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.imm_but_join_ok) {
			try{
			// A stream wider than 1920 closes the dialog without changing the stored id or sending
			// message 2010.
			if(ActiveMeeting7Activity.m_StreamIDclsList.get(m_curIndex).m_StreamWidth>1920)
			{
				dismiss();
				return;
			}
			m_nCurStreamID=ActiveMeeting7Activity.m_StreamIDclsList.get(m_curIndex).m_StreamID;
			}catch (Exception e) {
				// If the lookup throws, for example while m_curIndex is still -1, the id falls
				// back to 0 and message 2010 is still sent.
				m_nCurStreamID=0;
			}
			  ActiveMeeting7Activity.mHandler.sendEmptyMessage(2010);
	
			dismiss();
		} else if (view.getId() == R.id.imm_but_join_cancel) {
			dismiss();
		}

	}
}

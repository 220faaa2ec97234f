/*
 * Feeds a list of stream labels to a ListView as radio-button rows, one row per entry in the
 * caller's list. Row text normally comes from the caller's strings. When
 * ActiveMeeting7Activity.m_StreamIDclsList has an entry at the same position, the label is rebuilt
 * from that entry's width, height and m_h265. SetRedioButton stores a single selected position,
 * and getView checks only the row at that position, so the list has to be redrawn after the
 * selection changes.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;

/**
 * 合成流列表适配器 (Stream_Set_Dlg): 每行一个流 (尺寸和编码), 单选当前流
 */
public class StreamListAdapter extends BaseAdapter {
	private ArrayList<String> m_datas;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row is checked until SetRedioButton is called.
	 */
	private int m_nSelect = -1;//选中的行

	public StreamListAdapter(Context context, ArrayList<String> datas) {
		inflater = LayoutInflater.from(context);
		m_datas = datas;
	}

	/**
	 * 设置选中的行
	 */
	public void SetRedioButton(int position) {
		m_nSelect = position;
	}

	@Override
	public int getCount() {
		return m_datas.size();
	}

	@Override
	public Object getItem(int position) {
		return m_datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused as it is, but its text and check state are both set below, so
		// nothing from an earlier position survives.
		if (vi == null)
			vi = inflater.inflate(R.layout.imm_stream_item, null);
		TextView text = (TextView) vi.findViewById(R.id.stream_text_id);
		RadioButton radio = (RadioButton) vi.findViewById(R.id.rb_light);
		String str = m_datas.get(position);
		// 流表 (status 36) 与 m_datas 同序: 宽*高 和 编码
		if (ActiveMeeting7Activity.m_StreamIDclsList != null && position < ActiveMeeting7Activity.m_StreamIDclsList.size()) {
			ActiveMeeting7Activity.StreamIDCls s = ActiveMeeting7Activity.m_StreamIDclsList.get(position);
			// For width 1280 and height 720 this gives "1280*720" followed by the m_h265 text;
			// trim drops the space when m_h265 adds nothing.
			str = (s.m_StreamWidth + "*" + s.m_StreamHeight + " " + s.m_h265).trim();
		}
		text.setText(str);
		radio.setChecked(position == m_nSelect);
		return vi;
	}
}

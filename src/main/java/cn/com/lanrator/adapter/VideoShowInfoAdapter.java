/*
 * Shows the caller's UserList.VideoShowInfo entries as checkbox rows: each box mirrors isShowing()
 * and each label is getVideoName(). The adapter holds the caller's list itself, so changes to the
 * entries appear only after the list view redraws.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;

import java.util.List;

/**
 * 用户摄像头选择列表适配器 (Meeting_GridView_Dlg): 摄像头名称, 正在显示的打勾
 */
public class VideoShowInfoAdapter extends BaseAdapter {
	private List<UserList.VideoShowInfo> m_list;
	private LayoutInflater inflater;

	public VideoShowInfoAdapter(Context context, List<UserList.VideoShowInfo> list) {
		inflater = LayoutInflater.from(context);
		m_list = list;
	}

	@Override
	public int getCount() {
		return m_list.size();
	}

	@Override
	public Object getItem(int position) {
		return m_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Recycled rows are reused, and both the check state and the name are set on every call,
		// so no value from an earlier position survives.
		if (vi == null)
			vi = inflater.inflate(R.layout.imm_list_video_info_item, null);
		UserList.VideoShowInfo info = m_list.get(position);
		CheckBox check = (CheckBox) vi.findViewById(R.id.imm_item_checkbox);
		TextView name = (TextView) vi.findViewById(R.id.imm_item_name);
		check.setChecked(info.isShowing());
		name.setText(info.getVideoName());
		return vi;
	}
}

/*
 * Feeds an expandable list of phone groups: each group row shows the group name, and each child
 * row shows a contact's name, number, online state and a selection mark. Groups are appended
 * through addList and never replaced, and each group's children come from its m_ArrayTelPhone
 * list. Both group and child views are inflated once and reused through a holder kept in the view
 * tag.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lanrator.vo.TelPhoneGroup;
import cn.com.lanrator.vo.TelPhoneInfo;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseExpandableListAdapter {
	private List<TelPhoneGroup> list;
	private LayoutInflater inflater;
	Context m_context;

	public GroupListAdapter(Context context) {
		m_context = context;
		inflater = LayoutInflater.from(context);
		// Starts empty so getGroupCount returns 0 until addList is called.
		list = new ArrayList<TelPhoneGroup>();
	}

	public void addList(List<TelPhoneGroup> list) {
		// Appends to the existing groups rather than replacing them, so calling it twice with the
		// same groups shows them twice; it does not notify the list view.
		this.list.addAll(list);
	}

	public List<TelPhoneGroup> getList() {
		return list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null m_ArrayTelPhone reports zero children instead of failing.
		return list.get(groupPosition).m_ArrayTelPhone != null ? list.get(groupPosition).m_ArrayTelPhone.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).m_ArrayTelPhone.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.imm_group_list_item_tag, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Read back from the tag for both a new and a reused row, since the holder was just stored
		// when inflating.
		holder = (ViewHolder) convertView.getTag();
		holder.GroupTitle.setText(list.get(groupPosition).cls_name);
		// A clickable row view handles its own touches, so taps on it do not reach the list's own
		// group click handling.
		convertView.setClickable(true);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.imm_group_list_item, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		}
		holder = (ChildViewHolder) convertView.getTag();
		TelPhoneInfo telPhoneInfo = list.get(groupPosition).m_ArrayTelPhone.get(childPosition);
		holder.tvTitle.setText(telPhoneInfo.cls_phone_name);
		holder.tvTitlephone.setText(telPhoneInfo.cls_phone);
		// Only the value 1 counts as online; any other value, such as 0 or 2, gets the offline
		// label and the gray color on all three texts.
		if (telPhoneInfo.is_onLine == 1) {
			holder.group_list_item_online.setText("在线");
			holder.group_list_item_online.setTextColor(m_context.getResources().getColor(R.color.imm_yellow));
			holder.tvTitle.setTextColor(m_context.getResources().getColor(R.color.imm_yellow));
			holder.tvTitlephone.setTextColor(m_context.getResources().getColor(R.color.imm_yellow));
		} else {
			holder.group_list_item_online.setText("离线");
			holder.group_list_item_online.setTextColor(m_context.getResources().getColor(R.color.imm_gray_dialog_text));
			holder.tvTitle.setTextColor(m_context.getResources().getColor(R.color.imm_gray_dialog_text));
			holder.tvTitlephone.setTextColor(m_context.getResources().getColor(R.color.imm_gray_dialog_text));
		}
		// Set in both branches so a recycled row never keeps another contact's selection mark.
		if (telPhoneInfo.isSelect) {
			holder.imm_group_list_item_select.setVisibility(View.VISIBLE);
		} else {
			holder.imm_group_list_item_select.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list report clicks on every child row.
		return true;

	}

	private class ChildViewHolder {
		TextView tvTitle;
		TextView tvTitlephone;
		TextView group_list_item_online;
		ImageView imm_group_list_item_select;

		public ChildViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.imm_group_list_item_name);
			tvTitlephone = (TextView) view.findViewById(R.id.imm_group_list_item_phone);
			group_list_item_online = (TextView) view.findViewById(R.id.imm_group_list_item_online);
			imm_group_list_item_select = (ImageView) view.findViewById(R.id.imm_group_list_item_select);
		}

	}

	private class ViewHolder {
		TextView GroupTitle;

		public ViewHolder(View view) {

			GroupTitle = (TextView) view.findViewById(R.id.imm_group_list_item_text);
		}
	}
}

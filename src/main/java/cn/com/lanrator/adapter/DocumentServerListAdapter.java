/*
 * Shows documents with their upload and conversion state, taken from each Document's status code
 * (0 to 4) and from the meeting-wide flags and user list in ActiveMeeting7Activity. Each row's
 * upload, share and delete controls carry the row position as a string tag. Three shared click
 * listeners parse that tag back to find the Document, then hand it to the activity or remove it.
 * Deleting also drops the file's entry from the room's part of the shared upload JSON and saves
 * that JSON to preferences.
 */
package cn.com.lanrator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.vo.Document;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;
import com.gallelor.android.dialog.DocumentServerList_Dlg;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentServerListAdapter extends BaseAdapter {
	
	private List<Document> list;// 文件列表
	private ActiveMeeting7Activity mContext;// 上下文

	public DocumentServerListAdapter(ActiveMeeting7Activity mContext, List<Document> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	public List<Document> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies the new entries into the existing list object rather than replacing it, so a caller
	 * holding the list from getList sees the change, then redraws.
	 */
	public void setData(List<Document> list_new) {
		list.clear();
		list.addAll(list_new);
		DocumentServerListAdapter.this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		final Document document = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.imm_layout_document_server_adapter, null);
			holder = new Holder();
			holder.imm_file_name = (TextView) convertView.findViewById(R.id.imm_file_name);
			holder.imm_file_upload_status = (TextView) convertView.findViewById(R.id.imm_file_upload_status);
			holder.imm_doc_type = (ImageView) convertView.findViewById(R.id.imm_doc_type);
			holder.imm_doc_upload_layout = (LinearLayout) convertView.findViewById(R.id.imm_doc_upload_layout);
			holder.imm_doc_upload = (ImageView) convertView.findViewById(R.id.imm_doc_upload);
			holder.imm_doc_share_layout = (LinearLayout) convertView.findViewById(R.id.imm_doc_share_layout);
			holder.imm_doc_share = (ImageView) convertView.findViewById(R.id.imm_doc_share);
			holder.imm_doc_delete_layout = (LinearLayout) convertView.findViewById(R.id.imm_doc_delete_layout);
			holder.imm_doc_delete = (ImageView) convertView.findViewById(R.id.imm_doc_delete);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.imm_file_name.setText(document.getFileName());
		if (document.getFileType().equals(".doc") || document.getFileType().equals(".docx")) {
			holder.imm_doc_type.setImageResource(R.drawable.imm_doc_type_word);
		} else if (document.getFileType().equals(".xls") || document.getFileType().equals(".xlsx")) {
			holder.imm_doc_type.setImageResource(R.drawable.imm_doc_type_excel);
		} else if (document.getFileType().equals(".ppt") || document.getFileType().equals(".pptx")) {
			holder.imm_doc_type.setImageResource(R.drawable.imm_doc_type_ppt);
		} else if (document.getFileType().equals(".pdf")) {
			holder.imm_doc_type.setImageResource(R.drawable.imm_doc_type_pdf);
		} else {
			holder.imm_doc_type.setImageResource(R.drawable.imm_doc_type_pic);
		}
		// While the activity-wide upload flag is set, the upload control ignores taps; its
		// listener checks the same flag again.
		if (ActiveMeeting7Activity.m_UpLoadFile) {
			holder.imm_doc_upload_layout.setClickable(false);
		} else {
			holder.imm_doc_upload_layout.setClickable(true);
		}
		// Rows are recycled, so the status text, share and upload controls are hidden first and
		// each status branch below reveals only what it needs.
		holder.imm_file_upload_status.setVisibility(View.GONE);
		holder.imm_doc_share_layout.setVisibility(View.GONE);
		holder.imm_doc_upload_layout.setVisibility(View.GONE);
		if (document.getStatus() == 0) {
			holder.imm_doc_upload_layout.setVisibility(View.VISIBLE);
			holder.imm_doc_delete.setImageResource(R.drawable.imm_doc_delete);
			holder.imm_file_upload_status.setVisibility(View.GONE);
		} else if (document.getStatus() == 1) {
			// 上传中......
			holder.imm_file_upload_status.setVisibility(View.VISIBLE);
			holder.imm_doc_delete.setImageResource(R.drawable.imm_doc_delete_disable);
			// Example: 45 percent gives the uploading text followed by "45%".
			holder.imm_file_upload_status
					.setText(mContext.getString(R.string.imm_doc_server_upload_now) + document.getUpload_percentage() + "%");
		} else if (document.getStatus() == 2) {
			// 转换中......
			holder.imm_file_upload_status.setVisibility(View.VISIBLE);
			holder.imm_doc_delete.setImageResource(R.drawable.imm_doc_delete_disable);
			// In status 2 the upload_percentage field holds the page total: 0 shows the bare
			// converting text, while nCurPage 3 with a total of 10 gives the converting text plus
			// "3/10".
			if (document.getUpload_percentage() == 0) {
				holder.imm_file_upload_status.setText(mContext.getString(R.string.imm_doc_server_change_now));
			} else {
				// 转换中......+(当前页/总共页)
				holder.imm_file_upload_status
						.setText(mContext.getString(R.string.imm_doc_server_change_now) + document.getnCurPage() + "/" + document.getUpload_percentage());
			}
		} else if (document.getStatus() == 3) {
			// 显示分享按钮
			if (UserStatus.bSpeaker && !UserStatus.isAdminControl() || UserStatus.isAdminControl() && UserStatus.bRun_course
					&& !ActiveMeeting7Activity.mUserList.HaveSpeaker() || !UserStatus.bAdminMode && !ActiveMeeting7Activity.mUserList.HaveSpeakerOrAdmin()) {
				holder.imm_doc_share_layout.setVisibility(View.VISIBLE);
			}
			holder.imm_doc_delete.setImageResource(R.drawable.imm_doc_delete);
		} else if (document.getStatus() == 4) {
			// 转换失败
			holder.imm_file_upload_status.setVisibility(View.VISIBLE);
			// Besides showing the failure text, this reveals the upload control again, as in
			// status 0.
			holder.imm_doc_upload_layout.setVisibility(View.VISIBLE);
			holder.imm_doc_delete.setImageResource(R.drawable.imm_doc_delete);
			holder.imm_file_upload_status.setText(mContext.getString(R.string.imm_doc_server_change_fail));
			holder.imm_doc_delete.setClickable(true);
		}
		// Positions are stored as strings under one shared key and parsed back with
		// Integer.valueOf in the listeners; they are rewritten on every bind because reused rows
		// move to new positions.
		holder.imm_doc_share_layout.setTag(R.string.imm_TAG_Position, position + "");
		holder.imm_doc_delete.setTag(R.string.imm_TAG_Position, position + "");
		holder.imm_doc_upload_layout.setTag(R.string.imm_TAG_Position, position + "");
		holder.imm_file_name.setTag(R.string.imm_TAG_Position, position + "");
		holder.imm_doc_share_layout.setOnClickListener(ShareFileClickListener);
		holder.imm_doc_upload_layout.setOnClickListener(UpLoadFileClickListener);
		holder.imm_doc_delete.setOnClickListener(deleteFileClickListener);
		return convertView;
	}

	class Holder {
		TextView imm_file_name;
		TextView imm_file_upload_status;
		ImageView imm_doc_type;
		ImageView imm_doc_upload, imm_doc_share, imm_doc_delete;
		LinearLayout imm_doc_upload_layout, imm_doc_share_layout, imm_doc_delete_layout;

	}

	private View.OnClickListener UpLoadFileClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Ignores taps while an upload is already running, even if the row was bound before
			// the flag was set.
			if (ActiveMeeting7Activity.m_UpLoadFile) {
				return;
			}
			int position = Integer.valueOf((String) v.getTag(R.string.imm_TAG_Position));
			Document document = list.get(position);
			mContext.SetYunDuanZhuanHuan(document.getFilePath(), document.getFileName());
			
		}
	};
	private View.OnClickListener ShareFileClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = Integer.valueOf((String) v.getTag(R.string.imm_TAG_Position));
			Document document = list.get(position);
			if (document.getStatus() == 3) {
				// Only status 3 entries are shared; the activity gets getLocalPath, not the file
				// path used by upload and delete.
				mContext.ShareFile(document.getLocalPath());
			}
		}
	};
	private View.OnClickListener deleteFileClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = Integer.valueOf((String) v.getTag(R.string.imm_TAG_Position));
			Document document = list.get(position);
			// Deletion is refused while a file is in status 1 or 2, matching the disabled delete
			// icon shown for those states.
			if (document.getStatus() == 1 || document.getStatus() == 2) {
				return;
			}
			File file = new File(document.getFilePath());
			if (file.exists()) {
				file.delete();
			}
			JSONObject temp;
			// The upload record is a JSON object keyed first by room id and then by file path;
			// preferences are rewritten only when an entry was actually removed.
			if (ActiveMeeting7Activity.docUploadJson.has(ActiveMeeting7Activity.m_roomid)) {
				try {
					temp = ActiveMeeting7Activity.docUploadJson.getJSONObject(ActiveMeeting7Activity.m_roomid);
					if (temp.has(document.getFilePath())) {
						temp.remove(document.getFilePath());
						SpUtil.setStringSharedPerference(ActiveMeeting7Activity.sp, DocumentServerList_Dlg.SPDOCINFO,
								ActiveMeeting7Activity.docUploadJson.toString());
					}
				} catch (JSONException e) {
					// A JSON error is printed and skipped, so the row is still removed below.
					e.printStackTrace();
				}
			}
			// Removing shifts later rows down, so notifyDataSetChanged rebinds them and refreshes
			// their position tags.
			list.remove(position);
			DocumentServerListAdapter.this.notifyDataSetChanged();
		}
	};

}

/*
 * Lists Document entries with their file name, a checked or unchecked mark and an icon picked from
 * the file extension. Checked state is read from each Document on every bind, so changing it on
 * the Document and refreshing the adapter updates the mark. checkedMap is keyed by String, nothing
 * in this class adds to it, and it is only exposed through getCheckedMap for callers to fill and
 * read.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lanrator.vo.Document;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentSearchAdapter extends BaseAdapter {
	private List<Document> list;
	private Context mContext;
	private Map<String, Document> checkedMap = new HashMap<String, Document>();

	public DocumentSearchAdapter(Context mContext, List<Document> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	public List<Document> getList() {
		return list;
	}

	public Map<String, Document> getCheckedMap() {
		return checkedMap;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		final Document document = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.imm_layout_document_search_adapter, null);
			holder = new Holder();
			holder.imm_file_name = (TextView) convertView.findViewById(R.id.imm_file_name);
			holder.is_checked = (ImageView) convertView.findViewById(R.id.is_checked);
			holder.imm_doc_type = (ImageView) convertView.findViewById(R.id.imm_doc_type);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.imm_file_name.setText(document.getFileName());
		// Both branches set the image so a reused row never keeps the previous entry's mark.
		if (document.isChecked()) {
			holder.is_checked.setImageResource(R.drawable.imm_checked);
		} else {
			holder.is_checked.setImageResource(R.drawable.imm_unchecked);
		}
		// Extensions are compared with the leading dot and exact case: ".DOCX" or "docx" match
		// nothing here and fall through to the picture icon, as does any unlisted type such as
		// ".txt".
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
		return convertView;
	}

	/**
	 * Caches the three child views of a row so findViewById runs only when the row is first
	 * inflated.
	 */
	class Holder {
		TextView imm_file_name;
		ImageView is_checked;
		ImageView imm_doc_type;

	}

}

/*
 * Lists the files in the local receive folder whose extension appears in doc_type. It marks as
 * uploaded those that ActiveMeeting7Activity.docUploadJson records for the current room.
 * updateStatus applies progress codes to one listed file by path, and the add button asks the
 * activity to open the search dialog, whose dismiss calls updateList here.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.lanrator.adapter.DocumentServerListAdapter;
import cn.com.lanrator.vo.Document;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentServerList_Dlg extends Dialog implements View.OnClickListener {

	/**
	 * The path ends in a separator because callers append a bare file name directly, as copyFile
	 * in the search dialog does.
	 */
	public static String mLocalFilePath = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "ActiveMeeting7/DocReceive/";

	/**
	 * Each extension has a bar on both sides, so a lookup of "|.doc|" matches only ".doc" and
	 * never a longer entry such as ".docx".
	 */
	public static String doc_type = "|.doc|.docx|.xls|.xlsx|.ppt|.pptx|.pdf|.jpg|.jpeg|.bmp|.png|";

	private LinearLayout add_file_layout;
	private ListView document_server_list;
	private List<Document> listFile = new ArrayList<Document>();
	private DocumentServerListAdapter adapter;
	
	public static String SPDOCINFO = "imm_sp_doc_info";
	 

	ActiveMeeting7Activity m_context;

	public DocumentServerList_Dlg(Context context, int theme) {
		super(context, theme);
		m_context = (ActiveMeeting7Activity) context;

		this.initView();
		this.processLogic();
	}
	
	private void initView() {
		this.setContentView(R.layout.imm_layout_document_server_list);
		add_file_layout = (LinearLayout) findViewById(R.id.add_file_layout);
		document_server_list = (ListView) findViewById(R.id.document_server_list);
		add_file_layout.setOnClickListener(this);
	}

	private void processLogic() {
		try{
		
		File file = new File(mLocalFilePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		adapter = new DocumentServerListAdapter(m_context, listFile);
		document_server_list.setAdapter(adapter);
		updateList();
   }catch (Exception e) {
	}
		
	}



	/**
	 * The Document objects are rebuilt from disk, so status set earlier through updateStatus is
	 * not carried over. Only what initDocStatus restores from docUploadJson is. The scan is not
	 * recursive.
	 */
	public void updateList() {
		listFile.clear();
		GetFiles(mLocalFilePath, doc_type,false);
		initDocStatus();
		adapter.notifyDataSetChanged();
	}
	
	

	
	// 更新文件上传状态
	public void updateStatus(int status, int nCurPage,int percentage, String filePath) {
		Document document = null;
		for(int i=0;i<listFile.size();i++){
			if(listFile.get(i).getFilePath().equals(filePath)){
				document = listFile.get(i);
			}
		}
		if (status == 2) {
			document.setStatus(1);
			document.setUpload_percentage(percentage);
		} else if (status == 5) {
			document.setStatus(2);
			document.setUpload_percentage(percentage);
			document.setnCurPage(nCurPage);
		} else if (status == 3) {
			document.setStatus(3);
			initDocStatus();
		} else if (status == 4) {
			document.setStatus(4);
		}
		adapter.notifyDataSetChanged();
	}
	
	// 刷新列表显示
	public void updateStatus() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * docUploadJson maps room id to an object, and that object maps file path to a string stored
	 * as the local path. Each listed file found there gets status 3. Nothing changes when the room
	 * has no entry.
	 */
	public void initDocStatus(){
		boolean has = ActiveMeeting7Activity.docUploadJson
				.has(ActiveMeeting7Activity.m_roomid);
		try{
			JSONObject jsonDocList = null;
		if (has) {
			jsonDocList = ActiveMeeting7Activity.docUploadJson
					.getJSONObject(ActiveMeeting7Activity.m_roomid);
			for(int i=0;i<listFile.size();i++){
				Document document = listFile.get(i);
				if (jsonDocList.has(document.getFilePath())) {
					document.setStatus(3);
					document.setLocalPath(jsonDocList.getString(document.getFilePath()));
				}
			}
		}
	  }catch(JSONException e){
		  e.printStackTrace();
	  }
	}
	 
	

	@Override
	public void onClick(View v) {
		try{

			if (v.getId() == R.id.add_file_layout) {
				m_context.showDocumentSearchDialog();
			}
	
		}catch (Exception e) {
		}
	}



	
	
	/**
	 * Matching follows the same bar-wrapped extension rule as the search dialog. Matches go
	 * straight into listFile, and no depth limit applies when recursing.
	 */
	public void GetFiles(String Path, String Extension, boolean IsIterative)  //搜索目录，扩展名，是否进入子文件夹
	{
         File[] files=new File(Path).listFiles();
         if(files != null){
        	 for (int i = 0; i < files.length; i++)
        	 {
        		 File f = files[i];
        		 if (f.isFile())
        		 {
        			 if (f.getName().contains(".")) {
        				 String fileType = f.getName().substring(f
   										.getName().lastIndexOf(".")); 
        				 if(Extension.contains("|" + fileType.toLowerCase() + "|")){	// 整个扩展名, 不是它的前缀
        					 Document document = new Document();
        					 document.setFileName(f.getName());
        					 document.setFilePath(f.getPath());
        					 document.setFileType(fileType);
        					 listFile.add(document);
        				 }	 
        			 }
        		 }
        		 else if (f.isDirectory() && f.getPath().indexOf("/.") == -1)
                 if(IsIterative)
                    GetFiles(f.getPath(), Extension, IsIterative);
        	 }
         }
	 }
}

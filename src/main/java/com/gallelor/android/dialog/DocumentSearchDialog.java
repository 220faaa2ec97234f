/*
 * Searches a fixed set of external-storage folders in the background for files whose extension is
 * listed in DocumentServerList_Dlg.doc_type, and shows them in a checkable list. Each tap flips a
 * document's checked flag and adds it to, or removes it from, the adapter's checked map, which is
 * keyed by file path; a badge shows how many are checked. The upload button copies every checked
 * file into DocumentServerList_Dlg.mLocalFilePath and then dismisses the dialog. dismiss tells the
 * activity's server-list dialog to rescan, so the copied files appear there.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lanrator.adapter.DocumentSearchAdapter;
import cn.com.lanrator.vo.Document;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.util.LoadingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DocumentSearchDialog extends Dialog implements View.OnClickListener {

	FrameLayout upload_layout;
	private LoadingView mloadingView;
	private ListView document_search_list;
	DocumentSearchAdapter adapter;
	FrameLayout select_point_layout;
	TextView select_size;
	ImageView back;
	
	ActiveMeeting7Activity m_context = null;
	/**
	 * The replace rewrites every "/sdcard" prefix in the bar-separated list. For example, with
	 * storage at /storage/emulated/0, "/sdcard/DCIM" becomes "/storage/emulated/0/DCIM", and the
	 * bare "/sdcard" entry becomes the storage root itself.
	 */
	private String doc_path="/sdcard/tencent/QQfile_recv/|/sdcard/tencent/MicroMsg/Download|/sdcard/DCIM|/sdcard/documents|/sdcard".replace("/sdcard", android.os.Environment.getExternalStorageDirectory().getPath());	// 外部存储不一定在 /sdcard

	private List<Document> listFile = new ArrayList<Document>();
	private List<Document> foundFile = new ArrayList<Document>();	// 后台搜索到的, 在主线程交给列表
	private static final Environment Environment = null;

	/**
	 * The context must be an ActiveMeeting7Activity, or the cast throws. The steps run in order:
	 * the layout must be set before views are looked up, and the views must exist before listeners
	 * and the adapter are attached.
	 */
	public DocumentSearchDialog(Context context, int theme) {
		super(context, theme);
		m_context = (ActiveMeeting7Activity) context;
		this.loadViewLayout();
		this.findViewById();
		this.setListener();
		this.processLogic();
	}



	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.upload_layout){
			// The copy runs before dismiss because dismiss makes the server list rescan the target
			// folder; in this order, the new files are already there.
			copyFile(adapter.getCheckedMap());
			this.dismiss();
		}else if(v.getId() == R.id.back){
			this.dismiss();
		}
		
	}


	private void findViewById() {
		upload_layout = (FrameLayout) findViewById(R.id.upload_layout);
		mloadingView = (LoadingView) findViewById(R.id.loading);
		document_search_list = (ListView) findViewById(R.id.document_search_list);
		select_point_layout = (FrameLayout) findViewById(R.id.select_point_layout);
		select_size = (TextView) findViewById(R.id.select_size);
		back = (ImageView) findViewById(R.id.back);
	}

	private void loadViewLayout() {
		setContentView(R.layout.imm_layout_document_search);
	}

	
	private void processLogic() {
		adapter = new DocumentSearchAdapter(m_context, listFile);
		document_search_list.setAdapter(adapter);
		new DocumentFindAsyncTask(mloadingView).execute(0);
	}

	
	private void setListener() {
		upload_layout.setOnClickListener(this);
		back.setOnClickListener(this);
		document_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The checked map is keyed by file path, so the same path can be held only once.
				// Unchecking removes exactly the entry that checking put in.
				Document document = adapter.getList().get(position);
				if(document.isChecked()){
					document.setChecked(false);
					adapter.getCheckedMap().remove(document.getFilePath());
				}else{
					document.setChecked(true);
					adapter.getCheckedMap().put(document.getFilePath(), document);
				}
				adapter.notifyDataSetChanged();
				updatePoint();
			}
		});
	}

	
	/**
	 * With zero checked, the badge is hidden. Otherwise it shows the count, for example "3" after
	 * three files are checked.
	 */
	private void updatePoint() {
		if(adapter.getCheckedMap().size() == 0){
			select_point_layout.setVisibility(View.GONE);
		}else{
			select_point_layout.setVisibility(View.VISIBLE);
			select_size.setText(adapter.getCheckedMap().size()+"");
		}
	}

	
	/**
	 * onPreExecute shows the loading view on the UI thread, doInBackground only fills foundFile,
	 * and onPostExecute moves those results into the adapter's list on the UI thread.
	 */
	class DocumentFindAsyncTask extends AsyncTask<Integer, Integer, Integer> {


		private LoadingView loadingView;

		public DocumentFindAsyncTask(LoadingView loadingView) {
			this.loadingView = loadingView;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// split takes a regular expression, where a bare | means alternation, so the bar is
			// escaped to split on the literal character.
			String[] doc_paths= doc_path.split("\\|");
			for(int i = 0;i<doc_paths.length;i++){
				// IsIterative is false, so only files sitting directly in each folder are matched
				// and subfolders are never entered; the storage root is scanned just as shallowly.
				GetFiles(doc_paths[i], DocumentServerList_Dlg.doc_type,false);
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			listFile.addAll(foundFile);
			adapter.notifyDataSetChanged();
			loadingView.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * A file is kept if the text from its last dot onward, lowercased and wrapped in bars, appears
	 * in Extension. For example, "Report.PDF" gives "|.pdf|", which matches, while "a.tar.gz"
	 * gives "|.gz|", which does not. Directories whose path contains "/." are skipped. Any
	 * exception is printed, and matches already added stay in foundFile.
	 */
	public void GetFiles(String Path, String Extension, boolean IsIterative)  //搜索目录，扩展名，是否进入子文件夹
	{
		try{
			// This depth cut-off applies only when recursing. "/storage/emulated/0/a/b" splits
			// into six pieces (a leading empty one plus five names); six is more than five, so the
			// call returns without listing anything.
			if(Path.split("/").length>5&&IsIterative){
				return;
			}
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
								foundFile.add(document);
							}	 
						}
					}
					else if (f.isDirectory() && f.getPath().indexOf("/.") == -1)
						if(IsIterative)
							GetFiles(f.getPath(), Extension, IsIterative);
				}
			}
		}catch(Exception e){
			System.out.println("GetFiles error");
			e.printStackTrace();
		}
	 }
	
	
	/*
	  * 复制选中的文件到本地文档目录
	 */
	public void copyFile(Map<String,Document> map){
		try {
			int byteread = 0;
			Iterator<Map.Entry<String, Document>> iterator = map.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, Document> entry = iterator.next();
				int bytesum = 0;
				File oldfile = new File(entry.getKey());
				if (oldfile.exists()) { // 文件存在时
					InputStream inStream = new FileInputStream(entry.getKey()); // 读入原文件
				    String out_file_path = DocumentServerList_Dlg.mLocalFilePath+entry.getValue().getFileName();
					File fileNew = new File(out_file_path);
					if (fileNew.exists()) {
						fileNew.delete();
					}
					// 生成一个新的文件
					fileNew.createNewFile();

					FileOutputStream fs = new FileOutputStream(fileNew);
					byte[] buffer = new byte[1024];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
					inStream.close();
					fs.close();
				}
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	
	@Override
	public void dismiss() {
		super.dismiss();
		if (m_context.m_DocumentServerList_Dlg != null) {
			m_context.m_DocumentServerList_Dlg
					.updateList();
		}
	}
	
}

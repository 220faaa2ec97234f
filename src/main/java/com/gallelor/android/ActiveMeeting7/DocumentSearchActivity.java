/*
 * Lets the user pick document files found in a few fixed folders on external storage and copy the
 * picked ones into a local folder. The constructor sets up the views and then starts
 * DocumentFindAsyncTask, which scans the folders off the main thread into foundFile and later
 * moves the results into listFile, the list given to the adapter. Tapping a row toggles its check
 * mark and its entry in the adapter's checked map, and the upload button copies every file in that
 * map.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lanrator.adapter.DocumentSearchAdapter;
import cn.com.lanrator.vo.Document;

import com.gallelor.android.dialog.DocumentServerList_Dlg;
import com.gallelor.android.util.LoadingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentSearchActivity extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Cast from the constructor's context, so the dialog must be created with an
	 * ActiveMeeting7Activity or the cast throws.
	 */
	ActiveMeeting7Activity m_context = null;
	
	DocumentSearchAdapter adapter;
	
	private LoadingView mloadingView;
	
	ImageView back;
	FrameLayout  upload_layout;//上传
	
	private ListView document_search_list; //列表显示
	FrameLayout select_point_layout;
	TextView select_size;
	
	/**
	 * Pipe-separated folders scanned in turn; replace swaps every "/sdcard", including the bare
	 * last entry, for the device's storage root.
	 */
	private String doc_path = "/sdcard/tencent/QQfile_recv/|/sdcard/tencent/MicroMsg/Download|/sdcard/DCIM|/sdcard/documents|/sdcard".replace("/sdcard", android.os.Environment.getExternalStorageDirectory().getPath());	// 外部存储不一定在 /sdcard
	private List<Document> listFile = new ArrayList<Document>();
	private List<Document> foundFile = new ArrayList<Document>();	// 后台搜索到的, 在主线程交给列表
	
	/**
	 * Order matters: the layout must be set before views can be found, and listeners need those
	 * views; the item listener reads adapter only when tapped, so it may be set before
	 * processLogic creates it.
	 */
	public DocumentSearchActivity(Context context,int theme) {
		super(context,theme);
		m_context = (ActiveMeeting7Activity)context;
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.upload_layout){
			Map<String,Document> map = adapter.getCheckedMap();
			copyFile(map);
		}else if(R.id.back == v.getId()){
		}
	}
	
	private void findViewById() {
		upload_layout = (FrameLayout) findViewById(R.id.upload_layout);
		mloadingView = (LoadingView) findViewById(R.id.loading);
		document_search_list = (ListView) findViewById(R.id.document_search_list);
		select_point_layout = (FrameLayout)findViewById(R.id.select_point_layout);
		select_size = (TextView)findViewById(R.id.select_size);
		back = (ImageView) findViewById(R.id.back);
	}
		
	private void loadViewLayout() {
		this.setContentView(R.layout.imm_layout_document_search);
	}

	private void processLogic() {
		adapter = new DocumentSearchAdapter(m_context,listFile);
		
		document_search_list.setAdapter(adapter);
		
		new DocumentFindAsyncTask(mloadingView).execute(0);
	}
	
	/**
	 * 设置侦听
	 */
	private void setListener() {
		upload_layout.setOnClickListener(this);
		back.setOnClickListener(this);
		document_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			
				Document document = adapter.getList().get(position);
				
				// Flag and map are changed together so they stay in step; the map is keyed by
				// path, so one file is counted once.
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
	 * Shows the count badge only while something is checked; e.g. two checked files show "2",
	 * unchecking both hides it.
	 */
	private void updatePoint(){
		if(adapter.getCheckedMap().size() == 0){
			select_point_layout .setVisibility(View.GONE);
		}else{
			select_point_layout .setVisibility(View.VISIBLE);
		     select_size.setText(adapter.getCheckedMap().size()+"");
		}
	}
	
	/**
	 * Adds to foundFile each file whose extension is listed in Extension, looked up dot included
	 * and lower-cased between two pipes, so "Report.PDF" matches a list holding "|.pdf|".
	 * Subfolders are entered only when IsIterative is true and their path has no "/.", and the
	 * task passes false, so only each folder's own files are read.
	 */
	public void GetFiles(String Path, String Extension, boolean IsIterative)  //搜索目录，扩展名，是否进入子文件夹
	{   
		try{
			// Depth limit when recursing: "/storage/emulated/0/a/b" splits into 6 parts, the
			// leading empty one included, so it is not scanned.
			if(Path.split("/").length>5 && IsIterative) return;
			File f = new File(Path);
			if (f == null) return;
			File[] files = f.listFiles();
		    if (files == null) return;
		    for(int i = 0;i < files.length;i++)
		    {
		         File _file = files[i];
		         if (_file.isFile()){   
			        // Names without a dot are never listed; the stored file type keeps the file's
			        // own case.
			        if(_file.getName().contains(".")){
			        	String ext = _file.getName().substring(_file.getName().lastIndexOf("."));
			        	if (Extension.contains("|" + ext.toLowerCase() + "|")){	// 整个扩展名, 不是它的前缀
			        		Document document = new Document();
			        		document.setFileName(_file.getName());
			        		document.setFilePath(_file.getPath());
			        		document.setFileType(ext);
			        		foundFile.add(document);
			        		
			        	} 
			        }		
				    		 
		         }else if(_file.isDirectory()){
		        	if (_file.getPath().indexOf("/.")==-1 && IsIterative) GetFiles(_file.getPath(), Extension, IsIterative);
		         }  
		    }
		}catch (Exception e){
			System.out.println("GetFiles error");
			e.printStackTrace();
		}
	}
	
	
	 class DocumentFindAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		   private LoadingView loadingView;
		    
		   public DocumentFindAsyncTask(LoadingView loadingView) {
		            this.loadingView = loadingView;
		   }
		    
		   @Override
		   protected Integer doInBackground(Integer... params) {
			   
			   String pdt_path[];
			   pdt_path = doc_path.split("\\|");
			   
               for (int i = 0; i < pdt_path.length; i++) {
            	   GetFiles(pdt_path[i],DocumentServerList_Dlg.doc_type, false);
               }
               
		       return 0;
           }
		    
           @Override
           protected void onPostExecute(Integer result) {
        	   // The adapter's list is changed only here, on the main thread, and then redrawn.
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
	  * Copies each checked file, whose map key is its source path, to mLocalFilePath plus its file
	  * name, replacing any file already there. Two checked files with the same name share one
	  * destination, so the later copy wins. A single try wraps the loop, so an exception on one
	  * file leaves the remaining files uncopied.
	  */
	 public void copyFile(Map<String,Document> map) 
	 { 
			  try {  
				  for(Map.Entry<String, Document> entry: map.entrySet())
				  { 
					  int bytesum = 0;   
					  int byteread = 0;  
					  File oldfile = new File(entry.getKey());
					  if (oldfile.exists()) 
					  {   //文件存在时  
						  InputStream inStream = new FileInputStream(entry.getKey()); 
						  
						  String out_file_path = DocumentServerList_Dlg.mLocalFilePath+entry.getValue().getFileName();
						  
						  File fileNew = new File(out_file_path);

						  if (fileNew.exists()) {
							  fileNew.delete();
						  }

						  fileNew.createNewFile();   
						        
				          FileOutputStream fs = new FileOutputStream(fileNew);   
						        
				          byte[] buffer = new byte[1024];  
				          while ( (byteread = inStream.read(buffer)) != -1) 
				          {   
				          	// Running total printed after each chunk; e.g. a 2500-byte file prints
				          	// 1024, 2048, 2500.
				          	bytesum += byteread; //字节数 文件大小    
				          	System.out.println(bytesum);   
				          	fs.write(buffer, 0, byteread);   
				          }   
				          inStream.close();   
				          fs.close();
				      }  
				  }
			  } 
			  catch (Exception e) 
			  {  
				  System.out.println("复制单个文件操作出错");   
				  e.printStackTrace();   

			  }  

	 }
	 
	 
	 @Override 
	 public void dismiss() { 
	     super.dismiss(); 

			
		 // After closing, refreshes the activity's document server list dialog when one exists.
		 if (m_context.m_DocumentServerList_Dlg != null) 
		 {
			 m_context.m_DocumentServerList_Dlg.updateList();
		 }

	 } 
	
}

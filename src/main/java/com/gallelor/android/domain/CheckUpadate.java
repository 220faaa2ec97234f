/*
 * Checks a server for a newer build of the running app, offers it in a dialog, downloads it and
 * passes it to the package installer. check() posts message 1 to a Handler bound to the
 * constructing thread, and the Handler starts a worker that fetches update info into the shared
 * info field. A higher server version code makes the worker post message 2, and the Handler then
 * shows the dialog; message 3 carries toast text. Confirming starts a second worker that downloads
 * with the progress dialog and installs only a file whose package name and signers match the
 * installed app.
 */
package com.gallelor.android.domain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import cn.com.lanrator.utils.CommonUtil;

import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.engine.DownLoadFileTask;
import com.gallelor.android.engine.UpdataInfoService;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class CheckUpadate 
{
	private final static String TAG = "CheckUpdate";
	/**
	 * The no-argument Handler binds to the Looper of the thread running the constructor, so
	 * CheckUpadate must be built on a thread with a Looper, normally the main thread;
	 * handleMessage then runs there, where dialogs and toasts may be shown.
	 */
	private Handler updateHandler=new Handler()//构建一个Handler对象现在这线程中
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// Message 1 comes from check(), 2 from CheckRunnable once an update is found, and 3
			// from isNeedUpdate with the toast text in msg.obj.
			if(msg.what==1)//判断是否需要更新
			{
				new Thread(new CheckRunnable()).start();	// 取更新信息要联网, 不能在主线程
			}else if(msg.what==2)
			{
				showUpdataDialog();
				
			}else if(msg.what==3)
			{
				Toast.makeText(mContext.getApplicationContext(), (String) msg.obj,Toast.LENGTH_SHORT).show();	// isNeedUpdate 的结果
				
			}
		}
	};
	Context mContext;//上下文对象
	/**
	 * Written by isNeedUpdate on the worker thread and read on the Handler thread by
	 * showUpdataDialog and the download button; message 2 is sent only after it is assigned.
	 */
	UpdataInfo info= null;//更新实体
	String versionname=null;//版本名称
	long lastInstallTime = 0;//上次
	private ProgressDialog pd;//等待进度框
	public CheckUpadate(Context context)
	{
		mContext = context;
		// Created here but shown only when the user confirms the download; DownLoadFileThreadTask
		// dismisses it on both success and failure.
		pd = new ProgressDialog(context);
		pd.setCanceledOnTouchOutside(false);//点击对话框以外的区域时ProgressDialog不会消失
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//水平进度条样式
		pd.setMessage("正在下载,请稍等...");
	}
	public void check()
	{
        updateHandler.sendEmptyMessage(1);  
		
	}
	/*
	 * 获取程序的版本名
	 */
	public String getVersionName()
	{
		PackageManager packageManager=mContext.getPackageManager();
		String versionName;
		try {//getPackageName()是当前应用的包名，0表示不附加任何标志
			PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
			versionName = packInfo.versionName;	
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "锟斤拷取锟芥本锟届常");
			versionName = null;
		}
		return versionName;
	}
	/*
	 * 获取程序的版本号
	 */
	public int getVersionCode()
	{
		// Starts at Integer.MAX_VALUE so a failed lookup returns a code no server code can exceed;
		// with server code 7 against MAX_VALUE, isNeedUpdate takes the up-to-date branch.
		int code = Integer.MAX_VALUE;
		PackageManager packageManager=mContext.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
			code = packInfo.versionCode;		
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "锟斤拷取锟芥本锟届常");
		}
		return code;
		
	}
	public String getLastUpdateTime()
	{
		PackageManager packageManager=mContext.getPackageManager();
		String lastUpdateTime = null;
		try
		{
			PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
			// PackageInfo.lastUpdateTime exists from API 9 (Gingerbread); older devices get a
			// fixed string resource instead, and any exception leaves the result null.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) 
			{
				lastUpdateTime = (DateFormat.format("yyyy.MM.dd", packInfo.lastUpdateTime)).toString();
			}
			else 
			{
				lastUpdateTime = mContext.getResources().getString(R.string.imm_about_version_generatedtime);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
        return lastUpdateTime;	
	}
	public String getFirstInstallTime()
	{
		PackageManager packageManager = mContext.getPackageManager();
		String firstInstallTime = null;
		try
		{
			PackageInfo pi = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			// Same API split as getLastUpdateTime, but only NameNotFoundException is caught, which
			// leaves null; other exceptions reach the caller.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) 
			{
				firstInstallTime = DateFormat.format("yyyy.MM.dd", pi.firstInstallTime).toString();
			}
			else 
			{
				firstInstallTime = mContext.getResources().getString(R.string.imm_about_version_generatedtime);
			}
			
			} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		return firstInstallTime;
	}
	/*
	 * 显示升级提示对话框
	 */
	private void showUpdataDialog()
	{
	    android.app.AlertDialog.Builder buider = new AlertDialog.Builder(mContext); //先得到构造器
	    // The drawable name comes from a string resource; a positive id is used as the icon,
	    // otherwise the built-in icon.
	    int resID = CommonUtil.getResourceID(mContext, mContext.getString(R.string.imm_call_contact_third_party), "drawable", 0);
	    if(resID>0)
	    { 
	    	buider.setIcon(resID);
	    }
	    else
	    {
	    	buider.setIcon(R.drawable.imm_tv_icon);
	    }
	    buider.setTitle("升级提醒");
	    buider.setMessage(info.getDescription());
	    buider.setCancelable(false);//设置对话框不能被取消
	    buider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, "下载apk文件"+info.getApkUrl());
				// The APK is written to the external storage root, so the download starts only
				// when that storage is mounted.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					DownLoadFileThreadTask task = new DownLoadFileThreadTask(info.getApkUrl(),Environment.getExternalStorageDirectory().getPath()+"/iactive.apk");
					pd.show();
					new Thread(task).start();
				}
				else
				{
					Toast.makeText(mContext.getApplicationContext(), "sd卡不可用", Toast.LENGTH_LONG).show();
				}
			}
		});
	    buider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, "用户取消进入程序主界面");
			}
		});
	    buider.create().show();
		
	}
	private class CheckRunnable implements Runnable//此类用来实现线程处理
	{

		@Override
		public void run() {
		   // isNeedUpdate posts its own toast when no update is needed, so only the true result
		   // needs message 2.
		   if(isNeedUpdate(getVersionCode()))
				updateHandler.sendEmptyMessage(2);
		}
		
	}
	/**
	 * Blocks on the network fetch, so it runs only from CheckRunnable. True only when the server
	 * code is strictly higher: local 5 with server 6 gives true, while local 6 with server 6 gives
	 * false and an up-to-date toast. Any exception gives false and an error toast.
	 */
	private boolean isNeedUpdate(int versioncode)
	{
		UpdataInfoService service = new UpdataInfoService(mContext);
		try {
			String path = new String();
			path = mContext.getResources().getString(R.string.imm_server_update);
			info = service.getUpdataInfo(path);
			int version = info.getVersionCode();
			if(versioncode >= version)
			{
				updateHandler.obtainMessage(3, "当前为最新版本,无需升级").sendToTarget();
				Log.i(TAG, "\ufffd\u6c7e\ufffd\ufffd\u036c,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				return false;
			}else
			{
				Log.i(TAG, "锟芥本锟斤拷同,锟斤拷要锟斤拷");
				return true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			updateHandler.obtainMessage(3, "获取更新信息异常").sendToTarget();
			Log.i(TAG, "\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ucce3, \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return false;
		}
	}
	private class DownLoadFileThreadTask implements Runnable//此类用来实现线程处理
	{
		private String remotePath;
		private String localFilePath;
		
		
		public DownLoadFileThreadTask(String remotPath,String localFilePath)
		{
			remotePath = remotPath;
			this.localFilePath = localFilePath;
		}
		@Override
		public void run() {
				try {
					// Runs on the worker thread with the progress dialog passed to the download
					// helper; on any exception the dialog is dismissed and nothing is installed.
					File file = DownLoadFileTask.getFile(remotePath,localFilePath,pd);
					Log.i(TAG, "锟斤拷锟截成癸拷");
		
					pd.dismiss();
					install(file);

				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
				}
			
		}
		
}
		/*
		 * 安装apk文件
		 */
	private void install(File file)
	{
		// A null file, or one failing the signer check, is not installed, and a failing file is
		// deleted.
		if(file == null || !hasMatchingSignature(file))
		{
			Log.i(TAG, "apk signature mismatch");
			if(file != null)
			{
				file.delete();
			}
			return;
		}
		Intent intent=new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		((Activity)mContext).finish();
		mContext.startActivity(intent);
	}
	private boolean hasMatchingSignature(File file)
	{
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// A missing archive, or an empty signer list on either side, counts as a mismatch.
			if(archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0)
			{
				return false;
			}
			if(!mContext.getPackageName().equals(archive.packageName))
			{
				return false;
			}
			// Set comparison ignores order and duplicates: archive signers {A, B} match installed
			// {B, A}, but {A} does not match {A, B}.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

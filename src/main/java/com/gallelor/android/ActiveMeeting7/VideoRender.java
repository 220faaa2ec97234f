/*
 * Connects a SurfaceView to a native video output selected by index. Each surface change passes
 * the Surface to nativeSetVideoSurface with true; destruction first frees backgroundBitmap and
 * then passes false. refresh sets a background drawable and, when open with a holder, removes it
 * and paints backgroundBitmap stretched over the canvas, or white. setVideoSize only logs and
 * stores the size.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoRender implements SurfaceHolder.Callback{
	private String TAG = "VideoRender";
	ActiveMeeting7Activity mContext;
	
	private SurfaceHolder mHolder;
	private SurfaceView mSurfaceview;
	private Bitmap backgroundBitmap;
	
	private Boolean isOpen;
	
	private int index = -1;
	
	private int width,height;

	public VideoRender(Context context, int index, SurfaceView surfaceview, Boolean isOpen) {
		mContext = (ActiveMeeting7Activity) context;
		this.index = index;
		this.isOpen = isOpen;
		
		mSurfaceview = surfaceview;
		mSurfaceview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.imm_ewb_back));
		mHolder = mSurfaceview.getHolder();
		mHolder.addCallback(this);
	}

	public Boolean isOpen() {
		return isOpen;
	}

	public void setOpen(Boolean isOpen) {
		this.isOpen = isOpen;
	}

	public SurfaceView getSurfaceview() {
		return mSurfaceview;
	}

	/**
	 * The new holder's callbacks then drive native binding for this index.
	 */
	public void setSurfaceview(SurfaceView surfaceview) {
		mSurfaceview = surfaceview;
		mHolder = mSurfaceview.getHolder();
		mHolder.addCallback(this);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}

	public void setBackgroundBitmap(Bitmap backgroundBitmap) {
		this.backgroundBitmap = backgroundBitmap;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setVideoSize(int width, int height) {
		Log.i(TAG, "SetVideoSize width=" + width +", height=" + height);
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		Log.i(TAG, "surfaceChanged");
		// The Surface is handed over again on every change, not just the first.
		ActiveMeeting7Activity.nativeSetVideoSurface(mHolder.getSurface(), true, index);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "surfaceDestroyed");
		
		try
		{
			if (backgroundBitmap != null && backgroundBitmap.isRecycled()==false)
				backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		catch(Exception e){ }
		ActiveMeeting7Activity.nativeSetVideoSurface(mHolder.getSurface(), false, index);
	}
	
	/**
	 * Synchronized on this instance, so concurrent refresh calls draw one at a time.
	 */
	public synchronized void refresh() {
		
		mSurfaceview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.imm_ewb_back));
		if(!isOpen || mHolder == null)
			return;
		
		// Clears the drawable set just above so that only the canvas drawing shows.
		mSurfaceview.setBackgroundResource(0);
		Canvas videoCanvas = null;		
		try{
			videoCanvas = mHolder.lockCanvas();
			if (videoCanvas != null){
				if(backgroundBitmap != null){
					// The bitmap is stretched to the full canvas regardless of its aspect ratio.
					Rect rectdst = new Rect(0, 0, videoCanvas.getWidth(), videoCanvas.getHeight());
					Rect rectSrc = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
					videoCanvas.drawBitmap(backgroundBitmap,  rectSrc,  rectdst,  new Paint());
				}
				else{
					videoCanvas.drawColor(Color.WHITE);
				}
			}
		}	
		catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(videoCanvas != null){
				mHolder.unlockCanvasAndPost(videoCanvas);
			}
		}
	}
}

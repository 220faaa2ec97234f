/*
 * Shows a bitmap on a SurfaceView and lets the user pan and pinch-zoom it, while a double tap
 * toggles the host activity's layout state. createVv binds the view and records the canvas size,
 * so it must run before the other methods that lock on mSurfaceHolderVv. surfaceCreated starts a
 * thread whose run loop redraws about every 60 ms, and surfaceDestroyed stops and joins that
 * thread and then frees the bitmap. run, SetBitmapSize and a closing setOpen all replace, recycle
 * or draw VideoBit while holding the holder's lock. onTouch updates drawStart, mCanvasX and
 * mCanvasY, which Draw reads to place the scaled bitmap.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.lanrator.utils.AppMessage;

import java.util.Calendar;

public class VidDecWindow1 implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
	private static final int NONE = 0;//初始状态  
	private static final int DRAG = 1;//拖动  
	private static final int ZOOM = 2;//缩放  

	private ActiveMeeting7Activity mContext = null;	
	
	public SurfaceView svv;
	public SurfaceHolder mSurfaceHolderVv = null;
	
	/**
	 * Source region of VideoBit that Draw copies from.
	 */
	int			 		mSizeX  		= 0;
	int			 		mSizeY  		= 0;
	/**
	 * Destination size after zoom: equal to mOrgCanvas at scale 1 and at most three times it.
	 */
	int			 		mCanvasX  		= 0;
	int			 		mCanvasY  		= 0;
	/**
	 * Unzoomed surface size, the bound that panning and zooming clamp against.
	 */
	int			 		mOrgCanvasX  	= 0;
	int			 		mOrgCanvasY  	= 0;
	/**
	 * Written on the UI thread and read by the render thread, hence volatile.
	 */
	volatile boolean	mbLoop 			= false;
	/**
	 * While 0, ViewJpgFile ignores every call.
	 */
	int					mViewMode		= 0;
	Bitmap				VideoBit;
	private Boolean 	mbOpen 			= false;
	
	int mode = 0;//初始状态  

	Matrix mmatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF start = new PointF(); 
	PointF end = new PointF(); 
	PointF mid = new PointF();
	/**
	 * Top-left offset of the zoomed image, kept between mOrgCanvas - mCanvas and 0 so the image
	 * always covers the surface.
	 */
	PointF drawStart = new PointF();
	float oldDist = 1f;  
	/**
	 * Accumulated zoom factor, kept between 1 and 3.
	 */
	float mOldScale = 1;
	
	/**
	 * Timestamps of the first and second tap, used to detect a double tap.
	 */
	private long firClick = 0;  
	private long secClick = 0;  
	private long distanceTime = 0; 
	private final int DOUBLE_CLICK_TIME = 300;  
	Thread thThis;
	
	public VidDecWindow1(Context context) {
		mContext = (ActiveMeeting7Activity) context;
	}

	public void	setViewMode(int nMode){
		mViewMode = nMode;
	}

	/**
	 * A file that fails to decode returns null and leaves the current bitmap and sizes unchanged;
	 * this method takes no lock.
	 */
	public void ViewJpgFile(String strFileName){
		if (mViewMode==0){
			return;
		}
		
		Bitmap VideoBitOrg;
		VideoBitOrg = BitmapFactory.decodeFile(strFileName);
		
		if (VideoBitOrg != null){
			VideoBit = Bitmap.createBitmap(VideoBitOrg , 0, 0,  VideoBitOrg.getWidth(), VideoBitOrg.getHeight());
			mSizeX = VideoBit.getWidth();
			mSizeY = VideoBit.getHeight();
			// Recycles the decoded bitmap only when createBitmap returned a different instance.
			if (VideoBit != VideoBitOrg)
				VideoBitOrg.recycle();
		}
	}

	public void createVv(SurfaceView tSV, int canvaswidth, int canvasheight, int y){
		svv = tSV;
		mSurfaceHolderVv = svv.getHolder();
		mSurfaceHolderVv.addCallback(this);
		
		// A height of 0 falls back to the view's current layout height.
		int lHeight = canvasheight;
		if (canvasheight == 0)
		{
			ViewGroup.LayoutParams lp3 = svv.getLayoutParams();
			lHeight = lp3.height;
			canvasheight = lHeight;
		}
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams( canvaswidth, lHeight);
        param3.setMargins(0, y, 0,0);
        
        tSV.setLayoutParams(param3);
        tSV.setDrawingCacheBackgroundColor(0x00000000);
        
        tSV.setOnTouchListener(this);
        
        // All sizes start equal to the canvas, so the zoom starts at scale 1 with nothing to pan.
        mOrgCanvasX = canvaswidth;
        mCanvasX = canvaswidth;
        mSizeX = canvaswidth;
        mOrgCanvasY  = canvasheight;
        mCanvasY  = canvasheight;
        mSizeY = canvasheight;
	}
	
		
	/**
	 * Returns 0 when the size is unchanged and a bitmap exists; otherwise swaps in a blank RGB_565
	 * bitmap under the lock, so the render thread never draws one mid-recycle, and returns 1.
	 */
	public int SetBitmapSize(int nSizeX, int nSizeY) {
		if((mSizeX  == nSizeX && mSizeY  == nSizeY) && (VideoBit != null)){
			return 0;
		}
		
		synchronized(mSurfaceHolderVv){
			mSizeX  =  nSizeX;
			mSizeY  =  nSizeY;
			
			if (VideoBit != null && VideoBit.isRecycled()==false)
				VideoBit.recycle();
			
			VideoBit  =  Bitmap.createBitmap(mSizeX,mSizeY,Bitmap.Config.RGB_565);
		}
		return 1;
	} 
	
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3)  {
		// The canvas size is measured only when the activity's m_isExit flag is set; the canvas is
		// locked just to read its size and is posted back unchanged.
		if(ActiveMeeting7Activity.m_isExit)
		{
			try
			{
			    Canvas c = mSurfaceHolderVv.lockCanvas();
	            if (c != null)
	            {
	            	mOrgCanvasX = c.getWidth();
	            	mOrgCanvasY = c.getHeight();
	            	mCanvasX = mOrgCanvasX;
	            	mCanvasY = mOrgCanvasY;
	                mSurfaceHolderVv.unlockCanvasAndPost(c);
	            }
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public void surfaceCreated(SurfaceHolder arg0) {
		// Re-registers this callback on the view's current holder, and a new render thread starts
		// on every creation.
		if(mSurfaceHolderVv != null)
    	{
    		mSurfaceHolderVv.removeCallback(this);
    		mSurfaceHolderVv = svv.getHolder();
    		mSurfaceHolderVv.addCallback(this);
    	}
		
		mbLoop  =  true;
		
		thThis = new Thread(this);
		thThis.start();
	}

	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Joining before recycling ensures the loop has left Draw before the bitmap is freed; an
		// interrupted join is swallowed.
		mbLoop  =  false;
		try
		{
			if (thThis != null)
				thThis.join();
			if (VideoBit != null && VideoBit.isRecycled()==false)
				VideoBit.recycle();
			VideoBit = null;
		}
		catch(Exception e){ }
	}

	public void run() {
		while(mbLoop ){
			try{
				Thread.sleep(60);
			} catch (Exception e){
				e.printStackTrace();
			}
			
			// Same lock that SetBitmapSize and setOpen hold while they replace VideoBit.
			synchronized(mSurfaceHolderVv){
				Draw();
			}
		}
	}

		
	public void Draw()
	{
		if(mSurfaceHolderVv == null)
			return;

		Canvas	videoCanvas = null;
		try{
			videoCanvas = mSurfaceHolderVv.lockCanvas();
			if (videoCanvas == null)
			{
				return;
			}
			// With a zero size nothing is drawn, but the locked canvas is still posted in finally.
			if (mSizeX > 0 && mSizeY > 0)
			{
				if(mbOpen  && VideoBit != null && VideoBit.isRecycled()==false)
				{
					Rect rectSrc  =  new 	Rect(0, 0, mSizeX, mSizeY);
					// Example: an original size of 640x360 at scale 2 gives 1280x720, and
					// drawStart (-320,-180) yields dest (-319,-179)-(959,539), which shows the
					// image centre; each edge is inset by 1 px.
					Rect rectDest  =  new  Rect((int)drawStart.x + 1, (int)drawStart.y + 1, mCanvasX + (int)drawStart.x - 1, mCanvasY+ (int)drawStart.y - 1);
					videoCanvas.drawBitmap(VideoBit,  rectSrc,  rectDest,  null);
				}
				else
				{
					// A closed window or a missing bitmap shows the background colour.
					videoCanvas.drawColor(mContext.getResources().getColor(R.color.imm_main_video_bkg));
				}
			}
		}	
		catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(videoCanvas != null){
				mSurfaceHolderVv.unlockCanvasAndPost(videoCanvas);
			}
		}
	}
	
	/**
	 * 触碰两点间距离  
	 */  
	private float spacing(MotionEvent event) {          
		float x = event.getX(0) - event.getX(1);            
		float y = event.getY(0) - event.getY(1);            
		return (float)Math.sqrt(x * x + y * y);  
	}

	/**
	 * 取手势中心点  
	 */  
	private void midPoint(PointF point, MotionEvent event) {      
		float x = event.getX(0) + event.getX(1);      
		float y = event.getY(0) + event.getY(1);      
		point.set(x / 2, y / 2);     
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {  
			// 主点按下  
			case MotionEvent.ACTION_DOWN:  
				savedMatrix.set(mmatrix);  
				// end tracks the last pointer position so each move pans by its own increment.
				start.set(event.getX(), event.getY());
				end.set(event.getX(), event.getY());
				mode = DRAG;

				
				
				Calendar myCalendar = Calendar.getInstance(); 
				// A second down within 300 ms of the first counts as a double tap. Example: taps
				// at 1000 and 1200 give a gap of 200, which toggles; taps at 1000 and 1030 give
				// 30, which is below 50, so both timestamps reset.
				if(firClick != 0 && myCalendar.getTimeInMillis() - firClick <= DOUBLE_CLICK_TIME)  
				{  
					if(secClick == 0)  
					{  
						secClick = myCalendar.getTimeInMillis();  
						distanceTime = secClick - firClick;  
					}  

					if(distanceTime > 50 && distanceTime < DOUBLE_CLICK_TIME)  
					{
						// double click toggles the window's layout state against the normal layout (0)
						int nOldLayoutState = mContext.mLayoutState;
						
						// Each of views 1001, 1004 and 1005 toggles between its own state and 0;
						// any other id changes nothing.
						if (v.getId() == 1001){
							if (mContext.mLayoutState==1)
								mContext.mLayoutState = 0;
							else
								mContext.mLayoutState = 1;
						}
						
						if (v.getId() == 1004){
							if (mContext.mLayoutState==3)
								mContext.mLayoutState = 0;
							else
								mContext.mLayoutState = 3;
						}

						if (v.getId() == 1005){
							if (mContext.mLayoutState==4)
								mContext.mLayoutState = 0;
							else
								mContext.mLayoutState = 4;
						}
						
						// Message 1030 is sent only when the state actually changed.
						if(nOldLayoutState != mContext.mLayoutState){
							Message tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1030);  
							ActiveMeeting7Activity.mHandler.sendMessage(tMsg);
						}
						firClick = 0;  
						secClick = 0;  
					}  
					else  
					{  
						firClick = 0;  
						secClick = 0;
					}  
				}  
				else  
				{  
					firClick = myCalendar.getTimeInMillis();
					distanceTime = 0;
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:                   
				oldDist = spacing(event);  
				// A pinch needs the fingers more than 10 px apart, which also keeps oldDist well
				// above zero for the zoom division.
				if (oldDist > 10f) {  
					savedMatrix.set(mmatrix);  
					midPoint(mid, event);
					mode = ZOOM;  
				}  
				break;
				
			// 离屏  
			case MotionEvent.ACTION_UP:                
			// Any lifted finger ends the gesture; the remaining finger does not pan until a new
			// down.
			case MotionEvent.ACTION_POINTER_UP:  
				mode = NONE;
				break;  
				
			case MotionEvent.ACTION_MOVE:               
				if (mode == DRAG) {    
					mmatrix.set(savedMatrix);
					mmatrix.postTranslate(event.getX() - start.x, event.getY()  -start.y);
					drawStart.x +=  event.getX()  -  end.x;
					drawStart.y  +=  event.getY()  -  end.y;
					
					// Clamp example: with mOrgCanvasX 640 and mCanvasX 1280, drawStart.x stays in
					// [-640, 0]; at scale 1 both bounds are 0.
					drawStart.x =  (drawStart.x  >  0 ? 0 : drawStart.x);
					drawStart.y  =  (drawStart.y  > 0 ? 0 : drawStart.y);
					drawStart.x  =  ((mCanvasX + (int)drawStart.x  - mOrgCanvasX) < 0 ? (mOrgCanvasX - mCanvasX) : drawStart.x);
					drawStart.y  =  ((mCanvasY + (int)drawStart.y  - mOrgCanvasY) < 0 ? (mOrgCanvasY - mCanvasY) : drawStart.y);
					
					end.x = event.getX();      
					end.y = event.getY();   
				}
				else if (mode == ZOOM) {  
					float newDist = spacing(event);    
					if (newDist > 10f) {  
						mmatrix.set(savedMatrix);  
						// The factor is damped: doubling the finger spread from the pinch start
						// gives 1.1. It is applied on top of mOldScale, which every move updates.
						float scale = (newDist - oldDist) / (10f * oldDist) + 1;  
						mmatrix.postScale(scale, -1f*scale, mid.x, mid.y );
						float thisScale = mOldScale*scale;
						thisScale = (thisScale < 1 ? 1 : thisScale);
						thisScale = (thisScale > 3 ? 3 : thisScale);
						{
							// Shifts the offset so the area near the pinch centre stays roughly in
							// place: going from scale 1 to 2 with mid.x 320 moves drawStart.x by
							// -320.
							drawStart.x  +=  (mOldScale - thisScale)*mid.x;
							drawStart.y  +=  (mOldScale - thisScale)*mid.y;

							mCanvasX = (int) (mOrgCanvasX*thisScale);
							mCanvasY = (int) (mOrgCanvasY*thisScale);

							drawStart.x =  (drawStart.x  >  0 ? 0 : drawStart.x);
							drawStart.y  =  (drawStart.y  > 0 ? 0 : drawStart.y);
							drawStart.x  =  ((mCanvasX + (int)drawStart.x  - mOrgCanvasX) < 0 ? (mOrgCanvasX - mCanvasX) : drawStart.x);
							drawStart.y  =  ((mCanvasY + (int)drawStart.y  - mOrgCanvasY) < 0 ? (mOrgCanvasY - mCanvasY) : drawStart.y);
							
							mOldScale = thisScale;
						}
					}
				}
				break;  
		}
		// Consuming every event keeps the following move and up events coming to this listener.
		return true;
	}
	
	public Boolean isOpen() {
		return mbOpen;
	}

	public void setOpen(Boolean open) {
		// Opening fills the bitmap with opaque black; closing recycles and drops it under the
		// lock, so Draw then paints the background colour.
		if(open){
			if(VideoBit != null)
			{
				VideoBit.eraseColor(0xff000000);
			}
		}
		else{
			synchronized(mSurfaceHolderVv){
				try
				{
					if (VideoBit != null && VideoBit.isRecycled()==false)
					{
						VideoBit.recycle();
					}
				}
				catch(Exception e){ }
				
				VideoBit = null;
			}
		}
		
		mbOpen = open;
	}
	
	/**
	 * Does nothing; redrawing comes from the run loop.
	 */
	public void refresh() {
	}

}

/*
 * Displays one video stream on a SurfaceView, either through a hardware AvcDecoder bound to the
 * view's Surface or, in soft-decode mode, by repainting a frame bitmap on the main-thread Handler
 * every 60 ms. createVv must run first: it binds the SurfaceView, registers this object for
 * surface callbacks and touch events, records the base canvas size and loads a background bitmap.
 * Surface callbacks restart the hardware decoder or resume the repaint loop. onRcvH264Data
 * forwards incoming frames to the decoder, and setSoftDecode switches to painting the bitmap
 * instead. Drag and pinch gestures change the offset and zoomed size that Draw uses to place the
 * frame.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.CommonUtil;

import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

//////////////////////////////////////////////////////////////////////////
///
///  Video Decoder Window
//////////////////////////////////////////////////////////////////////////
public class VidDecWindow implements SurfaceHolder.Callback, View.OnTouchListener {
	/**
	 * Gesture states kept in mode: DRAG after one finger goes down, ZOOM once a second finger
	 * lands more than 10 px from the first, NONE after any finger lifts.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private Handler _mainHandler;
	Bitmap m_browser;
	private ActiveMeeting7Activity mContext = null;
	public SurfaceView svv = null;
	public SurfaceHolder mSurfaceHolderVv = null;
	/**
	 * Frame size in pixels; Draw uses it as the source rectangle and skips drawing while either
	 * side is zero or negative.
	 */
	int mSizeX = 0;
	int mSizeY = 0;
	/**
	 * mCanvasX/Y is the zoomed drawing size and mOrgCanvasX/Y the size at scale 1; the touch
	 * clamps keep the zoomed size at least as large as the base size.
	 */
	int mCanvasX = 0;
	int mCanvasY = 0;
	int mOrgCanvasX = 0;
	int mOrgCanvasY = 0;
	Thread thThis = null;
	boolean mbLoop = false;
	Bitmap VideoBit = null;
	int mViewMode = 0;
	private Boolean mbOpen = false;
	int mode = 0;
	Matrix mmatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF start = new PointF();
	PointF end = new PointF();
	PointF mid = new PointF();
	/**
	 * Top-left offset of the zoomed image; touch handling keeps each axis between (base size -
	 * zoomed size) and 0.
	 */
	PointF drawStart = new PointF();
	float oldDist = 1f;
	/**
	 * Zoom factor applied so far, clamped to the range 1 to 3.
	 */
	float mOldScale = 1f;

	
	public AvcDecoder mAvcDecoder = null;
	
	public boolean m_isDecorderVideo = true;
	private int mID = -1;
	private int mChannel = -1;
	private boolean bSoftdecode = false;
	private int m_index = -1;
	public int m_decodetype = 0;
	public boolean m_isdestroyed = false;
	private boolean RenderWaiting = false;
	private final ReentrantLock lock = new ReentrantLock();
	private long firClick = 0L;
	private long secClick = 0L;
	private long distanceTime = 0L;
	private final int DOUBLE_CLICK_TIME = 300;
	private Context m_Context;
		
	public VidDecWindow(Context context, int index) 
	{
		super();	
		// The reset nulls mContext, so it must run before the context is stored below.
		SetClearDecWindowData();	
		mContext = (ActiveMeeting7Activity) context;
		m_Context = context;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)//android4.1以下使用软解码
		{			
			bSoftdecode = true;
		}
		
		m_index = index;
	}

	public void SetClearDecWindowData()
	{
		mContext = null;
		svv = null;
		mSurfaceHolderVv = null;
		mSizeX = 0;
		mSizeY = 0;
		mCanvasX = 0;
		mCanvasY = 0;
		mOrgCanvasX = 0;
		mOrgCanvasY = 0;
		thThis = null;
		mbLoop = false;
		mViewMode = 0;
		mbOpen = false;
		// Each bitmap is recycled only if it has not been recycled already; the references are
		// then dropped, so the next SetBitmapSize call allocates a fresh frame.
		if(m_browser!=null&&(!m_browser.isRecycled()))
			m_browser.recycle();
		if(VideoBit!=null&&(!VideoBit.isRecycled()))
			VideoBit.recycle();
		m_browser = null;
		VideoBit = null;
		m_browser = null;
		_mainHandler = null;
	}

	public void setViewMode(int nMode) 
	{
		mViewMode = nMode;
	}

	private void ViewJpgFile(String strFileName) 
	{
		// Works only when a non-zero view mode was set; the decoded file becomes the frame bitmap,
		// and its size becomes the source size.
		if (mViewMode != 0) 
		{
			Bitmap VideoBitOrg = BitmapFactory.decodeFile(strFileName);
			if ( null != VideoBitOrg ) 
			{
				VideoBit = Bitmap.createBitmap(VideoBitOrg, 0, 0, VideoBitOrg.getWidth(), VideoBitOrg.getHeight());
				mSizeX = VideoBit.getWidth();
				mSizeY = VideoBit.getHeight();
				// createBitmap can return the source itself when the whole bitmap is requested, so
				// the original is recycled only when a distinct copy was made.
				if (VideoBit != VideoBitOrg)
					VideoBitOrg.recycle();
			}
		}
	}

	public void createVv(SurfaceView vv,int RealWidth,int RealHeight,int nHigh) 
	{
		svv = vv;
		mSurfaceHolderVv = svv.getHolder();
		mSurfaceHolderVv.addCallback(this);
		
		
		int lHeight = RealHeight;
		// A RealHeight of 0 means the height is taken from the view's existing layout params, and
		// that value also becomes the base canvas height.
		if(RealHeight == 0)
		{
			ViewGroup.LayoutParams p = svv.getLayoutParams();
			
			lHeight = p.height;
			RealHeight = lHeight;
		}
		LinearLayout.LayoutParams imagePara = new LinearLayout.LayoutParams(RealWidth, lHeight);
	    // nHigh is applied as a top margin, so the view sits nHigh pixels below the previous
	    // sibling in its LinearLayout.
	    imagePara.setMargins(0, nHigh, 0, 0);
	    svv.setLayoutParams(imagePara);
	    				
		svv.setDrawingCacheBackgroundColor(0);
		svv.setOnTouchListener(this);

		_mainHandler = new Handler(Looper.getMainLooper());

		mOrgCanvasX = RealWidth;
		mCanvasX = RealWidth;
		mSizeX = RealWidth;
		mOrgCanvasY = RealHeight;
		mCanvasY = RealHeight;
		mSizeY = RealHeight;
		
		// The background is decoded as RGB_565, choosing between two drawables by
		// m_isActivemeeting. Any failure is swallowed and leaves m_browser null, and Draw then
		// paints plain black instead.
		try{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;

			opt.inPurgeable = true;
			opt.inInputShareable = true;
			
			int resID = 0;
			if(ActiveMeeting7Activity.m_isActivemeeting)
			{
				resID = CommonUtil.getResourceID(m_Context,m_Context.getString(R.string.imm_video_bg_third_party),"drawable",R.drawable.imm_background_video_on1);
			}
			else
			{
				resID = CommonUtil.getResourceID(m_Context,m_Context.getString(R.string.imm_video_bg_third_party),"drawable",R.drawable.imm_background_video_on);
			}
			InputStream is = mContext.getResources().openRawResource(resID);
			m_browser=BitmapFactory.decodeStream(is,null,opt);
			is.close();
		}catch (Exception e){
		}
	}
	
	public int SetBitmapSize(int w, int h) 
	{
		// Reallocates only when the size changes or no frame exists, and returns 1 then, otherwise
		// 0. For example, a first call with 640x480 allocates and returns 1, and a repeat of
		// 640x480 returns 0 and keeps the pixels.
		if ( mSizeX != w || mSizeY != h || VideoBit == null ) 
		{
			int ret = 1;
			mSizeX = w;
			mSizeY = h;
			if (VideoBit != null  && (!VideoBit.isRecycled())) 
			{
				VideoBit.recycle();
			}
			VideoBit = Bitmap.createBitmap(mSizeX, mSizeY, Bitmap.Config.RGB_565);
			return ret;
		}
		return 0;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) 
	{
		// Nothing is done unless the activity's m_isExit flag is set. Hardware mode restarts the
		// decoder on the new Surface; soft mode measures the real canvas and resets the zoom base
		// to it.
		if(ActiveMeeting7Activity.m_isExit)
		{
			if(bSoftdecode == false)
			{
				ChangeDecodeH265Orh264(holder.getSurface());
			}
			if(bSoftdecode)
			{
				try 
				{
					Canvas canvas = mSurfaceHolderVv.lockCanvas();
					if(canvas!=null)						
					{
						mCanvasX = canvas.getWidth();
						mCanvasY = canvas.getHeight();
						mOrgCanvasX = mCanvasX;
						mOrgCanvasY = mCanvasY;
						mSurfaceHolderVv.unlockCanvasAndPost(canvas);
					}
	
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}	
	}
	public void  ChangeDecodeH265Orh264(Surface dsurface)
	{
		// Any running decoder is stopped before being replaced, so only one decoder feeds this
		// Surface.
		if(mAvcDecoder != null)
		{
			mAvcDecoder.StopMediaDecoder();
			mAvcDecoder = null;
		}
		mAvcDecoder = new AvcDecoder(mContext);
		if(Build.HARDWARE.compareToIgnoreCase("hi3751")==0)//hi3751 使用1080p解码
		{
			mAvcDecoder.StartMediaCodecDecoder(dsurface,1920,1080,m_decodetype);
		}
		else
		{
			mAvcDecoder.StartMediaCodecDecoder(dsurface,1280,720,m_decodetype);
		}
	}
	public void SetSurfaceCanvas()
	{
		// Only soft mode locks the canvas, since a hardware decoder owns the Surface; locking and
		// posting here only reads the canvas size.
		if(bSoftdecode)
		{
			try 
			{
				Canvas canvas = mSurfaceHolderVv.lockCanvas();
				if(canvas!=null)						
				{
					mCanvasX = canvas.getWidth();
					mCanvasY = canvas.getHeight();
					mOrgCanvasX = mCanvasX;
					mOrgCanvasY = mCanvasY;
					mSurfaceHolderVv.unlockCanvasAndPost(canvas);
				}

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	public void surfaceCreated(SurfaceHolder holder) 
	{
		try 
		{
			// The repaint loop is resumed only if it was running in soft mode when the surface was
			// destroyed.
			if(bSoftdecode && m_isdestroyed)
			{
				m_isdestroyed = false;
				if(_mainHandler == null)
				{				
					// new Handler() binds to the calling thread's looper.
					_mainHandler = new Handler();
				}
				startRender();
			}
			
		} 
		catch (Exception e) 
		{
		}
    }   

	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		if(RenderRoutine!=null)
		{
			if(_mainHandler!=null)
			{
				_mainHandler.removeCallbacks(RenderRoutine);
			}			
		}
		// This flag lets surfaceCreated restart the repaint loop. The decoder is stopped but its
		// reference is kept, so onRcvH264Data still forwards data to it.
		m_isdestroyed = true;
		if(mAvcDecoder != null)
		{
			mAvcDecoder.StopMediaDecoder();
		}
	}
	public void SetStopMediaDecoder()
	{
		if(mAvcDecoder != null)
		{
			mAvcDecoder.StopMediaDecoder();
		}
	}
	 /**
	  * Requires a non-null _mainHandler. Removing pending callbacks first keeps a single repaint
	  * chain running, and the first paint is posted at once.
	  */
	 public void startRender() 
	{
		synchronized(RenderRoutine)
		{
			if(RenderRoutine!=null)
			{
				if(_mainHandler!=null)
				{
					_mainHandler.removeCallbacks(RenderRoutine);
				}			
			}
			_mainHandler.postDelayed(RenderRoutine,0);
		}	
	}
	private Runnable RenderRoutine = new Runnable() 
	{
		@Override
		public void run() {
			if(mSurfaceHolderVv!=null)
			{
				// Lock, draw and unlock always happen together; the finally block posts the canvas
				// even if Draw throws.
				Canvas canvas = mSurfaceHolderVv.lockCanvas(null);
				if(canvas!=null)
				{
					try 
					{
						Draw(canvas);
				    }
					finally
					{
						if(canvas!=null)
							mSurfaceHolderVv.unlockCanvasAndPost(canvas);
					}						
				} 
				
			}	
			// Reschedules itself every 60 ms even when no canvas was available. The chain stops
			// only when surfaceDestroyed removes it or the handler is null.
			if(_mainHandler!=null)
				_mainHandler.postDelayed(RenderRoutine, 60);
		}
	};	
	public void Draw(Canvas canvas) 
	{
		if (mSurfaceHolderVv == null || svv == null || canvas == null )
		{
			return;
		}
		try{
			if ( (mSizeX <= 0 || mSizeY <= 0) ) 
			{
				return;
			}
			
			// The frame is drawn only while open with a live bitmap; otherwise the background is
			// drawn.
			if ( mbOpen && VideoBit != null && (!VideoBit.isRecycled()) ) 
			{
				canvas.drawColor(mContext.getResources().getColor(R.color.imm_black));
				Rect rectSrc = new Rect(0,0,mSizeX,mSizeY);
				Rect rectDest = null;
				int nheight = 0;
				// nscale is the frame's height/width ratio, and nscale1 is the ratio of the zoomed
				// canvas corrected by the pan offset.
				float nscale = (float)mSizeY/mSizeX;
				float nscale1 = (mCanvasY+drawStart.y)/(mCanvasX+drawStart.x);	
				// For room type 0 the frame is letterboxed. Other room types leave nheight at 0
				// and stretch the frame over the whole zoomed canvas.
				if(ActiveMeeting7Activity.m_roomtype == 0)
				{
					if(nscale > nscale1)
					{
						// For example, a 640x480 frame (0.75) on a 1280x600 canvas (0.47) gives a
						// side margin of (1280 - 600/0.75)/2 = 240, so the frame fills x 240 to
						// 1040.
						nheight = (int)(mCanvasX - mCanvasY/nscale)/2;//计算视频左右留边
						rectDest = new Rect((int)drawStart.x+nheight,(int)drawStart.y,mCanvasX+(int)drawStart.x-nheight,mCanvasY+(int)drawStart.y);
					}
					else
					{
						// For example, a 1280x720 frame (0.5625) on an 800x600 canvas (0.75) gives
						// a margin of (600 - 450)/2 = 75, so the frame fills y 75 to 525.
						nheight = (mCanvasY - (int)(mCanvasX*nscale))/2;
						rectDest = new Rect((int)drawStart.x,(int)drawStart.y+nheight,mCanvasX+(int)drawStart.x,mCanvasY+(int)drawStart.y-nheight);
					}
				}
				else
					rectDest = new Rect((int)drawStart.x,(int)drawStart.y+nheight,mCanvasX+(int)drawStart.x,mCanvasY+(int)drawStart.y-nheight);
					
				Paint paint = new Paint();
	    		paint.setAntiAlias(true);
	    		paint.setFilterBitmap(true);  
				
				canvas.drawBitmap(VideoBit, rectSrc, rectDest, paint);
			}
			else 
			{
				try
				{
					Paint paint = new Paint();
		    		paint.setAntiAlias(true);
		    		paint.setFilterBitmap(true);  
					// A null m_browser throws here and falls through to the black fill.
					Rect imageRect = new Rect(0,0, m_browser.getWidth(), m_browser.getHeight());
					Rect rect =new Rect(0, 0, mCanvasX, mCanvasY);  
					canvas.drawBitmap(m_browser, imageRect, rect, paint);
				}
				catch(Exception ex)
				{
					canvas.drawColor(mContext.getResources().getColor(R.color.imm_black));
				}
			}
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}	
	
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_DOWN:
	        	start.set(event.getX(), event.getY());
	        	end.set(event.getX(), event.getY());
	        	mode = DRAG;
	        	// Each first touch also sends message 1030 to the activity's handler.
	        	Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1030);
	        	ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
	            break;
	        case MotionEvent.ACTION_POINTER_DOWN:
	            oldDist = spacing(event);
	            // Fingers 10 px apart or closer are ignored so the pinch ratio below never divides
	            // by a tiny distance.
	            if (oldDist > 10f) {
	            	savedMatrix.set(mmatrix);
	            	midPoint(mid, event);
	                mode = ZOOM;
	            }
	            break;
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_POINTER_UP:
	            mode = NONE; 
	            break;
	        case MotionEvent.ACTION_MOVE:
	            if (mode == DRAG) {
	            	mmatrix.set(savedMatrix);
	                mmatrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
	                	 
	                // Panning uses the change since the previous move event, stored in end, not
	                // since the touch began.
	                drawStart.x += (event.getX() - end.x);	                
	                drawStart.y += (event.getY() - end.y);
	                
	                if(drawStart.x>0)
	                	drawStart.x = 0;
	                if(drawStart.y>0)
	                	drawStart.y = 0;
	                // For example, a base width of 800 at scale 2 gives mCanvasX 1600, so
	                // drawStart.x stays within -800 to 0; at scale 1 the pan is pinned at 0.
	                if(mCanvasX + (int)drawStart.x<mOrgCanvasX)
	                	drawStart.x = (mOrgCanvasX - mCanvasX);
	                if(mCanvasY + (int)drawStart.y<mOrgCanvasY)
	                	drawStart.y = (mOrgCanvasY - mCanvasY);
	                end.x = event.getX();
	                end.y = event.getY();
	                
	            } 
	            else if (mode == ZOOM) 
	            {
	                float newDist = spacing(event);
	                if (newDist > 10f) 
	                {
	                    mmatrix.set(savedMatrix);
	                    // The pinch is damped tenfold: going from 100 px to 150 px gives 50/1000 +
	                    // 1 = 1.05 times the previous scale.
	                    float tscale = (newDist - oldDist)/(oldDist*10) + 1;
	                    mmatrix.postScale(tscale, -1*tscale, mid.x, mid.y);// 縮放
	                    float scalex = tscale*mOldScale;	
	                    if(scalex<1)
	                    	scalex = 1;
	                    if(scalex>3)
	                    	scalex = 3;
	                    
	                    // Shifting by the scale change times the midpoint keeps the pinch centre
	                    // roughly in place. For example, with mid.x 400 and the scale going from 1
	                    // to 1.05, drawStart.x drops by 20.
	                    drawStart.x += (mOldScale-scalex)*mid.x;
	                    drawStart.y += (mOldScale-scalex)*mid.y;
	                    mCanvasX = (int)(mOrgCanvasX*scalex);
	                    mCanvasY = (int)(mOrgCanvasY*scalex);
	                    
		                if(drawStart.x>0)
		                	drawStart.x = 0;
		                if(drawStart.y>0)
		                	drawStart.y = 0;
		                if(mCanvasX + (int)drawStart.x<mOrgCanvasX)
		                	drawStart.x = (mOrgCanvasX - mCanvasX);
		                if(mCanvasY + (int)drawStart.y<mOrgCanvasY)
		                	drawStart.y = (mOrgCanvasY - mCanvasY);
	                    
	                    mOldScale = scalex;
	                }
	            }
	            break;
	    }
		// Returning true consumes every event, so the later MOVE and UP events of the gesture keep
		// arriving.
		return true;
	}

	/**
	 * Only called while two pointers are down; it reads pointer indexes 0 and 1.
	 */
	private float spacing(MotionEvent event) 
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) 
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public Boolean isOpen() 
	{
		return mbOpen;
	}

	public void setOpen(Boolean bOpened) 
	{
		if (bOpened) 
		{
			if (VideoBit != null) 
			{
				// Opening clears an existing frame to opaque black. Closing frees the frame, so
				// Draw shows the background and the next SetBitmapSize allocates a new one.
				VideoBit.eraseColor(0xFF000000);
			}
		} 
		else 
		{
			if (VideoBit != null && (!VideoBit.isRecycled()) ) 
			{
				VideoBit.recycle();
			}
			VideoBit = null;
		}
		mbOpen = bOpened;
	}

	public void refresh() 
	{
		
	}

	public void onRcvH264Data(long dwSrcID, int nChannel, int nIndex,int nTimeInterval, int nWidth, int nHeight,byte[] lpData, int nOffset, int nLen) 
	{
		// Data is dropped while no decoder exists. The source ID, cut to int, and the channel are
		// kept so setSoftDecode can address this stream.
		if(mAvcDecoder != null)
		{
			mID = (int)dwSrcID;
			mChannel = nChannel;
			mAvcDecoder.OnRcvMeidaData(dwSrcID,nChannel,nIndex,nTimeInterval,nWidth,nHeight,lpData,nOffset, nLen);
		}
	}
	public void setSoftDecode()
	{
		// mID and mChannel are still -1 if no data has arrived yet.
		Log.i("ActiveMeeting","setSoftDecode nodecode mChannel="+Integer.toString(mChannel)+" mID:"+Integer.toString(mID));
		SetStopMediaDecoder();
		// The native side is told to stop using the MediaCodec path for this stream and is asked
		// for a key frame, so soft decoding can start from a complete picture. The canvas is then
		// measured and the repaint loop started.
		ActiveMeeting7Activity.nativeSetSurpportMediaCodecDecoder(0,mID,mChannel);
		ActiveMeeting7Activity.nativeRequestKeyFrame(mID, mChannel);
		bSoftdecode = true;
		SetSurfaceCanvas();
		if(_mainHandler == null)
		{				
			_mainHandler = new Handler();
		}
		
		startRender();
	}
	
}

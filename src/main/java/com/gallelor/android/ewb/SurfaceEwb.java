/*
 * Implements a multi-page drawing board on a SurfaceView, shared with other users through native
 * calls. Touch input either pans, zooms and turns pages of a background document, or, when editing
 * is allowed and the toolbar is open, builds Graph shapes in logical page coordinates. Finished
 * shapes are kept in mListGraph and painted into the offscreen mBitmap by drawToBitmap. They are
 * also serialized into little-endian records and passed to
 * ActiveMeeting7Activity.SetnativeEWBData. Incoming records pass through onRcvRawData and
 * onUnitData, which add, update or delete shapes, turn pages or clear the board. A background
 * thread copies mBitmap, the neighbouring page images and the toolbar onto the surface whenever
 * the shared mbDraw flag is set, so most state changes only set that flag.
 */
package com.gallelor.android.ewb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.lanrator.utils.AppMessage;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SurfaceEwb extends SurfaceView implements SurfaceHolder.Callback {
	public SurfaceHolder mSurfaceHolder = null;// 画布
	private Thread myThread = null;// 刷新界面的进程

	/**
	 * Default page size in pixels, replaced in Initialize by a 4:3 area as tall as the screen.
	 */
	private int defaultX = 640;
	private int defaultY = 480;
	private static final String TAG = "SurfaceEwb";
	/**
	 * Permission bits that notifyPermissionChange combines into mPermission; a speaker gets
	 * DRAW|TURN|SEND, which is 7.
	 */
	public static final int EWB_PMS_NONE = 0;
	public static final int EWB_PMS_DRAW = 1;
	public static final int EWB_PMS_TURN = 2;
	public static final int EWB_PMS_SEND = 4;
	/**
	 * Number of toolbar cells along the bottom edge; FindPostion returns -1 beyond it.
	 */
	private static final int BTNCOUNT = 7;
	private static final int BUTTON = 1001;
	private static final int BUTTONCOUNT = 9;
	private static final int BUTTONNHOLD = 15;

	/**
	 * Graph states: GST_EDIT marks a shape picked by the object selector, so touchMove drags it
	 * instead of resizing the selector.
	 */
	protected static final int GST_NONE = 0;
	protected static final int GST_CREATE = 1;
	protected static final int GST_EDIT = 2;
	protected static final int GST_SEL = 4;

	/**
	 * Shape and command type codes; each unit record carries one of them as its fourth 4-byte int,
	 * and createGraph maps the drawable ones to Graph subclasses.
	 */
	protected static final int GTP_OBJECT = 0;
	protected static final int GTP_IMAGE = 1;
	protected static final int GTP_PENTRAIL = 2;
	protected static final int GTP_LINE = 3;
	protected static final int GTP_RECT = 4;
	protected static final int GTP_ROUNDRECT = 5;
	protected static final int GTP_CIRCLE = 6;
	protected static final int GTP_ELLIPSE = 7;
	protected static final int GTP_DEL = 9;
	protected static final int GTP_MOVE = 10;
	protected static final int GTP_REFRESH = 11;
	protected static final int GTP_BMP = 12;
	protected static final int GTP_GROUP = 13;
	protected static final int GTP_PAGE_NUM = 14;
	protected static final int GTP_EMF = 15;
	protected static final int GTP_PENFLAG = 16;
	protected static final int GTP_INDICATOR = 17;
	protected static final int GTP_LASERPEN = 18;
	protected static final int GTP_CursorPEN = 19;
	protected static final int GTP_CLOSE = 20;
	protected static final int GTP_OPENFILE = 21;
	/**
	 * Marker type in a record header meaning that a 4-byte directory value and then the real type
	 * follow before the body (see onUnitData).
	 */
	protected static final int GTP_VerEx = 65535;

	// 属性
	private int CX_WB = 2100;// 宽
	/**
	 * Logical board size (this and CX_WB above, 2100 by 1600), used as the page size whenever no
	 * background image has set mBkgSizeX and mBkgSizeY.
	 */
	private int CY_WB = 1600;// 高
	private int defaultPageCount = 24;
	/**
	 * Browse-mode gesture state: DRAG pans with one finger, ZOOM pinches once a second finger
	 * lands more than 10 pixels from the first.
	 */
	static final int TOUCH_MODE_NONE = 0;
	static final int TOUCH_MODE_DRAG = 1;
	static final int TOUCH_MODE_ZOOM = 2;
	private ActiveMeeting7Activity mContext;// 活动
	/**
	 * RESET until the first ACTION_DOWN in browse mode, MOVING afterwards; panning in ACTION_MOVE
	 * only happens in the MOVING state.
	 */
	private int touchState = TOUCH_STATE_RESET;
	private static final int TOUCH_STATE_RESET = 0;
	private static final int TOUCH_STATE_MOVING = 1;
	private boolean isEditable = false;
	/**
	 * Scroll offsets in device pixels, subtracted from every drawing position; the horizontal
	 * offset may go negative to reveal the previous page.
	 */
	private int mOffsetX = 0;// 页面在X方向偏移
	private int mOffsetY = 0;// 页面在Y方向偏移
	/**
	 * Horizontal fling speed in pixels per second, measured by VelocityTracker over 1000 ms units;
	 * a release faster than this turns to the neighbouring page.
	 */
	private static final int SNAP_VELOCITY = 600;
	private VelocityTracker mVelocityTracker;
	private static final int TOUCH_SLOP = 5;
	private float mLastMotionX;
	private float mLastMotionY;
	float oldDist = 1f;
	PointF mid = new PointF();
	int mode = TOUCH_MODE_NONE;
	/**
	 * mFitScale is the zoom that fits the whole page in the view; mScale is the user zoom, kept
	 * between mFitScale and 3 while pinching.
	 */
	private float mFitScale = 1.0f;// 缩放比例
	private float mScale = 1.0f;// 缩放比例
	private final float ZOOM_SPEED = 0.8f;
	private List<IAButton> mlistButton = new ArrayList<IAButton>();

	/**
	 * True while the toolbar strip is expanded; touches reach the drawing handlers only when this
	 * and isEditable are both true.
	 */
	private boolean bToolShow = false;
	/**
	 * Offscreen page image sized to the background (or the default board) in RGB_565; drawToBitmap
	 * repaints it and Draw scales it onto the surface.
	 */
	private Bitmap mBitmap = null;// 缓冲区内容
	/**
	 * Logical-to-device factor; every caller sets both axes to the width ratio, so the page keeps
	 * its aspect ratio.
	 */
	private PointF mPtScale = null;// 逻辑与设备坐标关系
	private int mWidth = 0;
	private int mHeight = 0;
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private int mBtnWidth = 0;
	private int mBtnHeight = 0;
	/**
	 * Device size of the page before user zoom: the width is the view width, the height is the
	 * background height times mPtScale.y.
	 */
	private int mRealWidth = 0;// 真实宽
	private int mRealHeight = 0;// 真实高
	public int mBkgSizeX = 0;// 背景图宽
	public int mBkgSizeY = 0;// 背景图高
	private Bitmap mBackBitmap = null;// 背景图
	/**
	 * Cached previous and next page images drawn beside the current page while panning; setCurPage
	 * shifts them as the page changes.
	 */
	private Bitmap mPreBitmap = null;
	private Bitmap mNextBitmap = null;
	/**
	 * Path prefix of the page images up to and including the last underscore; a page file is this
	 * plus the one-based page number plus ".jpg". Null when no document is shown.
	 */
	private String mCurFilePrefix = null;
	private String mCurFilePath = null;
	/**
	 * Directory number parsed from the page file name or received in a record; it is sent back as
	 * 4 bytes in page-turn and undo records.
	 */
	private long mDir = 0;
	private Bitmap mToolBmp = null;// 工具条背景图
	private RectF mRectTool = null;// 工具条区域
	private Bitmap mToolButtonHideBg = null;// 工具条图
	private Bitmap mToolButtonShowBg = null;// 工具条图
	private Bitmap mToolButtonHide = null;// 隐藏按钮图
	private Bitmap mToolButtonShow = null;// 显示按钮图
	private Bitmap mToolButtonClear = null;// 清除按钮图
	private Bitmap mToolButtonBack = null;// 返回按钮图
	private Bitmap mToolButtonLine = null;// 绘图线尺寸图
	private Bitmap mToolButtonColor = null;// 绘图线颜色图
	private Bitmap mToolButtonChange = null;// 旋转按钮图
	private Bitmap mToolButtonClose = null;// 关闭白板图
	private RectF mBtnRect = null;// 工具隐藏按钮位置
	private int mCurTool = GTP_PENTRAIL;// 当前绘图工具
	private Graph mCurGraph = null;// 当前绘图对象

	/**
	 * Every shape of every page in arrival order; drawing filters by the owning page, and undo
	 * relies on the end-point flag of the last shape of each stroke.
	 */
	private List<Graph> mListGraph = null;// 白板列表

	/**
	 * Template for new shapes: current tool type, pen color, line width, scale and page;
	 * createGraph builds each shape's info from it.
	 */
	private EwbInfo mInfo = null;

	private int mCurPage = 0;
	private int mCurEwb = 0;
	
	/**
	 * Index into mPenSize, not a width: 3 selects width 5. mCurPenColor likewise indexes the
	 * resource color array.
	 */
	private int mCurPenSize = 3;
	private int mCurPenColor = 0;

	/** 定义手写板的颜色数组 */
	private int[] mPenColors;

	/** 定义手写板的线宽数组 */
	private int[] mPenSize;

	/**
	 * Number of pages in the shown document; setBackBitmap(null, false) leaves it at 0, and
	 * ViewJpgFile sets it from the file name.
	 */
	private int mPageCount = defaultPageCount;
	private int mPermission = 3;
	int border;
	/**
	 * Horizontal distance between neighbouring pages in device pixels: the zoomed page width when
	 * that exceeds the view, otherwise the view width. It also bounds horizontal panning.
	 */
	int m_nChangeWidth = 0;

	/**
	 * Static copies of the width scale computed in onLayout; the y value is also taken from the
	 * width ratio.
	 */
	public static float m_xScale = 0;
	public static float m_yScale = 0;
	/**
	 * Keeps the render thread running; volatile so the loop sees surfaceDestroyed clearing it.
	 */
	private volatile boolean mbLoop = false;
	/**
	 * True until content arrives; the first incoming record longer than 21 bytes clears it and
	 * posts message 2000 to the activity handler. hasContent returns its negation.
	 */
	private boolean isBrowser = true;
	String[] roomusernum;

	/**
	 * Static redraw request shared by all instances; setting it to true is how every change asks
	 * the render thread for one more Draw pass.
	 */
	public static Boolean mbDraw = true;

	public boolean mShareEwbJpg = false;
	Bitmap m_browser = null;
	/**
	 * Timestamps for single-finger double-tap detection; firClick2 and secClick2 do the same for
	 * two-finger taps.
	 */
	private long firClick = 0;
	private long secClick = 0;
	private long distanceTime = 0;
	private long firClick2 = 0;
	private long secClick2 = 0;
	private final int DOUBLE_CLICK_TIME = 500;
	/**
	 * Set when a second finger lifts after pinching, so the next snapToScreen returns once without
	 * changing page.
	 */
	public boolean m_movesuofang = false;
	private PointF lastpoint = new PointF();
	private int beforeSize = 0;
	private int lastSize = 0;
	/**
	 * Logical area touched by incoming updates. Each change grows it, onUnitData scrolls the view
	 * so the area is visible, and it is then reset to empty.
	 */
	private RectF rectFresh = new RectF(0, 0, 0, 0);
	/**
	 * Points added to the current pen segment; when the count reaches mMaxPointCount the segment
	 * is sent and a new one begins.
	 */
	private int mPointCount = 1;
	private int mMaxPointCount = 10;

	/**
	 * The context must be an ActiveMeeting7Activity; any other host fails the cast here. All three
	 * constructors load the same pen tables before Initialize.
	 */
	public SurfaceEwb(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (ActiveMeeting7Activity) context;
		mbDraw = true;
		// 获取资源文件中的颜色数组
		mPenColors = getResources().getIntArray(
				R.array.imm_ewb_pen_colors);
		// Selectable line widths, cycled through mCurPenSize by toolbar button 4.
		mPenSize = new int[] { 1, 2, 3, 5, 8, 12, 16 };
		Initialize();
	}

	public SurfaceEwb(Context context) {
		super(context);
		mContext = (ActiveMeeting7Activity) context;
		mbDraw = true;
		// 获取资源文件中的颜色数组
		mPenColors = getResources().getIntArray(R.array.imm_ewb_pen_colors);
		mPenSize = new int[] { 1, 2, 3, 5, 8, 12, 16 };
		Initialize();
	}

	public SurfaceEwb(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = (ActiveMeeting7Activity) context;
		mbDraw = true;
		// 获取资源文件中的颜色数组
		mPenColors = getResources().getIntArray(R.array.imm_ewb_pen_colors);
		mPenSize = new int[] { 1, 2, 3, 5, 8, 12, 16 };
		Initialize();
	}

	/**
	 * Releases the view's bitmaps and stops rendering. Each bitmap is recycled in its own try
	 * block, so one failure does not keep the others from being released.
	 */
	public void ClearSurfaceEwb() {
		try
		{
			if (mToolBmp  != null && !mToolBmp.isRecycled()) {
				mToolBmp.recycle();
				mToolBmp = null;
			}
		}	catch(Exception e)
		{
			e.printStackTrace();		
		}
		
		try
		{
			if (mToolButtonHide  != null && !mToolButtonHide.isRecycled()) {
				mToolButtonHide.recycle();
			}
		}	catch(Exception e)
		{
			e.printStackTrace();		
		}
		
		try
		{
			if (mToolButtonShow  != null && !mToolButtonShow.isRecycled()) {
				mToolButtonShow.recycle();
			}
		}	catch(Exception e)
		{
			e.printStackTrace();		
		}
		try
		{
			if (mNextBitmap  != null && !mNextBitmap.isRecycled()) {
				mNextBitmap.recycle();
			}
		}	catch(Exception e)
		{
			e.printStackTrace();		
		}
		try
		{
			if (mPreBitmap  != null && !mPreBitmap.isRecycled()) {
				mPreBitmap.recycle();
			}
		}	catch(Exception e)
		{
			e.printStackTrace();		
		}
		
		try
		{
			if (mBackBitmap  != null && !mBackBitmap.isRecycled()) {
				mBackBitmap.recycle();
			}		
		}	catch(Exception e)
		{
			e.printStackTrace();		
		}
		
		try
		{
			if (mBitmap  != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}		
		}	catch(Exception e)
		{
			e.printStackTrace();		
		}
		
		try
		{
			if (m_browser  != null && !m_browser.isRecycled()) {
				m_browser.recycle();
			}		
		}	catch(Exception e)
		{
			e.printStackTrace();		
		}
		
		try
		{
			// Recycles the three state images of each button; with an empty list nothing happens.
			for(int i=0;i<mlistButton.size();i++)
			{
				mlistButton.get(i).getBitmapNormal().recycle();
				mlistButton.get(i).getBitmapFocus().recycle();
				mlistButton.get(i).getBitmapDisable().recycle();
			}
			
		}	catch(Exception e)
		{
			e.printStackTrace();		
		}	
		
		// References are dropped after recycling, and once mSurfaceHolder is null the render
		// loop's condition fails; the thread is also stopped directly.
		try
		{
			mlistButton = null;
			mSurfaceHolder = null;// 画布
			mBitmap = null;
			mPtScale = null;		
			mBackBitmap = null;
			mNextBitmap = null;
			mPreBitmap = null;
			mToolBmp = null;// 工具条背景图
			mRectTool = null;// 逻辑坐标系的工具条区
			mToolButtonHide = null;// 隐藏按钮图
			mToolButtonShow = null;// 显示按钮图
			mBtnRect = null;// 工具隐藏按钮位置
			mCurGraph = null;
			mListGraph = null;
			mInfo = null;
			roomusernum = null;
			m_browser = null;
			mbDraw = false;
			if(myThread != null)
			{
				myThread.stop();
				myThread = null;
			}
		} catch(Exception e)
		{
			
		}	
	}

	/**
	 * Sets the default page to a 4:3 area as tall as the screen, loads the toolbar images and
	 * registers the surface callback. mInfo is created before setTool and setScale because both
	 * write into it.
	 */
	public void Initialize() {

		mScreenWidth = mContext.getWindowManager().getDefaultDisplay()
				.getWidth();
		mScreenHeight = mContext.getWindowManager().getDefaultDisplay()
				.getHeight();

		// Example: a 720-pixel-tall screen gives a 960 by 720 default page.
		defaultY = mScreenHeight;
		defaultX = (mScreenHeight * 4) / 3;

		mScale = 1;
		mFitScale = 1;
		m_movesuofang = false;

		mRealWidth = defaultX;// 真实宽
		mRealHeight = defaultY;// 真实高
		try{
			// An exception here is only printed; if mBitmap stays null, drawToBitmap and Draw skip
			// their work.
			mBitmap = Bitmap.createBitmap(defaultX, defaultY, Bitmap.Config.RGB_565);
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		

		roomusernum = getResources().getStringArray(R.array.imm_linenum);

		mToolBmp = BitmapFactory
				.decodeResource(getResources(), R.drawable.imm_ewb_toolbar);
		mToolButtonHide = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_control_edit_hide);
		mToolButtonShow = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_control_edit_show);

		mToolButtonHideBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_hide_bg);
		mToolButtonShowBg = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_show_bg);
		
		mToolButtonClear = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_clear);
		mToolButtonBack = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_back);
		mToolButtonLine = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_line_5);
		mToolButtonColor = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn__color_black);
		mToolButtonChange = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_change);

		mToolButtonClose = BitmapFactory.decodeResource(getResources(),
				R.drawable.imm_ewb_btn_close);

		// Provisional toolbar area taken from the toolbar image size; onLayout replaces it once
		// the view has a size.
		mRectTool = new RectF(0, 0, mToolBmp.getWidth(), mToolBmp.getHeight());

		mBtnRect = new RectF(0, 0, 0, 0);

		mInfo = new EwbInfo();
		setTool(GTP_PENTRAIL);
		mListGraph = new ArrayList<Graph>();
		setScale(new PointF(1.0f, 1.0f));
		// Resets to the empty default board, reallocates mBitmap and paints it. Before layout
		// mWidth is 0, so the scale set there is 0 and mFitScale keeps its value of 1 until
		// onLayout recomputes both.
		setBackBitmap(null, false);
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		isEditable = false;

		mbLoop = true;

		
		try
		{
			// The placeholder image is scaled uniformly so its height equals the mRealHeight in
			// effect. If this fails, m_browser stays null and drawToBitmap decodes the image
			// unscaled.
			Bitmap bmp1=BitmapFactory.decodeResource(getResources(), R.drawable.imm_ewb_back1);
			int width=bmp1.getWidth();
			int height=bmp1.getHeight();
			float scale_x=(float) mRealHeight/height;
			Matrix matrix = new Matrix();
			matrix.postScale(scale_x, scale_x);
			m_browser=Bitmap.createBitmap(bmp1, 0, 0, width, height, matrix, true);
		}
		catch(Exception e)
		{
			
		}
		// Sets isEditable from the user's current rights and requests a redraw.
		updateToolView();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	// 开始启动myThread线程
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new render thread starts for each created surface; the old callback registration is
		// removed first so the view is not registered twice on the holder.
		if (mSurfaceHolder != null)
			mSurfaceHolder.removeCallback(this);
		mSurfaceHolder = this.getHolder();

		mSurfaceHolder.addCallback(this);
		mbLoop = true;
		mbDraw = true;
		myThread = new Thread(new MyThread());
		myThread.start();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing mbLoop ends the loop within one 20 ms sleep, and join waits for it, so no Draw
		// call locks the canvas of a surface that is going away.
		mbLoop = false;
		try {
			if (myThread != null)
				myThread.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 循环绘制UI内容
	private class MyThread implements Runnable {
		@Override
		public void run() {
			// Polls every 20 ms and draws at most once per pass, so a burst of redraw requests
			// collapses into one frame.
			while (mbLoop && mSurfaceHolder != null) {
				synchronized (mSurfaceHolder) {
					if (mbDraw) {
						mbDraw = false;// 画的时候来的刷新请求留到下一轮
						Draw();
					}
				}

				try {
					Thread.sleep(20);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Layout work runs only while ActiveMeeting7Activity.m_isExit is true; otherwise the
		// method returns before super.onLayout.
		if(!ActiveMeeting7Activity.m_isExit)
			return;
		super.onLayout(changed, left, top, right, bottom);
		Log.i("SurfaceEwb", "onLayout " );
		// Read before setScale replaces mPtScale, so the scroll offsets can be rescaled from the
		// old factor to the new one at the end.
		float oldScale = mPtScale.x;
		mWidth = getWidth();
		mHeight = getHeight();

		mBtnWidth = mToolButtonHide.getWidth();
		mBtnHeight = mToolButtonHide.getHeight();

		m_nChangeWidth = mWidth;
		mScale = 1;
		mFitScale = 1;
		border = 50;

		if ((mWidth / 15) > ((mHeight - border * 2 - 4) / 9)) {
			mRectTool.set((mWidth / 15) + border - ((mHeight - border * 2 - 4) / 9),
					border + 2, (mWidth / 15) + border, mHeight - border * 2 - 4);
			mBtnRect.set(
					(mWidth / 15) + border - ((mHeight - border * 2 - 4) / 9) + 270,
					mHeight - ((((mHeight - border * 2 - 4) / 9) + border) + 2),
					(mWidth / 15) + border + 270, mHeight - border - 2);
			
		} else {
			mRectTool.set(border, border + 2,
					((mHeight - border * 2 - 4) / 9) + border, mHeight - border
							* 2 - 4);
			mBtnRect.set(border + 300,
					mHeight - (((mHeight - border * 2 - 4) / 9) + border + 2),
					(mWidth / 15) + border + 300, mHeight - border - 2);
		}
		
		// The toolbar ends up as BTNCOUNT button-width cells along the bottom edge, with the
		// toggle button in the first cell; FindPostion hit-tests the same grid.
		mRectTool.set(0, mHeight - mBtnHeight, mBtnWidth * BTNCOUNT, mHeight);
		mBtnRect.set(0, mHeight - mBtnHeight, mBtnWidth, mHeight);
		
		// With a known background size, the width ratio becomes mPtScale on both axes; otherwise
		// the default board size is assumed first.
		if (mBkgSizeX != 0 && mBkgSizeY != 0) {
			float xScale = (float) mWidth / (float) mBkgSizeX;
			float yScale = (float) mHeight / (float) mBkgSizeY;
			m_xScale = xScale;
			m_yScale = xScale;
			setScale(new PointF(xScale, xScale));
		
			if (mBkgSizeX > 0 && mPtScale.x > 0 && mBkgSizeY > 0
					&& mPtScale.y > 0) {
				
				// mFitScale is the smaller of the width fit and the height fit. Example: a 1200 by
				// 800 view and a 2100 by 1600 board give mPtScale 0.571; the width fit is 1 and
				// the height fit is 800 / 914 = 0.875, so mFitScale is 0.875.
				mFitScale = getWidth() / 
				(mBkgSizeX * mPtScale.x) < getHeight() / (mBkgSizeY * mPtScale.y) ?
						getWidth() / 
						(mBkgSizeX * mPtScale.x) : getHeight() / (mBkgSizeY * mPtScale.y);			

			}
		} else {
			mBkgSizeX = CX_WB;
			mBkgSizeY = CY_WB;

			float xScale = (float) mWidth / (float) mBkgSizeX;
			float yScale = (float) mHeight / (float) mBkgSizeY;
			m_xScale = xScale;
			m_yScale = xScale;
			setScale(new PointF(xScale, xScale));

			if (mBkgSizeX > 0 && mPtScale.x > 0 && mBkgSizeY > 0
					&& mPtScale.y > 0) {
				mFitScale = getWidth() / 
				(mBkgSizeX * mPtScale.x) < getHeight() / (mBkgSizeY * mPtScale.y) ?
						getWidth() / 
						(mBkgSizeX * mPtScale.x) : getHeight() / (mBkgSizeY * mPtScale.y);
						}
		}
		// Offsets follow the page when its scale changes: with old scale 0.5, new scale 0.6 and
		// mOffsetX 100, mOffsetX becomes 120. mOffsetY also uses the x ratio, which equals the y
		// ratio here.
		mOffsetX = (int) (mOffsetX * mPtScale.x / oldScale);
		mOffsetY = (int) (mOffsetY * mPtScale.x / oldScale);

		try {
			Runtime.getRuntime().gc();

			// The offscreen page is reallocated at the background size, so drawToBitmap below
			// repaints all shapes into the new buffer.
			mBitmap = Bitmap.createBitmap(mBkgSizeX > 0 ? mBkgSizeX : defaultX,
					mBkgSizeY > 0 ? mBkgSizeY : defaultY,
					Bitmap.Config.RGB_565);
			mRealWidth = mWidth > 0 ? mWidth : defaultX;
			mRealHeight = mBkgSizeY > 0 ? (int) (mBkgSizeY * mPtScale.y)
					: defaultY;
		} catch (Exception e) {
			e.printStackTrace();
		}

		drawToBitmap();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Caches the measured size; m_nChangeWidth starts at the view width until Draw recomputes
		// it from the zoomed page width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mWidth = getWidth();
		mHeight = getHeight();

		m_nChangeWidth = mWidth;
	}

	// 以下为画图程序
	public synchronized void drawToBitmap() {

		// Repaints the whole current page into mBitmap in page pixels with an identity matrix:
		// clear, board color, background image or placeholder, then every shape owned by mCurPage
		// in list order. It only sets mbDraw; the render thread copies the result to the screen.
		if (mBitmap != null) {
			
			Canvas canvas = null;
			Matrix matrix = new Matrix();
			Paint txtPaint = new Paint();
			txtPaint.setAntiAlias(true);
			txtPaint.setFilterBitmap(true);
			txtPaint.setColor(Color.GREEN);
			txtPaint.setTextSize(25);
			txtPaint.setAlpha(160);
			
			try {
				canvas = new Canvas(mBitmap);
				{
					
					//清空画布
					canvas.drawColor(0, PorterDuff.Mode.CLEAR);

					// 白板背景色
					canvas.drawColor(getResources().getColor(
							R.color.imm_color_ewb_bkg));

					canvas.setMatrix(matrix);
					
					// 1.画背景图
					if (mBackBitmap != null) {
						isBrowser = false;
						canvas.drawBitmap(mBackBitmap, new Matrix(), null);
						
						if(!isBrowser) {
							canvas.setMatrix(matrix);
							// With a background image the page label is one-based: page index 2 of
							// 12 shows "3/12" at (25, 30).
							String str = (mCurPage + 1) + "/" + mPageCount;
							canvas.drawText(str, 25, 30, txtPaint);
						}
					}
					else {
						//背景
						try	{
							Paint paint = new Paint();
							paint.setAntiAlias(true);
							paint.setFilterBitmap(true);	
							
							// Decoded here only when Initialize could not build the scaled copy.
							if(m_browser == null)
							{
								m_browser = BitmapFactory.decodeResource(getResources(), R.drawable.imm_ewb_back1);	
							}
							
							int nCanvasWidth = canvas.getWidth();
							int nCanvasHeight = canvas.getHeight();
							//用高为基准
							if (((float) mScreenWidth / (float) mScreenHeight) > ((float) m_browser.getWidth() / (float) m_browser.getHeight())) {
								nCanvasWidth = canvas.getHeight();
								nCanvasHeight = canvas.getHeight();
							}

							//绘图
							int m_browser_height=canvas.getHeight();
							int m_browser_width=canvas.getWidth(); 
							// The placeholder is stretched into a rectangle that starts half the
							// screen's surplus width from the left and ends at the canvas width
							// and height.
							canvas.drawBitmap(m_browser, null, new Rect((mScreenWidth-m_browser_width)/2, 0,m_browser_width,m_browser_height), null);

							
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					// 3.画图
				
					try {
						// Shapes of other pages stay in the list but are skipped; an exception
						// from any shape ends the rest of this loop without being reported.
						for (Graph p : mListGraph) {
							EwbInfo info = p.getInfo();
							if (info.getPageOwenTo() == mCurPage) {
								p.draw(canvas);
							}
						}
					} catch (Exception e) {

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			canvas.save(Canvas.ALL_SAVE_FLAG);// 保存canvas
			
			canvas.restore();// 将画布恢复到上个状态
			// Signals the render thread, so callers need not request a redraw themselves.
			mbDraw = true;
	
		}
	}

	/**
	 * Adds one shape to the existing page image without repainting the rest, which costs less than
	 * drawToBitmap for a newly added shape; shapes of other pages are ignored. bDraw decides
	 * whether a screen refresh is requested.
	 */
	public synchronized void drawPartToBitmap(Graph graph, Boolean bDraw) {
		if (graph != null && mBitmap != null) {
			Canvas canvas = new Canvas(mBitmap);
			Matrix matrix = new Matrix();
			try {
				
				{
					canvas.setMatrix(matrix);
					if (graph != null)
						if (graph.getInfo().getPageOwenTo() == mCurPage) {
							graph.draw(canvas);
						}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}		
			canvas.save(Canvas.ALL_SAVE_FLAG);// 保存canvas
			canvas.restore();// 将画布恢复到上个状态
			mbDraw = bDraw;
		}
	}

	/**
	 * Repaints with the shape given a DST_IN transfer mode, before onUnitData overwrites the shape
	 * with new data. With bDraw false, pen trails and pen flags are repainted alone; other types,
	 * or bDraw true, trigger a full drawToBitmap. The transfer mode is cleared afterwards so later
	 * draws are normal.
	 */
	public synchronized void erasePartFromBitmap(Graph graph, Boolean bDraw) {
		if (graph != null) {
			mbDraw = bDraw;
			graph.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			if (!bDraw) {
				if (graph.getType() == GTP_PENTRAIL
						|| graph.getType() == GTP_PENFLAG) {
					drawPartToBitmap(graph, false);
				} else {
					drawToBitmap();
				}
			} else
				drawToBitmap();
			graph.setXfermode(null);
		}
	}

	/**
	 * Sub-commands in the first 4 bytes of a raw record, dispatched by onRcvRawData; only NORMAL,
	 * RCVLAST and FLUSH are handled there.
	 */
	private static final int EWB_NORMAL = 0;
	private static final int EWB_PGDN = 1;
	private static final int EWB_RCVLAST = 2;
	private static final int EWB_DIR = 3;
	private static final int EWB_ADD_PAGE = 4;
	private static final int EWB_FLUSH = 5;
	private static final int EWB_CENTER_POINT = 6;
	private static final int EWB_ROTA = 7;

	/**
	 * Composes one frame on the surface: board color, the previous page on the left, mBitmap, the
	 * next page on the right, the shape still being drawn, and then the toolbar or its collapsed
	 * button. Page images fill rectangles of mRealWidth by mRealHeight times mScale, shifted by
	 * the centering margins and the scroll offsets.
	 */
	public synchronized void Draw() {
		if (mSurfaceHolder == null || mBitmap == null)
			return;

		Canvas canvas = null;
		try {
			canvas = mSurfaceHolder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(getResources().getColor(
						R.color.imm_color_ewb_bkg));
			
				int lLeft = 0;
				int lTop = 0;
				// Half the unused width becomes a left margin that centers a page narrower than
				// the view. Example: a 1000-pixel view, mRealWidth 800 and mScale 1 give a margin
				// of 100; a page wider than the view gets no margin.
				int surplus_width = (int) (getWidth() - (float) mRealWidth
						* mScale);
				surplus_width = surplus_width / 2;

				if (surplus_width > 0) {
					lLeft = surplus_width;
				}

				int surplus_height = (int) (getHeight() - (float) mRealHeight
						* mScale);
				surplus_height = surplus_height / 2;
				if (surplus_height > 0) {
					lTop = surplus_height;
				}

				Rect rectBkgSrc = null;
				if (mBackBitmap != null)
					rectBkgSrc = new Rect(
							0,
							0,
							mBackBitmap.getWidth() ,
							mBackBitmap.getHeight() );
			
		
				Rect rectBitmap = null;
				if (mBitmap != null)
					rectBitmap = new Rect(
							0,
							0,
							mBitmap.getWidth() ,
							mBitmap.getHeight() );
		
				if (mBackBitmap == null) {
					Log.i(TAG, "tom mBackBitmap null");
				}

				if (mBitmap == null) {
					Log.i(TAG, "tom mBitmap null");
				}
				{
					// 画背景图
					Paint paint_bkg = new Paint();
					paint_bkg.setAntiAlias(true);
					paint_bkg.setFilterBitmap(true);
					// Neighbouring pages sit one m_nChangeWidth away, so a zoomed page wider than
					// the view pushes them out by its own width.
					m_nChangeWidth = getWidth()
							- (int) (mRealWidth * mScale) < 0 ? (int) (mRealWidth * mScale)
							: getWidth();

					// The previous page is drawn only in browse mode and only when a cached image
					// exists; it is placed one page distance to the left.
					if (!isEditable && mCurPage > 0 && mPreBitmap != null) {
						Rect rectDes = new Rect(
								-m_nChangeWidth + lLeft - mOffsetX,// 计算像素
								lTop - mOffsetY, -m_nChangeWidth
										+ (int) (mRealWidth * mScale) + lLeft
										- mOffsetX, lTop
										+ (int) (mRealHeight * mScale)
										- mOffsetY);// 再位移,然后再绘
						canvas.drawBitmap(mPreBitmap, rectBkgSrc, rectDes,
								paint_bkg);
					}

					{
						// The current page fills the zoomed page rectangle shifted by the margins
						// and scroll offsets; DptoLp and onUnitData's scrolling use the same
						// geometry.
						Rect rectDes = new Rect(lLeft + -mOffsetX,
								lTop + -mOffsetY, lLeft
										+ (int) (mRealWidth * mScale)
										- mOffsetX, lTop
										+ (int) (mRealHeight * mScale)
										- mOffsetY);
						Log.i(TAG,"draw() left:" + rectDes.left + " rectDes.top:" + rectDes.top
								+ " rectDes.right:" + rectDes.right
								+ " rectDes.bottom:" + rectDes.bottom);

						canvas.drawBitmap(mBitmap, rectBitmap, rectDes,
								paint_bkg);
						// 右一页
						if (!isEditable && mCurPage < mPageCount - 1
								&& mNextBitmap != null) {
							Rect rectDes1 = new Rect(
									m_nChangeWidth + lLeft - mOffsetX,// 计算像素
									lTop - mOffsetY, m_nChangeWidth + lLeft
											+ (int) (mRealWidth * mScale)
											- mOffsetX, lTop
											+ (int) (mRealHeight * mScale)
											- mOffsetY);// 再位移,然后再绘
							canvas.drawBitmap(mNextBitmap, rectBkgSrc, rectDes1,
									paint_bkg);
						}
						// The in-progress shape is in logical coordinates, so it is drawn through
						// a matrix that scales by mPtScale times mScale and translates by margin
						// minus offset. The matrix is then reset for the toolbar. Bitmap shapes
						// are left out here.
						if (mCurGraph != null
								&& mCurGraph.getInfo().getType() != GTP_BMP) {
							Matrix matrix = new Matrix();
							matrix.postScale(mPtScale.x * mScale, mPtScale.y
									* mScale);
							matrix.postTranslate(lLeft - mOffsetX, lTop
									- mOffsetY);
							canvas.setMatrix(matrix);
							if (mCurGraph.getInfo().getPageOwenTo() == mCurPage)
								mCurGraph.draw(canvas);
							matrix.reset();
							canvas.setMatrix(matrix);
						}

					}

					Paint paint1 = new Paint();
					paint1.setColor(Color.RED);
					paint1.setStrokeWidth(3);
					paint1.setStyle(Paint.Style.STROKE);
					// 按钮下方的文字
					Paint btnPaint = new Paint();
					btnPaint.setAntiAlias(true);
					btnPaint.setTextAlign(Paint.Align.CENTER);
					btnPaint.setTextSize(mBtnRect.height() / 4);
					// Button images are reloaded from resources on each frame while the toolbar is
					// open. Enabled images show the current pen width and color; disabled images
					// are used when the user may not edit.
					if (bToolShow) {
						
						if (isEditable) {
								
							// Each index of mPenSize has its own icon; index 3 (width 5) uses the
							// line_5 image.
							if (mCurPenSize == 0) {
									mToolButtonLine = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn_line_1);
								}
								else if (mCurPenSize == 1) {
									mToolButtonLine = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn_line_2);
								}
								else if (mCurPenSize == 2) {
									mToolButtonLine = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn_line_3);
								}
								else if (mCurPenSize == 3) {
									mToolButtonLine = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn_line_5);
								}
								else if (mCurPenSize == 4) {
									mToolButtonLine = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn_line_8);
								}
								else if (mCurPenSize == 5) {
									mToolButtonLine = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn_line_12);
								}
								else if (mCurPenSize == 6) {
									mToolButtonLine = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn_line_16);
								}
							
								// Color icons follow mCurPenColor's position in the resource color
								// array; indexes outside 0 to 8 keep the previous icon.
								if (mCurPenColor == 0) {
									mToolButtonColor = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn__color_blue);
								}
								if (mCurPenColor == 1) {
									//黑色
									mToolButtonColor = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn__color_black);
								}
								if (mCurPenColor == 2) {
									mToolButtonColor = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn__color_gray);
								}
								if (mCurPenColor == 3) {
									mToolButtonColor = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn__color_red);
								}
								if (mCurPenColor == 4) {
									mToolButtonColor = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn__color_orange);
								}
								if (mCurPenColor == 5) {
									mToolButtonColor = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn__color_bluelight);
								}
								
								if (mCurPenColor == 6) {
									mToolButtonColor = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn__color_yellow);
								}
								if (mCurPenColor == 7) {
									mToolButtonColor = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn__color_green);
								}
								if (mCurPenColor == 8) {
									mToolButtonColor = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.imm_ewb_btn__color_porple);
								}
								mToolButtonClear = BitmapFactory.decodeResource(getResources(),
										R.drawable.imm_ewb_btn_clear);
								mToolButtonBack = BitmapFactory.decodeResource(getResources(),
										R.drawable.imm_ewb_btn_back);
	
								mToolButtonClose = BitmapFactory.decodeResource(getResources(),
										R.drawable.imm_ewb_btn_close);
						} else {
							
							mToolButtonClear = BitmapFactory.decodeResource(getResources(),
									R.drawable.imm_ewb_btn_clear_disable);

							mToolButtonBack = BitmapFactory.decodeResource(getResources(),
									R.drawable.imm_ewb_btn_back_disable);
							
							mToolButtonLine = BitmapFactory.decodeResource(
									getResources(), R.drawable.imm_ewb_btn_line_disable);
							
							mToolButtonColor = BitmapFactory.decodeResource(
									getResources(),
									R.drawable.imm_ewb_btn__color_disable);
							mToolButtonClose = BitmapFactory.decodeResource(
									getResources(),
									R.drawable.imm_ewb_btn_close_disable);
						}	

						{
							
							Rect src = new Rect(0, 0, mToolBmp.getWidth(),
									mToolBmp.getHeight());
							RectF rect = new RectF(mBtnRect);

							paint1.setAntiAlias(true);
							paint1.setFilterBitmap(true);
							// Buttons are laid out left to right, one button width apart, matching
							// the toolbar cells 1 to 7 that touchUp handles: hide, clear, undo,
							// width, color, rotate, close.
							canvas.drawBitmap(mToolButtonShowBg, null, mRectTool, paint1);
							
							canvas.drawBitmap(mToolButtonShow, null, mBtnRect, paint1);
							canvas.drawText("隐藏", rect.centerX(), rect.bottom - 3, btnPaint);
							rect.offset(mToolButtonShow.getWidth(), 0);

							canvas.drawBitmap(mToolButtonClear, null, rect, paint1);
							canvas.drawText("清除", rect.centerX(), rect.bottom - 3, btnPaint);
							rect.offset(mToolButtonShow.getWidth(), 0);
							
							canvas.drawBitmap(mToolButtonBack, null, rect, paint1);
							canvas.drawText("撤销", rect.centerX(), rect.bottom - 3, btnPaint);
							rect.offset(mToolButtonShow.getWidth(), 0);
							
							canvas.drawBitmap(mToolButtonLine, null, rect, paint1);
							canvas.drawText("粗细", rect.centerX(), rect.bottom - 3, btnPaint);
							rect.offset(mToolButtonShow.getWidth(), 0);

							canvas.drawBitmap(mToolButtonColor, null, rect, paint1);							
							canvas.drawText("颜色", rect.centerX(), rect.bottom - 3, btnPaint);
							rect.offset(mToolButtonShow.getWidth(), 0);
		
							canvas.drawBitmap(mToolButtonChange, null, rect, paint1);
							canvas.drawText("旋转", rect.centerX(), rect.bottom - 3, btnPaint);
							rect.offset(mToolButtonShow.getWidth(), 0);
							
							canvas.drawBitmap(mToolButtonClose, null, rect, paint1);
							canvas.drawText("关闭", rect.centerX(), rect.bottom - 3, btnPaint);
							rect.offset(mToolButtonShow.getWidth(), 0);
						}

					} else {
						// Collapsed state: only the toggle button and its label are drawn into
						// mBtnRect.
						Rect rectDes = new Rect((int) mBtnRect.left,
								(int) mBtnRect.top, (int) mBtnRect.right,
								(int) mBtnRect.bottom);
						Rect rectSrc = new Rect(0, 0, mToolButtonHide.getWidth(),
								mToolButtonHide.getHeight());
						paint1.setAntiAlias(true);
						paint1.setFilterBitmap(true);
						rectDes.set(0, mHeight - (mToolButtonHide.getHeight() / 2), 
								mToolButtonHide.getWidth() / 2, mHeight);
						canvas.drawBitmap(mToolButtonHideBg, rectSrc, mBtnRect, paint1);
						canvas.drawBitmap(mToolButtonHide, rectSrc, mBtnRect, paint1);
						canvas.drawText("工具", mBtnRect.centerX(), mBtnRect.bottom - 3, btnPaint);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				// Posting in finally makes sure a locked canvas is always released, even when
				// drawing threw.
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public IAButton findButtonById(List<IAButton> listButton, int id) {
		IAButton findButton = null;
		for (IAButton button : mlistButton) {
			if (button.getId() == id)
				return button;
		}
		return findButton;
	}

	// 以下为触屏程序
	public boolean onBrowseTouchEvent(MotionEvent event) {
		// In browse mode, a down press while the toolbar is collapsed posts message 1030 to the
		// activity before any other handling.
		if (!bToolShow && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
		{
			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1030);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
		}
		
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();		
		
		//当菜单没有出现时, 这个事件仅仅用来弹出菜单
		if(mContext.mLayoutState == mContext.LS_NORMAL)
		{
			// While the activity is in its normal layout state, a touch only posts message 1031
			// and is consumed; panning and paging start after that state changes.
			Log.e(TAG, "CMD_LAYMENU  1111");
			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1031);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			return true;
		}
		else
		{
			
			switch (action & MotionEvent.ACTION_MASK) {
			
			case MotionEvent.ACTION_DOWN:
				//显示底部和顶部菜单
				mContext.showReturnNormal();
			
				// A down within 300 ms of the first one records the gap, and a gap between 50 and
				// 500 ms counts as a double tap that sets mContext.isReleased. Example: taps 200
				// ms apart qualify; taps 30 ms apart only reset the pair.
				Calendar myCalendar = Calendar.getInstance();
				//大于300毫秒算一次新的点击
				if (firClick == 0 || myCalendar.getTimeInMillis() - firClick > 300) {
					firClick = myCalendar.getTimeInMillis();
					distanceTime = 0;
					
				} else {
					if (secClick == 0) {
						secClick = myCalendar.getTimeInMillis();
						distanceTime = secClick - firClick;
					}
				}
				
				if (distanceTime > 50 && distanceTime < DOUBLE_CLICK_TIME)
				{
				
					mContext.isReleased = true;
									
					firClick = 0;
					secClick = 0;
				}
				else if(distanceTime > 0) 
				{
					
					firClick = 0;
					secClick = 0;
								
				}
				 
				if (touchState == TOUCH_STATE_RESET) {
					touchState = TOUCH_STATE_MOVING;
				}
				// Every single-finger press starts a drag; ACTION_POINTER_DOWN may switch it to
				// zoom.
				mode = TOUCH_MODE_DRAG;

				break;
				
			case MotionEvent.ACTION_UP:
				
				// A release on the toolbar is handled as a toolbar tap, which can expand or hide
				// the toolbar even without edit rights.
				if (mRectTool.contains(event.getX(), event.getY()) || mBtnRect.contains(event.getX(), event.getY()) ) {
					touchUp(new PointF(event.getX(), event.getY()));
				} 
				else {
					int id = hitButton(new PointF(x, y));
					if (id != -1) {
						float oldScale = mScale;
						if (oldScale != mScale) {
							mOffsetX = (mOffsetX - (oldScale - mScale)
									* (float) m_nChangeWidth / 2 <= 0) ? 0
									: mOffsetX
											- (oldScale - mScale)
													* (float) m_nChangeWidth / 2 > (int) (((mScale - 1) < 0 ? 0
													: (mScale - 1))
													* (float) m_nChangeWidth) ? (int) (((mScale - 1) < 0 ? 0
													: (mScale - 1)) * (float) m_nChangeWidth)
													: (int) (mOffsetX - (oldScale - mScale)
															* (float) m_nChangeWidth / 2);
							mOffsetY = (mOffsetY - (oldScale - mScale)
									* (float) mHeight / 2 <= 0) ? 0
									: mOffsetY
											- (oldScale - mScale)
													* (float) mHeight / 2 > (int) ((mBkgSizeY > 0 ? mBkgSizeY
													: defaultY)
													* mPtScale.y
													* mScale - mHeight) ? (int) ((mBkgSizeY > 0 ? mBkgSizeY
													: defaultY)
													* mPtScale.y
													* mScale - mHeight)
													: (int) (mOffsetY - (oldScale - mScale)
															* (float) mHeight / 2);

							try {
								if (mVelocityTracker != null)
									mVelocityTracker.recycle();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								mVelocityTracker = null;
							}
							touchState = TOUCH_STATE_RESET;
							mode = TOUCH_MODE_NONE;
							mbDraw = true;
							return true;
						}
					}
				}
				// The horizontal release speed decides the page. Faster than 600 px/s to the right
				// goes back one page, faster than 600 px/s to the left goes forward, and anything
				// slower lets snapToDestination decide from how far the page was dragged.
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();

				if (velocityX > SNAP_VELOCITY && mCurPage > 0) {
					snapToScreen(mCurPage - 1, 0);
				} else if (velocityX < -SNAP_VELOCITY
						&& mCurPage < mPageCount - 1) {
					snapToScreen(mCurPage + 1, 0);
				} else
					snapToDestination(0);

				try {
					if (mVelocityTracker != null)
						mVelocityTracker.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mVelocityTracker = null;
				}
				touchState = TOUCH_STATE_RESET;
				mode = TOUCH_MODE_NONE;
				break;

			case MotionEvent.ACTION_MOVE:

				if (mode == TOUCH_MODE_DRAG) {
					if (touchState == TOUCH_STATE_MOVING) {
						int deltaX = (int) (x - mLastMotionX);
						int deltaY = (int) (y - mLastMotionY);
						// The horizontal offset is clamped to plus or minus m_nChangeWidth, so at
						// most one neighbouring page is revealed; the vertical offset runs from 0
						// to the zoomed page height minus the view height.
						mOffsetX = mOffsetX - deltaX <= -(m_nChangeWidth - 0) ? -(m_nChangeWidth - 0)
								: mOffsetX - deltaX > (m_nChangeWidth - 0) ? (m_nChangeWidth - 0)
										: mOffsetX - deltaX;
						mOffsetY = mOffsetY - deltaY <= 0 ? 0
								: mOffsetY - deltaY > (int) ((mBkgSizeY > 0 ? mBkgSizeY
										: defaultY)
										* mPtScale.y
										* mScale - mHeight) ? (int) ((mBkgSizeY > 0 ? mBkgSizeY
										: defaultY)
										* mPtScale.y
										* mScale - mHeight)
										: (mOffsetY - deltaY);

						// No page exists before the first page or after the last, so page 0 cannot
						// be dragged right and the last page cannot be dragged past its own right
						// edge.
						if (mCurPage == 0 && mOffsetX < 0) {
							mOffsetX = 0;
						} else if (mCurPage == mPageCount - 1
								&& m_nChangeWidth > mWidth
								&& mOffsetX >= (m_nChangeWidth - mWidth)) {
							mOffsetX = m_nChangeWidth - mWidth;
						}
						mLastMotionX = x;
						mLastMotionY = y;
					}
				} else if (mode == TOUCH_MODE_ZOOM) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						// Zoom factor relative to the pinch-start distance, damped by 20: going
						// from 200 to 240 pixels gives 1 + 40 / 4000 = 1.01, applied to mScale on
						// each move event.
						float scale = 1f + (newDist - oldDist) / (oldDist * 20);

						float thisScale = scale * mScale;

						// The page is never shown smaller than the fit scale nor larger than 3
						// times.
						if (thisScale < mFitScale)
							thisScale = mFitScale;

						if (thisScale > 3)
							thisScale = 3;
						if (thisScale != mScale) {
							// Offsets shift by the scale change times the pinch midpoint so the
							// content near the fingers stays roughly in place; they are then
							// bounded by the page size.
							mOffsetX = (mOffsetX - (mScale - thisScale) * mid.x <= 0) ? 0
									: mOffsetX
											- (mScale - thisScale) * mid.x > (int) (((thisScale - 1) < 0 ? 0
											: (thisScale - 1)) * m_nChangeWidth) ? (int) (((thisScale - 1) < 0 ? 0
											: (thisScale - 1)) * m_nChangeWidth)
											: (int) (mOffsetX - (mScale - thisScale) * mid.x);
							mOffsetY = (mOffsetY - (mScale - thisScale) * mid.y <= 0) ? 0
									: mOffsetY
											- (mScale - thisScale) * mid.y > (int) ((mBkgSizeY > 0 ? mBkgSizeY
											: defaultY)
											* mPtScale.y
											* thisScale - mHeight) ? 0 : (int) (mOffsetY - (mScale - thisScale) * mid.y);
							mScale = thisScale;
							
						}
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:

				// A second finger cancels any pending single-finger double tap.
				firClick = 0;
				secClick = 0;
				
				//双指双击还原缩放
				myCalendar = Calendar.getInstance();
				//大于300毫秒算一次新的点击
				if (firClick2 == 0 || myCalendar.getTimeInMillis() - firClick2 > 300) {
					firClick2 = myCalendar.getTimeInMillis();
					distanceTime = 0;
				} else {
					if (secClick2 == 0) {
						secClick2 = myCalendar.getTimeInMillis();
						distanceTime = secClick2 - firClick2;
					}
				}
				
				// Two two-finger taps 50 to 500 ms apart reset scrolling and toggle the zoom
				// between the fit scale and 1.0.
				if (distanceTime > 50 && distanceTime < DOUBLE_CLICK_TIME)
				{
					{
						mOffsetX = 0;
						mOffsetY = 0;
						if(mScale != mFitScale)
							mScale = mFitScale;
						else
							mScale = 1.0f;
						
						firClick2 = 0;
						secClick2 = 0;
						
						mbDraw = true;
					}		
				}
				else if(distanceTime > 0) 
				{
					
					firClick2 = 0;
					secClick2 = 0;
								
				}
				
				// Zoom starts only when the fingers are more than 10 pixels apart; mid stays fixed
				// as the zoom center for the rest of the pinch.
				oldDist = spacing(event);
				if (oldDist > 10f) {					
					midPoint(mid, event);
					mode = TOUCH_MODE_ZOOM;					
				} 
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting one finger ends the zoom and sets m_movesuofang, so the following
				// ACTION_UP does not turn the page.
				mode = TOUCH_MODE_NONE;
				m_movesuofang = true;
				break;

			default:
				break;
			}
			// The position is stored for every action so the next move measures its delta from
			// here; each event then requests a redraw.
			mLastMotionX = x;
			mLastMotionY = y;

			mbDraw = true;
			return true;
		}
		
	}

	// 通过Unit权限,判断是否可以操作
	public boolean canUseWeb() {
		// Drawing is allowed for admin control, for the speaker, or for a user granted board use.
		if (UserStatus.isAdminControl() || UserStatus.bSpeaker || UserStatus.bCanUseWb) {
			return true;
		} else
			return false;
	}

	public void updateToolView() {

		if (canUseWeb()) {
			isEditable = true;
			mbDraw = true;
		} else {
			isEditable = false;
			
			mbDraw = true;
		}
	}


	/**
	 * Chooses the page after a slow release. When the zoomed page is wider than the screen,
	 * dragging one sixth of the screen past an edge turns the page; otherwise the offset snaps
	 * back. Example: a 1200-pixel screen and a page distance of 1500 give the next page at
	 * mOffsetX 500 or more and the previous page at -200 or less.
	 */
	public void snapToDestination(int uid) {
		int screenWidth = getWidth();
		{
			if (m_nChangeWidth > screenWidth) {
				// mOffsetX 表示移动了多少距离,mCurPage 表示当前的页码
				// 最左
				if (mOffsetX >= (m_nChangeWidth - screenWidth + (screenWidth / 6))) {
					mOffsetX = 0;
					int destScreen = mCurPage + 1;
					snapToScreen(destScreen, uid);
				}
				// 最右
				else if (mOffsetX <= -(screenWidth / 6)) {
					mOffsetX = 0;
					int destScreen = mCurPage - 1;
					snapToScreen(destScreen, uid);
				} else if (mOffsetX >= -(screenWidth / 6) && mOffsetX <= 0) {
					mOffsetX = 0;
				} else if (mOffsetX >= (m_nChangeWidth - screenWidth)
						&& mOffsetX <= (m_nChangeWidth - screenWidth + (screenWidth / 6))) {
					mOffsetX = m_nChangeWidth - screenWidth;
				} else if (mOffsetX <= -(m_nChangeWidth - screenWidth)
						&& mOffsetX >= -(m_nChangeWidth - screenWidth + (screenWidth / 6))) {
					snapToScreen(mCurPage, uid);
				}

			} else {
				// A page that fits the screen turns once it is dragged more than half a screen: on
				// a 1000-pixel screen an offset of 600 moves to the next page.
				int destScreen = (mOffsetX > screenWidth / 2) ? mCurPage + 1
						: ((mOffsetX < -screenWidth / 2) ? mCurPage - 1
								: mCurPage);
				snapToScreen(destScreen, uid);
			}
		}
	}

	/**
	 * Moves to a page and, for a user allowed to turn pages, first tells the others. Requests are
	 * clamped to existing pages, and the first request after a pinch is dropped.
	 */
	public void snapToScreen(int whichScreen, int uid) {
		if (m_movesuofang) {
			m_movesuofang = false;
			return;
		}
		whichScreen = Math.max(0, Math.min(whichScreen, mPageCount - 1));
		Log.d(TAG, "snapToScreen whichScreen=" + whichScreen);
		{
			// Java precedence groups this as (admin control and board use) or speaker.
			if (UserStatus.isAdminControl() && UserStatus.bCanUseWb	|| UserStatus.bSpeaker) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(baos);
				int nOff = 0;// 计算偏移量
				try {
					// Page-turn record: page, user id, info id, GTP_PAGE_NUM, a 4-byte directory,
					// the name length and the name, with every integer little-endian. nOff counts
					// the bytes so it matches the buffer length.
					byte[] temp = intToBytes(whichScreen);

					out.write(temp);
					nOff += 4;

					{
						temp = intToBytes(mInfo.getUserId());
						out.write(temp);
						nOff += 4;
						temp = intToBytes(mInfo.getId());
						out.write(temp);
						nOff += 4;
						temp = intToBytes(GTP_PAGE_NUM);
						out.write(temp);
						nOff += 4;
						temp = longToBytes(mDir);
						out.write(temp);
						nOff += 4;

						// The page file name is sent relative to the local download folder,
						// without leading slashes and with backslashes as separators. Example: the
						// local folder plus "/ab/12_9_" at page index 2 becomes "ab\12_9_3.jpg".
						String file = mCurFilePrefix + (whichScreen + 1)
								+ ".jpg";
						file = file.replace(ActiveMeeting7Activity.mLocalFilePath, "");
						while (file.charAt(0) == '/') {
							file = file.substring(1, file.length());
						}
						file = file.replace("/", "\\");
						Log.d(TAG, "file:" + file + ", dwDir:" + mDir);
						byte[] bytes = file.getBytes();
						// Without a document the name is sent empty, so the record ends with a
						// zero length.
						if (mCurFilePrefix == null)
							bytes = new byte[0];
						temp = intToBytes(bytes.length);
						out.write(temp);
						nOff += 4;
						out.write(bytes);
						nOff += bytes.length;
					}
					temp = baos.toByteArray();
					out.close();
					baos.close();
					// uid is passed through to the native layer together with the record.
					ActiveMeeting7Activity.SetnativeEWBData(temp, nOff, uid);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}


		}
		// The local page changes even when nothing was sent.
		setCurPage(whichScreen);
	}

	// 以下为触屏程序
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Drawing input is handled only while the user may edit and the toolbar is open; every
		// other touch goes to the browse handler for panning, zooming and page turns.
		if (isEditable && bToolShow) {
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
			PointF point = new PointF(event.getX(), event.getY());

			final float x = event.getX();
			final float y = event.getY();
			
			//当菜单没有出现时, 这个事件仅仅用来弹出菜单
			if(mContext.mLayoutState == mContext.LS_NORMAL)
			{
				Log.e(TAG, "CMD_LAYMENU  2222");
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1031);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
				// In the normal layout state the touch only posts message 1031 and falls back to
				// the default View handling.
				return super.onTouchEvent(event);
			}
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//点击控制栏, 停留一段时间后自动隐藏控制栏
				mContext.showReturnNormal();
				// The touch handlers convert the point to page coordinates in place; a new point
				// is built for every event, so one conversion never carries into the next call.
				touchDown(point);
				lastpoint = new PointF(x, y);
				return true;
			case MotionEvent.ACTION_MOVE:
				
				touchMove(point);
				// The screen refreshes only after the finger has moved more than 5 pixels from the
				// last refresh point, which limits redraw requests during a stroke.
				if ((Math.abs(lastpoint.x - x) > 5)
						|| (Math.abs(lastpoint.y - y) > 5)) {
					lastpoint.set(x, y);
					mbDraw = true;
				}
				return true;
			case MotionEvent.ACTION_UP:
				touchUp(point);

				try {
					if (mVelocityTracker != null)
						mVelocityTracker.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mVelocityTracker = null;
				}
				// Repaints the page so that the shape just finished in touchUp becomes part of
				// mBitmap.
				drawToBitmap();
				return true;
			}
			return super.onTouchEvent(event);
		} else
			return onBrowseTouchEvent(event);
	}

	/**
	 * Starts a shape for the current tool at the touch point in page coordinates. A press inside
	 * the current shape's rectangle only records the grab point, so a later move drags that shape.
	 */
	public void touchDown(PointF point) {
		if (mRectTool.contains(point.x, point.y)) {
		} else {
			// Records the list size before the new shape is added.
			beforeSize = mListGraph.size();// 画线前白板的大小
			DptoLp(point);

			if (mCurGraph != null) {
				if (mCurGraph.getRect().contains(point.x, point.y)) {

					mCurGraph.setPtLast(point);

					return;
				} else {
					mCurGraph.setState(GST_NONE);
					mCurGraph = null;
				}
			}

			mCurGraph = createGraph(mCurTool);

			if (mCurGraph != null) {
				mCurGraph.setPtLast(point);
				// Pen trails start with one point, and laser pens with an 8 by 8 box around the
				// point. Other tools get two equal points so touchMove can move point 1 as the
				// opposite corner or end.
				if (mCurTool == GTP_PENTRAIL) {
					mCurGraph.addPoint(point);
				} else if (mCurTool == GTP_LASERPEN) {
					mCurGraph.addPoint(new PointF(point.x - 4, point.y - 4));
					mCurGraph.addPoint(new PointF(point.x + 4, point.y + 4));
				} else {
					mCurGraph.addPoint(point);
					mCurGraph.addPoint(point);
				}
			}
		}
	}

	/**
	 * Extends the current shape: pen trails gain points, box shapes and the delete selector move
	 * their second point, and an edited object is dragged by the distance from its last grab
	 * point.
	 */
	public void touchMove(PointF point) {

		if (mRectTool.contains(point.x, point.y)) {

		} else {
			if (mCurGraph == null)
				return;

			DptoLp(point);

			switch (mCurTool) {
			case GTP_OBJECT:
				if (mCurGraph.getState() == GST_EDIT) {
					PointF ptLast = mCurGraph.getPtLast();
					mCurGraph.move(point, ptLast);
				} else {
					mCurGraph.setPointByIndex(1, point);
				}
				break;
			case GTP_PENTRAIL:			
				mCurGraph.addPoint(point);
				// 点数达到上限时先发送当前笔迹, 再开始新的一段
				if (mPointCount++ >= mMaxPointCount) {
					// With the counter starting at 1, the segment is flushed on the move where the
					// count reaches 10. Only the last segment of a stroke is marked as an end
					// point, in touchUp; that mark lets undo remove the whole stroke.
					if (mCurGraph != null
							&& mCurGraph.getInfo().getType() != GTP_OBJECT) {
						mListGraph.add(mCurGraph);
						if (!UserStatus.bAdminMode || UserStatus.bIsAdmin
								|| UserStatus.bSpeaker) {
							int len = mCurGraph.getDataLen()
									+ 16;
							byte[] data = new byte[len];
							len = onGetUnitData(data, len, mCurGraph);
							ActiveMeeting7Activity.SetnativeEWBData(data, len, 0);
						}
					}
					// The new segment begins at the flush point so the stroke stays continuous on
					// screen.
					mCurGraph = createGraph(mCurTool);
					mCurGraph.addPoint(point);
					mPointCount = 1;
					drawToBitmap();
				}
				break;
			case GTP_LASERPEN:
				// The laser pen moves as a whole instead of growing.
				mCurGraph.move(point, mCurGraph.getPtLast());
				break;
			case GTP_ELLIPSE:
			case GTP_LINE:
			case GTP_RECT:
			case GTP_CIRCLE:
			case GTP_ROUNDRECT:
				mCurGraph.setPointByIndex(1, point);
				break;
			case GTP_DEL:
				mCurGraph.setPointByIndex(1, point);
				break;
			}
		}

	}

	/**
	 * Opens the system image picker; the result comes back to the activity under ALBUM_OK.
	 */
	public void SetImageOpen() {
		try {
			// 选择图片
			Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
			albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			mContext.startActivityForResult(albumIntent,ActiveMeeting7Activity.ALBUM_OK/*requestCode*/);
		} catch (Exception e) {
		}
	}

	/**
	 * Finds the toolbar cell that contains the point, testing cells from 1 upward by recursion;
	 * cell n spans (n - 1) to n button widths along the bottom row, and the search returns -1 past
	 * BTNCOUNT. Example: with 100-pixel buttons, x = 250 in the bottom row gives 3.
	 */
	public int FindPostion(PointF point, int iPos) {
		RectF rect = new RectF((iPos - 1) * mBtnWidth, mHeight - mBtnHeight,
				mBtnWidth * iPos, mHeight);
		if (iPos > BTNCOUNT)
			return -1;

		if (rect.contains(point.x, point.y)) {
			return iPos;
		} else {
			return FindPostion(point, iPos + 1);
		}
	}

	/**
	 * Ends a gesture. On the toolbar it runs the tapped button; elsewhere it finishes the current
	 * shape, adds it to mListGraph and sends it.
	 */
	public void touchUp(PointF point) {

		if (mRectTool.contains(point.x, point.y)
				|| mBtnRect.contains(point.x, point.y)) {

			// The collapsed toggle expands the toolbar; once it is expanded, taps go to the button
			// grid.
			if (mBtnRect.contains(point.x, point.y) && !bToolShow) {
				Log.i(TAG, "bToolShow:" + bToolShow);
				bToolShow = !bToolShow;
				mbDraw = true;
			} 
			else if(bToolShow) {
				
				//显示工具条
				RectF rect = new RectF(mBtnRect);
				int iPos = FindPostion(point, 1);
				// Hide and rotate work for every user; the other buttons need edit rights.
				if (iPos != -1 && (iPos == 6 || iPos == 1 || isEditable)) {
					
					switch(iPos)
						{
					
					case 1://隐藏 
					{
						Log.i(TAG, "index:1");
						bToolShow = !bToolShow;
						mbDraw = true;
					}
					break;
					
					case 2://清除
					{
						clearWeb();
					}
					break;
					
					case 3://撤销
					{
						// Undo removes the newest stroke on the current page when the list holds
						// more than one shape. It takes the last shape, then every earlier one
						// back to the previous end-point shape, so a multi-segment pen stroke goes
						// in one step; pointNum counts them.
						if(mListGraph.size() > 1 && mListGraph.get(mListGraph.size() - 1).getInfo()
								.getPageOwenTo() == mCurPage) 
						{
							int pointNum = 1;
							List<Graph> removeGraph = new ArrayList<Graph>();
							removeGraph.add(mListGraph.get(mListGraph.size() - 1));
							mListGraph.remove(mListGraph.size() - 1);

							while (!mListGraph.get(mListGraph.size() - 1).isEndPoint()) {
								removeGraph.add(mListGraph.get(mListGraph.size() - 1));
								mListGraph.remove(mListGraph.size() - 1);
								pointNum++;
								if (mListGraph.size() == 0) {
									break;
								}
							}
							drawToBitmap();		
							// The undo is sent as a GTP_DEL record: page, own ids, GTP_DEL, the
							// count, a user id and shape id pair for each removed shape, the
							// directory, and the ".acz" name for the page.
							if (UserStatus.isAdminControl() && UserStatus.bCanUseWb	|| UserStatus.bSpeaker) {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								DataOutputStream out = new DataOutputStream(baos);
								int nOff = 0;// 计算偏移量
								try {
									// 先处理删除的对象
									byte[] temp = intToBytes(mCurPage);
									out.write(temp);
									nOff += 4;

									{
										temp = intToBytes(mInfo.getUserId());
										out.write(temp);
										nOff += 4;
										temp = intToBytes(mInfo.getId());
										out.write(temp);
										nOff += 4;
										temp = intToBytes(GTP_DEL);
										out.write(temp);
										nOff += 4;
										temp = intToBytes(pointNum);
										out.write(temp);
										nOff += 4;
										Iterator<Graph> iterDel = removeGraph.iterator();
										while (iterDel.hasNext()) {
											Graph graph = iterDel.next();
											byte[] tempp = intToBytes(graph
													.getInfo().getUserId());
											out.write(tempp);
											nOff += 4;
											tempp = intToBytes(graph.getInfo().getId());
											out.write(tempp);
											nOff += 4;
										}
										temp = longToBytes(mDir);
										out.write(temp);
										nOff += 4;

										// Unlike the page-turn name, this name uses the zero-based
										// page index.
										String file = mCurFilePrefix + mCurPage
												+ ".acz";
										file = file.replace(ActiveMeeting7Activity.mLocalFilePath, "");
										while (file.charAt(0) == '/') {
											file = file.substring(1,
													file.length());
										}
										file = file.replace("/", "\\");
										Log.d(TAG, "file:" + file + ", dwDir:" + mDir);
										byte[] bytes = file.getBytes();
										temp = intToBytes(bytes.length);
										out.write(temp);
										nOff += 4;
										out.write(bytes);
										nOff += bytes.length;
									}
									temp = baos.toByteArray();
									out.close();
									baos.close();
									ActiveMeeting7Activity.SetnativeEWBData(temp, nOff, 0);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
					break;
					
					case 4://画笔尺寸
					{
							// The width and color buttons cycle through their tables and wrap to 0
							// after the last entry; the choice is stored in mInfo.
							mCurPenSize += 1;	
							if (mCurPenSize > mPenSize.length - 1) {
								mCurPenSize = 0;
							}
							setLineWidth(mPenSize[mCurPenSize]);
							mbDraw = true;		
					}
					break;
					
					case 5://画笔颜色

							mCurPenColor  += 1;
							if (mCurPenColor > mPenColors.length - 1) {
								mCurPenColor = 0;
							}
							setColor(mPenColors[mCurPenColor]);
							mbDraw = true;
						
					
					break;
					
					case 6://旋转
							
							// Rotates the background by 90 degrees; rotateBitmap recycles the old
							// image, and drawToBitmap repaints the page.
							mBackBitmap = rotateBitmap(mBackBitmap, 90);
							drawToBitmap();

					break;
					
					case 7://关闭白板
						{
							closeWeb(true);
						}

					break;
					
					case 8:
							setTool(GTP_BMP);
							SetImageOpen();

					break;
					
					case 9: //画笔

							setTool(GTP_PENTRAIL);	
		
					break;
						}


					mbDraw = true;
				} else {
					Log.i(TAG, "guolv:");
				}
			}
			
		} 
		else {
			// Outside the toolbar, the shape started in touchDown is finished according to the
			// tool.
			if (mCurGraph != null) {
				DptoLp(point);
				switch (mCurTool) {
				case GTP_OBJECT:
					
					// Releasing a dragged shape places it at the final point, clears its edit
					// state and sends its new data; selector rectangles themselves are never
					// stored.
					if (mCurGraph.getState() == GST_EDIT
							&& mCurGraph.getType() != GTP_OBJECT) {
						mCurGraph.move(point, mCurGraph.getPtLast());
						mCurGraph.setState(GST_NONE);
						if (!UserStatus.bAdminMode || UserStatus.bIsAdmin
								|| UserStatus.bSpeaker) {
							int len = mCurGraph.getDataLen()
									+ 16;
							byte[] data = new byte[len];
							len = onGetUnitData(data, len, mCurGraph);
							ActiveMeeting7Activity.SetnativeEWBData(data, len, 0);
						}

						mCurGraph = null;
						return;
					} else {
						// Otherwise the selector picks the first shape whose rectangle lies fully
						// inside it and marks that shape for dragging.
						try {
							int nFCount = mListGraph.size();
							for (int i = 0; i < nFCount; i++) {
								if (mCurGraph.getRect().contains(
										mListGraph.get(i).getRect())) {
									mCurGraph = mListGraph.get(i);
									mCurGraph.setState(GST_EDIT);
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						return;
					}
				case GTP_PENTRAIL:					
					mCurGraph.addPoint(point);
					break;
				case GTP_ELLIPSE:
				case GTP_LINE:
				case GTP_RECT:
				case GTP_CIRCLE:
				case GTP_ROUNDRECT:
					mCurGraph.setPointByIndex(1, point);
					break;
				case GTP_DEL:
					// Deletes every shape, on any page, that lies fully inside the selection
					// rectangle, collecting shape id to user id. Removing at i and stepping i back
					// keeps the loop from skipping the next shape.
					int nCount = mListGraph.size();
					Map<Integer, Integer> map = new HashMap<Integer, Integer>();
					for (int i = 0; i < nCount; i++) {
						Graph tempGraph = mListGraph.get(i);

						if (mCurGraph.getRect()
								.contains(tempGraph.getRect())) {
							map.put(tempGraph.getInfo().getId(), tempGraph
									.getInfo().getUserId());
							mListGraph.remove(i);
							i--;
							nCount--;
						}
					}
					if (!UserStatus.bAdminMode || UserStatus.bIsAdmin
							|| UserStatus.bSpeaker) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						DataOutputStream out = new DataOutputStream(baos);
						int nOff = 0;// 计算偏移量

						try {
							byte[] temp = intToBytes(mCurPage);
							out.write(temp);
							nOff += 4;

							{
								temp = intToBytes(mInfo.getUserId());
								out.write(temp);
								nOff += 4;
								temp = intToBytes(mInfo.getId());
								out.write(temp);
								nOff += 4;
								// The type written is mInfo's, which createGraph set to GTP_DEL
								// for the selector, so receivers take their delete branch. Pairs
								// go user id first and then shape id, as onUnitData reads them.
								temp = intToBytes(mInfo.getType());
								out.write(temp);
								nOff += 4;
								temp = intToBytes(map.size());
								out.write(temp);
								nOff += 4;
								for (Iterator<Integer> iter = map.keySet()
										.iterator(); iter.hasNext();) {
									int id = iter.next();
									byte[] tempp = intToBytes(map.get(id));
									out.write(tempp);
									nOff += 4;
									tempp = intToBytes(id);
									out.write(tempp);
									nOff += 4;
								}
							}
							temp = baos.toByteArray();
							out.close();
							baos.close();

							ActiveMeeting7Activity.SetnativeEWBData(temp, nOff, 0);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					mCurGraph = null;
					return;
				}
				// Shapes other than selectors are stored and, when the admin-mode rules allow,
				// sent as one unit record of 16 header bytes plus the shape data.
				if (mCurGraph != null
						&& mCurGraph.getInfo().getType() != GTP_OBJECT) {
					mListGraph.add(mCurGraph);
					if (!UserStatus.bAdminMode || UserStatus.bIsAdmin
							|| UserStatus.bSpeaker) {
						int len = mCurGraph.getDataLen()
								+ 16;
						byte[] data = new byte[len];
						len = onGetUnitData(data, len, mCurGraph);
						ActiveMeeting7Activity.SetnativeEWBData(data, len, 0);
					}
				}
				mCurGraph = null;
				// The last shape is marked as the end of a stroke for undo.
				if (mListGraph.size() > 0) {
					mListGraph.get(mListGraph.size() - 1).setEndPoint(true);
				}
			}
		}
	}

	/**
	 * Clears all pages and the background locally through fresh(1), then sends a GTP_REFRESH
	 * record ending in byte 1 so receivers run fresh(1) too. fresh(1) already resets mCurPage to 0
	 * through setBackBitmap, so the record carries page 0.
	 */
	public void closeWeb(boolean recycleSpeaker) {
		fresh(1);
		if (canUseWeb()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			int nOff = 0;// 计算偏移量
			try {
				byte[] temp = intToBytes(mCurPage);
				out.write(temp);
				nOff += 4;
				{
					temp = intToBytes(mInfo.getUserId());
					out.write(temp);
					nOff += 4;
					temp = intToBytes(mInfo.getId());
					out.write(temp);
					nOff += 4;
					temp = intToBytes(GTP_REFRESH);
					out.write(temp);
					nOff += 4;
					// A single byte follows the 16-byte header, making the record 17 bytes long;
					// onUnitData reads it as the fresh mode.
					byte bByte = 1;
					out.write(bByte);
					nOff++;
				}
				temp = baos.toByteArray();
				out.close();
				baos.close();
				ActiveMeeting7Activity.SetnativeEWBData(temp, nOff, 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// recycleSpeaker also gives up the speaker role when the user is the speaker outside admin
		// mode and the user list reports no teacher or assistant.
		if (recycleSpeaker) {
			if (UserStatus.bSpeaker
					&& !UserStatus.bAdminMode
					&& !ActiveMeeting7Activity.mUserList
							.HaveTeacherORAssistant()) {
				ActiveMeeting7Activity.nativeSetCGlobal_RecallSpeaker(0);
			}
		}
		mCurPage = 0;
		mInfo.setPageOwenTo(mCurPage);
	}

	/**
	 * Clears only the current page's shapes locally through fresh(0) and sends the same 17-byte
	 * GTP_REFRESH record with byte 0.
	 */
	public void clearWeb() {
		fresh(0);
		if (canUseWeb()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			int nOff = 0;// 计算偏移量
			try {
				byte[] temp = intToBytes(mCurPage);
				out.write(temp);
				nOff += 4;
				{
					temp = intToBytes(mInfo.getUserId());
					out.write(temp);
					nOff += 4;
					temp = intToBytes(mInfo.getId());
					out.write(temp);
					nOff += 4;
					temp = intToBytes(GTP_REFRESH);
					out.write(temp);
					nOff += 4;
					byte bByte = 0;
					out.write(bByte);
					nOff++;
				}
				temp = baos.toByteArray();
				out.close();
				baos.close();
				ActiveMeeting7Activity.SetnativeEWBData(temp, nOff, 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows a text-entry panel; cancelling it returns to the object tool.
	 */
	public void textInput(PointF point) {
		final Dialog dlg = new Dialog(getContext(), android.R.style.Theme_Panel);
		new PointF(point.x, point.y);
		LayoutInflater factory = LayoutInflater.from(getContext());
		View inputView = factory.inflate(R.layout.imm_textinput, null);
		final EditText text = (EditText) inputView
		.findViewById(R.id.imm_textInput);
		Button btnOK = (Button) inputView.findViewById(R.id.imm_finish);
		Button btnCancel = (Button) inputView.findViewById(R.id.imm_cancel);

		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTool(GTP_OBJECT);
				dlg.dismiss();
			}
		});

		dlg.setContentView(inputView);
		dlg.show();
	}

	/**
	 * Wraps a pasted bitmap in a GBmp at the origin; the shape is added to the list only when
	 * pasting succeeded. It is then drawn incrementally and, under the usual sending rules, sent
	 * as a unit record.
	 */
	public void pasteBmp(Bitmap bitmap) {
		mCurGraph = createGraph(GTP_BMP);
		if (mCurGraph != null) {
			if (((GBmp) mCurGraph).pasteBmp(bitmap, new Point(0, 0), 0, 0,
					null, false)) {
				mListGraph.add(mCurGraph);
			}
			// 刷新
			drawPartToBitmap(mCurGraph, true);
			// 在线
			if (!UserStatus.bAdminMode || UserStatus.bIsAdmin
					|| UserStatus.bSpeaker) {
				int len = mCurGraph.getDataLen() + 16;
				byte[] data = new byte[len];
				len = onGetUnitData(data, len, mCurGraph);
				ActiveMeeting7Activity.SetnativeEWBData(data, len, 0);
			}
			mCurGraph = null;
		}
	}

	public Boolean getIsEdit() {
		return isEditable;
	}

	/**
	 * Local clear modes shared with GTP_REFRESH records. 0 removes the current page's shapes, 1
	 * removes all shapes and the background, and 2 does the same and returns to the empty state;
	 * any other value only repaints.
	 */
	public void fresh(int cutwho) {
		if (cutwho == 0) {
			for (int i = 0; i < mListGraph.size(); i++) {
				if ((mListGraph.get(i).getInfo().getPageOwenTo() == mCurPage)) {
					mListGraph.remove(i);
					i--;
				}
			}

		} else if (cutwho == 1) {
			mShareEwbJpg = false;
			mListGraph.clear();
			setBackBitmap(null, false);
		} else if (cutwho == 2) {
			isBrowser = true;
			mListGraph.clear();
			ActiveMeeting7Activity.m_ShowLay_EwbScr = false;
			setBackBitmap(null, false);
		}
		drawToBitmap();
	}

	/**
	 * Serializes the whole board: a count, then for each shape a length and a record of page, user
	 * id, shape id, type and shape data, then the board and page numbers. The count and lengths
	 * are written as placeholders and patched afterwards. Returns the bytes and their length.
	 */
	public Object[] getAllData() {
		int nOff = 0;// 计算偏移量
		byte[] temp = null;
		int nCount = 0;
		int[] posLen = new int[mListGraph.size() * 2];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		try {
			// Placeholder, patched at offset 0 once the real count is known.
			out.writeInt(nCount);
			nOff += 4;
			for (int i = 0; i < mListGraph.size(); i++) {
				Graph p = mListGraph.get(i);
				EwbInfo info = p.getInfo();
				// 计算长度
				posLen[nCount * 2] = nOff;
				// posLen holds, for each shape, the offset of its length field and its final
				// length.
				nCount++;

				// Provisional length, replaced below by the size that getNetData actually produced
				// plus the 16-byte header. Example: 40 bytes of shape data give a length field of
				// 56.
				temp = intToBytes(p.getDataLen() + 16);
				out.write(temp);
				nOff += 4;
				temp = intToBytes(info.getPageOwenTo());
				out.write(temp);
				nOff += 4;
				temp = intToBytes(info.getUserId());
				out.write(temp);
				nOff += 4;
				temp = intToBytes(info.getId());
				out.write(temp);
				nOff += 4;
				temp = intToBytes(info.getType());
				out.write(temp);
				nOff += 4;

				// 串行化各个对象
				byte[] uData = new byte[p.getDataLen()];
				int nLenData = p.getNetData(uData);
				baos.write(uData, 0, nLenData);
				nOff += nLenData;
				posLen[(nCount - 1) * 2 + 1] = nLenData + 16;

			}
			// Trailing board and page numbers; onRcvAllData stops after the counted records and
			// does not read them.
			temp = intToBytes(mCurEwb);
			out.write(temp);
			nOff += 4;
			temp = intToBytes(mCurPage);
			out.write(temp);
			nOff += 4;
			temp = baos.toByteArray();
			out.close();
			baos.close();
		} catch (IOException e) {
			Log.i(TAG, "getAllData:IOException");
			e.printStackTrace();
		}

		// 拷贝计数和长度
		System.arraycopy(intToBytes(nCount), 0, temp, 0, 4);
		// Patching in place works because the length fields sit at the offsets recorded while
		// writing.
		for (int i = 0; i < nCount; i++) {
			System.arraycopy(intToBytes(posLen[i * 2 + 1]), 0, temp,
					posLen[i * 2], 4);
		}

		Object[] data = { temp, nOff };
		return data;
	}

	// 获取白板中所有数据的总长度
	public int getAllDataLen() {
		// Size estimate: each shape's data length plus 24 bytes, plus 8 once; 0 for an empty
		// board.
		int nLen = 0;// 计算偏移量
		int nFCount = mListGraph.size();
		if (nFCount != 0) {
			for (int i = 0; i < mListGraph.size(); i++) {
				nLen += mListGraph.get(i).getDataLen() + 24;
			}
			nLen += 8;
		}
		return nLen;
	}

	/**
	 * Sends the whole board to one user through the native restore call; failures are ignored.
	 */
	public void sentAllDataEwb(int uid) {
		Log.i(TAG, "sentAllDataEwbIn: uid:" + uid);
		Object[] data = getAllData();
		try {
			byte[] temp = (byte[]) data[0];
			int nLen = Integer.parseInt(data[1].toString());
			Log.i(TAG, "sentAllDataEwb: uid:" + uid + " nLen:" + nLen);
			ActiveMeeting7Activity.nativeEWBRestoreLastData(temp, nLen, uid);
		} catch (Exception e) {
		}
	}

	/**
	 * Splits a raw record into a 4-byte sub-command and the payload that follows; records shorter
	 * than 4 bytes are dropped.
	 */
	public synchronized void onRcvRawData(byte[] data, int len) throws Exception {
		int nOff = 0;
		if (len < 4) {
			Log.i("ewb", "surfaceEwb onRcvRawData before, len<4");
			return;
		}
		byte[] temp = new byte[4];
		System.arraycopy(data, nOff, temp, 0, 4);
		nOff += 4;
		int nScmd = BytesToInt(temp);
		temp = new byte[len - 4];
		System.arraycopy(data, nOff, temp, 0, len - 4);

		nOff += len - 4;
		switch (nScmd) {
		case EWB_RCVLAST:
			onRcvAllData(temp, len - 4);
			drawToBitmap();
			// More than 21 bytes counts as content; the first time, m_ShowLay_EwbScr_change is set
			// and message 2000 is posted, and isBrowser is then cleared.
			if (len > 21) {
			
				if (isBrowser) {
					ActiveMeeting7Activity.m_ShowLay_EwbScr_change = true;
					Message tMsg2 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 2000);
					ActiveMeeting7Activity.mHandler.sendMessage(tMsg2);
				}
				isBrowser = false;
			}
			break;
		case EWB_NORMAL: // 正常
		case EWB_FLUSH:
			onUnitData(temp, len - 4);

			if (len > 21) {
				if (isBrowser) {
					ActiveMeeting7Activity.m_ShowLay_EwbScr_change = true;
					Message tMsg3 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 2000);
					ActiveMeeting7Activity.mHandler.sendMessage(tMsg3);
				}
				isBrowser = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads a count, then that many length-prefixed unit records, and hands each to onUnitData. A
	 * length running past len stops the loop, so a truncated buffer yields only the complete
	 * records before it.
	 */
	public void onRcvAllData(byte[] data, int len) {
		Log.i("ewb", "onRcvAllData");
		int nOff = 0;// 计算偏移量

		byte[] temp = new byte[4];
		{
			System.arraycopy(data, nOff, temp, 0, 4);
			nOff += 4;
			int nCount = BytesToInt(temp);

			for (int i = 0; i < nCount; i++) {
				System.arraycopy(data, nOff, temp, 0, 4);
				nOff += 4;
				int length = BytesToInt(temp);
				if (nOff + length > len)
					break;

				byte[] param = new byte[length];
				System.arraycopy(data, nOff, param, 0, length);
				onUnitData(param, length);
				nOff += length;
			}
		}
	}

	// 在线用户对离线用户来说电子白板对象有三种处理情况:新增对象,修改旧对象,删除对象
	public synchronized Boolean onUnitData(byte[] data, int len) {

		// Applies one unit record: a 16-byte header of page, user id, shape id and type
		// (optionally extended by GTP_VerEx), then a type-specific body. Deletes, page turns and
		// clears are commands; other types add a shape or replace the one with the same user, id
		// and type. The view then scrolls to show the changed area.
		Graph pGraph = null;
		int nOff = 0;// 计算偏移量
		byte[] temp = new byte[4];

		int userId = 0;
		int id = 0;
		int type = 0;
		int pageId = 0;
		Boolean bObjectExist = false;
		int ewbId = 0;
		{
			System.arraycopy(data, nOff, temp, 0, 4);
			nOff += 4;
			pageId = BytesToInt(temp);
			System.arraycopy(data, nOff, temp, 0, 4);
			nOff += 4;
			userId = BytesToInt(temp);
			System.arraycopy(data, nOff, temp, 0, 4);
			nOff += 4;
			id = BytesToInt(temp);
			System.arraycopy(data, nOff, temp, 0, 4);
			nOff += 4;
			type = BytesToInt(temp);
			// Extended header: a 4-byte directory value and then the real type.
			if (type == GTP_VerEx) {
				System.arraycopy(data, nOff, temp, 0, 4);
				nOff += 4;
				mDir = BytesToLong(temp);

				System.arraycopy(data, nOff, temp, 0, 4);
				nOff += 4;
				type = BytesToInt(temp);
			}
		}
		// Delete body: a count, then user id and shape id pairs. Shapes not found are skipped, the
		// shape being edited is dropped, and the page is repainted once after the last pair.
		if (type == GTP_DEL) {
			System.arraycopy(data, nOff, temp, 0, 4);
			nOff += 4;
			int nCount = BytesToInt(temp);//删除对象个数
			for (int i = 0; i < nCount; i++) {
				System.arraycopy(data, nOff, temp, 0, 4);
				nOff += 4;
				int uId = BytesToInt(temp);
				System.arraycopy(data, nOff, temp, 0, 4);
				nOff += 4;
				int gId = BytesToInt(temp);
				int idx = find(mListGraph, uId, gId, -1);
				if (idx >= 0) {
					Graph p = mListGraph.get(idx);
					RectF rect = p.getRect();
					rectFresh.union((int) rect.left, (int) rect.top,
							(int) rect.right, (int) rect.bottom);


					if (mListGraph.get(idx) == mCurGraph)
						mCurGraph = null;

					mListGraph.remove(idx);
				}
				if (i == nCount - 1) {
					drawToBitmap();
				}
			}
		} else if (type == GTP_MOVE) {

		} else {
			if (type == GTP_PAGE_NUM || type == GTP_VerEx) {// 翻页
				if (type == GTP_PAGE_NUM) {

					// Page-turn body: a 4-byte directory, a name length and the name bytes.
					System.arraycopy(data, nOff, temp, 0, 4);
					nOff += 4;
					mDir = BytesToInt(temp);

					System.arraycopy(data, nOff, temp, 0, 4);
					nOff += 4;
					int slen = BytesToInt(temp);

					if (slen > 0 && len - nOff >= 0) {
						String filePath = new String(data, nOff, slen);
						// The name becomes the current file only if it contains the directory
						// number in decimal; the page image is shown either way through
						// ViewJpgFile.
						if (filePath.contains(String.format("%d", mDir))) {
							mCurFilePath = filePath;
							mContext.setDownNewfilename(mCurFilePath);
							Log.d(TAG, filePath);
						}
						mShareEwbJpg = true;
						ViewJpgFile(filePath, false);
					}
				}
				if (mCurPage != pageId)
					setCurPage(pageId);
				drawToBitmap();

			} else if (type == GTP_REFRESH) { // 清除
				// Clear body: one byte holding the fresh mode. The method returns early, without
				// scrolling.
				byte cutwho = data[nOff];
				nOff += 1;

				fresh(cutwho);
				return true;
			} else {
				// Matching needs the same user, shape id and type, so a shape is updated only by
				// records of its own type.
				int idx = find(mListGraph, userId, id, type);

				if (idx >= 0) {
					Graph p = mListGraph.get(idx);
					RectF rect = p.getRect();
					int width = mListGraph.get(idx).getInfo().getLineWidth();
					rect.inset(-width / 2, -width / 2);
					rectFresh.union((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
						pGraph = mListGraph.get(idx);
						// The shape's old image is removed from the page before new data replaces
						// it.
						erasePartFromBitmap(pGraph, false);
					
					bObjectExist = true;
				} else {
					pGraph = createGraph(type);
				}

				if (pGraph != null && len > nOff) {
					byte[] param = new byte[len - nOff];
					System.arraycopy(data, nOff, param, 0, len - nOff);
					pGraph.onNetData(ewbId, pageId, userId, id, param, len
							- nOff);
					// A record that leaves the shape without points is rejected, and a new shape
					// is then not added.
					if(pGraph.points.size() == 0)
					{
						return false;
					}
					
					if (pGraph != null && !bObjectExist) {
						mListGraph.add(pGraph);
					}

					// Shapes for another page are stored but neither drawn nor used for scrolling.
					if (mCurPage != pageId)
						return true;

						drawPartToBitmap(pGraph, false);
						RectF rect = pGraph.getRect();
						int width = pGraph.getInfo().getLineWidth();
						rect.inset(-width / 2, -width / 2);
						rectFresh.union((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);

				}
			}
		}

		//非常小的刷新区域也刷新
		rectFresh.inset(-5, -5);
		// The changed area is converted to screen pixels; the offsets then grow just enough to
		// bring its right and bottom edges into view, bounded by the zoomed page size.
		RectF rect = LPtoDPRect(rectFresh);		
		if (rect.right > mWidth) {
			mOffsetX = (int) (rect.right - mWidth) < mOffsetX ? mOffsetX
					: (int) (rect.right - mWidth) > (int) ((mBkgSizeX > 0 ? mBkgSizeX
							: defaultX) * mPtScale.x * mScale - mWidth) ? (int) ((mBkgSizeX > 0 ? mBkgSizeX
					: defaultX) * mPtScale.x * mScale - mWidth)
					: (int) (rect.right - mWidth);

		}
		if (rect.bottom > mHeight) {
			mOffsetY = (int) (rect.bottom - mHeight) < mOffsetY ? mOffsetY
					: (int) (rect.bottom - mHeight) > (int) ((mBkgSizeY > 0 ? mBkgSizeY
							: defaultY) * mPtScale.y * mScale - mHeight) ? (int) ((mBkgSizeY > 0 ? mBkgSizeY
					: defaultY) * mPtScale.y * mScale - mHeight)
					: (int) (rect.bottom - mHeight);

		}
		// The left and top edges pull the view back; the top edge keeps a 100-pixel margin, and
		// neither offset goes below 0.
		if (rect.left < mOffsetX) {
			mOffsetX = (int) (rect.left ) < 0 ? 0 : (int) rect.left;

		}
		if (rect.top < mOffsetY) {
			mOffsetY = (int) (rect.top - 100) < 0 ? 0 : (int) (rect.top - 100);

		}	

		// Reset so the next record starts with an empty area.
		rectFresh.set(0, 0, 0, 0);
		
		mbDraw = true;
		return true;
	}

	/**
	 * Writes the 16-byte header and the shape's data into data and returns the header plus data
	 * length; callers size data as getDataLen() plus 16. If getNetData produces fewer bytes, the
	 * returned length shrinks with it.
	 */
	public synchronized int onGetUnitData(byte[] data, int len, Graph graph) {
		int nOff = 0;// 计算偏移量
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		EwbInfo info = graph.getInfo();
		try {
			byte[] temp = intToBytes(info.getPageOwenTo());
			out.write(temp);
			nOff += 4;
			temp = intToBytes(info.getUserId());
			out.write(temp);
			nOff += 4;
			temp = intToBytes(info.getId());
			out.write(temp);
			nOff += 4;
			temp = intToBytes(info.getType());
			out.write(temp);
			nOff += 4;

			// 串行化各个对象
			int nLenData = graph.getDataLen();
			byte[] uData = new byte[nLenData];
			nLenData = graph.getNetData(uData);
			baos.write(uData, 0, nLenData);
			nOff = nLenData + 16;
			System.arraycopy(baos.toByteArray(), 0, data, 0, nOff);
			out.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return nOff;
	}

	/**
	 * Maps a type code to a new shape. The object and delete types share GSelector, and codes
	 * without a case return null. A new shape's info is built from mInfo, which also takes the
	 * type, and carries the local user id.
	 */
	public Graph createGraph(int type) {
		Graph graph = null;

		switch (type) {
		case GTP_OBJECT:
			graph = new GSelector();
			break;
		case GTP_PENTRAIL:
			graph = new GCurve();
			break;
		case GTP_LINE:
			graph = new GLine();
			break;
		case GTP_RECT:
			graph = new GRect();
			break;
		case GTP_ROUNDRECT:
			graph = new GRoundRect();
			break;
		case GTP_CIRCLE:
			graph = new GCircle();
			break;
		case GTP_ELLIPSE:
			graph = new GOval();
			break;
		case GTP_DEL:
			graph = new GSelector();
			break;
		case GTP_BMP:
			graph = new GBmp();
			break;
		case GTP_PENFLAG:
			graph = new GPenFlag();
			break;
		case GTP_LASERPEN:
			graph = new GLaserPen();
			break;

		}
		if (graph != null) {
			mInfo.setType(type);

			EwbInfo info = new EwbInfo(mInfo);
			info.setType(type);
			graph.setInfo(info);
			info.setUserId(UserStatus.mMyUserID);

		}
		return graph;
	}

	/**
	 * Linear search for the first shape with the given shape id and user id; type -1 matches any
	 * type. Returns -1 when nothing matches.
	 */
	public int find(List<Graph> listGraph, int userId, int gId, int type) {
		int nCount = listGraph.size();
		int i = 0;
		for (i = 0; i < nCount; i++) {
			Graph p = listGraph.get(i);

			if ((p.getInfo().getId() == gId) && p.getInfo().getUserId() == userId) {
				if ((p.getInfo().getType() == type) || type == -1) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Shows a page image whose name encodes its document. After the last '/', the part up to the
	 * first '_' is the directory number, the part up to the last '_' is the page count, and the
	 * part before the last '.' is the one-based page. Example: ".../4711_12_3.jpg" gives directory
	 * 4711, 12 pages, page 3 and prefix ".../4711_12_". A name not in this form makes the parsing
	 * throw; nothing happens unless mShareEwbJpg is set.
	 */
	public void ViewJpgFile(String strFileName, boolean isFileDownFinish) {
		if (mShareEwbJpg) {
			File file = new File(strFileName);
			Boolean isNeedFresh = false;

			int dir = strFileName.lastIndexOf('/');
			int dir_end = strFileName.indexOf('_', dir + 1);
			int page_dir = strFileName.lastIndexOf('_');
			int dot = strFileName.lastIndexOf('.');

			int totalPage = Integer.valueOf(strFileName.substring(
					dir_end + 1, page_dir));
			setTotalPage(totalPage);
			
			int page = Integer.valueOf(strFileName.substring(page_dir + 1, dot));		
			String strSame = strFileName.substring(0, page_dir + 1);
		
			// After a download completes, the page is shown only when it is the current page of
			// the same document.
			if (isFileDownFinish) {

				if (mCurFilePrefix != null
						&& !mCurFilePrefix.equals(strSame)) {
					mCurFilePrefix = (strSame);
				} 
				else {
					mCurFilePrefix = strSame;
				}
			
				
				if (strSame.equals(mCurFilePrefix) && (page - 1 == mCurPage)) {
				
					isNeedFresh = true;
					
				}
				
			}
			else {
				
				// For a share announcement, the page is shown only when it starts a different
				// document; repeated announcements of the same document are ignored.
				if (mCurFilePrefix == null
						|| !mCurFilePrefix.equals(strSame)) {
					mCurFilePrefix = (strSame);
					isNeedFresh = true;
					
				} 		
			}
			
			// Nothing changes if the file is not on disk yet.
			if (isNeedFresh) {
				boolean bExist = fileIsExists(strFileName);	
				if (!bExist) {	
						return;
				}
			} 
			else {
				return;
			}
			
			if (isNeedFresh) {
				// The directory number comes from the name; message 1031 is posted to the activity
				// after m_ShowLay_EwbScr is set.
				mDir = Long.valueOf(strFileName.substring(dir + 1, dir_end));
				ActiveMeeting7Activity.m_ShowLay_EwbScr = true;
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1031);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			}		
			
			Bitmap BitmapOrg = null;
				try {
					// decodeFile returns null for an unreadable file; only an OutOfMemoryError is
					// caught here.
					BitmapOrg = BitmapFactory.decodeFile(strFileName);				
				} catch (OutOfMemoryError e) {
					Log.i(TAG, "ViewJpgFile OutOfMemoryError");
					e.printStackTrace();
				}

			
			if (BitmapOrg != null) {
				int pic_width = BitmapOrg.getWidth();
				int pic_height = BitmapOrg.getHeight();

				float xScale = (float) getWidth()
				/ (float) pic_width;

				float yScale = (float) getHeight()
				/ (float) pic_height;

				// Page size and scale come from the image; setBackBitmap then derives the fit
				// scale from them.
				setScale(new PointF(xScale, xScale));
				
				mBkgSizeX = pic_width;
				mBkgSizeY = pic_height;
				
				// Shrinks the zoom by 0.8 per step until it would drop below the fit scale, so the
				// loop always ends at exactly mFitScale. Example: 2.0 with a fit of 1.0 goes 1.6,
				// 1.28, 1.024, then 1.0.
				do {
					mScale = (mScale * ZOOM_SPEED < mFitScale) ? mFitScale
							: (mScale * ZOOM_SPEED);
				} while (mScale != mFitScale);
				setBackBitmap(BitmapOrg, true);		
			}
			
			
		}
	}
	
	public boolean fileIsExists(String strFile)	{
		File f = new File (strFile);
		if (!f.exists())
			return false;
		else
			return true;
		}
	
	/**
	 * Deletes a damaged page file and asks the native layer to fetch it again, using the path
	 * relative to the local folder with backslash separators.
	 */
	public void reDownloadFile(String strFileName) {
		File file = new File(strFileName);
		if (file.exists()) {
			file.delete();
		}

		String strF = strFileName.replace(
				ActiveMeeting7Activity.mLocalFilePath + '/', "");

		strF = strF.replace('/', '\\');

		strF = strF.trim();
		ActiveMeeting7Activity.nativeDownloadFile(strF.getBytes(), 4);

	}

	/**
	 * Loads page index page from disk (file number page + 1). Missing or undecodable files return
	 * null, and an undecodable file is also deleted and requested again. With bMatrix the image is
	 * stretched to the view size on each axis.
	 */
	public Bitmap readJpgFile(int page, Boolean bMatrix)	{
		Bitmap bitmapOrg = null;
		
		// Accepts indexes 0 to mPageCount inclusive.
		if (page >= 0 && page <= mPageCount){
			String strFileName = mCurFilePrefix + (page + 1) + ".jpg";
			
			if (!fileIsExists(strFileName)) {	
				Log.e(TAG, strFileName + "  not exist downloading");
			}
			else {
				try {
					Log.e(TAG, strFileName + "   exist open");
					bitmapOrg = BitmapFactory.decodeFile(strFileName);		
				} catch (Exception b) {
					b.printStackTrace();
				}
				
				if (bitmapOrg == null) {		
					//加载出现异常重新载入
					Log.e(TAG, strFileName + "  can't open, redownloading");
					reDownloadFile(strFileName);	
				}
				else {
					if (bMatrix) {
						float	xScale = (float) mWidth
						/ (float) bitmapOrg.getWidth();//计算出缩放比例

						float yScale = (float) mHeight
						/ (float) bitmapOrg.getHeight();// 计算出缩放比例

						Matrix matrix = new Matrix();
						matrix.postScale(xScale,yScale);//长和宽放大缩小的比例

						try {
							bitmapOrg =  Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
						} catch (Exception e2) {
							e2.printStackTrace();
						}									
					}
				}			
			}		
		} 
		return bitmapOrg;
	}

	/**
	 * The tool type is stored both for touch handling and in mInfo.
	 */
	private void setTool(int type) {
		mCurTool = type;
		mInfo.setType(type);
	}

	/**
	 * Stores the page scale and copies it into mInfo, where LPtoDPRect and DPtoLPRect read it.
	 */
	public void setScale(PointF ptScale) {
		mPtScale = ptScale;

		mInfo.setScaleX(mPtScale.x);
		mInfo.setScaleY(mPtScale.y);
	}

	public PointF getScale() {
		return mPtScale;
	}

	public String getCurFilePath() {
		return mCurFilePrefix;
	}

	public void setCurFilePath(String m_strCurFilePath) {
		mCurFilePrefix = m_strCurFilePath;
	}

	/**
	 * bSet false resets to the empty default board: it recycles the three page images, forgets the
	 * document, fits the default board to the view and returns to page 0 with no pages. bSet true
	 * takes bitmap as the current page, expects mBkgSizeX and mBkgSizeY to hold its size, and
	 * loads the neighbouring pages that exist. Both paths reallocate mBitmap and repaint.
	 */
	public void setBackBitmap(Bitmap bitmap, Boolean bSet) {
		
		if (!bSet) {		
			if (mBackBitmap != null) {
				mBackBitmap.recycle();
				mBackBitmap = null;
			}
			
			if (mPreBitmap != null) {
				mPreBitmap.recycle();
				mPreBitmap = null;
			}
			
			if (mNextBitmap != null) {
				mNextBitmap.recycle();
				mNextBitmap = null;
			}
			
			mCurFilePrefix = null;
			mPageCount = defaultPageCount;
			mBkgSizeX = CX_WB;
			mBkgSizeY = CY_WB;
			float xScale = (float) mWidth / (float) mBkgSizeX;
			float yScale = (float) mHeight / (float) mBkgSizeY;
			
			setScale(new PointF(xScale, xScale));

			if (mBkgSizeX > 0 && mPtScale.x > 0 && mBkgSizeY > 0
					&& mPtScale.y > 0) {
				mFitScale = getWidth() / 
				(mBkgSizeX * mPtScale.x) < getHeight() / (mBkgSizeY * mPtScale.y) ?
						getWidth() / 
						(mBkgSizeX * mPtScale.x) : getHeight() / (mBkgSizeY * mPtScale.y);
			}
			
			// The zoom restarts at the fit scale with no scrolling.
			mScale = mFitScale;
			mOffsetX = 0;
			mOffsetY = 0;
			ActiveMeeting7Activity.m_ShowLay_EwbScr = false;
			mCurPage = 0;
			mPageCount = 0;
			mCurFilePrefix = null;
		} else {
			mBackBitmap = bitmap;
			float xScale = (float) getWidth() / (float) mBkgSizeX;// 计算出缩放比例
			float yScale = (float) getHeight() / (float) mBkgSizeY;// 计算出缩放比例

			setScale(new PointF(xScale, xScale));

			if (mBkgSizeX > 0 && mPtScale.x > 0 && mBkgSizeY > 0
					&& mPtScale.y > 0) {
				mFitScale = getWidth() / 
				(mBkgSizeX * mPtScale.x) < getHeight() / (mBkgSizeY * mPtScale.y) ?
				getWidth() / 
						(mBkgSizeX * mPtScale.x) :
							getHeight() / (mBkgSizeY * mPtScale.y);
			}
			
			mScale = mFitScale;
			mOffsetY = 0;
			// Neighbours are read from disk and may be null while their files are missing.
			if (mCurPage > 0)
			{
			    mPreBitmap = readJpgFile(mCurPage - 1, false);
			}
			if (mCurPage <  mPageCount - 1)
			{
				mNextBitmap = readJpgFile(mCurPage + 1, false);
			}
		}

		// The garbage collector is asked to run before a new full-page buffer is allocated.
		// Example: a 2100 by 1600 board in a 1200-pixel-wide view gives mRealWidth 1200 and
		// mRealHeight 914.
		try {
			Runtime.getRuntime().gc();
			mBitmap = Bitmap.createBitmap(mBkgSizeX > 0 ? mBkgSizeX : defaultX,
					mBkgSizeY > 0 ? mBkgSizeY : defaultY,
					Bitmap.Config.RGB_565);
			
			mRealWidth = mWidth > 0 ? mWidth : defaultX;
			mRealHeight = mBkgSizeY > 0 ? (int) (mBkgSizeY * mPtScale.y)
					: defaultY;
		} catch (Exception e) {
			e.printStackTrace();
		}

		drawToBitmap();
	}

	/**
	 * Returns a rotated copy and recycles origin, so callers must replace their reference; a null
	 * image or a zero angle returns origin untouched. A 90-degree turn swaps width and height, so
	 * 800 by 600 becomes 600 by 800.
	 */
	public static Bitmap rotateBitmap(Bitmap origin, int alpha) {
		if (origin == null || alpha == 0) {
			return origin;
		}
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		// 设置旋转角度
		matrix.setRotate(alpha, width / 2, height / 2);
		// 重新绘制Bitmap
		Bitmap mBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
		
		if (origin != null) {
			origin.recycle();
		}
		
		return mBitmap;
	}
	
	public Bitmap getBackBitmap() {
		return mBackBitmap;
	}

	
	/**
	 * Overload that also records the board number; it accepts page indexes up to mPageCount
	 * inclusive and resets the view's scroll position without loading page images.
	 */
	public void setCurPage(int ewbId, int page) {
		if (page >= 0 && page <= mPageCount) {
			mCurEwb = ewbId;
			mCurPage = page;
			mInfo.setPageOwenTo(mCurPage);
			scrollTo(0, 0);
		}
	}
	
	// 切换到指定页
	public void setCurPage(int page) {
		// Switches to a valid page index; the same page only snaps back horizontally. Otherwise
		// the previous, current and next images shift like a window: moving from page 4 to 5 in
		// the middle of a document reuses the old current and next images and reads only page 6
		// from disk. The images change only while a document prefix is set.
		if (page >= 0 && page <= mPageCount - 1) {
			if (page == mCurPage) {
				mOffsetX = 0;
				mbDraw = true;
			} else {
				if (page > 0 && page < mPageCount - 1 && mCurFilePrefix != null) 
				{
					if (page == mCurPage - 1) 
					{
						mNextBitmap = mBackBitmap;
						if (mPreBitmap != null)
						{
							mBackBitmap = mPreBitmap;
						}
						else {
							mBackBitmap = readJpgFile(page, false);
						}
						
						mPreBitmap = readJpgFile(page - 1, false);
					}
					else if (page == mCurPage + 1)
					{
						mPreBitmap = mBackBitmap;
						if (mNextBitmap != null)
						{
							mBackBitmap = mNextBitmap;
						}
						else {
							mBackBitmap = readJpgFile(page, false);
						}
						
						mNextBitmap = readJpgFile(page + 1, false);				
					}
					else {
						// A jump of more than one page reloads all three images.
						mNextBitmap = readJpgFile(page + 1, false);
						mBackBitmap = readJpgFile(page, false);
						mPreBitmap = readJpgFile(page - 1, false);
					}						
				} 
				
				// Page 0 has no previous image; stepping back from page 1 reuses the cached
				// images.
				if (page == 0 && mCurFilePrefix != null)
				{
					if (page == mCurPage - 1) 
					{
						mNextBitmap = mBackBitmap;
						mBackBitmap = mPreBitmap;	
					}
					else {
						mBackBitmap = readJpgFile(page, false);
						mNextBitmap = readJpgFile(page + 1, false);
					}
					
					mPreBitmap = null;
				}
				
				// The last page has no next image; its previous and current images are always read
				// from disk.
				if (page == mPageCount - 1 && mCurFilePrefix != null)
				{		
					mPreBitmap = readJpgFile(page - 1, false);
					mBackBitmap = readJpgFile(page, false);
					mNextBitmap = null;			  
				}	
				
				mCurPage = page;
				mOffsetX = 0;
				mOffsetY = 0;
				mInfo.setPageOwenTo(mCurPage);
				
				// A background of a different width changes the page geometry, so scale, page size
				// and zoom are recomputed as in ViewJpgFile.
				if (mBackBitmap != null) {
					int pic_width = mBackBitmap.getWidth();
					if (mBkgSizeX != pic_width) {
						int pic_height = mBackBitmap.getHeight();

						float xScale = (float) getWidth() / (float) pic_width;// 计算出缩放比例
						float yScale = (float) getHeight() / (float) pic_height;// 计算出缩放比例

						setScale(new PointF(xScale, xScale));
						mBkgSizeX = pic_width;
						mBkgSizeY = pic_height;
						
						do {
							mScale = (mScale * ZOOM_SPEED < mFitScale) ? mFitScale
									: (mScale * ZOOM_SPEED);
						} while (mScale != mFitScale);
					}
				}				
				
				drawToBitmap();
			}
		}	
	}

	public void setInvalidate() {
		mbDraw = true;

	}

	public int getCurPage() {
		return mCurPage;
	}

	public void setTotalPage(int page) {
		mPageCount = page;
	}

	public int getTotalPage() {
		return mPageCount;
	}

	public void setColor(int color) {
		mInfo.setFrameColor(color);
	}

	public void setLineWidth(int w) {
		mInfo.setLineWidth(w);
	}

	public List<Graph> getmListGraph() {
		return mListGraph;
	}

	public void setmListGraph(List<Graph> mListGraph) {
		this.mListGraph = mListGraph;
	}

	/**
	 * Content counts as present once a background image has been drawn or a record longer than 21
	 * bytes has arrived.
	 */
	public boolean hasContent() {
		return !isBrowser;
	}

	/**
	 * Rebuilds mPermission from the user status: the speaker gets draw, turn and send (7), board
	 * use adds draw and send (5), and board use outside admin mode adds turn. Edit rights follow
	 * from canUseWeb.
	 */
	public void notifyPermissionChange() {
		mPermission = 0;

		if (ActiveMeeting7Activity.mUserStatus.bSpeaker)
			mPermission |= EWB_PMS_DRAW
					| EWB_PMS_TURN
					| EWB_PMS_SEND;

		if (ActiveMeeting7Activity.mUserStatus.bCanUseWb)
			mPermission |= EWB_PMS_DRAW | EWB_PMS_SEND;

		if (!ActiveMeeting7Activity.mUserStatus.bAdminMode && ActiveMeeting7Activity.mUserStatus.bCanUseWb)
			mPermission |= EWB_PMS_TURN;

		updateToolView();// 白板权限变了, 可否绘图跟着变
		mbDraw = true;
	}

	/**
	 * Returns the id of the first button whose area contains the point, or -1 when none does.
	 */
	public int hitButton(PointF point) {
		int id = -1;

		for (IAButton button : mlistButton) {
			if (button.hitPoint(point)) {
				id = button.getId();
				break;
			}
		}
		return id;
	}

	// 两手指之间的距离
	private float spacing(MotionEvent event) {

		// Needs at least two pointers; it is called only for pointer-down and zoom events.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		return (float) Math.sqrt(x * x + y * y);
	}

	// 两手指之间的中点
	private void midPoint(PointF point, MotionEvent event) {

		// Midpoint of the first two pointers, written into point.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);

		point.set(x / 2, y / 2);
	}

	/**
	 * Page to screen: scale by mPtScale and mScale, add the centering margin, and subtract the
	 * scroll offset; DptoLp is its inverse.
	 */
	void LPtoDp(PointF point) {
		int lLeft = 0;
		int lTop = 0;
		int surplus_width = (int) (getWidth() - (float) mRealWidth * mScale);// 画布宽度-图片宽度
		surplus_width = surplus_width / 2;
		if (surplus_width > 0) {
			lLeft = surplus_width;
		}
		int surplus_height = (int) (getHeight() - (float) mRealHeight * mScale);// 画布高度-图片高度
		surplus_height = surplus_height / 2;
		if (surplus_height > 0) {
			lTop = surplus_height;
		}
		
		//画布平移
		point.x = (point.x * mPtScale.x * mScale + (lLeft) - mOffsetX);
		point.y = (point.y * mPtScale.y * mScale + (lTop) - mOffsetY);

	}

	/**
	 * Screen to page, in place. Example: with a margin of 100, no scroll, mScale 1 and mPtScale
	 * 0.5, a touch at x 300 maps to (300 - 100) / 1 / 0.5 = 400.
	 */
	void DptoLp(PointF point) {
		int lLeft = 0;
		int lTop = 0;
		int surplus_width = (int) (getWidth() - (float) mRealWidth * mScale);
		surplus_width = surplus_width / 2;

		if (surplus_width > 0) {
			lLeft = surplus_width;
		}
		int surplus_height = (int) (getHeight() - (float) mRealHeight * mScale);
		surplus_height = surplus_height / 2;

		if (surplus_height > 0) {
			lTop = surplus_height;
		}
		
		//画布平移
		point.x = ((point.x - lLeft + mOffsetX) / mScale) / mPtScale.x;
		point.y = ((point.y - lTop + mOffsetY) / mScale) / mPtScale.y;

	}

	/**
	 * Page rectangle to screen, in place, using mInfo's scale and offset point instead of
	 * mPtScale; the scroll offsets are not applied.
	 */
	public RectF LPtoDPRect(RectF rect) {
		int lLeft = 0;
		int lTop = 0;
		int surplus_width = (int) (getWidth() - (float) mRealWidth * mScale);
		surplus_width = surplus_width / 2;

		if (surplus_width > 0) {
			lLeft = surplus_width;
		}

		int surplus_height = (int) (getHeight() - (float) mRealHeight * mScale);

		surplus_height = surplus_height / 2;

		if (surplus_height > 0) {
			lTop = surplus_height;
		}

		rect.left = (rect.left * mInfo.getScaleX() + mInfo.getOffPoint().x)
				* mScale + lLeft;
		rect.right = (rect.right * mInfo.getScaleX() + mInfo.getOffPoint().x)
				* mScale + lLeft;

		rect.top = (rect.top * mInfo.getScaleY() + mInfo.getOffPoint().y)
				* mScale + lTop;
		rect.bottom = (rect.bottom * mInfo.getScaleY() + mInfo.getOffPoint().y)
				* mScale + lTop;

		return rect;
	}

	/**
	 * Screen rectangle to page, in place: remove mInfo's offset point, divide by its scale,
	 * subtract the margin and divide by mScale.
	 */
	public RectF DPtoLPRect(RectF rect) {
		int lLeft = 0;
		int lTop = 0;
		int surplus_width = (int) (getWidth() - (float) mRealWidth * mScale);
		surplus_width = surplus_width / 2;

		if (surplus_width > 0) {
			lLeft = surplus_width;
		}

		int surplus_height = (int) (getHeight() - (float) mRealHeight * mScale);

		surplus_height = surplus_height / 2;

		if (surplus_height > 0) {
			lTop = surplus_height;
		}

		rect.left = (((rect.left - mInfo.getOffPoint().x) / mInfo.getScaleX()) - lLeft)
				/ mScale;
		rect.right = (((rect.right - mInfo.getOffPoint().x) / mInfo.getScaleX()) - lLeft)
				/ mScale;

		rect.top = (((rect.top - mInfo.getOffPoint().y) / mInfo.getScaleY()) - lTop)
				/ mScale;
		rect.bottom = (((rect.bottom - mInfo.getOffPoint().y) / mInfo
				.getScaleY()) - lTop)
				/ mScale;
		return rect;
	}

	/**
	 * Integer versions of the rectangle mappings; each coordinate is truncated toward zero after
	 * scaling.
	 */
	public Rect LPtoDPRect(Rect rect) {
		int lLeft = 0;
		int lTop = 0;
		int surplus_width = (int) (getWidth() - (float) mRealWidth * mScale);
		surplus_width = surplus_width / 2;

		if (surplus_width > 0) {
			lLeft = surplus_width;
		}

		int surplus_height = (int) (getHeight() - (float) mRealHeight * mScale);

		surplus_height = surplus_height / 2;

		if (surplus_height > 0) {
			lTop = surplus_height;
		}

		rect.left = (int) ((rect.left * mInfo.getScaleX() + mInfo.getOffPoint().x) * mScale)
				+ lLeft;
		rect.right = (int) ((rect.right * mInfo.getScaleX() + mInfo
				.getOffPoint().x) * mScale)
				+ lLeft;

		rect.top = (int) ((rect.top * mInfo.getScaleY() + mInfo.getOffPoint().y) * mScale)
				+ lTop;
		rect.bottom = (int) ((rect.bottom * mInfo.getScaleY() + mInfo
				.getOffPoint().y) * mScale)
				+ lTop;

		return rect;
	}

	public Rect DPtoLPRect(Rect rect) {
		int lLeft = 0;
		int lTop = 0;
		int surplus_width = (int) (getWidth() - (float) mRealWidth * mScale);
		surplus_width = surplus_width / 2;

		if (surplus_width > 0) {
			lLeft = surplus_width;
		}

		int surplus_height = (int) (getHeight() - (float) mRealHeight * mScale);

		surplus_height = surplus_height / 2;

		if (surplus_height > 0) {
			lTop = surplus_height;
		}

		rect.left = (int) ((((rect.left - mInfo.getOffPoint().x) / mInfo
				.getScaleX()) - lLeft) / mScale);
		rect.right = (int) ((((rect.right - mInfo.getOffPoint().x) / mInfo
				.getScaleX()) - lLeft) / mScale);

		rect.top = (int) ((((rect.top - mInfo.getOffPoint().y) / mInfo
				.getScaleY()) - lTop) / mScale);
		rect.bottom = (int) ((((rect.bottom - mInfo.getOffPoint().y) / mInfo
				.getScaleY()) - lTop) / mScale);
		return rect;
	}

	/**
	 * Little-endian encoding used by every record: 0x12345678 becomes the bytes 78 56 34 12.
	 */
	public static byte[] intToBytes(int s) {
		byte[] bt = new byte[4];
		bt[0] = (byte) (0xff & s);
		bt[1] = (byte) ((0xff00 & s) >> 8);
		bt[2] = (byte) ((0xff0000 & s) >> 16);
		bt[3] = (byte) ((0xff000000 & s) >> 24);
		return bt;
	}

	/**
	 * Writes only the low 32 bits of the value, little-endian, as the 4-byte directory field.
	 */
	public static byte[] longToBytes(long s) {
		byte[] bt = new byte[4];
		bt[0] = (byte) (0xff & s);
		bt[1] = (byte) ((0xff00 & s) >> 8);
		bt[2] = (byte) ((0xff0000 & s) >> 16);
		bt[3] = (byte) ((0xff000000 & s) >> 24);
		return bt;
	}

	/**
	 * Reads 4 little-endian bytes back into an int; FF FF FF FF gives -1.
	 */
	public static int BytesToInt(byte[] b) {
		int s = 0;
		s |= b[3] & 0xff;
		s <<= 8;
		s |= b[2] & 0xff;
		s <<= 8;
		s |= b[1] & 0xff;
		s <<= 8;
		s |= b[0] & 0xff;
		return s;
	}

	/**
	 * Reads the same bytes as an unsigned 32-bit value: FF FF FF FF gives 4294967295 rather than
	 * -1.
	 */
	public static long BytesToLong(byte[] b) {
		long s = 0;
		s |= b[3] & 0xff;
		s <<= 8;
		s |= b[2] & 0xff;
		s <<= 8;
		s |= b[1] & 0xff;
		s <<= 8;
		s |= b[0] & 0xff;
		return s;
	}
}

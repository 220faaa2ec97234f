/*
 * Checks the meeting screen's layout states and touch handling. The mLayoutState values seen here
 * are 0 for the normal layout, 1 for full screen and 5 for split screen. Each view's FrameLayout
 * params are compared field by field with those mParamSet builds for that state. Remote video 101
 * is opened through status 13 before the split, tap and pinch tests, so surface list entry 1
 * exists. Pinch events are built by hand with two pointers, and a double tap is made by moving the
 * stored first-click time back through reflection.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 白板全屏、分屏布局、视频窗口手势 */
@RunWith(RobolectricTestRunner.class)
public class LayoutTest {

	static ActiveMeeting7Activity start() {
		return Meeting.start().meeting;
	}

	/** 视图的位置和 LayoutParamSet 给的一样 */
	static void assertPlaced(FrameLayout.LayoutParams want, View v) {
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) v.getLayoutParams();
		// Comparing one string of width, height, margins and gravity reports every mismatching
		// field in a single failure message.
		assertEquals(want.width + "x" + want.height + "+" + want.leftMargin + "+" + want.topMargin + " " + want.gravity,
				p.width + "x" + p.height + "+" + p.leftMargin + "+" + p.topMargin + " " + p.gravity);
	}

	static View surface(int i) {
		// Entry 1 exists only after a remote video has been opened.
		return ActiveMeeting7Activity.m_MySurfaceList.get(i).m_mySurface;
	}

	// 菜单里的电子白板占满屏幕，返回键回到普通布局
	@Test
	public void whiteboardMenuFillsTheScreenAndBackReturns() {
		ActiveMeeting7Activity a = start();
		assertNotNull(((ImageView) a.findViewById(R.id.imm_all_menu_electronic_whiteboard)).getDrawable());
		a.findViewById(R.id.imm_all_menu_electronic_whiteboard).performClick();
		Meeting.idle();
		assertEquals(1, a.mLayoutState);
		// In full screen, view 1013 gets the my-video placement; in the normal layout it shrinks
		// to the minimum encoder video placement.
		assertPlaced(a.mParamSet.fpm_myvideo(), a.findViewById(1013));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Meeting.idle();
		assertEquals(0, a.mLayoutState);
		assertPlaced(a.mParamSet.fpm_minEncVideo(), a.findViewById(1013));
		assertPlaced(a.mParamSet.fpm_myvideo(), surface(0));
	}

	// 分屏菜单在 画中画 -> 白板 -> 主屏 之间轮换 (打开了 101 的视频)
	@Test
	public void layoutMenuCyclesTheVideoLayouts() {
		ActiveMeeting7Activity a = start();
		// Four ints make 16 bytes, hence the length argument 16.
		ActiveMeeting7Activity.callbackStatus(InMeeting.le(0, 1, 101, 0), 16, 13);
		Meeting.idle();
		View menu = a.findViewById(R.id.imm_all_menu_fenping_layout);
		menu.performClick();
		Meeting.idle();
		// The first press splits the screen with the two surfaces left and right; the second gives
		// the full-screen whiteboard; the third returns to normal, where remote surface 1 takes
		// the my-video placement.
		assertEquals(5, a.mLayoutState);
		assertPlaced(a.mParamSet.fpm_twolay_left(), surface(0));
		assertPlaced(a.mParamSet.fpm_twolay_right(), surface(1));
		menu.performClick();
		Meeting.idle();
		assertEquals(1, a.mLayoutState);
		assertPlaced(a.mParamSet.fpm_myvideo(), a.findViewById(1013));
		assertPlaced(a.mParamSet.fpm_minEncVideo(), surface(1));
		menu.performClick();
		Meeting.idle();
		assertEquals(0, a.mLayoutState);
		assertPlaced(a.mParamSet.fpm_myvideo(), surface(1));
	}

	// 点一下远端视频，菜单栏出来，再点一下收起
	@Test
	public void tapOnARemoteVideoTogglesTheMenu() {
		ActiveMeeting7Activity a = start();
		ActiveMeeting7Activity.callbackStatus(InMeeting.le(0, 1, 101, 0), 16, 13);
		Meeting.idle();
		// The bottom menu bar starts hidden.
		assertEquals(View.GONE, a.layout_bottom.getVisibility());
		Meeting.tap(surface(1));
		assertEquals(View.VISIBLE, a.layout_bottom.getVisibility());
		Meeting.tap(surface(1));
		assertEquals(View.GONE, a.layout_bottom.getVisibility());
	}

	/**
	 * pinch reads t0, so every event of one gesture shares the same down time.
	 */
	public static long t0;

	/** 两指 (中心 200,150) 张开 spread */
	public static MotionEvent pinch(int action, long dt, float spread) {
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			// The pointers sit at 200-spread and 200+spread on y 150, so they are 2*spread apart:
			// spread 10 gives 20 pixels.
			pc[i].x = 200 + (i == 0 ? -spread : spread);
			pc[i].y = 150;
		}
		// The arguments after the coordinates are meta state 0, button state 0, x and y precision
		// 1, device 0, edge flags 0, source 0 and flags 0.
		return MotionEvent.obtain(t0, t0 + dt, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	// 两指在远端视频上张开放大，最多 3 倍，合拢回到 1 倍
	@Test
	public void pinchOnARemoteVideoZoomsOneToThreeTimes() {
		start();
		ActiveMeeting7Activity.callbackStatus(InMeeting.le(0, 1, 101, 0), 16, 13);
		Meeting.idle();
		View v = surface(1);
		VidDecWindow wnd = ActiveMeeting7Activity.m_MySurfaceList.get(1).m_VidDecWindow;
		t0 = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 150, 150, 0));
		// The second pointer goes down with index 1 shifted into the action, 20 pixels from the
		// first.
		v.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10));
		v.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 20, 110));
		// Spreading from 20 to 220 pixels apart must give exactly twice the original canvas width,
		// and 400 apart must stop at three times.
		assertEquals(2 * wnd.mOrgCanvasX, wnd.mCanvasX);
		v.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 30, 200));
		assertEquals(3 * wnd.mOrgCanvasX, wnd.mCanvasX);
		for (int i = 0; i < 30; i++)
			v.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 40 + i, 6));
		assertEquals(wnd.mOrgCanvasX, wnd.mCanvasX);
		Meeting.idle();
	}

	// 在共享屏幕上双击，切换全屏和普通布局
	@Test
	public void doubleTapOnTheSharedScreenSwitchesFullScreen() throws Exception {
		ActiveMeeting7Activity a = start();
		View screen = a.findViewById(1001);
		doubleTap(screen);
		assertEquals(1, a.mLayoutState);
		assertPlaced(a.mParamSet.fpm_myvideo(), a.findViewById(1013));
		doubleTap(screen);
		assertEquals(0, a.mLayoutState);
		assertPlaced(a.mParamSet.fpm_minEncVideo(), a.findViewById(1013));
	}

	/** 两次点击相隔 100 ms: VidDecWindow1 用 Calendar (真实时钟) 计时, 这里把第一次点击的时刻往前挪 100 ms 而不真的等 */
	static void doubleTap(View v) throws Exception {
		Meeting.tap(v);
		// firClick is private to VidDecWindow1, so it is reached by reflection on the static
		// screenDecWnd instance.
		Field f = VidDecWindow1.class.getDeclaredField("firClick");
		f.setAccessible(true);
		f.setLong(ActiveMeeting7Activity.screenDecWnd, f.getLong(ActiveMeeting7Activity.screenDecWnd) - 100);
		Meeting.tap(v);
	}
}

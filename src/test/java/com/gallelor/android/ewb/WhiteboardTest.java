/*
 * Robolectric tests that drive the whiteboard view inside a started meeting. board() opens it from
 * the meeting menu and can grant speaker status through a status-5 callback. Touch helpers build
 * strokes, toolbar taps, swipes and pinches, and incoming whiteboard data is fed as packets of
 * four-byte ints built with le() and cat(). sent() reads the units queued as message 1006 for the
 * activity handler and then runs the queue, and assertions compare bitmap snapshots, the graph
 * list and fields of those units read back with i32(). The static t0 gives every event of one
 * gesture the same down time.
 */
package com.gallelor.android.ewb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.LayoutTest;
import com.gallelor.android.ActiveMeeting7.Meeting;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** 白板: 绘图、工具条、翻页、缩放、贴图，以及收发的白板对象 */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardTest {

	/**
	 * Set by every board() call, so a second call in one test replaces the first meeting.
	 */
	Meeting m;

	/** 进会，点菜单里的电子白板; speaker: 服务器给自己 (100) 发言权 */
	SurfaceEwb board(boolean speaker) {
		m = Meeting.start();
		m.meeting.findViewById(R.id.imm_all_menu_electronic_whiteboard).performClick();
		Meeting.idle();
		// The status bit is granted only after the board view has been opened.
		if (speaker)
			status5(UserStatus.ST_SPEAKER, 1);
		return ActiveMeeting7Activity.surfaceEwb;
	}

	static void status5(int bit, int set) {
		// Packet is user 100, the status bit, then one byte that sets or clears it, so it is
		// always 4 + 4 + 1 = 9 bytes.
		byte[] st = cat(le(100, bit), new byte[] { (byte) set });
		ActiveMeeting7Activity.callbackStatus(st, st.length, 5);
		Meeting.idle();
	}

	/**
	 * Down time of the current gesture; touch() stamps each event at t0 + dt so all events of one
	 * gesture report the same down time.
	 */
	static long t0;

	static void touch(View v, int action, float x, float y, long dt) {
		// Single-pointer event with meta state 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + dt, action, x, y, 0));
	}

	/** 一笔: 按下, 移动几次, 抬起 (dx 每步); 发给引擎的单元留在消息队列里 */
	static void stroke(View v, float x, float y, float dx) {
		// A fresh down time per stroke keeps separate strokes from looking like one gesture.
		t0 = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, x, y, 0);
		// Five moves, each dx to the right and 10 down; stroke(v, 200, 100, 20) moves through
		// (220,110) to (300,150) and lifts at (320,160).
		for (int i = 1; i <= 5; i++)
			touch(v, MotionEvent.ACTION_MOVE, x + i * dx, y + i * 10, i * 10);
		touch(v, MotionEvent.ACTION_UP, x + 6 * dx, y + 60, 60);
	}

	/** 点底部工具条的第 n 格 (1 为显示/隐藏按钮) */
	static void tool(SurfaceEwb ewb, int n) throws Exception {
		// Cells are mBtnWidth wide and the tap lands at a cell centre 5 px above the bottom; with
		// w = 80, n = 3 gives x = 200.
		int w = (Integer) field(ewb, "mBtnWidth");
		t0 = SystemClock.uptimeMillis();
		touch(ewb, MotionEvent.ACTION_DOWN, (n - 1) * w + w / 2, ewb.getHeight() - 5, 0);
		touch(ewb, MotionEvent.ACTION_UP, (n - 1) * w + w / 2, ewb.getHeight() - 5, 50);
	}

	/** 排队等着交给 nativeEWBData 的白板单元 (消息 1006)，然后跑完消息 */
	static List<byte[]> sent() throws Exception {
		List<byte[]> l = new ArrayList<byte[]>();
		// Reflection on the queue's head and each message's next link walks pending messages
		// without running them.
		Field fm = android.os.MessageQueue.class.getDeclaredField("mMessages");
		Field fn = Message.class.getDeclaredField("next");
		fm.setAccessible(true);
		fn.setAccessible(true);
		for (Message msg = (Message) fm.get(Looper.getMainLooper().getQueue()); msg != null; msg = (Message) fn.get(msg)) {
			// Checking the target skips any 1006 messages meant for other handlers.
			if (msg.what == 1006 && msg.getTarget() == ActiveMeeting7Activity.mHandler) {
				// Only arg1 bytes are copied, since the array in obj can be longer than the unit.
				byte[] b = new byte[msg.arg1];
				System.arraycopy((byte[]) msg.obj, 0, b, 0, msg.arg1);
				l.add(b);
			}
		}
		// Running the queue after collecting means the next call sees only units queued later.
		Meeting.idle();
		return l;
	}

	static Object field(SurfaceEwb ewb, String name) throws Exception {
		Field f = SurfaceEwb.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(ewb);
	}

	/** 白板缓冲区的图 */
	static Bitmap bitmap(SurfaceEwb ewb) throws Exception {
		// Copy so later drawing into mBitmap cannot change the snapshot.
		return ((Bitmap) field(ewb, "mBitmap")).copy(Bitmap.Config.ARGB_8888, false);
	}

	static byte[] le(int... v) {
		// Each int takes four bytes at offset i * 4; le(100, bit) is 8 bytes.
		byte[] b = new byte[v.length * 4];
		for (int i = 0; i < v.length; i++)
			System.arraycopy(SurfaceEwb.intToBytes(v[i]), 0, b, i * 4, 4);
		return b;
	}

	static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts)
			out.write(p, 0, p.length);
		return out.toByteArray();
	}

	/**
	 * Reads back one int written by le(), starting at byte offset off.
	 */
	static int i32(byte[] b, int off) {
		byte[] t = new byte[4];
		System.arraycopy(b, off, t, 0, 4);
		return SurfaceEwb.BytesToInt(t);
	}

	/** 服务器转来的白板包 (status 8): scmd 0 + 单元 */
	static void fromServer(byte[] unit) {
		// A leading zero int as scmd before the unit.
		byte[] pk = cat(le(0), unit);
		ActiveMeeting7Activity.callbackEWBData(pk, pk.length, 8);
		Meeting.idle();
	}

	// 发言人画一笔，白板的图变了，这一笔交给引擎
	@Test
	public void speakersPenStrokeIsDrawnAndSentToTheEngine() throws Exception {
		SurfaceEwb ewb = board(true);
		// Cell 1 toggles the toolbar.
		tool(ewb, 1);
		Meeting.idle();
		Bitmap before = bitmap(ewb);
		stroke(ewb, 200, 100, 20);
		List<byte[]> units = sent();
		assertFalse(before.sameAs(bitmap(ewb)));
		assertEquals(1, ewb.getmListGraph().size());
		assertEquals(1, units.size());
		// In a sent unit, offset 4 holds the sender (100 here, 101 from the server) and offset 12
		// the item type.
		assertEquals(100, i32(units.get(0), 4));
		assertEquals(SurfaceEwb.GTP_PENTRAIL, i32(units.get(0), 12));
	}

	// 一块白板发出的字节，另一块白板收到后画出同样的图形
	@Test
	public void itemBytesFromOneBoardDrawTheSameShapeOnAnother() throws Exception {
		SurfaceEwb a = board(true);
		tool(a, 1);
		Meeting.idle();
		stroke(a, 200, 100, 20);
		byte[] unit = sent().get(0);
		Graph ga = a.getmListGraph().get(0);
		Bitmap drawn = bitmap(a);

		// A new meeting without speaker status receives the bytes a sent.
		SurfaceEwb b = board(false);
		fromServer(unit);
		assertEquals(1, b.getmListGraph().size());
		Graph gb = b.getmListGraph().get(0);
		assertTrue(gb instanceof GCurve);
		assertEquals(ga.points, gb.points);
		assertEquals(ga.getInfo().getFrameColor(), gb.getInfo().getFrameColor());
		assertEquals(ga.getInfo().getLineWidth(), gb.getInfo().getLineWidth());
		assertTrue(drawn.sameAs(bitmap(b)));
	}

	// 服务器转来的直线、矩形、圆角矩形、圆、椭圆、标记笔、激光笔都画在白板上
	@Test
	public void shapesFromTheServerAreDrawn() throws Exception {
		SurfaceEwb ewb = board(false);
		// Each item gets its own third field 50 + i and a box moved 200 to the right per step; i =
		// 1 gives (300,300)-(450,450).
		int[] types = { 3, 4, 5, 6, 7, 16, 18 };
		for (int i = 0; i < types.length; i++) {
			Bitmap before = bitmap(ewb);
			byte[] unit = le(0, 101, 50 + i, types[i], Color.RED, 6, 2, 100 + i * 200, 300, 250 + i * 200, 450);
			byte[] pk = cat(le(0), unit);
			// Sent through callbackStatus with code 8, while fromServer uses callbackEWBData.
			ActiveMeeting7Activity.callbackStatus(pk, pk.length, 8);
			Meeting.idle();
			assertEquals(i + 1, ewb.getmListGraph().size());
			assertFalse("type " + types[i], before.sameAs(bitmap(ewb)));
		}
	}

	// 规则: 没有绘图权时一笔既不画也不发
	@Test
	public void withoutDrawingRightAStrokeIsNeitherDrawnNorSent() throws Exception {
		SurfaceEwb ewb = board(false);
		tool(ewb, 1);
		Meeting.idle();
		Bitmap before = bitmap(ewb);
		stroke(ewb, 200, 100, 20);
		assertEquals(0, sent().size());
		assertEquals(0, ewb.getmListGraph().size());
		assertTrue(before.sameAs(bitmap(ewb)));
	}

	// 规则: 服务器给的白板权 (ST_WB) 让人能画，收回后不能再画
	@Test
	public void whiteboardRightFromTheServerAllowsDrawingUntilTakenBack() throws Exception {
		SurfaceEwb ewb = board(false);
		status5(UserStatus.ST_WB, 1);
		tool(ewb, 1);
		stroke(ewb, 200, 100, 20);
		assertEquals(1, sent().size());
		status5(UserStatus.ST_WB, 0);
		// After the right is cleared, this stroke is neither sent nor added, so the list keeps one
		// graph.
		stroke(ewb, 200, 300, 20);
		assertEquals(0, sent().size());
		assertEquals(1, ewb.getmListGraph().size());
	}

	// 线宽、颜色用在下一笔上; 旋转背景; 隐藏工具条后不再画
	@Test
	public void toolBarSetsPenSizeAndColourRotatesAndHides() throws Exception {
		SurfaceEwb ewb = board(true);
		tool(ewb, 1);
		// One tap each on cells 4 and 5 must give line width 8 and the second entry of
		// imm_ewb_pen_colors for the next stroke.
		tool(ewb, 4);
		tool(ewb, 5);
		stroke(ewb, 200, 100, 20);
		Meeting.idle();
		EwbInfo info = ewb.getmListGraph().get(0).getInfo();
		assertEquals(8, info.getLineWidth());
		assertEquals(m.meeting.getResources().getIntArray(R.array.imm_ewb_pen_colors)[1], info.getFrameColor());
		// 文档背景 (这里直接给一张 400x300 的图) 转 90 度
		ewb.setBackBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.RGB_565), true);
		// Cell 6 turns the 400x300 background, so its width becomes 300.
		tool(ewb, 6);
		assertEquals(300, ewb.getBackBitmap().getWidth());
		// Cell 1 again hides the toolbar, and the following stroke adds nothing.
		tool(ewb, 1);
		stroke(ewb, 200, 300, 20);
		Meeting.idle();
		assertEquals(1, ewb.getmListGraph().size());
	}

	// 撤销、清除、关闭白板，各自告诉引擎
	@Test
	public void toolBarUndoClearAndCloseAreSentToTheEngine() throws Exception {
		SurfaceEwb ewb = board(true);
		tool(ewb, 1);
		stroke(ewb, 200, 100, 20);
		stroke(ewb, 200, 300, 20);
		Meeting.idle();
		List<Graph> graphs = ewb.getmListGraph();
		// The id of the newest graph is taken before undo removes it.
		int n = graphs.size(), last = graphs.get(n - 1).getInfo().getId();
		// Undo (cell 3) sends GTP_DEL; offset 16 holds how many graphs went and offset 24 the id
		// of the last one, and the remaining last graph must be an end point.
		tool(ewb, 3);
		byte[] del = sent().get(0);
		assertEquals(SurfaceEwb.GTP_DEL, i32(del, 12));
		assertEquals(last, i32(del, 24));
		assertEquals(n - i32(del, 16), graphs.size());
		assertTrue(graphs.get(graphs.size() - 1).isEndPoint());
		// Clear (cell 2) and close (cell 7) both send GTP_REFRESH and empty the list; byte 16 is 0
		// for clear and 1 for close.
		tool(ewb, 2);
		byte[] clear = sent().get(0);
		assertEquals(SurfaceEwb.GTP_REFRESH, i32(clear, 12));
		assertEquals(0, clear[16]);
		assertEquals(0, ewb.getmListGraph().size());
		stroke(ewb, 200, 100, 20);
		Meeting.idle();
		tool(ewb, 7);
		byte[] close = sent().get(0);
		assertEquals(SurfaceEwb.GTP_REFRESH, i32(close, 12));
		assertEquals(1, close[16]);
		assertEquals(0, ewb.getmListGraph().size());
	}

	/** 服务器翻页: 文档 123 共 3 页，翻到 page 页 (从 0 数) */
	static void pageFromServer(int page) {
		// Files are numbered from 1, so page 1 gives "123_3_2.jpg"; the unit is page, sender 101,
		// 9, GTP_PAGE_NUM, document 123, path length, then the path bytes.
		byte[] path = (ActiveMeeting7Activity.mLocalFilePath + "123_3_" + (page + 1) + ".jpg").getBytes();
		fromServer(cat(le(page, 101, 9, SurfaceEwb.GTP_PAGE_NUM, 123, path.length), path));
	}

	/** 横扫: dx < 0 向左 (下一页) */
	static void swipe(View v, float dx) {
		t0 = SystemClock.uptimeMillis();
		// Horizontal drag from x 400 in three steps over 30 ms; dx = -300 ends at x 100.
		touch(v, MotionEvent.ACTION_DOWN, 400, 200, 0);
		touch(v, MotionEvent.ACTION_MOVE, 400 + dx / 3, 200, 10);
		touch(v, MotionEvent.ACTION_MOVE, 400 + dx * 2 / 3, 200, 20);
		touch(v, MotionEvent.ACTION_UP, 400 + dx, 200, 30);
	}

	// 服务器翻页跟着翻; 别的页上的对象先不画, 扫到那页才画; 发言人翻页告诉引擎
	@Test
	public void pageTurnFromTheServerAndSwipeShowTheItemsOfTheirPage() throws Exception {
		SurfaceEwb ewb = board(true);
		pageFromServer(1);
		assertEquals(3, ewb.getTotalPage());
		assertEquals(1, ewb.getCurPage());
		Bitmap page1 = bitmap(ewb);
		// A rectangle for page 2 arrives while page 1 shows: it joins the list but the bitmap must
		// stay as it was.
		fromServer(le(2, 101, 60, SurfaceEwb.GTP_RECT, Color.RED, 6, 2, 300, 300, 900, 700));
		assertEquals(1, ewb.getmListGraph().size());
		assertTrue(page1.sameAs(bitmap(ewb)));
		// The left swipe turns to page 2, and the unit it sends carries page 2 at offset 0.
		swipe(ewb, -300);
		byte[] turn = sent().get(0);
		assertEquals(SurfaceEwb.GTP_PAGE_NUM, i32(turn, 12));
		assertEquals(2, i32(turn, 0));
		assertEquals(2, ewb.getCurPage());
		assertFalse(page1.sameAs(bitmap(ewb)));
	}

	// 规则: 页码不出界 (没有文档时不翻页; 服务器给的页超出总页数不翻; 最后一页再往后扫不动)
	@Test
	public void pagesStayWithinTheDocument() throws Exception {
		SurfaceEwb ewb = board(false);
		// With no document the swipe leaves page 0.
		swipe(ewb, -300);
		Meeting.idle();
		assertEquals(0, ewb.getCurPage());
		// Page 5 is past the three pages: the total is taken but the current page stays 0.
		pageFromServer(5);
		assertEquals(3, ewb.getTotalPage());
		assertEquals(0, ewb.getCurPage());
		pageFromServer(2);
		// Already on the last page (2), a left swipe does not move; the right swipe then goes back
		// to 1.
		swipe(ewb, -300);
		Meeting.idle();
		assertEquals(2, ewb.getCurPage());
		swipe(ewb, 300);
		Meeting.idle();
		assertEquals(1, ewb.getCurPage());
	}

	// 两指张开放大白板，最多 3 倍; 合拢缩回
	@Test
	public void pinchZoomsTheBoardUpToThreeTimes() throws Exception {
		SurfaceEwb ewb = board(false);
		// Screen width of 100 logical units at the starting scale.
		float unit = 100 * ewb.getScale().x;
		// Both helpers share one down time so the pinch events belong to the gesture started here.
		t0 = LayoutTest.t0 = SystemClock.uptimeMillis();
		touch(ewb, MotionEvent.ACTION_DOWN, 350, 240, 0);
		ewb.dispatchTouchEvent(LayoutTest.pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 50));
		for (int i = 1; i <= 8; i++)
			ewb.dispatchTouchEvent(LayoutTest.pinch(MotionEvent.ACTION_MOVE, 10 + i * 10, 50 + i * 50));
		// After eight spreading moves the width is capped at three times the starting width.
		assertEquals(3 * unit, ewb.LPtoDPRect(new RectF(0, 0, 100, 0)).width(), 0.01);
		// A closing move must bring the zoom back below the cap.
		ewb.dispatchTouchEvent(LayoutTest.pinch(MotionEvent.ACTION_MOVE, 100, 10));
		assertTrue(ewb.LPtoDPRect(new RectF(0, 0, 100, 0)).width() < 3 * unit);
		Meeting.idle();
	}

	// 相册选回的图 (请求 15) 缩小后贴到白板上，交给引擎
	@Test
	public void pickedImageIsPastedOntoTheBoard() throws Exception {
		SurfaceEwb ewb = board(true);
		Bitmap before = bitmap(ewb);
		// Opening the image picker starts an activity for result with request code 15.
		ewb.SetImageOpen();
		ShadowActivity.IntentForResult pick = shadowOf(m.meeting).getNextStartedActivityForResult();
		assertEquals(15, pick.requestCode);
		Bitmap pic = Bitmap.createBitmap(1920, 1440, Bitmap.Config.ARGB_8888);
		pic.eraseColor(Color.GREEN);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		pic.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] bytes = png.toByteArray();
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The resolver returns the encoded PNG for this uri when the board reads the picked image.
		shadowOf(m.meeting.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
		shadowOf(m.meeting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// Runs one main-looper task, which must paste the image before sent() collects units.
		shadowOf(Looper.getMainLooper()).runOneTask();
		List<byte[]> units = sent();
		assertEquals(1, units.size());
		assertEquals(SurfaceEwb.GTP_BMP, i32(units.get(0), 12));
		Graph g = ewb.getmListGraph().get(0);
		assertTrue(g instanceof GBmp);
		// The 1920x1440 picture lands at the origin at half size, 960x720.
		assertEquals(new RectF(0, 0, 960, 720), g.getRect());
		assertFalse(before.sameAs(bitmap(ewb)));
	}
}

/*
 * Checks three server pushes against an 800x480 screen: the GBK room name becoming the title, the
 * nickname label drawn over the user's own video (its colour, size and placement), and the marquee
 * notice. The marquee tests cover scrolling, hiding, timed closing and a payload whose declared
 * text length runs past its end. The label tests read the label's bitmap and its FrameLayout
 * margins, and compute the expected positions from the screen size.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 服务器推送的会议名、自己视频上的昵称 OSD、跑马灯；屏幕 800x480 */
@RunWith(RobolectricTestRunner.class)
public class ServerNoticeTest extends ServerEvents {

	@Test
	public void roomNameFromTheServerBecomesTheTitle() throws Exception {
		byte[] n = "周会".getBytes("GBK");
		// Length-prefixed GBK bytes, because the name is not ASCII.
		send(16, cat(le(n.length), n));
		assertEquals("周会", ((TextView) a.findViewById(R.id.imm_meeting_name)).getText().toString());
	}

	static ImageView nickLabel() {
		// The label is the bitmap view of the first surface in the static surface list, which is
		// the user's own video.
		return ActiveMeeting7Activity.m_MySurfaceList.get(0).myVideoBmp;
	}

	static FrameLayout.LayoutParams at(View v) {
		return (FrameLayout.LayoutParams) v.getLayoutParams();
	}

	/** 不透明像素的颜色 (文字)，只有一种 */
	static int textColour(ImageView label) {
		// Every fully opaque pixel is taken as text and must have one colour. An opaque colour has
		// alpha bits set, so its int is never 0, and 0 can mean none seen yet. A label with no
		// opaque pixel returns 0.
		Bitmap b = ((BitmapDrawable) label.getDrawable()).getBitmap();
		int c = 0;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				if (Color.alpha(b.getPixel(x, y)) == 255) {
					assertTrue(c == 0 || c == b.getPixel(x, y));
					c = b.getPixel(x, y);
				}
		return c;
	}

	@Test
	public void osdInfoColoursAndSizesTheNicknameOnTheOwnVideo() {
		assertEquals(Color.WHITE, textColour(nickLabel()));
		// The default size is 96*800/1280 = 60, so this height is the baseline for the smaller
		// size sent next.
		int h = at(nickLabel()).height; // 默认字号 96*800/1280
		// In 0x00BBGGRR, 0x0000FF sets only the red byte, so the label turns red; position 5 is
		// bottom.
		send(64, cat(le(0x0000FF), u16(40), u8(5)));	// 颜色 0x00BBGGRR, 40 号字, 下
		assertEquals(Color.RED, textColour(nickLabel()));
		FrameLayout.LayoutParams lp = at(nickLabel());
		// Size 40 scales to 40*800/1280 = 25, under half of 60, so half the old height plus 2 px
		// of slack is allowed.
		assertTrue(lp.height + " < " + h, lp.height * 2 <= h + 2);	// 40*800/1280 号字
		// Centred: 400 minus half the label width, with the bottom edge on the 480 line.
		assertEquals(800 / 2 - lp.width / 2, lp.leftMargin);	// 普通会议：自己视频下方居中
		assertEquals(480 - lp.height, lp.topMargin);
	}

	@Test
	public void osdPositionPutsTheNicknameInACornerOfTheOwnVideo() {
		// Rejoining as a video conference switches the label from the centred placement to corner
		// placement with a margin.
		m = Meeting.launch(Meeting.LINK).join("Video conference"); // 视频会议
		a = m.meeting;
		// 800*16/1280 = 10 px, scaled by screen width.
		int edge = 800 * 16 / 1280;	// 自己视频 800x480，边距按宽度
		send(64, cat(le(0xFFFFFF), u16(40), u8(1)));	// 左上
		FrameLayout.LayoutParams lp = at(nickLabel());
		assertEquals(edge, lp.leftMargin);
		assertEquals(edge, lp.topMargin);
		send(64, cat(le(0xFFFFFF), u16(40), u8(6)));	// 右下
		lp = at(nickLabel());
		// Bottom-right corner: the far edges minus the label size and the 10 px margin.
		assertEquals(800 - lp.width - edge, lp.leftMargin);
		assertEquals(480 - lp.height - edge, lp.topMargin);
		send(64, cat(le(0xFFFFFF), u16(40), u8(2)));	// 上
		lp = at(nickLabel());
		// Top: centred horizontally, 10 px down.
		assertEquals(800 / 2 - lp.width / 2, lp.leftMargin);
		assertEquals(edge, lp.topMargin);
	}

	/** 状态 33：显示, 颜色 0xRRGGBB, 字号, 自动关闭, 秒数, 滚动, 速度, 文字 (GBK) */
	static byte[] marquee(String text, int colour, int autoClose, int seconds, int roll, int rate) throws Exception {
		byte[] t = text.getBytes("GBK");
		// Show flag 1 comes first and the text size is fixed at 20. This colour is 0xRRGGBB,
		// unlike the OSD's BGR order, so 0x0000FF means blue.
		return cat(u8(1), le(colour), le(20), u8(autoClose), le(seconds), u8(roll), le(rate), le(t.length), t);
	}

	@Test
	public void marqueeScrollsTheNoticeUntilShowZero() throws Exception {
		TextView p = (TextView) a.findViewById(R.id.paomadeng_id);
		assertEquals("", p.getText().toString());
		// Roll 1 at rate 5, with autoClose 0.
		send(33, marquee("会议十点开始", 0x0000FF, 0, 0, 1, 5));
		assertEquals(View.VISIBLE, p.getVisibility());
		assertEquals("会议十点开始", p.getText().toString());
		assertEquals(Color.BLUE, p.getCurrentTextColor());
		assertEquals(20f, p.getTextSize(), 0.01);
		int x = at(p).leftMargin;	// 从右边进来
		// A rolling notice starts 8 px inside the right edge: 800 - 8 = 792.
		assertEquals(800 - 8, x);
		idleFor(1000);	// 约每 300 ms 左移 速度+3
		// About three steps in 1000 ms, each moving rate + 3 = 8 px, so 792 - 24 = 768.
		assertEquals(x - 3 * 8, at(p).leftMargin);
		// A lone show flag of 0 hides the notice. The margin is then sampled twice, 1000 ms apart,
		// to prove the scrolling stopped too.
		send(33, u8(0));
		assertEquals(View.GONE, p.getVisibility());
		int y = at(p).leftMargin;
		idleFor(1000);
		assertEquals(y, at(p).leftMargin);
	}

	@Test
	public void marqueeClosesItselfAfterItsTime() throws Exception {
		TextView p = (TextView) a.findViewById(R.id.paomadeng_id);
		send(33, marquee("hello", 0xFFFFFF, 1, 1, 0, 0));
		assertEquals(View.VISIBLE, p.getVisibility());
		// Without rolling the notice sits at the left edge.
		assertEquals(0, at(p).leftMargin);	// 不滚动：靠左
		// 关闭用 java.util.Timer (真实时间)，等它 1 秒
		long t0 = System.currentTimeMillis();
		// Polls every 20 ms for up to 5 s of wall-clock time, draining the main looper each time
		// so the hide posted from the timer runs.
		while (p.getVisibility() == View.VISIBLE && System.currentTimeMillis() - t0 < 5000) {
			Thread.sleep(20);
			Meeting.idle();
		}
		assertEquals(View.GONE, p.getVisibility());
		// The notice stays up for about 1 second; 900 ms allows for timer slack.
		assertTrue(System.currentTimeMillis() - t0 >= 900);
	}

	@Test
	public void marqueeWithTextBeyondItsPayloadIsNotShown() throws Exception {
		TextView p = (TextView) a.findViewById(R.id.paomadeng_id);
		byte[] b = marquee("hello", 0xFFFFFF, 0, 0, 0, 0);
		// Dropping the last byte leaves fewer text bytes than the declared length, so nothing is
		// shown. The full payload sent next is shown.
		send(33, java.util.Arrays.copyOf(b, b.length - 1));
		assertEquals("", p.getText().toString());
		send(33, b);
		assertEquals("hello", p.getText().toString());
	}
}

/*
 * A single-line marquee driven by a Scroller with linear timing. setRndDuration resets the scroll
 * and requests a redraw. computeScroll then starts a round whenever the previous one has finished
 * and the duration is positive. With duration 0 the view itself stays still.
 */
package com.gallelor.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 跑马灯文字: 单行, 文字从右向左滚动
 * 每轮时长 setRndDuration(毫秒); 为 0 时自身不滚动, 由外面移动整个视图 (ActiveMeeting7Activity.SetcomputeScroll)
 */
public class ScrollTextView extends TextView
{
	private Scroller m_Scroller;
	private int m_nRndDuration = 0;	// 滚动一轮的毫秒数

	public ScrollTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setSingleLine(true);
		m_Scroller = new Scroller(context, new LinearInterpolator());
		setScroller(m_Scroller);
	}

	// 文字完全滚出所需的长度: 整行文字连同内边距的宽度 (像素)
	public int calculateScrollingLen()
	{
		String str = getText().toString();
		// e.g. 300 pixels of text plus 10 of padding on each side gives 320.
		return (int) Math.ceil(getPaint().measureText(str)) + getTotalPaddingLeft() + getTotalPaddingRight();
	}

	// 设置一轮滚动的时长并从头开始; 0 停止自身滚动
	public void setRndDuration(int duration)
	{
		m_nRndDuration = duration;
		// Stops the running round, so a new duration takes effect from the start and not
		// mid-round.
		m_Scroller.abortAnimation();
		scrollTo(0, 0);
		invalidate();	// 第一轮在 computeScroll 里开始: 那时已布局, 宽度已知
	}

	// 从视图右边开始, 滚到文字完全移出左边
	private void startRound()
	{
		int width = getWidth();
		// Example: width 400 and length 320 scroll from -400 to 320. The text enters at the right
		// edge and leaves fully past the left.
		m_Scroller.startScroll(-width, 0, width + calculateScrollingLen(), 0, m_nRndDuration);
		invalidate();
	}

	@Override
	public void computeScroll()
	{
		super.computeScroll();
		// A finished Scroller starts the next round at once, so rounds repeat with no pause.
		if (m_nRndDuration > 0 && m_Scroller.isFinished())
			startRound();
	}
}

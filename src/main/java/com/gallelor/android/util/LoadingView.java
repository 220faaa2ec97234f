/*
 * A loading spinner that draws a white 270-degree arc inside the largest padded square. While
 * visible, each onDraw advances the start angle and schedules the next redraw, so the animation
 * runs as a self-repeating draw loop.
 */
package com.gallelor.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中: 显示时转动的圆弧
 */
public class LoadingView extends View
{
	private Paint m_Paint;
	private RectF m_Rect = new RectF();
	private int m_nAngle = 0;	// 圆弧起始角度

	public LoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_Paint.setStyle(Paint.Style.STROKE);
		m_Paint.setStrokeCap(Paint.Cap.ROUND);
		m_Paint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Uses the smaller padded side, e.g. 100 gives a stroke of 10 and an arc rectangle from 5
		// to 95, keeping the stroke inside the view.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float stroke = size / 10;
		m_Paint.setStrokeWidth(stroke);
		float left = getPaddingLeft() + stroke / 2;
		float top = getPaddingTop() + stroke / 2;
		m_Rect.set(left, top, left + size - stroke, top + size - stroke);
		canvas.drawArc(m_Rect, m_nAngle, 270, false, m_Paint);
		// 显示时每 50 毫秒转 30 度
		if (getVisibility() == VISIBLE)
		{
			// The loop stops on the first draw after the view stops being VISIBLE; it restarts
			// only when something redraws the view.
			m_nAngle = (m_nAngle + 30) % 360;
			postInvalidateDelayed(50);
		}
	}
}

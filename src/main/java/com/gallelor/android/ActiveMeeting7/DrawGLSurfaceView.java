/*
 * Sets up a GL surface that draws with the given renderer on an OpenGL ES 2.0 context and redraws
 * only when asked.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public class DrawGLSurfaceView extends GLSurfaceView {
	
	protected static final String TAG = "DrawGLSurfaceView";
	
	SurfaceHolder mHolder; //画面颜色持有者
	GLRenderer     glrender; //opengl的渲染器
	
	/**
	 * 构造器
	 * @param context
	 */
	public DrawGLSurfaceView(Context context, GLRenderer m_GLRenderer) {
		super(context);
		
		// Must be called before setRenderer to take effect.
		setEGLContextClientVersion(2);
		
		glrender = m_GLRenderer;
		setRenderer(glrender); //设置渲染器
		setRenderMode(RENDERMODE_WHEN_DIRTY); //设置模式，也可以在屏幕发生改变时渲染

	}
	

}

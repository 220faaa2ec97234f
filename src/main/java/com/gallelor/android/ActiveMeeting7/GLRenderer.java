/*
 * Renders one remote video into a GLSurfaceView. In hardware mode, onSurfaceCreated creates an
 * external OES texture, wraps it in a SurfaceTexture and Surface, and starts an AvcDecoder that
 * outputs into that Surface. onRcvH264Data forwards incoming data to the decoder. Each decoded
 * frame fires onFrameAvailable, which asks the matching view to render, and onDrawFrame latches
 * the frame and draws it over the whole view. In soft mode, set by setSoftDecode, onDrawFrame only
 * clears and calls nativeFrame for m_index. SetClearGLRendererData releases the decoder and
 * surfaces and resets both flags.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//////////////////////////////////////////////////////////////////////////
///
///  OpenGL 远端视频: 硬解码到纹理, 每帧清屏后画最新一帧
//////////////////////////////////////////////////////////////////////////
public class GLRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
	private static final String TAG = "GLRenderer";
	private ActiveMeeting7Activity mContext = null;
	/**
	 * Passed to nativeFrame in soft mode, and used plus one as the index into m_MySurfaceList in
	 * onFrameAvailable.
	 */
	private int m_index = -1;
	private boolean mbOpen = false;
	private boolean bSoftdecode = false;
	/**
	 * mID and mChannel record the source and channel last seen, or those given to setSoftDecode.
	 */
	private int mID = -1;
	private int mChannel = -1;

	public AvcDecoder mAvcDecoder = null;
	private SurfaceTexture mSurfaceTexture = null;
	private Surface mSurface = null;
	private int mTextureID = 0;
	private int mProgram = 0;
	/**
	 * Refilled every drawn frame from the SurfaceTexture and passed to the vertex shader as
	 * uTexMatrix.
	 */
	private float[] mTexMatrix = new float[16];
	private FloatBuffer mVertex;

	// x, y, s, t: 铺满视图的矩形
	private static final float[] VERTEX = {
		-1f, -1f, 0f, 0f,
		 1f, -1f, 1f, 0f,
		-1f,  1f, 0f, 1f,
		 1f,  1f, 1f, 1f,
	};
	/**
	 * Passes the position through unchanged and maps the texture coordinate through uTexMatrix, so
	 * the SurfaceTexture's flip or crop is applied.
	 */
	private static final String VERTEX_SHADER =
		"uniform mat4 uTexMatrix;\n" +
		"attribute vec4 aPosition;\n" +
		"attribute vec4 aTexCoord;\n" +
		"varying vec2 vTexCoord;\n" +
		"void main() {\n" +
		"  gl_Position = aPosition;\n" +
		"  vTexCoord = (uTexMatrix * aTexCoord).xy;\n" +
		"}\n";
	/**
	 * The external-image extension is required because the texture is GL_TEXTURE_EXTERNAL_OES,
	 * which only a samplerExternalOES can read.
	 */
	private static final String FRAGMENT_SHADER =
		"#extension GL_OES_EGL_image_external : require\n" +
		"precision mediump float;\n" +
		"varying vec2 vTexCoord;\n" +
		"uniform samplerExternalOES sTexture;\n" +
		"void main() {\n" +
		"  gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
		"}\n";

	public GLRenderer(Context context, int index, boolean isOpen)
	{
		// The cast throws ClassCastException unless the renderer is created with an
		// ActiveMeeting7Activity.
		mContext = (ActiveMeeting7Activity) context;
		m_index = index;
		mbOpen = isOpen;
		// Sixteen floats of 4 bytes each go into a 64-byte direct buffer in native order, which
		// glVertexAttribPointer needs. The position is reset to 0 after the put.
		mVertex = ByteBuffer.allocateDirect(VERTEX.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mVertex.put(VERTEX).position(0);
	}

	public void setOpen(boolean bOpen)
	{
		mbOpen = bOpen;
	}

	public void onRcvH264Data(long dwSrcID, int nChannel, int nIndex,int nTimeInterval, int nWidth, int nHeight,byte[] lpData, int nOffset, int nLen)
	{
		// Data is dropped while there is no decoder, which is the case before onSurfaceCreated
		// makes one and after SetClearGLRendererData.
		if(mAvcDecoder != null)
		{
			mID = (int)dwSrcID;
			mChannel = nChannel;
			mAvcDecoder.OnRcvMeidaData(dwSrcID,nChannel,nIndex,nTimeInterval,nWidth,nHeight,lpData,nOffset, nLen);
		}
	}

	// 改由引擎软解码, 引擎在 nativeFrame 里画
	public void setSoftDecode(int id, int channel)
	{
		Log.i(TAG, "setSoftDecode channel=" + channel + " id:" + id);
		mID = id;
		mChannel = channel;
		// The hardware decoder is stopped first. The engine is then called with 0 and asked for a
		// key frame, so software decoding can start from a frame that needs no earlier ones.
		SetStopMediaDecoder();
		ActiveMeeting7Activity.nativeSetSurpportMediaCodecDecoder(0, mID, mChannel);
		ActiveMeeting7Activity.nativeRequestKeyFrame(mID, mChannel);
		// bSoftdecode is set last; onDrawFrame reads it on the GL thread and switches to
		// nativeFrame.
		bSoftdecode = true;
	}

	public void SetClearGLRendererData()
	{
		SetStopMediaDecoder();
		mAvcDecoder = null;
		if (mSurface != null)
			mSurface.release();
		mSurface = null;
		if (mSurfaceTexture != null)
			mSurfaceTexture.release();
		mSurfaceTexture = null;
		mbOpen = false;
		bSoftdecode = false;
	}

	void SetStopMediaDecoder()
	{
		if (mAvcDecoder != null)
			mAvcDecoder.StopMediaDecoder();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		int[] tex = new int[1];
		GLES20.glGenTextures(1, tex, 0);
		mTextureID = tex[0];
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		mProgram = CreateProgram();

		// onSurfaceCreated runs again whenever the GL context is recreated, so the old Surface and
		// SurfaceTexture are released before new ones are bound to the new texture.
		if (mSurface != null)
			mSurface.release();
		if (mSurfaceTexture != null)
			mSurfaceTexture.release();
		mSurfaceTexture = new SurfaceTexture(mTextureID);
		mSurfaceTexture.setOnFrameAvailableListener(this);
		mSurface = new Surface(mSurfaceTexture);

		// 硬解码输出到纹理
		if (!bSoftdecode)
		{
			SetStopMediaDecoder();
			mAvcDecoder = new AvcDecoder(mContext);
			// The decoder is started with a fixed 1280*720 size, whatever the incoming stream's
			// size.
			mAvcDecoder.StartMediaCodecDecoder(mSurface, 1280, 720, 0);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// The quad spans -1 to 1, so the video is stretched to fill the viewport whatever its
		// aspect ratio.
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// In soft mode the native call draws into the current GL context after the black clear.
		if (bSoftdecode)
		{
			ActiveMeeting7Activity.nativeFrame(m_index);
			return;
		}
		if (mSurfaceTexture == null)
			return;
		// updateTexImage runs even when mbOpen is false, so decoded frames are still consumed
		// while the view shows only black.
		mSurfaceTexture.updateTexImage();
		if (!mbOpen)
			return;
		mSurfaceTexture.getTransformMatrix(mTexMatrix);

		GLES20.glUseProgram(mProgram);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "sTexture"), 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, mTexMatrix, 0);
		int aPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
		int aTexCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
		// The buffer interleaves x, y, s, t at a 16-byte stride. Position 0 feeds aPosition, and
		// position 2 feeds aTexCoord from the same buffer, because glVertexAttribPointer reads
		// from the buffer's current position.
		mVertex.position(0);
		GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 16, mVertex);
		GLES20.glEnableVertexAttribArray(aPosition);
		mVertex.position(2);
		GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 16, mVertex);
		GLES20.glEnableVertexAttribArray(aTexCoord);
		// A triangle strip of 4 vertices gives two triangles that cover the whole view.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(aPosition);
		GLES20.glDisableVertexAttribArray(aTexCoord);
	}

	// 解码出新的一帧: 让视图重画
	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture)
	{
		// Asks the view stored at m_index + 1 in m_MySurfaceList to redraw. Any exception, such as
		// an out-of-range index or a different view type, is ignored, and the frame is drawn only
		// when a later request succeeds.
		try
		{
			((GLSurfaceView) ActiveMeeting7Activity.m_MySurfaceList.get(m_index + 1).m_mySurface).requestRender();
		}
		catch (Exception e)
		{
		}
	}

	private int CreateProgram()
	{
		// onDrawFrame looks up sTexture, uTexMatrix, aPosition and aTexCoord in this program by
		// name on every frame.
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, LoadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, LoadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);
		return program;
	}

	private int LoadShader(int type, String source)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}
}

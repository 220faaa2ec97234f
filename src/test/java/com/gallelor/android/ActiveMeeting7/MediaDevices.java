/*
 * Sets up fake cameras and media codecs for the audio and video tests, and packs the byte payloads
 * of engine statuses. install registers the cameras. encoder and decoder register a Codec that
 * records every buffer the app feeds it. server passes a payload to the activity's status callback
 * and idles the main looper. The tests register their codecs in @Before, ahead of Meeting.start.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/** 音视频测试的设备替身: 两个摄像头 (0 后置, 1 前置), 登记的编解码器; 服务器的回调 */
class MediaDevices {

	/** 登记的编解码器: 配置的格式, 每次送入的数据; 编码器第一次输出 sps/pps, 以后依次输出 output 里的, 没有了输出 IDR */
	static class Codec implements ShadowMediaCodec.CodecConfig.Codec {
		/**
		 * Only encoders write output; a decoder just records its input.
		 */
		final boolean encoder;
		MediaFormat format;
		final List<byte[]> input = new ArrayList<>();
		final List<byte[]> output = new ArrayList<>();

		Codec(boolean encoder) {
			this.encoder = encoder;
		}

		@Override
		public void process(ByteBuffer in, ByteBuffer out) {
			byte[] b = new byte[in.remaining()];
			in.get(b);
			input.add(b);
			if (encoder)
				out.put(input.size() > 1 && !output.isEmpty() ? output.remove(0)
						: new byte[] { 0, 0, 0, 1, (byte) (input.size() == 1 ? 0x67 : 0x65), 1, 2, 3 });
		}

		@Override
		public void onConfigured(MediaFormat f, Surface surface, MediaCrypto crypto, int flags) {
			format = f;
			// Clearing input on every configure restarts the sequence, so a reconfigured encoder
			// again sends 0x67 first.
			input.clear();
		}
	}

	/** 每个测试在 Meeting.start() 之前 */
	static void install() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Ids 0 and 1 are the ones the tests check through getLastOpenedCameraId.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
	}

	static Codec encoder(String mime) {
		return encoder(mime, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
	}

	/** 只认 colorFormat 的编码器 */
	static Codec encoder(String mime, int colorFormat) {
		return codec(mime, true, colorFormat);
	}

	static Codec decoder(String mime) {
		return codec(mime, false, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
	}

	private static Codec codec(String mime, boolean encoder, int colorFormat) {
		Codec c = new Codec(encoder);
		// The same name goes into the codec list and into addEncoder, because encoders are looked
		// up by name; decoders are registered by MIME type.
		String name = (encoder ? "test.encoder." : "test.decoder.") + mime;
		MediaFormat f = new MediaFormat();
		f.setString(MediaFormat.KEY_MIME, mime);
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(f)
						.setIsEncoder(encoder)
						.setColorFormats(new int[] { colorFormat })
						.build())
				.build());
		// The input buffer is 1 << 21 = 2,097,152 bytes, more than the 460,800 of a 640x480 NV21
		// frame. The output buffer is 1024 bytes.
		ShadowMediaCodec.CodecConfig config = new ShadowMediaCodec.CodecConfig(1 << 21, 1024, c);
		if (encoder)
			ShadowMediaCodec.addEncoder(name, config);	// AvcEncoder: createByCodecName
		else
			ShadowMediaCodec.addDecoder(mime, config);	// AvcDecoder: createDecoderByType
		return c;
	}

	/** 平台建好 SurfaceView 的 Surface (真机上它显示出来时) */
	static void surfaceUp(SurfaceView v) {
		SurfaceHolder h = v.getHolder();
		// The callbacks are copied first, so a callback that adds or removes callbacks does not
		// disturb the loop.
		for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks())) {
			cb.surfaceCreated(h);
			cb.surfaceChanged(h, 0, 320, 240);
		}
	}

	static byte[] le(int... v) {
		// Each int takes 4 bytes, low byte first: le(1) is 01 00 00 00.
		ByteBuffer b = ByteBuffer.allocate(v.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int x : v)
			b.putInt(x);
		return b.array();
	}

	/** 服务器经引擎回调发来状态 */
	static void server(int status, byte[] data) {
		ActiveMeeting7Activity.callbackStatus(data, data.length, status);
		Meeting.idle();
	}

	/** status 5: [uid][bit][set] + 尾部 */
	static byte[] userStatus(int uid, int bit, int set, byte... tail) {
		// The fixed part is 4 + 4 + 1 = 9 bytes. With a 13-byte codecTail the payload is 22 bytes.
		ByteBuffer b = ByteBuffer.allocate(9 + tail.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(uid).putInt(bit).put((byte) set).put(tail);
		return b.array();
	}

	/** status 5 尾部 (我的视频): 4 字节, 编码宽高 2+2, 1 字节, 编码器 id (10 = H.265) */
	static byte[] codecTail(int codec) {
		// Only offset 9 is written, after 4 + 2 + 2 + 1 bytes; every other byte stays zero.
		byte[] t = new byte[13];
		ByteBuffer.wrap(t).order(ByteOrder.LITTLE_ENDIAN).putInt(9, codec);
		return t;
	}
}

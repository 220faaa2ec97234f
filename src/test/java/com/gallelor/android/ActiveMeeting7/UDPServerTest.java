/*
 * Sends real loopback datagrams to a started UDPServer and checks that they reach the activity's
 * callbacks. A datagram is a big-endian type word followed by that type's fields: status 40
 * carries the engine's little-endian status data, 2 is video, 5 is screen sharing, and 3 is sound.
 * Sound bytes written to any AudioTrack are collected through a Robolectric listener. Checks poll
 * with InviteTest.await because the server runs on its own thread. A second test sends a truncated
 * and an over-long datagram, then shows that a later valid datagram is still handled.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

/** UDP 接收：引擎的数据报 (大端的类型和长度) 变成 app 的回调 */
@RunWith(RobolectricTestRunner.class)
public class UDPServerTest {

	Meeting m;
	UDPServer udp;
	int port;
	ByteArrayOutputStream played = new ByteArrayOutputStream();
	/**
	 * Appends every buffer written to an AudioTrack, so played holds all sound sent to the speaker
	 * in order.
	 */
	ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.write(data, 0, data.length);

	@Before
	public void receive() {
		m = InviteTest.meeting("127.0.0.1");
		udp = new UDPServer(m.meeting);
		// create returns the bound port, and the test sends to it.
		port = udp.create();
		udp.start();
		ShadowAudioTrack.addAudioDataListener(listener);
	}

	@After
	public void stop() {
		ShadowAudioTrack.removeAudioDataListener(listener);
		// Clears the server's data and ends the meeting, so each test starts fresh.
		udp.ClearUDPServerData();
		InviteTest.end(m);
	}

	void send(byte[] datagram) throws Exception {
		// A fresh socket per datagram, closed by try-with-resources.
		try (DatagramSocket s = new DatagramSocket()) {
			s.send(new DatagramPacket(datagram, datagram.length, InetAddress.getLoopbackAddress(), port));
		}
	}

	/** 类型 40：状态号 + 引擎的状态数据 (小端) */
	static byte[] status(int status, byte[] payload) {
		// Type and status are big-endian ints, so status(16, p) starts 00 00 00 28 00 00 00 10.
		return ByteBuffer.allocate(8 + payload.length).putInt(40).putInt(status).put(payload).array();
	}

	static byte[] roomName(String name) {
		// The buffer is big-endian, so reversing gives a little-endian length: 8 becomes 08 00 00
		// 00.
		return ByteBuffer.allocate(4 + name.length()).putInt(Integer.reverseBytes(name.length())).put(name.getBytes()).array();
	}

	String roomShown() {
		return ((TextView) m.meeting.findViewById(R.id.imm_meeting_name)).getText().toString();
	}

	@Test
	public void datagramsBecomeTheAppsCallbacks() throws Exception {
		// The tests only require a port of 8000 or more.
		assertTrue(port >= 8000);
		send(status(16, roomName("UDP room")));
		InviteTest.await(() -> roomShown().equals("UDP room"));
		// 视频 (类型 2)：宽, 高, 序号 -> 第 1 路解码缓冲区
		send(ByteBuffer.allocate(16).putInt(2).putInt(320).putInt(240).putInt(0).array());
		// Type 2 is width, height and index; index 0 fills the first decode buffer with 2 bytes
		// per pixel, 320*240*2 = 153600.
		InviteTest.await(() -> ActiveMeeting7Activity.mPixelVideoList.get(0).PixelVideo.length == 320 * 240 * 2);
		// 屏幕共享 (类型 5)：宽, 高
		send(ByteBuffer.allocate(12).putInt(5).putInt(640).putInt(360).array());
		// Type 5 is width and height only, so 640*360*2 = 460800 bytes.
		InviteTest.await(() -> ActiveMeeting7Activity.mPixelScreen != null && ActiveMeeting7Activity.mPixelScreen.length == 640 * 360 * 2);
		// 声音 (类型 3)：长度 + PCM -> 扬声器
		byte[] pcm = new byte[320];
		Arrays.fill(pcm, (byte) 7);
		send(ByteBuffer.allocate(8 + pcm.length).putInt(3).putInt(pcm.length).put(pcm).array());
		// Converted with the default charset on both sides, so the sound counts as played if the
		// 320 bytes of 7 show up in order.
		InviteTest.await(() -> played.toString().contains(new String(pcm)));
	}

	@Test
	public void datagramsOutOfBoundsAreDropped() throws Exception {
		byte[] pcm = new byte[320];
		Arrays.fill(pcm, (byte) 5);
		// Type 40 with only 2 bytes after it, too short for a status number.
		send(new byte[] { 0, 0, 0, 40, 0, 0 });                                                 // 没有状态号
		// Claims 1000 bytes of sound but carries 320.
		send(ByteBuffer.allocate(8 + pcm.length).putInt(3).putInt(1000).put(pcm).array());      // 声音长度超过数据报
		send(status(16, roomName("after")));
		// The valid datagram that follows is used as a marker; once it shows, the two bad
		// datagrams have been handled.
		InviteTest.await(() -> roomShown().equals("after"));
		assertFalse(played.toString().contains(new String(pcm)));
		// The thread survived both bad datagrams.
		assertTrue(udp.isAlive());
	}
}

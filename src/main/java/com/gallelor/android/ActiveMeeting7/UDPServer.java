/*
 * Receives UDP datagrams on a background thread and forwards decoded fields to static callbacks on
 * the meeting activity. Call create to bind a socket on the first free port from PORT upward, then
 * start the thread. run reads each datagram into a 256 KB buffer and passes it to
 * callbackParseCmd. That method reads a 4-byte big-endian type tag and, for each known type, fixed
 * big-endian int fields. The loop keeps running only while mActive and
 * ActiveMeeting7Activity.m_isExit are both true.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UDPServer extends Thread {
	public static int PORT=8000;
	private static int mPackIndex=-1;
	volatile boolean mActive=true;
	private DatagramSocket dataSocket; 
	private DatagramPacket dataPacket;
	private byte[] receiveByte;
    private final String TAG="UDPServer";
    ActiveMeeting7Activity mContext;
    
    static boolean isRcvVideo=false;
    
    static int TUT_EWB=1;
    static int TUT_VID=2;
    static int TUT_VOC=3;
    static int TUT_SCR=5;
    static int TUT_H264=6;//视频
    
    public UDPServer(Context context) { 
    	mContext=(ActiveMeeting7Activity)context;
    }
    /**
     * Closing the socket makes a blocked receive in run throw, which ends the thread through its
     * catch block.
     */
    public void ClearUDPServerData()
    {
       
    	if(dataSocket!=null)
    		dataSocket.close();
    	dataSocket=null;
    	dataPacket=null;
    	receiveByte=null;
    	mContext=null;
    	mActive=true;
    	
    }
    // Tries successive ports until one can be bound
    public int create() {
    	do{
    		try
    		{
    			// PORT is static, so a port bumped after a bind failure stays bumped for later
    			// instances. The returned value is the port actually bound.
    			dataSocket = new DatagramSocket(PORT) ;  
    			break;
    		}
    		catch(Exception e)
    		{
    			PORT++;
    			e.printStackTrace();
    		}
    	}
    	while(true);
    	
    	
    	
    	return PORT;
    }
    
    public int getPort(){
    	return dataSocket.getLocalPort();
    }
    
    /**
     * Only clears the flag. A thread blocked in receive stays blocked until the next datagram
     * arrives or the socket is closed.
     */
    public void end(){
    	mActive=false;
    }
    /**
     * Little-endian: b[0] is the low byte. For example, {0x34, 0x12} gives 0x1234.
     */
    public static short toShort(byte[] b) {
        short s = 0;
        short s0 = (short) (b[0] & 0xff);// 最低位
        short s1 = (short) (b[1] & 0xff);
        s1 <<= 8;
        s = (short) (s0 | s1);
        return s;
    }
    public static short toShort2(byte[] b,int nOff) {
        short s = 0;
        short s0 = (short) (b[nOff+0] & 0xff);// 最低位
        short s1 = (short) (b[nOff+1] & 0xff);
        s1 <<= 8;
        s = (short) (s0 | s1);
        return s;
    }
    public void run()
    {	
    	try {
    		receiveByte = new byte[256*1024];  
    		dataPacket = new DatagramPacket(receiveByte, receiveByte.length);  
    		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);  
    		int nRcvLen=0;
    		while(mActive)
    		{
    			if(!ActiveMeeting7Activity.m_isExit)
    			{
    				mActive=false;
    				return;
    			}
    			
    			// The length is reset before each receive, because receive shrinks it to the
    			// previous datagram's size and would otherwise truncate the next one.
    			dataPacket.setLength(receiveByte.length); 
    			dataSocket.receive(dataPacket); 
    			nRcvLen=dataPacket.getLength();
    			if(nRcvLen>0)
    			{
    				callbackParseCmd(receiveByte, nRcvLen);
    			}
    			else
    			{
    				Thread.sleep(10);
    			}
    		}
    			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	if(dataSocket!=null)
    		dataSocket.close();
    	
    }
    
    
    /**
     * Big-endian: b[0] is the high byte. The first shift acts on 0 and has no effect. For example,
     * {0, 0, 0, 2} gives 2.
     */
    public static int toInteger(byte[] b) {
        int s = 0;
        s <<= 8;
        s |= b[0] & 0xff;
        s <<= 8;
        s |= b[1] & 0xff;
        s <<= 8;
        s |= b[2] & 0xff;
        s <<= 8;
        s |= b[3] & 0xff;
        return s;
    }
    
    /**
     * Little-endian: b[3] is the high byte.
     */
    public static int toIntegerLE(byte[] b) {
    	int s = 0;
        s <<= 8;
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
     * Unsigned 16-bit little-endian, in the range 0 to 65535.
     */
    public static int toIntegerLE2(byte[] b) {
    	int s = 0;
      s |= b[1] & 0xff;//最高位
      s <<= 8;
      s |= b[0] & 0xff;//最低位
        return s;
    }
    
    /**
     * Despite sharing a name with the 2-byte overload, this reads 4 little-endian bytes starting
     * at nOffset.
     */
    public static int toIntegerLE2(byte[] b,int nOffset) {
    	int s = 0;
        s <<= 8;
        s |= b[3+nOffset] & 0xff;//最高位
        s <<= 8;
        s |= b[2+nOffset] & 0xff;
        s <<= 8;
        s |= b[1+nOffset] & 0xff;
        s <<= 8;
        s |= b[0+nOffset] & 0xff;//最低位
        return s;
    }
    /**
     * Returns the first byte as an unsigned value from 0 to 255.
     */
    public static int tobyte(byte[] b) {
        return b[0] & 0xff;
    }
    public void callbackParseCmd(byte[] b,int nRcvLen)
    {
    	if(!ActiveMeeting7Activity.m_isExit)
    		return;
    	int nOff=0;
    	int nTUT=toInteger(b);
    	nOff+=4;
    	if(nTUT==TUT_VID)
    	{		
    		// A video packet needs 16 bytes: tag, width, height and index, each a big-endian int.
    		if(nRcvLen<nOff+12)
    			return;
    		int cx=0,cy=0,nIndex=0;
    		byte[] c=new byte[nRcvLen];
    		System.arraycopy(b, nOff, c, 0, 4);
    		cx=toInteger(c);
    		nOff+=4;
    		System.arraycopy(b, nOff, c, 0, 4);
    		cy=toInteger(c);
    		nOff+=4;
    		System.arraycopy(b, nOff, c, 0, 4);
    		nIndex=toInteger(c);
    		nOff+=4;
    		ActiveMeeting7Activity.callbackVideoData( cx, cy, nIndex);
    	}
    	else if(nTUT==TUT_VOC)
    	{
    		if(nRcvLen<nOff+4)
    			return;
    		byte[] c=new byte[4];
    		byte[] data;
    		int nLen=0;
    		System.arraycopy(b, nOff, c, 0, 4);
    		nLen=toInteger(c);
    		nOff+=4;
    		// The length prefix must be non-negative and no longer than the bytes that follow it.
    		// Otherwise the packet is dropped before any copy.
    		if(nLen<0 || nLen>nRcvLen-nOff)
    			return;
    		
    		data=new byte[nLen];
    		System.arraycopy(b, nOff, data, 0, nLen);
    		ActiveMeeting7Activity.callbackVocData(data, nLen);
    	}
    	else if(nTUT==TUT_SCR)
    	{
    		if(nRcvLen<nOff+8)
    			return;
    		int cx=0,cy=0;
    		byte[] c=new byte[nRcvLen];
    		System.arraycopy(b, nOff, c, 0, 4);
    		cx=toInteger(c);
    		nOff+=4;
    		System.arraycopy(b, nOff, c, 0, 4);
    		cy=toInteger(c);
    		nOff+=4;
    		ActiveMeeting7Activity.callbackScrData( cx, cy);
    		
    	}
    	else if (nTUT==TUT_EWB)
    	{
    		
    	}
    	else if(nTUT==40)
    	{
    		// A status packet needs at least 8 bytes: tag and status. The remaining nRcvLen-8
    		// bytes are passed through as payload.
    		if(nRcvLen<nOff+4)
    			return;
    		int nStatus=0;
    		byte[] c=new byte[nRcvLen];
    		System.arraycopy(b, nOff, c, 0, 4);
    		nStatus=toInteger(c);
    		nOff+=4;
    		System.arraycopy(b, nOff, c, 0, nRcvLen-8);
    		ActiveMeeting7Activity.callbackStatus(c,  nRcvLen-8,nStatus);
    	}
    }
}

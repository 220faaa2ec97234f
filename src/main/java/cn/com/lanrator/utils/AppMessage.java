package cn.com.lanrator.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 生成发往 Handler 的消息 (MainHandler.handleMessage 按 what/arg1/arg2/obj 读取)
 */
public class AppMessage
{
	public static Message GetMessage(Handler handler, int what)
	{
		// The handler becomes the target, so sendToTarget delivers the message to it.
		return Message.obtain(handler, what);
	}

	// 一个整数参数放在 arg1
	public static Message GetMessage(Handler handler, int what, int arg1)
	{
		// arg2 is always 0 in this overload.
		return Message.obtain(handler, what, arg1, 0);
	}

	// 对象参数放在 obj (String, ConfigEntity, UserInfo ...)
	public static Message GetMessage(Handler handler, int what, Object obj)
	{
		return Message.obtain(handler, what, obj);
	}

	// 两个整数参数放在 arg1, arg2
	public static Message GetMessage(Handler handler, int what, int arg1, int arg2)
	{
		return Message.obtain(handler, what, arg1, arg2);
	}

	// 三个参数: 第一个放在 obj, 其余放在 arg1, arg2 (如 1008, 1056)
	public static Message GetMessage(Handler handler, int what, Object obj, int arg1, int arg2)
	{
		// The arguments are reordered because Message.obtain takes arg1 and arg2 before obj.
		return Message.obtain(handler, what, arg1, arg2, obj);
	}
}

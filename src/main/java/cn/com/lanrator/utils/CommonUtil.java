/*
 * Static helpers for alert dialogs, toasts, blank-string checks and resource lookup by name. The
 * three showInfoDialog overloads chain into the last one, which builds and shows the AlertDialog.
 * The shorter forms fill in the default title, default button text, a null listener and cancelable
 * true.
 */
package cn.com.lanrator.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.gallelor.android.ActiveMeeting7.R;

public class CommonUtil
{
	// 提示对话框: 默认标题和确定按钮
	public static void showInfoDialog(Context context, String message)
	{
		// With a null listener the button still closes the dialog, because AlertDialog dismisses
		// itself when any of its buttons is pressed.
		showInfoDialog(context, message, R.string.imm_comm_dialog_title, R.string.imm_comm_dialog_positive, null);
	}

	public static void showInfoDialog(Context context, String message, int titleId, int positiveId,
			DialogInterface.OnClickListener listener)
	{
		showInfoDialog(context, message, titleId, positiveId, listener, true);
	}

	// cancelable: 能否用返回键关闭
	public static void showInfoDialog(Context context, String message, int titleId, int positiveId,
			DialogInterface.OnClickListener listener, boolean cancelable)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId);
		builder.setMessage(message);
		builder.setPositiveButton(positiveId, listener);
		builder.setCancelable(cancelable);
		builder.show();
	}

	public static void showToast(Context context, int resId, int duration)
	{
		Toast.makeText(context, resId, duration).show();
	}

	public static boolean isBlank(String str)
	{
		// Whitespace-only text counts as blank: "  " trims to length 0.
		return str == null || str.trim().length() == 0;
	}

	// 按名字和类型查资源 id, 没有时返回 defaultId
	public static int getResourceID(Context context, String name, String type, int defaultId)
	{
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		// getIdentifier returns 0 when no resource matches, and that 0 is replaced by the caller's
		// fallback.
		return id != 0 ? id : defaultId;
	}

	// 本 apk 的包名
	public static String getApkPackageName(Context context)
	{
		return context.getPackageName();
	}
}

/*
 * Builds a titleless dialog from the imm_dialog_customstyle layout, with a title, a message and up
 * to two buttons taken from string resource ids. The Builder collects texts and listeners, and
 * create() sets the content and wires each button; a button whose text was never set is hidden.
 * The Builder also keeps the positive button of the dialog it created last, so CancelPostionButton
 * can disable it later. Before create it does nothing.
 */
package cn.com.lanrator.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.R;

/**
 * 自定义样式的对话框：标题、内容、确定/取消按钮
 */
public class CustomStyleDialog extends Dialog {

	public CustomStyleDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context m_context;
		private String m_title;
		private String m_message;
		private String m_positiveText;
		private String m_negativeText;
		private DialogInterface.OnClickListener m_positiveListener;
		private DialogInterface.OnClickListener m_negativeListener;
		private Button m_positiveButton;

		public Builder(Context context) {
			m_context = context;
		}

		public Builder setTitle(int title) {
			m_title = m_context.getString(title);
			return this;
		}

		public Builder setMessage(int message) {
			m_message = m_context.getString(message);
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			m_positiveText = m_context.getString(text);
			m_positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			m_negativeText = m_context.getString(text);
			m_negativeListener = listener;
			return this;
		}

		public CustomStyleDialog create() {
			final CustomStyleDialog dialog = new CustomStyleDialog(m_context);
			// The window feature has to be requested before setContentView; Android throws an
			// exception if the order is reversed.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.imm_dialog_customstyle);

			((TextView) dialog.findViewById(R.id.imm_custom_title)).setText(m_title);
			((TextView) dialog.findViewById(R.id.imm_custom_message)).setText(m_message);

			// The button is kept in the Builder rather than a local so CancelPostionButton can
			// reach it after create returns. A second create call replaces it with the newer
			// dialog's button.
			m_positiveButton = (Button) dialog.findViewById(R.id.imm_custom_positiveButton);
			if (m_positiveText != null) {
				m_positiveButton.setText(m_positiveText);
				m_positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click passes the dialog and BUTTON_POSITIVE to the stored listener.
						// Nothing here dismisses the dialog, so the listener must do that if it
						// wants the dialog closed.
						m_positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			} else {
				m_positiveButton.setVisibility(View.GONE);
			}

			Button negativeButton = (Button) dialog.findViewById(R.id.imm_custom_negativeButton);
			if (m_negativeText != null) {
				negativeButton.setText(m_negativeText);
				negativeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// As with the positive button, the dialog stays open unless the negative
						// listener closes it.
						m_negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			} else {
				negativeButton.setVisibility(View.GONE);
			}
			return dialog;
		}

		// 确定按钮失效，防止重复点击
		public void CancelPostionButton() {
			if (m_positiveButton != null) {
				m_positiveButton.setEnabled(false);
				m_positiveButton.setOnClickListener(null);
			}
		}
	}
}

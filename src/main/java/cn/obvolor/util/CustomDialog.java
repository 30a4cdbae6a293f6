/*
 * Reusable confirm dialog whose views are bound once in the constructor; the setters only change
 * text, visibility or listeners, so they can be called in any order before or after show.
 */
package cn.obvolor.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.obvolor.jmeetingsdk.R;

/**
 * 通用提示对话框：标题、提示内容、确定与取消按钮
 */
public class CustomDialog extends Dialog {

	public interface OKBtnOnClickListener {
		void onClick(CustomDialog customDialog);
	}

	public interface CancelBtnOnClickListener {
		void onClick(CustomDialog customDialog);
	}

	private TextView titleView;
	private TextView tipView;
	private Button okBtn;
	private Button cancelBtn;

	private OKBtnOnClickListener okListener;
	private CancelBtnOnClickListener cancelListener;

	public CustomDialog(Context context) {
		super(context, R.style.qn_custom_dialog);
		setContentView(R.layout.custom_operate_dialog);
		titleView = (TextView) findViewById(R.id.qn_operate_dialog_title);
		tipView = (TextView) findViewById(R.id.qn_operate_dialog_body);
		okBtn = (Button) findViewById(R.id.qn_operae_dialog_right_button);
		cancelBtn = (Button) findViewById(R.id.qn_operae_dialog_left_button);
		// Without a listener a button just closes the dialog.
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time and receives the dialog; once a listener is
				// set nothing here closes the dialog, so the listener must dismiss it itself.
				if (okListener != null) {
					okListener.onClick(CustomDialog.this);
				} else {
					dismiss();
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(CustomDialog.this);
				} else {
					dismiss();
				}
			}
		});
	}

	public void setTitle(String title) {
		titleView.setText(title);
		// Makes the title view visible whatever visibility the layout gave it.
		titleView.setVisibility(View.VISIBLE);
	}

	public void setTip(String tip) {
		tipView.setText(tip);
	}

	public void setOkBtnText(String text) {
		okBtn.setText(text);
	}

	public void setCancelBtnText(String text) {
		cancelBtn.setText(text);
	}

	/**
	 * 只保留确定按钮
	 */
	public void removeCancelBtn() {
		// GONE also frees the button's space, leaving only the OK button.
		cancelBtn.setVisibility(View.GONE);
	}

	public void setOkBtnOnClickListener(OKBtnOnClickListener listener) {
		okListener = listener;
	}

	public void setCancelBtnOnClickListener(CancelBtnOnClickListener listener) {
		cancelListener = listener;
	}
}

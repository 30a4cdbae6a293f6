/*
 * Shows a two-button confirmation dialog using the dialog_forced_install layout. The setters only
 * store the title, content and button texts, and onCreate copies them into the views, so texts
 * must be set before the dialog is first created; later calls do not update a visible dialog. The
 * listeners are looked up at click time and may be set at any point. Neither button dismisses the
 * dialog itself.
 */
package cn.solnelor.syonline.meeting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.solnelor.syonline.R;

/**
 * 确认对话框
 * 
 */
public class VipDialog extends Dialog {
	private OkClickListener okListener = null;
	private NoClickListener noListener = null;
	private TextView cancelBtn = null;
	private TextView sureBtn = null;
	private TextView title = null;
	private TextView content = null;
	private String titleStr = "";
	private String contentStr = "";
	private String cancelStr = "";
	private String okStr = "";

	public interface OkClickListener {
		public void clickListener();
	}

	public interface NoClickListener {
		public void clickListener();
	}

	public VipDialog(Context context) {
		super(context, R.style.dialog);
	}

	/**
	 * Reading the listener at click time lets it be replaced after the dialog is shown; when it is
	 * null, the sure button does nothing.
	 */
	public void setOkClickListener(final OkClickListener ok) {
		this.okListener = ok;
	}

	public void setNoClickListener(final NoClickListener no) {
		this.noListener = no;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_forced_install);
		cancelBtn = (TextView) findViewById(R.id.install_cancel_btn);
		cancelBtn.setText(cancelStr);
		title = (TextView) findViewById(R.id.confirme_titile);
		content = (TextView) findViewById(R.id.confirme_content);
		content.setGravity(Gravity.CENTER);
		title.setText(titleStr);
		content.setText(contentStr);
		sureBtn = (TextView) findViewById(R.id.install_sure_btn);
		sureBtn.setText(okStr);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noListener != null) {
					noListener.clickListener();
				}
			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.clickListener();
				}
			}
		});
	}

	/**
	 * This overloads Dialog's setTitle(CharSequence) instead of overriding it; only this String
	 * form fills the layout's own title view.
	 */
	public void setTitle(final String str) {
		titleStr = str;
	}

	public void setContent(final String str) {
		contentStr = str;
	}

	public void setOk(final String str) {
		okStr = str;
	}

	public void setNo(final String str) {
		cancelStr = str;
	}
}

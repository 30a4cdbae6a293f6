/*
 * A dialog with three rows for choosing where a new avatar comes from: camera, album or cancel.
 * Each row passes its click to the matching listener the caller set. A row whose listener is unset
 * does nothing. None of these handlers dismisses the dialog.
 */
package cn.solnelor.syonline.accountoperate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.solnelor.syonline.R;

/**
 * 选择头像来源：拍照、从相册选择、取消
 */
public class CameraImageDialog extends Dialog {

	/**
	 * The click handlers read these fields when a row is tapped, so the setters work whether they
	 * are called before or after the dialog is shown.
	 */
	private CameraClickListener cameraListener = null;
	private PhoneClickListener phoneListener = null;
	private NoClickListener noListener = null;

	public CameraImageDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setCameraClickListener(CameraClickListener camera) {
		cameraListener = camera;
	}

	public void setPhoneClickListener(PhoneClickListener phone) {
		phoneListener = phone;
	}

	public void setNoClickListener(NoClickListener no) {
		noListener = no;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameraimagedialog);
		findViewById(R.id.carema_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cameraListener != null) {
					cameraListener.clickListener();
				}
			}
		});
		findViewById(R.id.photo_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (phoneListener != null) {
					phoneListener.clickListener();
				}
			}
		});
		findViewById(R.id.cancel_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noListener != null) {
					noListener.clickListener();
				}
			}
		});
	}

	public interface CameraClickListener {

		void clickListener();
	}

	public interface PhoneClickListener {

		void clickListener();
	}

	public interface NoClickListener {

		void clickListener();
	}
}

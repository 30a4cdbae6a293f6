/*
 * Passes each Android surface lifecycle event (created, changed, destroyed) to the
 * SurfaceViewCallBack given at construction, adding the stream id last passed to setValues. All
 * three events carry that same id, and it is 0 until setValues is called.
 */
package cn.obvolor.butelopensdk.constconfig;

import android.view.SurfaceHolder;

public class ExtendSurfaceHolderCallBack implements SurfaceHolder.Callback {
	private int streamId;
	SurfaceViewCallBack mSurfaceViewCallBack;

	public interface SurfaceViewCallBack {
		void onSurfaceViewCreated(SurfaceHolder holder, int streamId);

		void onSurfaceChanged(SurfaceHolder holder, int format, int width,
				int height, int streamId);

		void onSurfaceDestroyed(SurfaceHolder holder, int streamId);
	}

	public ExtendSurfaceHolderCallBack(SurfaceViewCallBack surfaceViewCallBack) {
		mSurfaceViewCallBack = surfaceViewCallBack;
	}

	/**
	 * Call this before the surface is created so that the first event reports the intended stream.
	 */
	public void setValues(int streamId) {
		this.streamId = streamId;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceViewCallBack.onSurfaceViewCreated(holder, streamId);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mSurfaceViewCallBack.onSurfaceChanged(holder, format, width, height,
				streamId);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceViewCallBack.onSurfaceDestroyed(holder, streamId);
	}

}

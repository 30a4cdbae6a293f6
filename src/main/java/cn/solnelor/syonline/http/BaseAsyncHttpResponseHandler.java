/*
 * Base callback for the requests in APIClient. It adds an onPreExecute hook that fires from
 * onStart, and on success it reads the integer "code" field of the JSON body and logs it. When it
 * is created on a thread with a Looper and not in synchronous mode, each loopj message is wrapped
 * in a Runnable posted to that thread. That Runnable keeps the handler reachable until
 * handleMessage runs.
 */
package cn.solnelor.syonline.http;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAsyncHttpResponseHandler extends AsyncHttpResponseHandler{

	/** 创建时所在线程有 Looper: loopj 在其上回调; 没有时 loopj 在请求线程上直接回调 */
	private final boolean onLooper = Looper.myLooper() != null;

	/**
	 * loopj 1.4.4 投递回调的 Handler 只弱引用本对象: 请求线程结束后本对象若先被回收, 回调就丢了, 请求没有结果.
	 * 这里由 Runnable 强引用本对象, 直到在原线程上处理完.
	 */
	@Override
	protected void sendMessage(final Message msg) {
		// With no Looper there is nothing to post to, and synchronous mode expects delivery on the
		// calling thread, so both cases use loopj's own path.
		if (!onLooper || getUseSynchronousMode()) {
			super.sendMessage(msg);
			return;
		}
		postRunnable(new Runnable() {
			@Override
			public void run() {
				handleMessage(msg);
			}
		});
	}

	/** 请求发出前(onStart)调用 */
	protected void onPreExecute() {
	}

	@Override
	public void onStart() {
		super.onStart();
		onPreExecute();
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		// The code is only logged here. Subclasses that override onSuccess must call super to keep
		// this.
		int code = getResponseCode(content);
		Log.d("", "------------base code--==" + code);
	}
	
	/** 从响应JSON中读取code，解析失败或为空时返回-11111 */
	private int getResponseCode(String content) {
		int code = -11111;
	
		if(!TextUtils.isEmpty(content)) {
			try {
				code = new JSONObject(content).getInt("code");

			} catch (JSONException e) {
				Log.d("getResponseCode", content);
			}
		} else {
			Log.d("getResponseCode", "获得返回值为空");
		}
		return code;
	}
}

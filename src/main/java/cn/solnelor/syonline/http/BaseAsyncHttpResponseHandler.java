package cn.solnelor.syonline.http;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAsyncHttpResponseHandler extends AsyncHttpResponseHandler{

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

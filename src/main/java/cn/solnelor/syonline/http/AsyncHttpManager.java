/*
 * Sends form requests to the server over one shared loopj AsyncHttpClient. post and get resolve
 * the relative path with HttpClientConfig.getAbsoluteUrl, build headers from
 * HttpClientConfig.getHeader on every call, and turn the request object into form parameters
 * through Gson. Results arrive on the handler passed in.
 */
package cn.solnelor.syonline.http;

import cn.solnelor.syonline.meeting.MeetingApplication;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 异步HTTP请求: 地址为 HttpClientConfig 的绝对地址, 带 HttpClientConfig 的头部参数, 请求对象的字段作为表单参数发送
 */
public class AsyncHttpManager {

	/**
	 * Created lazily by getClient and then reused by every request.
	 */
	private static AsyncHttpClient client;

	/**
	 * Synchronized so that concurrent first calls create and configure only one client. The
	 * configuration runs once, at creation.
	 */
	private static synchronized AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			HttpClientConfig.initHttpClient(client);
			HttpClientConfig.setHeader(client);
		}
		return client;
	}

	public static void post(String url, BaseRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		String absoluteUrl = HttpClientConfig.getAbsoluteUrl(url);
		// The headers built on each call carry the current header values. A client created once
		// therefore still sends changed values.
		getClient().post(MeetingApplication.getContext(), absoluteUrl, getHeaders(), getParams(request), null,
				responseHandler);
	}

	public static void get(String url, BaseRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		String absoluteUrl = HttpClientConfig.getAbsoluteUrl(url);
		getClient().get(MeetingApplication.getContext(), absoluteUrl, getHeaders(), getParams(request),
				responseHandler);
	}

	/** 请求对象的字段(为空的不发送) */
	private static RequestParams getParams(BaseRequest request) {
		RequestParams params = new RequestParams();
		if (request != null) {
			// Gson serialises the fields of the request class and its superclasses by their field
			// names. Renaming a field renames the parameter. A primitive int is always present, so
			// an unset int is sent as "0".
			JsonObject fields = new Gson().toJsonTree(request).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
				if (!e.getValue().isJsonNull()) {
					// getAsString turns numbers into text. For example, role = 2 is sent as
					// role=2.
					params.put(e.getKey(), e.getValue().getAsString());
				}
			}
		}
		return params;
	}

	/** 值为空的头部参数不发送 */
	private static Header[] getHeaders() {
		List<Header> headers = new ArrayList<Header>();
		// Null header values are skipped, not sent empty.
		for (Map.Entry<String, String> e : HttpClientConfig.getHeader().entrySet()) {
			if (e.getValue() != null) {
				headers.add(new BasicHeader(e.getKey(), e.getValue()));
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}
}

package cn.obvolor.network.httprequest;

import android.os.Handler;
import android.os.Looper;

import cn.obvolor.log.CustomLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts an already url-encoded form body to one URL. postUrlEncodeContent runs the request on a
 * worker thread and calls exactly one of onRequestFinished (HTTP 200, with the answer's text) or
 * onRequestFailed (a HttpErrorCode transport code, or the HTTP status) on the main thread, unless
 * cancel() came first. Every member that is not part of that surface is private: the business
 * classes subclass this anonymously and call their own onSuccess, onFail, exec... unqualified.
 */
public class PostTextHttp {

	private static final String TAG = PostTextHttp.class.getName();
	private static final int TIMEOUT_MS = 15000;
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "PostTextHttp");
		t.setDaemon(true);
		return t;
	});

	private String mUrl;
	private String mUserAgent;
	private volatile boolean mStarted;
	private volatile boolean mCancelled;
	private volatile HttpURLConnection mConnection;

	public void setURL(String url) {
		mUrl = url;
	}

	/** null keeps the platform's User-Agent. */
	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	/**
	 * Starts the request. Returns 0 when started, -1 when this object already ran one; a bad URL
	 * still starts and is reported through onRequestFailed.
	 */
	public int postUrlEncodeContent(final String content) {
		if (mStarted) {
			return -1;
		}
		mStarted = true;
		final Handler main = new Handler(Looper.getMainLooper());
		WORKERS.execute(() -> {
			int code;
			String text = null;
			try {
				text = post(content);
				code = 200;
			} catch (HttpStatusException e) {
				code = e.status;
			} catch (IOException | RuntimeException e) {
				code = transportCode(e);
			}
			final int status = code;
			final String answer = text;
			main.post(() -> {
				if (mCancelled) {
					return;
				}
				if (answer != null) {
					onRequestFinished(status, answer);
				} else {
					onRequestFailed(status);
				}
			});
		});
		return 0;
	}

	/** Blocking form: the answer's text, or ConnectException when there is none. */
	public String postUrlEncodeContentSync(String content) throws ConnectException {
		try {
			return post(content);
		} catch (IOException | RuntimeException e) {
			throw new ConnectException(e.getMessage() + " (" + (e instanceof HttpStatusException
					? ((HttpStatusException) e).status : transportCode(e)) + ")");
		}
	}

	/** No callback arrives after this; a request in flight is cut off. */
	public void cancel() {
		mCancelled = true;
		HttpURLConnection c = mConnection;
		if (c != null) {
			c.disconnect();
		}
	}

	/** The server answered 200; content is its body. */
	protected void onRequestFinished(int httpStatus, String content) {
	}

	/** No answer (a HttpErrorCode code, negative) or an HTTP error status (positive). */
	protected void onRequestFailed(int httpStatus) {
	}

	private String post(String content) throws IOException {
		if (mUrl == null) {
			throw new MalformedURLException("no url");
		}
		HttpURLConnection c = (HttpURLConnection) new URL(mUrl).openConnection();
		mConnection = c;
		try {
			c.setConnectTimeout(TIMEOUT_MS);
			c.setReadTimeout(TIMEOUT_MS);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			if (mUserAgent != null) {
				c.setRequestProperty("User-Agent", mUserAgent);
			}
			byte[] body = (content == null ? "" : content).getBytes("UTF-8");
			c.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
			int status = c.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpStatusException(status);
			}
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0;) {
					buf.write(b, 0, n);
				}
				return buf.toString("UTF-8");
			}
		} finally {
			c.disconnect();
			mConnection = null;
		}
	}

	private static int transportCode(Exception e) {
		CustomLog.e(TAG, "request failed: " + e);
		if (e instanceof SocketTimeoutException) {
			return HttpErrorCode.TIME_OUT;
		}
		if (e instanceof IOException && !(e instanceof MalformedURLException)
				&& !(e instanceof UnknownHostException)) {
			return HttpErrorCode.SERVER_WRONG;
		}
		return HttpErrorCode.LOCAL_NET_WRONG;
	}

	private static class HttpStatusException extends IOException {
		final int status;

		HttpStatusException(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}
}

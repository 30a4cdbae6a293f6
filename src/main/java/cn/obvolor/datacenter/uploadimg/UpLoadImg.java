package cn.obvolor.datacenter.uploadimg;

import android.os.Handler;
import android.os.Looper;

import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;

/**
 * Uploads a head image as a multipart POST with one file part. On the main thread exactly one of
 * onSuccess (the server's answer text, HTTP 200) or onFail (a HttpErrorCode transport code or
 * the HTTP status) follows each upload, unless cancel() came first.
 */
public abstract class UpLoadImg {
	private static final String TAG = UpLoadImg.class.getName();
	private static final int TIMEOUT_MS = 30000;

	private volatile boolean mCancelled;
	private volatile HttpURLConnection mConnection;

	/**
	 * @param url upload address
	 * @param fieldName name of the file part
	 * @param file the image
	 */
	public void upload(final String url, final String fieldName, final ContentBody file) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				String answer = null;
				int code;
				HttpURLConnection c = null;
				try {
					HttpEntity entity = MultipartEntityBuilder.create().addPart(fieldName, file).build();
					c = (HttpURLConnection) new URL(url).openConnection();
					mConnection = c;
					c.setConnectTimeout(TIMEOUT_MS);
					c.setReadTimeout(TIMEOUT_MS);
					c.setRequestMethod("POST");
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", entity.getContentType().getValue());
					try (OutputStream out = c.getOutputStream()) {
						entity.writeTo(out);
					}
					code = c.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						try (InputStream in = c.getInputStream()) {
							ByteArrayOutputStream buf = new ByteArrayOutputStream();
							byte[] b = new byte[8192];
							for (int n; (n = in.read(b)) > 0;) {
								buf.write(b, 0, n);
							}
							answer = buf.toString("UTF-8");
						}
					}
				} catch (SocketTimeoutException e) {
					code = HttpErrorCode.TIME_OUT;
				} catch (IOException e) {
					CustomLog.e(TAG, "upload failed: " + e);
					code = e instanceof MalformedURLException
							|| e instanceof UnknownHostException
							? HttpErrorCode.LOCAL_NET_WRONG : HttpErrorCode.SERVER_WRONG;
				} catch (RuntimeException e) {
					CustomLog.e(TAG, "upload failed: " + e);
					code = HttpErrorCode.LOCAL_NET_WRONG;
				} finally {
					if (c != null) {
						c.disconnect();
					}
				}
				final String text = answer;
				final int status = code;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (mCancelled) {
							return;
						}
						if (text != null) {
							onSuccess(text);
						} else {
							onFail(status);
						}
					}
				});
			}
		}, "UpLoadImg");
		worker.setDaemon(true);
		worker.start();
	}

	/** No callback arrives after this; an upload in flight is cut off. */
	public void cancel() {
		mCancelled = true;
		HttpURLConnection c = mConnection;
		if (c != null) {
			c.disconnect();
		}
	}

	protected abstract void onSuccess(String responseContent);

	protected abstract void onFail(int statusCode);
}

package cn.obvolor.network.httprequest;

/**
 * Thrown by PostTextHttp.postUrlEncodeContentSync when a request gets no answer or an HTTP error.
 * Unchecked: the business bases rethrow it without declaring it.
 */
public class ConnectException extends RuntimeException {

	public ConnectException(String message) {
		super(message);
	}
}

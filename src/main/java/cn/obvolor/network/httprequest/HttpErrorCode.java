package cn.obvolor.network.httprequest;

/**
 * The codes PostTextHttp reports through onRequestFailed when a request gets no answer. They
 * follow RespModelStatusCode: -980 local network, -981 server communication, -982 timeout. A
 * positive code is the HTTP status of an answer other than 200.
 */
public class HttpErrorCode {

	/** The request could not go out: bad address or unknown host. */
	public static final int LOCAL_NET_WRONG = -980;
	/** The connection to the server failed or broke. */
	public static final int SERVER_WRONG = -981;
	/** The server did not answer in time. */
	public static final int TIME_OUT = -982;

	/** True when statusCode is one of the transport codes above, not a server's own code. */
	public static boolean checkNetworkError(int statusCode) {
		return statusCode == LOCAL_NET_WRONG || statusCode == SERVER_WRONG
				|| statusCode == TIME_OUT;
	}
}

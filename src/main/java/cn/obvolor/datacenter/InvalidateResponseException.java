package cn.obvolor.datacenter;

/**
 * Thrown by parseContentBody when an answer lacks what the call needs; the bases report it as
 * -131074.
 */
public class InvalidateResponseException extends Exception {

	public InvalidateResponseException() {
		super();
	}
}

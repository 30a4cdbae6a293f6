/*
 * Defines integer result codes, zero for success and negative values for distinct error kinds.
 */
package cn.obvolor.datacenter;

public class ExecResultCode {
	
	public static final int  SUCCESS = 0;
	
	public static final int  DOING_ERROR = -1;
	
	public static final int  INVALID_ENCODE_ERROR = -2;
	
	public static final int  JSON_FORMAT_ERROR = -3;
	
	public static final int  PARAM_ERROR = -4;
}

/*
 * Plain mutable holder for a request's returned content object and its integer status.
 */
package cn.obvolor.meeting.interfaces;

public class ResponseEntry {
	
	/*该类是专门用来请求后的返回值*/
	public Object content;
	
	public int status;

}

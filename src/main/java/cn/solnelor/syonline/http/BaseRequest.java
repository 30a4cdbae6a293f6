package cn.solnelor.syonline.http;

/**
 * 所有发送的请求必须继承此类
 *
 */
public class BaseRequest {
}

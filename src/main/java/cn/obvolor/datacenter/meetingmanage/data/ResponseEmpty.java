package cn.obvolor.datacenter.meetingmanage.data;

/**
 * The result type of calls whose answer carries nothing; onSuccess receives null.
 */
public class ResponseEmpty {
}

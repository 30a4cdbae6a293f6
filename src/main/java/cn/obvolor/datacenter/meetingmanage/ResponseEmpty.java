package cn.obvolor.datacenter.meetingmanage;

/**
 * The result type of SendSMS, whose answer carries nothing; onSuccess receives null.
 */
public class ResponseEmpty {
}

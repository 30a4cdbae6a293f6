/*
 * Defines string keys that name media adaptation statistics: uplink and downlink bandwidth, counts
 * of packets sent, retransmitted, sent redundantly and sent as FEC data or check packets, upstream
 * delay, and retransmission bandwidth ratios. Most statistics have a video, an audio and a
 * DocVideo variant. The class holds only constants; nothing here reads or stores the values that
 * these keys label, and each key's text equals its constant name except one.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * Each key is a public static final String set from a literal, so Java inlines it into calling
 * code at compile time; changing a value means recompiling every class that uses it.
 */
public class MediaAdaptiveParam {
	//上行带宽
	public static final String upBandwidth = "upBandwidth";
	//下行带宽
	public static final String downBandwidth = "downBandwidth";
		
	//客户端发包总个数
	public static final String videoUpDataSendCount  = "videoUpDataSendCount";
	public static final String audioUpDataSendCount  = "audioUpDataSendCount";
	/**
	 * DocVideo keys begin with an uppercase D while video and audio keys begin lowercase, so a key
	 * cannot be built by putting a lowercase media name in front of a shared stem.
	 */
	public static final String DocVideoUpDataSendCount = "DocVideoUpDataSendCount";
	
	//上行数据重传发送个数
	public static final String videoUpDataRetransSendCount  = "videoUpDataRetransSendCount";
	public static final String audioUpDataRetransSendCount  = "audioUpDataRetransSendCount";
	public static final String DocVideoUpDataRetransSendCount = "DocVideoUpDataRetransSendCount";

	//上行校验重传发送个数
	public static final String  videoUpCheckRetransSendCount = "videoUpCheckRetransSendCount";
	public static final String  audioUpCheckRetransSendCount = "audioUpCheckRetransSendCount";    
	public static final String  DocVideoUpCheckRetransSendCount  = "DocVideoUpCheckRetransSendCount";
		
	//上行数据冗余发送个数
	public static final String  videoUpDataResendCount = "videoUpDataResendCount";
	public static final String  audioUpDataResendCount = "audioUpDataResendCount";  
	public static final String  DocVideoUpDataResendCount  = "DocVideoUpDataResendCount";

	//上行校验冗余发送个数
	public static final String  videoUpCheckSendCount = "videoUpCheckSendCount";
	public static final String  audioUpCheckSendCount = "audioUpCheckSendCount";
	public static final String  DocVideoUpCheckSendCount = "DocVideoUpCheckSendCount";

	//上行FEC数据包个数
	public static final String  videoUpFecDataCount = "videoUpFecDataCount";
	public static final String  audioUpFecDataCount = "audioUpFecDataCount";
	/**
	 * This key's text has a lowercase fec, which differs from the constant name and from
	 * DocVideoUpFecCheckCount below, so any code that matches keys by literal text must use this
	 * exact spelling.
	 */
	public static final String  DocVideoUpFecDataCount = "DocVideoUpfecDataCount";

	//上行FEC校验包个数
	public static final String  videoUpFecCheckCount = "videoUpFecCheckCount";
	public static final String  audioUpFecCheckCount = "audioUpFecCheckCount";
	public static final String  DocVideoUpFecCheckCount = "DocVideoUpFecCheckCount";

	//上行延迟
	public static final String  videoDelayTime = "videoDelayTime";
	public static final String  audioDelayTime = "audioDelayTime";
	/**
	 * The delay keys have no Up in their text even though they sit with the upstream counts, and
	 * there is no downstream delay key.
	 */
	public static final String  DocVideoDelayTime = "DocVideoDelayTime";
	
	//服务器发包总个数
	public static final String   videoDownDataSendCount = "videoDownDataSendCount";
	public static final String   audioDownDataSendCount = "audioDownDataSendCount";
	/**
	 * The downstream groups repeat the seven upstream count groups in the same order, with Down in
	 * place of Up.
	 */
	public static final String   DocVideoDownDataSendCount = "DocVideoDownDataSendCount";

	//服务器下行数据重传发送个数
	public static final String   videoDownDataRetransSendCount = "videoDownDataRetransSendCount";
	public static final String   audioDownDataRetransSendCount = "audioDownDataRetransSendCount";
	public static final String   DocVideoDownDataRetransSendCount = "DocVideoDownDataRetransSendCount";
			
	//服务器下行校验重传发送个数
	public static final String   videoDownCheckRetransSendCount = "videoDownCheckRetransSendCount";
	public static final String   audioDownCheckRetransSendCount = "audioDownCheckRetransSendCount";
	public static final String   DocVideoDownCheckRetransSendCount  = "DocVideoDownCheckRetransSendCount";
			
	//服务器数据冗余发送个数
	public static final String  videoDownDataResendCount = "videoDownDataResendCount";
	public static final String  audioDownDataResendCount = "audioDownDataResendCount";
	public static final String  DocVideoDownDataResendCount  = "DocVideoDownDataResendCount";

	//服务器校验冗余发送个数
	public static final String  videoDownCheckSendCount = "videoDownCheckSendCount";
	public static final String  audioDownCheckSendCount = "audioDownCheckSendCount";
	public static final String  DocVideoDownCheckSendCount = "DocVideoDownCheckSendCount";

	//服务器FEC数据包个数
	public static final String  videoDownFecDataCount = "videoDownFecDataCount";
	public static final String  audioDownFecDataCount = "audioDownFecDataCount";   
	public static final String  DocVideoDownFecDataCount = "DocVideoDownFecDataCount";

	//服务器FEC校验包个数
	public static final String  videoDownFecCheckCount = "videoDownFecCheckCount";
	public static final String  audioDownFecCheckCount = "audioDownFecCheckCount";  
	public static final String  DocVideoDownFecCheckCount = "DocVideoDownFecCheckCount";
			
	//上行重传
	public static final String  upRetransBwRatio = "upRetransBwRatio";
	//下行重传
	public static final String  downRetransBwRatio = "downRetransBwRatio";
	

}

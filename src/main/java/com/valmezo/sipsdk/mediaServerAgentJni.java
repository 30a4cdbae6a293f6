/*
 * Holds event id constants only: eight ids, 101 to 108, each derived from evenIDBase.
 */
package com.valmezo.sipsdk;

public class mediaServerAgentJni {
	/**
	 * Changing the base shifts all eight ids together; at 100 they stay clear of SipSdkJni's
	 * status codes, which end at 22.
	 */
	public static final int evenIDBase             	   = 100;//事件id基值
	public static final int msagent_MEDIAPLAY_REMOTE_NETWORK_POOR   = evenIDBase+1;
	public static final int msagent_MEDIAPLAY_LOCAL_NETWORK_POOR    = evenIDBase+2;
	public static final int msagent_MEDIAPLAY_ALL_NETWORK_POOR      = evenIDBase+3;
	public static final int msagent_netInfo_getNetInfo = evenIDBase+4;
	public static final int msagent_netInfo_notifyAudioMode = evenIDBase+5;
	public static final int msagent_media_protocol_error = evenIDBase+6;
	public static final int msagent_longTime_recvMedia = evenIDBase+7;
	public static final int msagent_longTime_sendMedia= evenIDBase+8;

}

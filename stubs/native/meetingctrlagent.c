/* Stand-in for the meeting-control agent library (libmeetingctrlagent, natives of
 * cn.obvolor.meeting.MeetingCtrlAgent). The real agent relays the JSON commands of MeetingControl
 * to the RC server; here the stand-in server's meeting-control hub takes them directly, so Start
 * returns the UDP port of that hub, taken from rcUrl ("host:port" or "scheme://host:port/..."). */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static int chip_in_port;

/* Port after the last ':' of the URL's authority part; -1 when there is none. */
static int port_of(const char *url)
{
    const char *p = strstr(url, "://");
    const char *start = p ? p + 3 : url;
    size_t len = strcspn(start, "/?#");
    const char *colon = NULL;
    for (const char *c = start; c < start + len; c++)
        if (*c == ':')
            colon = c;
    if (!colon || colon + 1 == start + len)
        return -1;
    long port = 0;
    for (const char *c = colon + 1; c < start + len; c++) {
        if (*c < '0' || *c > '9')
            return -1;
        port = port * 10 + (*c - '0');
        if (port > 65535)
            return -1;
    }
    return port > 0 ? (int) port : -1;
}

JNIEXPORT void JNICALL Java_cn_obvolor_meeting_MeetingCtrlAgent_LoadBreakpad(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jint JNICALL Java_cn_obvolor_meeting_MeetingCtrlAgent_SetInitParam(JNIEnv *env, jclass cls,
        jstring key, jstring value)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_obvolor_meeting_MeetingCtrlAgent_Start(JNIEnv *env, jclass cls,
        jstring rcUrl, jstring agentIp, jint agentPort, jstring clientIp, jint clientPort,
        jstring localIp, jint rcPort)
{
    if (rcUrl == NULL)
        return -1;
    const char *url = (*env)->GetStringUTFChars(env, rcUrl, NULL);
    if (url == NULL)
        return -1;
    int port = port_of(url);
    (*env)->ReleaseStringUTFChars(env, rcUrl, url);
    return port;
}

JNIEXPORT jint JNICALL Java_cn_obvolor_meeting_MeetingCtrlAgent_GetMCAgentChipInPort(JNIEnv *env, jclass cls)
{
    return chip_in_port;
}

JNIEXPORT jint JNICALL Java_cn_obvolor_meeting_MeetingCtrlAgent_SetChipInParam(JNIEnv *env, jclass cls,
        jstring ip, jint port)
{
    chip_in_port = port;
    return 0;
}

JNIEXPORT void JNICALL Java_cn_obvolor_meeting_MeetingCtrlAgent_Stop(JNIEnv *env, jclass cls)
{
}

/* Stand-in for the screen-sharing host agent library (libscreensharingxoneagent, natives of
 * cn.obvolor.dep.ScreenSharingHostAgentJNI). StartSsHostAgent opens a loopback listening socket
 * where a sharing desktop would connect and returns its port; no sharing ever starts, so the
 * kept CBInterface is never called. */
#include <jni.h>
#include <netinet/in.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static int agent_fd = -1;
static jobject callback;

static void close_agent(void)
{
    if (agent_fd >= 0)
        close(agent_fd);
    agent_fd = -1;
}

JNIEXPORT jint JNICALL Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_StartSsHostAgent(JNIEnv *env, jclass cls,
        jstring account, jstring localIp, jstring cfgPath, jstring logPath)
{
    struct sockaddr_in addr;
    socklen_t len = sizeof addr;
    close_agent();
    memset(&addr, 0, sizeof addr);
    addr.sin_family = AF_INET;
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    agent_fd = socket(AF_INET, SOCK_STREAM, 0);
    if (agent_fd < 0 || bind(agent_fd, (struct sockaddr *) &addr, sizeof addr) != 0
            || listen(agent_fd, 1) != 0 || getsockname(agent_fd, (struct sockaddr *) &addr, &len) != 0) {
        close_agent();
        return -1;
    }
    return ntohs(addr.sin_port);
}

JNIEXPORT jint JNICALL Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_StopSsHostAgent(JNIEnv *env, jclass cls)
{
    close_agent();
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_ApplyStartResponse(JNIEnv *env, jclass cls,
        jint result)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_NoticeForceStopSharing(JNIEnv *env, jclass cls,
        jint result, jstring resultDes)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_setUserCallBack(JNIEnv *env, jclass cls,
        jobject cb)
{
    if (callback != NULL)
        (*env)->DeleteGlobalRef(env, callback);
    callback = cb != NULL ? (*env)->NewGlobalRef(env, cb) : NULL;
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_resetUserCallBack(JNIEnv *env, jclass cls,
        jobject cb)
{
    if (callback != NULL)
        (*env)->DeleteGlobalRef(env, callback);
    callback = NULL;
    return 0;
}

JNIEXPORT void JNICALL Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_setSpeak(JNIEnv *env, jclass cls,
        jboolean speaking)
{
}

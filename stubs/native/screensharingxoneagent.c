/* Stand-in for the screen-sharing host agent library (libscreensharingxoneagent, natives of
 * cn.obvolor.dep.ScreenSharingHostAgentJNI): the phone's end of a desktop's screen share.
 * StartSsHostAgent listens on a loopback TCP port (its result) where a sharing desktop connects; one
 * desktop at a time is served on a thread of its own through the kept CBInterface:
 *   connect                        -> ApplyForStart(); while not speaking (setSpeak) it is refused with 2 at once
 *   <- 4 bytes: the answer         (ApplyStartResponse: 0 grants; any other code is sent and the connection closed)
 *   -> 16 bytes: height, width, bitrate, format -> StartSharing(height, width, bitrate, format)
 *   -> frames: 4 bytes length, the bytes         -> FrameDateArrive(bytes)
 *   disconnect                                   -> StopSharing() once sharing started
 * NoticeForceStopSharing closes the desktop's connection. Integers are big-endian. */
#include <jni.h>
#include <arpa/inet.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static JavaVM *vm;
static int agent_fd = -1, desktop_fd = -1;
static jobject callback;
static jboolean speaking;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* Calls the kept callback's method; an int result, or -1 with no callback. */
static int call(JNIEnv *env, const char *name, const char *sig, ...)
{
    va_list args;
    int ret = -1;
    pthread_mutex_lock(&lock);
    jobject cb = callback != NULL ? (*env)->NewLocalRef(env, callback) : NULL;
    pthread_mutex_unlock(&lock);
    if (cb == NULL)
        return ret;
    jclass cls = (*env)->GetObjectClass(env, cb);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    va_start(args, sig);
    if (m != NULL)
        ret = (*env)->CallIntMethodV(env, cb, m, args);
    va_end(args);
    (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, cb);
    return ret;
}

static int read_all(int fd, void *buf, size_t len)
{
    for (size_t got = 0; got < len;) {
        ssize_t n = read(fd, (char *) buf + got, len - got);
        if (n <= 0)
            return -1;
        got += n;
    }
    return 0;
}

static void answer(int fd, int code)
{
    uint32_t be = htonl((uint32_t) code);
    if (write(fd, &be, 4) != 4 || code != 0)
        shutdown(fd, SHUT_RDWR);
}

/* One desktop's share, from its connection to its end. */
static void serve(JNIEnv *env, int fd)
{
    uint32_t head[4], len;
    if (!speaking) {
        answer(fd, 2);
        return;
    }
    call(env, "ApplyForStart", "()I");
    if (read_all(fd, head, sizeof head) != 0)
        return;
    call(env, "StartSharing", "(IIII)I", (jint) ntohl(head[0]), (jint) ntohl(head[1]), (jint) ntohl(head[2]),
            (jint) ntohl(head[3]));
    while (read_all(fd, &len, 4) == 0) {
        len = ntohl(len);
        char *data = len <= (1 << 24) ? malloc(len) : NULL;
        if (data == NULL || read_all(fd, data, len) != 0) {
            free(data);
            break;
        }
        jbyteArray frame = (*env)->NewByteArray(env, len);
        (*env)->SetByteArrayRegion(env, frame, 0, len, (jbyte *) data);
        call(env, "FrameDateArrive", "([B)I", frame);
        (*env)->DeleteLocalRef(env, frame);
        free(data);
    }
    call(env, "StopSharing", "()I");
}

static void *agent(void *arg)
{
    int listen_fd = (int) (intptr_t) arg, fd;
    JNIEnv *env;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != JNI_OK)
        return NULL;
    while ((fd = accept(listen_fd, NULL, NULL)) >= 0) {
        pthread_mutex_lock(&lock);
        desktop_fd = fd;
        pthread_mutex_unlock(&lock);
        serve(env, fd);
        pthread_mutex_lock(&lock);
        desktop_fd = -1;
        pthread_mutex_unlock(&lock);
        close(fd);
    }
    close(listen_fd);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void close_agent(void)
{
    pthread_mutex_lock(&lock);
    if (agent_fd >= 0)
        shutdown(agent_fd, SHUT_RDWR); /* ends the agent's accept; it closes the socket */
    if (desktop_fd >= 0)
        shutdown(desktop_fd, SHUT_RDWR);
    agent_fd = -1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_StartSsHostAgent(JNIEnv *env, jclass cls,
        jstring account, jstring localIp, jstring cfgPath, jstring logPath)
{
    struct sockaddr_in addr;
    socklen_t len = sizeof addr;
    pthread_t thread;
    close_agent();
    (*env)->GetJavaVM(env, &vm);
    memset(&addr, 0, sizeof addr);
    addr.sin_family = AF_INET;
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    if (fd < 0 || bind(fd, (struct sockaddr *) &addr, sizeof addr) != 0 || listen(fd, 1) != 0
            || getsockname(fd, (struct sockaddr *) &addr, &len) != 0
            || pthread_create(&thread, NULL, agent, (void *) (intptr_t) fd) != 0) {
        if (fd >= 0)
            close(fd);
        return -1;
    }
    pthread_detach(thread);
    agent_fd = fd;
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
    pthread_mutex_lock(&lock);
    if (desktop_fd >= 0)
        answer(desktop_fd, result);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_NoticeForceStopSharing(JNIEnv *env, jclass cls,
        jint result, jstring resultDes)
{
    pthread_mutex_lock(&lock);
    if (desktop_fd >= 0)
        shutdown(desktop_fd, SHUT_RDWR);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_setUserCallBack(JNIEnv *env, jclass cls,
        jobject cb)
{
    pthread_mutex_lock(&lock);
    if (callback != NULL)
        (*env)->DeleteGlobalRef(env, callback);
    callback = cb != NULL ? (*env)->NewGlobalRef(env, cb) : NULL;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_resetUserCallBack(JNIEnv *env, jclass cls,
        jobject cb)
{
    return Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_setUserCallBack(env, cls, NULL);
}

JNIEXPORT void JNICALL Java_cn_obvolor_dep_ScreenSharingHostAgentJNI_setSpeak(JNIEnv *env, jclass cls,
        jboolean speaking_now)
{
    speaking = speaking_now;
}

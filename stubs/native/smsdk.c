/* Stand-in for the media engine library (libsmsdk, natives of com.valmezo.sipsdk.SmSdkJNI). No
 * media flows: every publish or subscribe gets the next stream id (from 1), the other calls succeed,
 * the render info reports no decoded frames, and the kept SmSdkCBInterface is never called. */
#include <jni.h>

#define SM(name) JNICALL Java_com_valmezo_sipsdk_SmSdkJNI_SM_1SDK_1##name

static jint last_stream_id;
static jobject callback;

static jint next_stream_id(void)
{
    return __atomic_add_fetch(&last_stream_id, 1, __ATOMIC_SEQ_CST);
}

static void keep_callback(JNIEnv *env, jobject cb)
{
    if (callback != NULL)
        (*env)->DeleteGlobalRef(env, callback);
    callback = cb != NULL ? (*env)->NewGlobalRef(env, cb) : NULL;
}

JNIEXPORT jint SM(Init)(JNIEnv *env, jclass cls, jstring a, jstring b, jstring c, jstring d, jstring e)
{
    return 0;
}

JNIEXPORT jint SM(PublishCameraVideo)(JNIEnv *env, jclass cls, jint srcType, jint codecType, jint frameType,
        jint fps, jstring name, jobject window, jint i6, jint i7, jint i8, jint i9, jint i10, jint i11,
        jint i12, jint i13, jint i14, jint i15, jint i16, jint i17, jint i18, jint i19, jint i20, jint i21,
        jint i22, jint i23)
{
    return next_stream_id();
}

JNIEXPORT jint SM(PublishRemoteWinCaptureVedio)(JNIEnv *env, jclass cls, jint srcType, jint codecType,
        jint frameType, jint fps, jstring name, jobject window, jint i6, jint i7, jint i8, jint i9, jint i10,
        jint i11, jint i12, jint i13, jint i14, jint i15, jint i16, jint i17, jint i18, jint i19, jint i20,
        jint i21, jint i22, jint i23)
{
    return next_stream_id();
}

JNIEXPORT jint SM(PublishMicAudio)(JNIEnv *env, jclass cls, jint srcType, jint codecType, jint frameType,
        jint fps, jstring name, jint i5, jint i6, jint i7, jint i8, jint i9, jint i10, jint i11, jint i12,
        jint i13, jint i14, jint i15, jint i16, jint i17, jint i18, jint i19, jint i20)
{
    return next_stream_id();
}

JNIEXPORT jint SM(SubscribeVideo)(JNIEnv *env, jclass cls, jstring userId, jint i1, jint i2, jint i3, jint i4,
        jobject window, jint i6, jint i7, jint i8, jint i9, jint i10, jint i11, jint i12, jint i13, jint i14)
{
    return next_stream_id();
}

JNIEXPORT jint SM(SubscribeAudio)(JNIEnv *env, jclass cls, jstring userId, jint i1, jint i2, jint i3, jint i4,
        jint i5, jstring pass, jint i7, jint i8, jint i9, jint i10, jint i11, jint i12, jint i13, jint delayTime)
{
    return next_stream_id();
}

JNIEXPORT jint SM(UnPublish)(JNIEnv *env, jclass cls, jint id) { return 0; }
JNIEXPORT jint SM(UnSubscribe)(JNIEnv *env, jclass cls, jint id) { return 0; }
JNIEXPORT jint SM(PauseRecv)(JNIEnv *env, jclass cls, jint id) { return 0; }
JNIEXPORT jint SM(ContinueRecv)(JNIEnv *env, jclass cls, jint id) { return 0; }
JNIEXPORT jint SM(Release)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void SM(AudioModeOn)(JNIEnv *env, jclass cls) { }
JNIEXPORT void SM(AudioModeOff)(JNIEnv *env, jclass cls) { }

JNIEXPORT jint JNICALL Java_com_valmezo_sipsdk_SmSdkJNI_setUserCallBack(JNIEnv *env, jclass cls, jobject cb)
{
    keep_callback(env, cb);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_valmezo_sipsdk_SmSdkJNI_resetUserCallBack(JNIEnv *env, jclass cls, jobject cb)
{
    keep_callback(env, NULL);
    return 0;
}

JNIEXPORT jint SM(PushFrame)(JNIEnv *env, jclass cls, jint id, jint type, jbyteArray data, jint w, jint h)
{
    return 0;
}

JNIEXPORT jint SM(StartLocalVideoRender)(JNIEnv *env, jclass cls, jint id, jobject surface, jint w, jint h)
{
    return 0;
}

JNIEXPORT jint SM(StartRemoteVideoRender)(JNIEnv *env, jclass cls, jint id, jobject surface, jint w, jint h)
{
    return 0;
}

JNIEXPORT jint SM(StopLocalVideoRender)(JNIEnv *env, jclass cls, jint id) { return 0; }
JNIEXPORT jint SM(StopRemoteVideoRender)(JNIEnv *env, jclass cls, jint id) { return 0; }

JNIEXPORT void SM(SetNetInfo)(JNIEnv *env, jclass cls, jstring ip, jint a, jint b, jint c, jstring d)
{
}

JNIEXPORT jstring SM(GetRenderQosInfo)(JNIEnv *env, jclass cls, jint id)
{
    return (*env)->NewStringUTF(env, "{\"frameRate\":0,\"vedioRate\":0,\"vedioWidth\":0,\"vedioHeight\":0}");
}

JNIEXPORT jstring JNICALL Java_com_valmezo_sipsdk_SmSdkJNI_GetStreamQosInfo(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint SM(JoinMeeting)(JNIEnv *env, jclass cls, jstring meetingId, jint a, jint b, jint c)
{
    return 0;
}

JNIEXPORT jint SM(LeaveMeeting)(JNIEnv *env, jclass cls) { return 0; }

JNIEXPORT jint SM(HandleMSG)(JNIEnv *env, jclass cls, jint id, jstring data, jshort len, jint devId)
{
    return 0;
}

JNIEXPORT void SM(RemoteSpeakerOpenVideo)(JNIEnv *env, jclass cls, jint id) { }
JNIEXPORT void SM(RemoteSpeakerCloseVideo)(JNIEnv *env, jclass cls, jint id) { }

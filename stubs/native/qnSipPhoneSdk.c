/* Stand-in for the SIP-phone media library (libqnSipPhoneSdk, natives of com.valmezo.sipsdk.SipSdkJni),
 * which nothing in the app calls. Every call succeeds, the info getters answer empty strings and no
 * onMessageArrived upcall is made. */
#include <jni.h>

#define SIP(name) JNICALL Java_com_valmezo_sipsdk_SipSdkJni_##name

JNIEXPORT jint SIP(initmediaplay)(JNIEnv *env, jclass cls, jstring ip, jint port, jint speakId, jint siteId,
        jint userId, jstring mac, jstring myName, jstring fbg, jstring fbgUri, jint isAuthorizeSpeaker,
        jint isProcessCfgSpeaker, jint siteType, jint isUsePhone, jint handsetMode, jint isEnableTempEdit)
{
    return 0;
}

JNIEXPORT void SIP(releasemediaplay)(JNIEnv *env, jclass cls) { }
JNIEXPORT jint SIP(startview)(JNIEnv *env, jclass cls, jobject surface, jint index) { return 0; }
JNIEXPORT jint SIP(startvideoview)(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint SIP(stopvideoview)(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint SIP(stopview)(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint SIP(startspeak)(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint SIP(stopspeak)(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint SIP(reStartspeak)(JNIEnv *env, jclass cls, jint userId) { return 0; }
JNIEXPORT jint SIP(startShareDoc)(JNIEnv *env, jclass cls, jint userId, jint mcuId, jint id) { return 0; }
JNIEXPORT jint SIP(stopShareDoc)(JNIEnv *env, jclass cls, jint userId) { return 0; }
JNIEXPORT void SIP(OpenGLRenderInit)(JNIEnv *env, jclass cls, jint w, jint h, jint id) { }
JNIEXPORT void SIP(OpenGLRenderRelease)(JNIEnv *env, jclass cls, jint id) { }
JNIEXPORT void SIP(DrawFrame)(JNIEnv *env, jclass cls, jint id) { }
JNIEXPORT void SIP(SurfaceCreated)(JNIEnv *env, jclass cls, jint w, jint h) { }
JNIEXPORT void SIP(SurfaceChanged)(JNIEnv *env, jclass cls, jint w, jint h) { }
JNIEXPORT void SIP(AudioModeOn)(JNIEnv *env, jclass cls) { }
JNIEXPORT void SIP(AudioModeOff)(JNIEnv *env, jclass cls) { }
JNIEXPORT jstring SIP(GetNetQosInfo)(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring SIP(GetStreamQosInfo)(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring SIP(GetEquipmentLoadInfo)(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT void SIP(OnKeyEvent)(JNIEnv *env, jclass cls, jint keyCode) { }
JNIEXPORT jstring SIP(GetAdaptQosInfo)(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT void SIP(initJni)(JNIEnv *env, jclass cls) { }
JNIEXPORT void SIP(RemoteSpeakerCloseVideo)(JNIEnv *env, jclass cls, jint userId) { }
JNIEXPORT void SIP(RemoteSpeakerOpenVideo)(JNIEnv *env, jclass cls, jint userId) { }
JNIEXPORT void SIP(RemoteStopSpeak)(JNIEnv *env, jclass cls, jint userId) { }

JNIEXPORT void SIP(SetNetInfo)(JNIEnv *env, jclass cls, jstring serverAddress, jint serverPort, jint mediaPort,
        jint netType)
{
}

JNIEXPORT void SIP(pushFrame)(JNIEnv *env, jclass cls, jlong timestamp, jbyteArray data, jint length, jint w,
        jint h)
{
}

JNIEXPORT jint SIP(SetInitParam)(JNIEnv *env, jclass cls, jstring p1, jstring p2, jstring p3) { return 0; }
JNIEXPORT jint SIP(StartInterposeSend)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint SIP(StopInterposeSend)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint SIP(StartInterposeRecv)(JNIEnv *env, jclass cls, jstring address) { return 0; }
JNIEXPORT jint SIP(StopInterposeRecv)(JNIEnv *env, jclass cls, jstring address) { return 0; }
JNIEXPORT jint SIP(GetInterposeRecvPort)(JNIEnv *env, jclass cls) { return 0; }

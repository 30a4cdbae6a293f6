/* Stand-in for the player library (libMediaPlayerCoreJni, natives of com.galnefen.media.JniFun). Nothing
 * is decoded and no PlayerReflection upcall is made: the controls succeed, prepareAsync answers -1
 * while no source is set, and the counters and sizes read 0. */
#include <jni.h>

#define FUN(name) JNICALL Java_com_galnefen_media_JniFun_##name

static int has_source;

JNIEXPORT jint FUN(debugPrint)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(init)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(setVolume)(JNIEnv *env, jclass cls, jint volume) { return 0; }
JNIEXPORT jint FUN(mute)(JNIEnv *env, jclass cls, jint status) { return 0; }
JNIEXPORT jint FUN(stop)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(restart)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(resume)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(pause)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(seekTo)(JNIEnv *env, jclass cls, jlong ms) { return 0; }
JNIEXPORT jlong FUN(getAudioPkFrame)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jlong FUN(getVideoPkFrame)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getProgress)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getDuration)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getState)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jboolean FUN(isLiving)(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jint FUN(getVideoHeight)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getVideoWidth)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getCurTime)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(prepareAsync)(JNIEnv *env, jclass cls) { return has_source ? 0 : -1; }
JNIEXPORT jint FUN(start)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(setAPPKey)(JNIEnv *env, jclass cls, jstring appKey) { return 0; }
JNIEXPORT jint FUN(setDisplay)(JNIEnv *env, jclass cls, jobject holder) { return 0; }

JNIEXPORT jint FUN(setDataSource)(JNIEnv *env, jclass cls, jbyteArray path)
{
    has_source = path != NULL && (*env)->GetArrayLength(env, path) > 0;
    return 0;
}

JNIEXPORT jint FUN(getVideoInfo)(JNIEnv *env, jclass cls, jobject data) { return 0; }
JNIEXPORT jint FUN(getAudioInfo)(JNIEnv *env, jclass cls, jobject data) { return 0; }
JNIEXPORT jint FUN(getDownloadSpeed)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getVideoPacketInfo)(JNIEnv *env, jclass cls, jobject data) { return 0; }
JNIEXPORT jint FUN(getAudioPacketInfo)(JNIEnv *env, jclass cls, jobject data) { return 0; }
JNIEXPORT jint FUN(getLoadFlag)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getSysResUseInfo)(JNIEnv *env, jclass cls, jobject data) { return 0; }
JNIEXPORT jint FUN(getFirstPacketTime)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getFirstPicTime)(JNIEnv *env, jclass cls) { return 0; }

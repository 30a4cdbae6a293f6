/* Stand-in for the player library (libMediaPlayerCoreJni, natives of com.galnefen.media.JniFun). Nothing
 * is decoded: the controls succeed, prepareAsync answers -1 while no source is set, and the counters and
 * sizes read 0. A source has no known length, so it plays as a live stream (isLiving). The player's state
 * changes come back as the real library reports them, through PlayerReflection.onActionReflection(action,
 * data) on the calling thread: prepareAsync and restart report loading done (1,1) and prepared (7), start
 * reports playing at 0 ms (2,0), stop reports stopped (5), seekTo reports the seek done (6). */
#include <jni.h>

#define FUN(name) JNICALL Java_com_galnefen_media_JniFun_##name

/* X1Player's PS_* codes */
enum { PS_LOADING = 1, PS_PLAYING = 2, PS_STOPED = 5, PS_SEEKTO = 6, PS_PREPARED = 7 };

static int has_source;

static void report(JNIEnv *env, int action, int data)
{
    jclass cls = (*env)->FindClass(env, "com/galnefen/media/PlayerReflection");
    if (cls == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "onActionReflection", "(II)V");
    if (m != NULL)
        (*env)->CallStaticVoidMethod(env, cls, m, action, data);
    (*env)->DeleteLocalRef(env, cls);
}

static jint prepared(JNIEnv *env)
{
    if (!has_source)
        return -1;
    report(env, PS_LOADING, 1);
    report(env, PS_PREPARED, 0);
    return 0;
}

JNIEXPORT jint FUN(debugPrint)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(init)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(setVolume)(JNIEnv *env, jclass cls, jint volume) { return 0; }
JNIEXPORT jint FUN(mute)(JNIEnv *env, jclass cls, jint status) { return 0; }
JNIEXPORT jint FUN(stop)(JNIEnv *env, jclass cls) { report(env, PS_STOPED, 0); return 0; }
JNIEXPORT jint FUN(restart)(JNIEnv *env, jclass cls) { return prepared(env); }
JNIEXPORT jint FUN(resume)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(pause)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(seekTo)(JNIEnv *env, jclass cls, jlong ms) { report(env, PS_SEEKTO, 0); return 0; }
JNIEXPORT jlong FUN(getAudioPkFrame)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jlong FUN(getVideoPkFrame)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getProgress)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getDuration)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getState)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jboolean FUN(isLiving)(JNIEnv *env, jclass cls) { return JNI_TRUE; }
JNIEXPORT jint FUN(getVideoHeight)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getVideoWidth)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(getCurTime)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint FUN(prepareAsync)(JNIEnv *env, jclass cls) { return prepared(env); }
JNIEXPORT jint FUN(start)(JNIEnv *env, jclass cls) { report(env, PS_PLAYING, 0); return 0; }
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

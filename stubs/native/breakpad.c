/* Stand-in for the crash-dump library (libbreakpad), which holds the LoadBreakpad native of
 * cn.obvolor.dep.MeetingHostAgentJNI called at app start. No crash handler is installed. */
#include <jni.h>

JNIEXPORT void JNICALL Java_cn_obvolor_dep_MeetingHostAgentJNI_LoadBreakpad(JNIEnv *env, jclass cls)
{
}

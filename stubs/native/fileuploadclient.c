/* Stand-in for the log upload client library (libfileuploadclient, natives of
 * cn.obvolor.dep.FileUploadClientJNI). Nothing is uploaded; start and stop succeed. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_cn_obvolor_dep_FileUploadClientJNI_StartLogUploadManager(JNIEnv *env, jclass cls,
        jstring userId, jstring agentType, jstring localIp, jint localPort, jstring serverIp,
        jint serverPort, jstring zipFileName, jstring uploadFilePath, jstring cfgPath, jstring logOutPath)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_obvolor_dep_FileUploadClientJNI_StopLogUploadManager(JNIEnv *env, jclass cls)
{
    return 0;
}

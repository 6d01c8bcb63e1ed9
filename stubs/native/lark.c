/* Stand-in for liblark (Lark natives): hides and checks nothing here; no decoder, every call answers the locked value "". */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_Lark_a(JNIEnv *env, jclass cls, jobject ctx, jstring str) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_Lark_x(JNIEnv *env, jclass cls, jobject ctx, jstring str, jstring str2,
        jobject obj) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_Lark_c(JNIEnv *env, jclass cls, jobject ctx, jstring str, jstring str2,
        jstring str3, jobject obj) {
    return (*env)->NewStringUTF(env, "");
}

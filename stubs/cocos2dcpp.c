/* Stand-in for the cocos2d-x engine's and game's native side (libcocos2dcpp.so):
 * each call reports one android.util.Log.i line under the tag "cocos2dcpp";
 * exitApp also finishes the activity that AppActivity.context holds. */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_torvinia_qmfbzs_egame_AppActivity_payOK(JNIEnv *env, jclass cls, jint index) {
    char text[32];
    snprintf(text, sizeof text, "payOK %d", (int) index);
    logLine(env, text);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_JniTestHelper_setPackageName(JNIEnv *env, jclass cls, jstring packageName) {
    const char *name = (*env)->GetStringUTFChars(env, packageName, NULL);
    char text[256];
    snprintf(text, sizeof text, "setPackageName %s", name);
    (*env)->ReleaseStringUTFChars(env, packageName, name);
    logLine(env, text);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_JniTestHelper_exitApp(JNIEnv *env, jclass cls) {
    logLine(env, "exitApp");
    jclass app = (*env)->FindClass(env, "com/torvinia/qmfbzs/egame/AppActivity");
    jfieldID context = (*env)->GetStaticFieldID(env, app, "context", "Lorg/cocos2dx/lib/Cocos2dxActivity;");
    jobject activity = (*env)->GetStaticObjectField(env, app, context);
    jmethodID finish = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, activity), "finish", "()V");
    (*env)->CallVoidMethod(env, activity, finish);
}

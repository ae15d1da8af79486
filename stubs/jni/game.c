/*
 * Stand-in for the native game library "game" (the Cocos2d-x game's C++ half is not rebuilt here).
 * Each native method of com.sy4399.spl.Jniapi logs its name and arguments through
 * android.util.Log with the tag "game" and does nothing else.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Logs "name(arg0, arg1, ...)"; args are Java strings (null shows as "null"). */
static void log_call(JNIEnv *env, const char *name, int count, jstring *args)
{
	const char *texts[6];
	size_t length = strlen(name) + 3;
	int i;
	for (i = 0; i < count; i++) {
		texts[i] = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : "null";
		length += strlen(texts[i]) + 2;
	}
	char *message = malloc(length);
	strcpy(message, name);
	strcat(message, "(");
	for (i = 0; i < count; i++) {
		if (i > 0)
			strcat(message, ", ");
		strcat(message, texts[i]);
		if (args[i])
			(*env)->ReleaseStringUTFChars(env, args[i], texts[i]);
	}
	strcat(message, ")");

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"),
			(*env)->NewStringUTF(env, message));
	free(message);
}

JNIEXPORT void JNICALL Java_com_sy4399_spl_Jniapi_nativeUpdateAppComplete(JNIEnv *env, jclass cls, jlong addr)
{
	char text[32];
	snprintf(text, sizeof text, "%lld", (long long) addr);
	jstring args[] = { (*env)->NewStringUTF(env, text) };
	log_call(env, "nativeUpdateAppComplete", 1, args);
}

JNIEXPORT void JNICALL Java_com_sy4399_spl_Jniapi_nativeAuthorizeFailure(JNIEnv *env, jclass cls)
{
	log_call(env, "nativeAuthorizeFailure", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_sy4399_spl_Jniapi_nativeAuthorizeSuccess(JNIEnv *env, jclass cls,
		jstring uid, jstring suid, jstring timestamp, jstring signStr, jstring targetServerId, jstring verifyToken)
{
	jstring args[] = { uid, suid, timestamp, signStr, targetServerId, verifyToken };
	log_call(env, "nativeAuthorizeSuccess", 6, args);
}

JNIEXPORT void JNICALL Java_com_sy4399_spl_Jniapi_nativeSendLogToServer(JNIEnv *env, jclass cls, jstring log)
{
	jstring args[] = { log };
	log_call(env, "nativeSendLogToServer", 1, args);
}

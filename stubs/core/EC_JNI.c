/*
 * Stand-in for the native simulation core (bin/EC_JNIx32.so), not the real engine: it exports the
 * natives elnoLix.JNIstarter calls, hands each run to the Java stand-in core.NativeCore, and gives
 * the substrates captured back through JNIstarter's private setters. It lists no plug-ins.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_elnoLix_JNIstarter_giveParametersToProcessor(JNIEnv *env,
		jclass starter, jobjectArray script, jobject ns, jobject ss)
{
	jclass core = (*env)->FindClass(env, "core/NativeCore");
	jmethodID run = (*env)->GetStaticMethodID(env, core, "run",
			"([Ljava/lang/String;Ljava/util/ArrayList;Ljava/util/ArrayList;)[Ljava/util/ArrayList;");
	jobjectArray captured = (*env)->CallStaticObjectMethod(env, core, run, script, ns, ss);
	if ((*env)->ExceptionCheck(env))
		return;
	(*env)->CallStaticVoidMethod(env, starter, (*env)->GetStaticMethodID(env, starter,
			"setNsCaptured", "(Ljava/util/ArrayList;)V"),
			(*env)->GetObjectArrayElement(env, captured, 0));
	(*env)->CallStaticVoidMethod(env, starter, (*env)->GetStaticMethodID(env, starter,
			"setSsCaptured", "(Ljava/util/ArrayList;)V"),
			(*env)->GetObjectArrayElement(env, captured, 1));
}

static jobjectArray noPlugins(JNIEnv *env)
{
	return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT jobjectArray JNICALL Java_elnoLix_JNIstarter_getTrophicPluginNames(JNIEnv *env, jclass c)
{
	return noPlugins(env);
}

JNIEXPORT jobjectArray JNICALL Java_elnoLix_JNIstarter_getSynthPluginNames(JNIEnv *env, jclass c)
{
	return noPlugins(env);
}

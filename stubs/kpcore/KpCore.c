/* Stands in for KpCore, the native push-link client (not to be had): every call is accepted and
   answers 0 (success); it connects nowhere and delivers no message by itself. A pushed message
   enters the app through WeizhiJni.MsgProcess. */
#include <jni.h>

#define OK(name, ...) JNIEXPORT jint JNICALL Java_com_lanvivex_kpCore_WeizhiJni_##name(JNIEnv *env, jobject self, ##__VA_ARGS__) { return 0; }

OK(SetMarketID, jint id)
OK(SetVersionInformation, jstring json)
OK(StartService, jstring host, jstring identity, jint port, jstring pass, jint type)
OK(StopService)
OK(ReconnectSrv)
OK(ResetService, jboolean state)
OK(SetUserInfo, jstring name, jint type, jint state)
OK(SetIdentity, jstring identity)
OK(sendMsg, jbyteArray data, jint size, jstring head, jint timeout)
OK(startServer, jstring ip, jint port)
OK(startClient, jstring ip, jint port)
OK(stopServer)
OK(stopClient)

package com.lanvivex.kpCore;

/**
 * Singleton JNI bridge. The KpCore library is loaded when the class is first initialised, before
 * any native call.
 */
public class WeizhiJni
{
    private static final WeizhiJni INSTANCE = new WeizhiJni();
    static
    {
        System.loadLibrary("KpCore");
    }

    public native int SetMarketID(int i);

    public native int SetVersionInformation(String json);

    public native int StartService(String host, String mStrIdentity, int port, String defaultPass, int mType);

    public native int StopService();

    public native int ReconnectSrv();

    public native int ResetService(boolean state);

    public native int SetUserInfo(String userName, int userType, int state);

    public native int SetIdentity(String Identity);

    public native int sendMsg(byte[] MsgData, int dataSize, String MsgHead, int timeout);

    /**
     * Called with incoming message data, which is handed to DataNotificationManager; the message
     * head is passed on as the message name.
     */
    public static void MsgProcess(byte[] CMsgData, int dataSize, String MsgHead, int type)
    {
    	DataNotificationManager.getInstance().addMessage(CMsgData, dataSize, MsgHead, type);
    }

    public static WeizhiJni get()
    {
        return INSTANCE;
    }

    public native int startServer(String ip, int port);

    public native int startClient(String ip, int port);

    public native int stopServer();

    public native int stopClient();
}

/*
 * Java binding to the native KpCore library. It loads the library once when the class is
 * initialised, and declares native calls that start, stop, reconnect and configure the service and
 * send message bytes. The static MsgProcess hands incoming message bytes, size, header name and
 * type to DataNotificationManager's queue through addMessage.
 */
package com.lanvivex.kpCore;

public class WeizhiJni
{
    private static final WeizhiJni INSTANCE = new WeizhiJni();
    static
    {
        // Runs once when the class is initialised, before any native method can be called. If the
        // library cannot be found, loadLibrary throws UnsatisfiedLinkError.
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
     * Forwards its arguments unchanged, so queueing and any later handling happen in
     * DataNotificationManager.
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

    /**
     * 指定当前设备的型号
     * <p/>
     * kEnu_Devios = 1, kEnu_DevAndroid = 3, kEnu_DevUI = 4
     */
    public enum DevType {


        /**
         * The codes are explicit and skip 2, so the ordinal cannot stand in for the code.
         * DevAndroid has ordinal 2, but getValue() returns 3.
         */
        DevPC(0), Devios(1), DevAndroid(3), DevUI(4), DevShell(5), DevMacOS(6), DevLinux(7), DevWP(8), DeviPad(9), DevUnknow(1000);

        private final int value;

        DevType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

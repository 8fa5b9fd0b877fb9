package com.lanvivex.kpCore;

/**
 * 指定当前设备的型号
 * <p/>
 * kEnu_Devios = 1, kEnu_DevAndroid = 3, kEnu_DevUI = 4
 */
public enum WeizhiJni$DevType {


    /**
     * The numbers are not consecutive: 2 is skipped and the unknown type is 1000. Keep each value
     * fixed, because the number, not the order, is what gets passed on.
     */
    DevPC(0), Devios(1), DevAndroid(3), DevUI(4), DevShell(5), DevMacOS(6), DevLinux(7), DevWP(8), DeviPad(9), DevUnknow(1000);

    private final int value;

    WeizhiJni$DevType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Carries a server reply's success flag and message; toString prints both on one line.
 */
package org.bridalor.cityfun.bean;

/**
 * A plain reply: the result flag and its message.
 */
public class NetResult {

    private boolean result;
    private String msg;

    @Override
    public String toString() {
        return "NetResult{result=" + result + ", msg='" + msg + "'}";
    }
}

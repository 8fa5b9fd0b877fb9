/*
 * Holds a server answer listing push endpoints: a result flag, an action, an error message, and
 * host and port lists that grow through addIp and addPort.
 */
package org.bridalor.cityfun.net.bean;

import java.util.ArrayList;

/**
 * The push server addresses the server gives: hosts and their ports, index-aligned.
 */
public class IpResult {
    private boolean result;
    private String action;
    private String errorMessage;
    /**
     * ip.get(i) pairs with port.get(i), so hosts and ports must be added in matching pairs; the
     * getters return these same lists, not copies.
     */
    private final ArrayList<String> ip = new ArrayList<>();
    private final ArrayList<Integer> port = new ArrayList<>();

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void addIp(String ip) {
        this.ip.add(ip);
    }

    public void addPort(int port) {
        this.port.add(port);
    }

    public ArrayList<String> getIp() {
        return ip;
    }

    public ArrayList<Integer> getPort() {
        return port;
    }
}

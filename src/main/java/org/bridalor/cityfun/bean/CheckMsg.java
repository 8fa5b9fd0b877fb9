/*
 * Read-only reply of a check, with a flag, an id and a list of per-message entries.
 */
package org.bridalor.cityfun.bean;

import java.util.List;

/**
 * Reply of the message-version check: need is true when the server version id is newer; msgs
 * tells per msgid whether to delete (flag 0) or fetch (flag 1) it.
 */
public class CheckMsg {

    private boolean need;
    private int id;
    private List<MsgsBean> msgs;

    public boolean isNeed() {
        return need;
    }

    public int getId() {
        return id;
    }

    public List<MsgsBean> getMsgs() {
        return msgs;
    }

    /**
     * Static nested class, so it can be instantiated without an enclosing CheckMsg.
     */
    public static class MsgsBean {
        private int flag;
        private String msgid;

        public int getFlag() {
            return flag;
        }

        public String getMsgid() {
            return msgid;
        }
    }
}

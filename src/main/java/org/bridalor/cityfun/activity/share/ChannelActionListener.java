package org.bridalor.cityfun.activity.share;

/** A screen that shares its content: mode as the chooser was opened with, type the target picked (1 QQ … 8 more). */
public interface ChannelActionListener {
    void share(int mode, int type);
}

package org.bridalor.cityfun.activity.frament;

import android.support.v4.app.Fragment;

/**
 * The today tab (smallest form: the names the data layer uses).
 */
public class ChannelFragment extends Fragment {
    /** Broadcast when a message has been read (extra channelMsgKey). */
    public static String actionMsgRead = "com.ours.weizhi.ACTION_MSG_READ";
    public static String ACTION_MSG_READ = actionMsgRead;
    public static int loadCount = 0;
}

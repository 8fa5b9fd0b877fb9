/*
 * Handles four broadcast actions for the user centre. Removals are not applied here: the receiver
 * only records a list position in removeSubscribePos or removeFavoritePos, and the screen acts on
 * it later.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The user centre follows other screens: a sign-out closes it, a profile change redraws the
 * header, and a topic unsubscribed or a favourite removed (status 0) is dropped from its list on
 * the next resume.
 */
final class UserInfoUpdateReceiver extends BroadcastReceiver {
    private final UserInfoActivity host;

    UserInfoUpdateReceiver(UserInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Sign-out and profile updates act whatever the status extra is. The two list actions act
        // only on status 0, and a missing extra counts as 1.
        if ("com.ours.weizhi.USER_LOGIN_OUT_MSG".equals(action)) {
            host.finish();
        } else if ("com.ours.weizhi.USER_INFO_UPDATE_UI_DATA".equals(action)) {
            host.refreshHeader();
        } else if (intent.getIntExtra("status", 1) == 0) {
            if ("com.ours.weizhi.USER_UPDATE_DINGYUE_LIST".equals(action)) {
                int cid = intent.getIntExtra("index", 0);
                // The loop does not stop at a match, so with duplicate ids the last position wins.
                // With no match the field keeps its previous value.
                for (int i = 0; i < host.subscribedChannels.size(); i++) {
                    if (host.subscribedChannels.get(i).getChannelId() == cid) host.removeSubscribePos = i;
                }
            } else if ("com.ours.weizhi.USER_UPDATE_SHOUC_LIST".equals(action)) {
                // Both sides are compared as text, so an Integer 42 matches a String "42"; an
                // absent extra becomes the text "null".
                String msgid = String.valueOf(intent.getExtras().get("msgid"));
                for (int i = 0; i < host.favoriteItems.size(); i++) {
                    if (msgid.equals(String.valueOf(host.favoriteItems.get(i).getMsgId()))) host.removeFavoritePos = i;
                }
            }
        }
    }
}

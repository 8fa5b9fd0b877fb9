/*
 * Holds the string tags that label event-bus actions, grouped into general, user, comment and mall
 * events. A sender and a subscriber must use the same constant for an event to match, so each tag
 * must stay distinct.
 */
package org.bridalor.cityfun.constants;

public class BusAction {

    /**
     * action more
     */
    public static final String TAG_ACTION_NET_CHANGED = "net_changed";
    public static final String TAG_ACTION_CHECK_UPDATE_APP = "check_update_app";

    /**
     * action about user
     */
    public static final String TAG_ACTION_LOGIN = "login";
    public static final String TAG_ACTION_REGISTER = "register";
    /**
     * The update tags split profile changes by field, so a subscriber can react to just a
     * nickname, gender, channel or avatar change.
     */
    public static final String TAG_ACTION_UPDATE_PROFILE = "update_profile";
    public static final String TAG_ACTION_UPDATE_NICKNAME = "update_nickname";
    public static final String TAG_ACTION_UPDATE_GENDER = "update_gender";
    public static final String TAG_ACTION_UPDATE_CHANNEL = "update_channel";
    public static final String TAG_ACTION_UPDATE_AVATAR = "update_avatar";

    public static final String TAG_ACTION_LOGIN_OUT = "login_out";

    /**
     * action about comment
     */
    public static final String TAG_ACTION_ADD_COMMENT = "add_comment";
    public static final String TAG_ACTION_REPLY_GROUP = "reply_group";
    public static final String TAG_ACTION_REPLY_CHILD = "reply_child";
    public static final String TAG_ACTION_LIKE_COMMENT = "like_comment";
    public static final String TAG_ACTION_DELETE_COMMENT = "delete_comment";
    /**
     * Removing a favorite is grouped with the comment actions.
     */
    public static final String TAG_ACTION_DELETE_FAVORITE = "delete_favorite";

    /**
     * action about mall
     */
    public static final String TAG_ACTION_ORDER = "order";
    /**
     * Pay follows order in the mall group.
     */
    public static final String TAG_ACTION_PAY = "pay";
}

/*
 * Holds the server paths of the app's endpoints as string constants, relative to whatever base URL
 * the HTTP client is built with. ApiService names many of them as Api.NAME in its Retrofit
 * annotations, while some of its other calls repeat the same text as literals. The class keeps no
 * state and cannot be instantiated.
 */
package org.bridalor.cityfun.api;

public final class Api {

    /**
     * Paths fall under three top-level prefixes, Account, Dailyapi and cityfunapi; changing a
     * constant moves every call that names it, but not the calls that spell the same path out as a
     * literal.
     */
    public static final String URL_FIND_PASSWORD = "Account/Clientlogin/findpass";
    public static final String URL_START_ADVISE = "Dailyapi/find/getStartPic";
    public static final String URL_TOPIC_MESSAGES = "Dailyapi/content/ztMsgMore";
    public static final String URL_MESSAGES = "Dailyapi/content/ztMsg";

    /**
     * ApiService reaches all of these comment paths through their constants except the reply
     * delete, which it repeats as a literal.
     */
    public static final String URL_COMMENT_ADD = "Dailyapi/Comment/add";
    public static final String URL_COMMENT_DELETE = "Dailyapi/comment/o_delete";
    public static final String URL_COMMENT_LIKE = "Dailyapi/comment/o_praize";
    public static final String URL_COMMENT_REPLY_DELETE = "Dailyapi/comment/o_delreplay";
    public static final String URL_COMMENT_REPORT = "Dailyapi/comment/o_report";
    public static final String URL_COMMENTS = "Dailyapi/comment";
    public static final String URL_COMMENT_REPLY = "Dailyapi/Comment/addreplay";

    public static final String URL_FAVORITE_LIST = "Dailyapi/favorite/listfavorite";
    public static final String URL_FAVORITE_MASSAGE = "Dailyapi/favorite/addfavorite";
    public static final String URL_UNFAVORITE_MASSAGE = "Dailyapi/favorite/delfavorite";
    /**
     * Category, city, blog-day, register and channel order paths are matched in ApiService by
     * literals rather than by these constants.
     */
    public static final String URL_GET_CATEGORY = "Dailyapi/channel/getAllCate";
    public static final String URL_CITY_LIST = "Dailyapi/channel/getcitydata";
    public static final String URL_BLOG_DAY = "Dailyapi/content/GetRecommendForDaily";
    public static final String URL_REGISTER = "Account/Clientreg";
    public static final String URL_ORDER_LIST = "Dailyapi/channel/getOrderCate";

    public static final String URL_ORDER = "Dailyapi/channel/order";
    public static final String URL_UNORDER = "Dailyapi/channel/cancel";
    public static final String URL_CATEGORY_DETAIL = "Dailyapi/channel/getCate";
    public static final String URL_CHECK_UPDATE_APP = "Dailyapi/Update/update_for_daily";
    public static final String URL_CHECK_UPDATE_CHANNEL = " Dailyapi/Update/checkui";
    public static final String URL_CHECK_UPDATE_MESSAGE = "Dailyapi/Update/checkmsg";
    public static final String URL_TIME = "Dailyapi/content/getSystemTime";
    public static final String URL_ZAN_MESSAGE = "Dailyapi/user/zan";
    public static final String URL_FEEDBACK = "cityfunapi/update/suggest";
    public static final String URL_AUTH_LOGIN = "cityfunapi/user/sdkAuth";
    public static final String URL_LOGIN = "Account/Clientlogin";
    public static final String URL_UPDATE_USER_INFO = "cityfunapi/user/changeinfo";
    public static final String URL_UPDATE_USER_AVATAR = "cityfunapi/user/changeAvatar";
    public static final String URL_SEND_VERIFY = "Account/Clientreg/sendDailyverify";
    public static final String URL_LOGIN_OUT = "Account/Clientlogin/logout";
    public static final String URL_ISORDER = "Dailyapi/channel/isorder";

    /**
     * The first three share their names with constants in UrlConstant; ApiService uses this
     * class's values only where it writes the Api qualifier.
     */
    public static final String URL_ORDER_PAGE_ADVISE = "Dailyapi/find/advise";
    public static final String URL_ORDER_PAGE_GET_DADA = "Dailyapi/find/getdata";
    public static final String URL_TOPIC_MESSAGES_VIEW_COUNT = "Dailyapi/content/fetch_look_number";
    public static final String URL_MSG_OPTION = "Dailyapi/user/Option";

    /**
     * Private constructor so the class serves only as a holder of constants.
     */
    private Api() {
    }
}

/*
 * Collects the server addresses the app calls: a base domain, two full web links, and relative
 * endpoint paths for login and registration, feedback, topics, likes, points-mall orders,
 * channels, favorites, comments, app updates, user info, activities and day-based content. DOMAIN
 * ends with a slash and none of the relative paths start with one, so joining DOMAIN and a path
 * gives a full address. Paths fall under either an Account or a cityfunapi prefix. AGREEMENT and
 * WEI_BO_URL are complete addresses and are not joined with DOMAIN.
 */
package org.bridalor.cityfun.constants;

/**
 * @Description 网络请求地址
 */
public final class UrlConstant {

    /**
     * Base address for the relative paths below. Its trailing slash is what separates the host
     * from a path such as Account/Clientlogin.
     */
    public static final String DOMAIN = "https://portal.example/";

    /**
     * 注册协议地址
     */
    public static final String AGREEMENT = "http://portal.example/index/tiaokuan";
    /**
     * 微博路径
     */
    public static final String WEI_BO_URL = "http://weibo.com/example_user";

    /**
     * 1.  登录
     */
    public static final String URL_LOGIN = "Account/Clientlogin";

    /**
     * 2.  三方登录
     */
    public static final String URL_AUTH_LOGIN = "cityfunapi/user/sdkAuth";

    /**
     * 3.  注册
     */
    public static final String URL_REGISTER = "Account/Clientreg";

    /**
     * 4.  找回密码
     */
    public static final String URL_FIND_PASSWORD = "Account/Clientlogin/findpass";

    /**
     * 5.  发送验证码
     */
    public static final String URL_SEND_VERIFY = "Account/Clientreg/sendverify";

    /**
     * 6.  退出登录
     */
    public static final String URL_LOGIN_OUT = "Account/Clientlogin/logout";

    /**
     * 7.  获取最新的反馈消息
     */
    public static final String URL_FEEDBACK = "cityfunapi/update/suggest";

    /**
     * 8. 获取顶部标签数据
     */
    public static final String URL_TOPIC_PAGE_INFO = "cityfunapi/channel/page_info";

    /**
     * 9.  查询专题标签数据
     */
    public static final String URL_TOPIC_MESSAGES = "cityfunapi/content/ztMsgMore";

    /**
     * 10.  统计各个专题查看数量
     */
    public static final String URL_TOPIC_MESSAGES_VIEW_COUNT = "cityfunapi/content/fetch_look_number";

    /**
     * 11.  留言：点赞和取消
     */
    public static final String URL_LIKE_MESSAGE = "cityfunapi/user/zan";

    /**
     * 12.  留言：点赞和取消操作
     */
    public static final String URL_LIKE_MESSAGE_OPTION = "cityfunapi/user/articleOption";

    /**
     * 13.  干货：点赞和取消
     */
    public static final String URL_LIKE_BLOG = "cityfunapi/user/zanblog";

    /**
     * 14.  干货：点赞和取消操作
     */
    public static final String URL_LIKE_BLOG_OPTION = "cityfunapi/user/blogOption";

    /**
     * 15.  查询积分商城数据
     */
    public static final String URL_ORDER_PAGE = "cityfunapi/channel/getdypage";

    /**
     * 16.  查询积分商城Tid
     */
    public static final String URL_ORDER_PAGE_ADVISE = "cityfunapi/find/advise";

    /**
     * 17.  查询积分商城数据
     */
    public static final String URL_ORDER_PAGE_GET_DADA = "cityfunapi/find/getdata";

    /**
     * 18.  查看是否已经兑换订单
     */
    public static final String URL_ORDER = "cityfunapi/channel/order";

    /**
     * 19.  获取所有已近兑换的积分商城列表
     */
    public static final String URL_ORDER_LIST= "cityfunapi/channel/orderlist";

    /**
     * 20.  获取未订阅频道数据
     */
    public static final String URL_CHECK_CHANNEL_UPDATE= "cityfunapi/channel/checkui";

    /**
     * 21.  取消订阅频道
     */
    public static final String URL_UNORDER = "cityfunapi/channel/cancel";

    /**
     * 22.  添加/取消 收藏
     */
    public static final String URL_FAVORITE_ADD_MASSAGE = "Account/Favorite/addfavorite";
    /**
     * Deleting a saved message has its own path, separate from adding one. Both sit under
     * Account/Favorite rather than cityfunapi.
     */
    public static final String URL_FAVORITE_DELETE_MASSAGE = "Account/Favorite/delfavorite";
    /**
     * Blog favorites use their own add and delete paths, which differ from the message ones only
     * by the tj prefix on the action name.
     */
    public static final String URL_FAVORITE_ADD_BLOG = "Account/Favorite/tjaddfavorite";
    public static final String URL_FAVORITE_DELETE_BLOG = "Account/Favorite/tjdelfavorite";

    /**
     * 23.  添加/删除 留言评论、回复
     */
    public static final String URL_COMMENT_ADD = "cityfunapi/Comment/add";
    /**
     * Comments and replies each have their own delete path. The o_ prefix is shared with the
     * comment like and report paths further down.
     */
    public static final String URL_COMMENT_DELETE = "cityfunapi/comment/o_delete";
    /**
     * Replies to a comment go to a different path from top-level comments, and the action is
     * spelled addreplay.
     */
    public static final String URL_COMMENT_REPLY = "cityfunapi/comment/addreplay";
    /**
     * Reply deletion pairs with addreplay the way o_delete pairs with Comment/add. Comment is
     * capitalised only in the add path.
     */
    public static final String URL_COMMENT_REPLY_DELETE = "cityfunapi/comment/o_delreplay";

    /**
     * 24.  获取用户收藏列表
     */
    public static final String URL_FAVORITE_LIST = "Account/Favorite/listfavorite";

    /**
     * 25.  获取最新的应用更新数据
     */
    public static final String URL_UPDATE_APP = "cityfunapi/update";

    /**
     * 26.  获取评论列表
     */
    public static final String URL_COMMENTS = "cityfunapi/comment";

    /**
     * 28.  修改用户信息
     */
    public static final String URL_UPDATE_USER_INFO = "cityfunapi/user/changeinfo";

    /**
     * 29.  修改头像
     */
    public static final String URL_UPDATE_USER_AVATAR = "cityfunapi/user/changeAvatar";

    /**
     * 30.  活动是否报名
     */
    public static final String URL_ACTIVE_IS_APPLY = "cityfunapi/activity/isapply";

    /**
     * 31.  活动报名
     */
    public static final String URL_ACTIVE_APPLY = "cityfunapi/activity/apply";

    /**
     * 32.  查询活动列表
     */
    public static final String URL_ACTIVE_LIST = "cityfunapi/activity/index";

    /**
     * 33.  评论点赞/取消点赞
     */
    public static final String URL_COMMENT_LIKE = "cityfunapi/comment/o_praize";

    /**
     * 34.  获取评论总数
     */
    public static final String URL_COMMENT_COUNT = "cityfunapi/comment/comment_count";

    /**
     * 35.  评论举报
     */
    public static final String URL_COMMENT_REPORT = "cityfunapi/comment/o_report";

    /**
     * 36.  根据日期获取数据
     */
    public static final String URL_BLOG_DAY = "cityfunapi/content/blogDay";
}

/*
 * Sends form or query requests to DOMAIN on the application's thread pool, reads the JSON envelope
 * and hands the decoded payload to a DataCallback on the main thread. Every public call goes
 * through get or post, or for the avatar upload a multipart body straight to send, and picks an
 * Answer that decides how the payload is decoded and which id the screen sees. The signed-in
 * user's uid and signkey and the device uuid are read afresh on each call, so a call made before
 * sign-in sends uid "0". Some answers also store what they decode through NewChannelUtil2_3 before
 * delivering it.
 */
package org.bridalor.cityfun.net.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.bridalor.cityfun.constants.UrlConstant;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.ui.bean.BlogDayStatus;
import org.bridalor.cityfun.entity.ChannelMessage;
import org.bridalor.cityfun.sqlite.util.NewChannelUtil2_3;
import org.bridalor.cityfun.ui.bean.BlogDay;
import org.bridalor.cityfun.ui.bean.ChannelType;
import org.bridalor.cityfun.ui.bean.Comment;
import org.bridalor.cityfun.ui.bean.CommentList;
import org.bridalor.cityfun.ui.bean.Reply;
import org.bridalor.cityfun.ui.bean.ZhuantiCheckResult;
import org.bridalor.cityfun.ui.bean.ZhuantiPageInfo;
import org.bridalor.cityfun.ui.bean.ZhuantiOrder;
import org.bridalor.cityfun.ui.model.SubscribedChannel;
import org.bridalor.cityfun.ui.model.UserInfo;
import org.bridalor.cityfun.utils.DeviceUtils;

import static org.bridalor.cityfun.constants.UrlConstant.*;

/**
 * The middle generation's server calls, on the cityfunapi/ and Account/ paths. Each runs on a
 * background thread and answers on the main thread through DataCallback: an item, a list (with the
 * id the screen expects) or the server's error message.
 */
public class CommentApi {
    /**
     * Every UrlConstant path is appended to this, so paths must be relative to it.
     */
    private static final String BASE = UrlConstant.DOMAIN;
    /**
     * Callbacks are posted here so screens may touch views from them; the network work never runs
     * on this thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One instance shared by every decoder; all decoding happens inside MAIN.post, on the main
     * thread.
     */
    private static final Gson GSON = new Gson();

    /** Turns a successful answer's payload into the callback's call. */
    private interface Answer {
        /**
         * Runs on the main thread with the envelope's data, or its msg when there is no data;
         * payload is null when the envelope has neither.
         */
        void deliver(DataCallback cb, JsonElement payload);
    }

    /**
     * Decodes the whole payload as type; for example item(UserInfo.class, 0) makes login deliver a
     * UserInfo with id 0.
     */
    private static Answer item(Type type, int id) {
        return (cb, p) -> DataCallback.item(cb, GSON.fromJson(p, type), id);
    }

    /**
     * With element null the payload is ignored and the list callbacks get null, which is how calls
     * that only signal success report it; otherwise the payload is decoded as List<element>.
     */
    private static Answer list(Type element, int id) {
        return (cb, p) -> DataCallback.list(cb, element == null ? null
                : (List) GSON.fromJson(p, TypeToken.getParameterized(List.class, element).getType()), id);
    }

    /**
     * Arguments alternate key and value, so their count must be even or the last key throws
     * ArrayIndexOutOfBoundsException; form("uid", "7", "cid", null) gives {uid=7, cid=""}, and
     * LinkedHashMap keeps the fields in the order written.
     */
    private static Map<String, String> form(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    /**
     * With no signed-in user the server gets uid "0"; signkey() below likewise falls back to an
     * empty string.
     */
    private static String uid() {
        UserInfo u = WeiZhiApplication.currentUser;
        return u == null ? "0" : u.getUid();
    }

    private static String signkey() {
        UserInfo u = WeiZhiApplication.currentUser;
        return u == null ? "" : u.getSignKey();
    }

    private static String uuid() {
        return DeviceUtils.getUUID(WeiZhiApplication.getInstance());
    }

    /**
     * HttpUrl encodes each query value; HttpUrl.parse returns null for a malformed BASE + path,
     * which would throw here on the calling thread.
     */
    private static void get(DataCallback cb, String path, Map<String, String> query, Answer answer) {
        HttpUrl.Builder url = HttpUrl.parse(BASE + path).newBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) url.addQueryParameter(e.getKey(), e.getValue());
        send(cb, new Request.Builder().url(url.build()).build(), answer);
    }

    /**
     * Form-encoded POST whose fields go out in the map's insertion order.
     */
    private static void post(DataCallback cb, String path, Map<String, String> fields, Answer answer) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : fields.entrySet()) body.add(e.getKey(), e.getValue());
        send(cb, new Request.Builder().url(BASE + path).post(body.build()).build(), answer);
    }

    /**
     * Answers {success:1, msg:payload} (Account/) and {result:true, data|msg:payload} (cityfunapi/)
     * are successes; otherwise msg is the error shown.
     */
    private static void send(DataCallback cb, Request request, Answer answer) {
        // Both the request and the JSON parse run on the pool thread; any failure, whether I/O, a
        // body that is not JSON, or JSON that is not an object, leaves o null.
        WeiZhiApplication.threadPool.execute(() -> {
            JsonObject o;
            // try-with-resources closes the response, and with it the connection, once the body
            // has been read.
            try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
                o = JsonParser.parseString(response.body().string()).getAsJsonObject();
            } catch (Exception e) {
                o = null;
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            JsonObject answered = o;
            MAIN.post(() -> {
                // subscribe and unsubscribe pass a null callback and a null Answer, so nothing
                // past this point runs for them.
                if (cb == null) return;
                // Id -1 marks a transport or parse failure, while a server-side refusal below uses
                // id 0.
                if (answered == null) {
                    DataCallback.error(cb, -1, "网络连接失败，请稍后重试");
                    return;
                }
                // An integer success field wins when present; otherwise result must be true.
                // {result:true, data:[...]} succeeds with the array as payload, and {success:0,
                // msg:"x"} fails with the message "x".
                boolean ok = answered.has("success") ? answered.get("success").getAsInt() == 1
                        : answered.has("result") && answered.get("result").getAsBoolean();
                JsonElement payload = answered.has("data") ? answered.get("data") : answered.get("msg");
                if (ok) {
                    answer.deliver(cb, payload);
                } else {
                    // Only a primitive payload becomes the message; an object or array gives an
                    // empty one.
                    DataCallback.error(cb, 0, payload != null && payload.isJsonPrimitive() ? payload.getAsString() : "");
                }
            });
        });
    }

    public void login(DataCallback cb, String phone, String password) {
        // The UserInfo arrives as an item with id 0; uid() and signkey() read
        // WeiZhiApplication.currentUser, not this answer.
        post(cb, URL_LOGIN, form("user", phone, "password", password), item(UserInfo.class, 0));
    }

    public void register(DataCallback cb, String phone, String password, String code) {
        // Only success is reported, as a null list with id 1; the device uuid is sent with the new
        // account.
        post(cb, URL_REGISTER, form("user", phone, "password", password, "uuid", uuid(), "verify", code), list(null, 1));
    }

    public void sendVerifyCode(DataCallback cb, String phone) {
        // timecode is the current time in whole seconds: 12345678 ms gives "12345".
        post(cb, URL_SEND_VERIFY, form("user", phone, "timecode", String.valueOf(System.currentTimeMillis() / 1000)), list(null, 0));
    }

    public void sendCode(DataCallback cb, String phone) {
        sendVerifyCode(cb, phone);
    }

    public void resetPassword(DataCallback cb, String phone, String password, String code) {
        post(cb, URL_FIND_PASSWORD, form("user", phone, "password", password, "verify", code), list(null, 1));
    }

    public void logout(DataCallback cb, String token) {
        // The token argument is sent as the uid field.
        post(cb, URL_LOGIN_OUT, form("uid", token), list(null, 0));
    }

    public void updateUserInfo(DataCallback cb, String nickname, String avatar, String gender) {
        // Null arguments go out as empty fields; the updated UserInfo comes back as an item with
        // id 1.
        post(cb, URL_UPDATE_USER_INFO, form("uuid", uuid(), "uid", uid(), "nickname", nickname, "avatar", avatar,
                "gender", gender, "signkey", signkey()), item(UserInfo.class, 1));
    }

    /** Multipart, the picture in part "cityfun"; answers its new URL. */
    public void uploadAvatar(DataCallback cb, String path) {
        // OkHttp reads the file only when the body is written on the pool thread, so a missing
        // path surfaces as the id -1 failure rather than here.
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uuid", uuid()).addFormDataPart("uid", uid()).addFormDataPart("signkey", signkey())
                .addFormDataPart("cityfun", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // The payload is decoded as a String and delivered with id 0.
        send(cb, new Request.Builder().url(BASE + URL_UPDATE_USER_AVATAR).post(body).build(), item(String.class, 0));
    }

    public void uploadHeadImage(DataCallback cb, String path) {
        uploadAvatar(cb, path);
    }

    /** The user's subscribed topics, each with its newest message. */
    public void loadSubscriptions(DataCallback cb) {
        get(cb, URL_ORDER_LIST, form("uid", uid(), "uuid", uuid()), list(SubscribedChannel.class, 1));
    }

    /** The newest message of each of the topics cids ("a,b"). */
    public void loadSubscriptionUpdates(DataCallback cb, String cids) {
        get(cb, URL_ORDER_LIST, form("uid", uid(), "uuid", uuid(), "cids", cids), list(SubscribedChannel.class, 3));
    }

    public void subscribe(String cid) {
        // With no callback and no Answer the result is dropped; send returns before it would touch
        // the Answer.
        post(null, URL_ORDER, form("cid", cid, "uuid", uuid(), "uid", uid()), null);
    }

    public void unsubscribe(String cid) {
        post(null, URL_UNORDER, form("cid", cid, "uuid", uuid(), "uid", uid()), null);
    }

    /** Subscribes each of the topics cids ("a,b"). */
    public void addSubscriptions(String cids) {
        // One request per id: "3,5" sends two posts, and an empty string sends one with an empty
        // cid.
        for (String cid : cids.split(",")) subscribe(cid);
    }

    /**
     * Delivers the decoded ZhuantiCheckResult as an item with id 0.
     */
    public void checkZhuantiUpdate(DataCallback cb, String checkValue) {
        get(cb, URL_CHECK_CHANNEL_UPDATE, form("id", checkValue), item(ZhuantiCheckResult.class, 0));
    }

    /** The topic categories with their topics ("list"), all kept for the topic screens; the categories listed with id 100. */
    public void requestZhuantiTypes(DataCallback cb) {
        get(cb, URL_ORDER_PAGE_ADVISE, form("uid", uid(), "uuid", uuid()), (c, p) -> {
            // The payload must be an array of category objects, each holding its topics under
            // "list".
            List<ChannelType> types = GSON.fromJson(p, new TypeToken<List<ChannelType>>() { }.getType());
            // The categories are stored first and each category's topics in the loop below, all
            // before the screen is told.
            NewChannelUtil2_3.getInstance().saveNewZhuantiTypes(types);
            for (JsonElement t : p.getAsJsonArray()) NewChannelUtil2_3.getInstance().saveZhuantiTypes(
                    GSON.fromJson(t.getAsJsonObject().get("list"), new TypeToken<List<ChannelType>>() { }.getType()));
            DataCallback.list(c, types, 100);
        });
    }

    /**
     * The comments of a message (type 2: channelid, msgid) or of a daily article (type 1: docid),
     * as a CommentList with id 1; none is told through the error callbacks with id 1.
     */
    public void fetchComments(DataCallback cb, String type, String docid, String channelid, String msgid) {
        get(cb, URL_COMMENTS, form("uid", uid(), "uuid", uuid(), "ptype", type, "channelid", channelid, "msgid", msgid,
                "atid", docid), (c, p) -> {
            // Kept index-aligned: replies.get(i) holds the replies of comments.get(i).
            List<Comment> comments = new ArrayList<>();
            List<List<Reply>> replies = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray()) {
                comments.add(GSON.fromJson(e, Comment.class));
                // rdata holds a comment's replies; when it is missing, an empty list takes its
                // place so the alignment holds.
                List<Reply> r = GSON.fromJson(e.getAsJsonObject().get("rdata"), new TypeToken<List<Reply>>() { }.getType());
                replies.add(r != null ? r : new ArrayList<>());
            }
            // So an error with id 1 means no comments, while ids 0 and -1 come from send.
            if (comments.isEmpty()) DataCallback.error(c, 1, "暂无评论");
            else DataCallback.item(c, new CommentList(comments, replies), 1);
        });
    }

    public void postComment(DataCallback cb, String type, String docid, String channelid, String msgid, String content) {
        // ptype, channelid, msgid and atid follow the same scheme as fetchComments; the new
        // Comment comes back with id 2.
        post(cb, URL_COMMENT_ADD, form("uid", uid(), "content", content, "channelid", channelid, "msgid", msgid,
                "atid", docid, "ptype", type, "signkey", signkey()), item(Comment.class, 2));
    }

    /** A reply to the comment commentId, to the user ruid. */
    public void postReply(DataCallback cb, String commentId, String ruid, String content) {
        // The new Reply is delivered as an item with id 3.
        post(cb, URL_COMMENT_REPLY, form("uid", uid(), "content", content, "commentid", commentId, "ruid", ruid,
                "signkey", signkey()), item(Reply.class, 3));
    }

    public void deleteComment(DataCallback cb, String id) {
        // Both deletions answer with id 4 and an Object payload, so a screen cannot tell them
        // apart by id.
        post(cb, URL_COMMENT_DELETE, form("uid", uid(), "commentid", id), item(Object.class, 4));
    }

    public void deleteReply(DataCallback cb, String id) {
        post(cb, URL_COMMENT_REPLY_DELETE, form("replyid", id, "uid", uid()), item(Object.class, 4));
    }

    /** Reports a reply. */
    public void reportComment(DataCallback cb, String id) {
        get(cb, URL_COMMENT_REPORT, form("commentid", id, "uid", uid(), "ptype", "2"), item(Object.class, 5));
    }

    /** The user's favourite and like of the daily article docid (of topic sid), and its comment count; id 0. */
    public void loadComments(DataCallback cb, String docid, String sid) {
        get(cb, URL_LIKE_BLOG_OPTION, form("uid", uid(), "uuid", uuid(), "docid", docid, "sid", sid), item(BlogDayStatus.class, 0));
    }

    /** A topic's page: its head pictures. */
    public void loadZhuantiInfo(DataCallback cb, String cid) {
        get(cb, URL_TOPIC_PAGE_INFO, form("uid", uid(), "uuid", uuid(), "cid", cid), (c, p) -> DataCallback.item(c,
                new ZhuantiPageInfo(Collections.singletonList(p.getAsJsonObject().get("head").getAsString())), 0));
    }

    /**
     * The topics of the category typeId with the user's subscription to each: the topics are
     * stored, the subscriptions answered as ZhuantiOrders.
     */
    public void loadZhuantiOrders(DataCallback cb, int typeId) {
        get(cb, URL_ORDER_PAGE, form("typeid", String.valueOf(typeId), "uid", uid(), "uuid", uuid()), (c, p) -> {
            // Unlike requestZhuantiTypes, these entries are topics, stored through
            // saveZhuantiTypes only.
            List<ChannelType> types = GSON.fromJson(p, new TypeToken<List<ChannelType>>() { }.getType());
            NewChannelUtil2_3.getInstance().saveZhuantiTypes(types);
            List<ZhuantiOrder> orders = new ArrayList<>();
            // One ZhuantiOrder per topic, in server order, pairing the topic id with its subscribe
            // state.
            for (ChannelType t : types) orders.add(new ZhuantiOrder(t.getId(), t.getSubscribeState()));
            DataCallback.list(c, orders, 0);
        });
    }

    /**
     * A page of a topic's messages: the newest (loadType "0") or those after the message msgid
     * ("1"); they are kept for reading offline.
     */
    public void loadZhuantiMessages(DataCallback cb, String cid, String msgid, String loadType) {
        get(cb, URL_TOPIC_MESSAGES, form("cids", cid, "msgid", msgid, "up", loadType, "uid", uid(), "uuid", uuid()), (c, p) -> {
            // Decoded field by field rather than by Gson, because the server's field names differ
            // from ChannelMessage's.
            List<ChannelMessage> list = messages(p);
            // Saved before the list is delivered, so the stored copy already exists when the
            // screen reacts.
            NewChannelUtil2_3.getInstance().saveMessages(list);
            DataCallback.list(c, list, 0);
        });
    }

    /** The user's favourite messages (id 2). */
    public void loadFavorites(DataCallback cb) {
        // A signed POST, unlike the other message lists, with parcha fixed at "2".
        post(cb, URL_FAVORITE_LIST, form("uid", uid(), "signkey", signkey(), "parcha", "2"),
                (c, p) -> DataCallback.list(c, messages(p), 2));
    }

    /** Messages as the server's message lists give them. */
    private static List<ChannelMessage> messages(JsonElement p) {
        List<ChannelMessage> list = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            ChannelMessage m = new ChannelMessage();
            // msgid is read twice, as text for the id and as a number for the content id, so it
            // must be numeric or getAsInt throws.
            m.setMsgId(o.get("msgid").getAsString());
            m.setContentId(o.get("msgid").getAsInt());
            m.setGroupId(o.get("channelid").getAsInt());
            m.setZhuantiId(o.get("cid").getAsInt());
            m.setTitle(o.get("title").getAsString());
            m.setSummary(o.get("description").getAsString());
            m.setUrl(o.get("summary").getAsString());
            m.setImages(o.get("images").getAsString());
            // mtime arrives in seconds and ChannelMessage keeps milliseconds: 1500 becomes
            // 1500000.
            m.setTime(o.get("mtime").getAsLong() * 1000);
            list.add(m);
        }
        return list;
    }

    /** The daily article mid (with the days before it), kept one a day. */
    public void requestDayBlog(DataCallback cb, int mid) {
        get(cb, URL_BLOG_DAY, form("mid", String.valueOf(mid), "uuid", uuid()), (c, p) -> {
            List<BlogDay> days = GSON.fromJson(p, new TypeToken<List<BlogDay>>() { }.getType());
            // Stored before the list is delivered with id 0.
            NewChannelUtil2_3.getInstance().saveBlogDays(days);
            DataCallback.list(c, days, 0);
        });
    }

    /** Adds a daily article to the favourites (id 1) or takes it out (id 3). */
    public void collectBlogDay(DataCallback cb, String docid, boolean add) {
        // Both the URL and the callback id follow add.
        post(cb, add ? URL_FAVORITE_ADD_BLOG : URL_FAVORITE_DELETE_BLOG, form("docid", docid, "uid", uid(),
                "signkey", signkey()), item(Object.class, add ? 1 : 3));
    }

    /** Likes a daily article (id 2). */
    public void praiseBlogDay(DataCallback cb, String docid) {
        // Only success is reported, as a null list with id 2.
        post(cb, URL_LIKE_BLOG, form("docid", docid, "uid", uid(), "uuid", uuid()), list(null, 2));
    }
}

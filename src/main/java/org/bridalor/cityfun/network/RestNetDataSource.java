/*
 * Static gateway to the app's HTTP backend. Each endpoint method builds a fresh Retrofit instance
 * on the OkHttp client shared through OkHttpUtils, creates an ApiService proxy and returns that
 * endpoint's RxJava 1 Observable without changing what it emits. Where a typed bean is wanted, a
 * GsonBuilder first registers one of the Marvel* deserializers for that exact type, so Gson sends
 * bodies of that type through it. Other endpoints hand back a raw JsonObject for callers or
 * ParseUtil to read. The class keeps no fields, so calls need no order, and requestOrderPagerData
 * joins two of these requests with zip into one channel list.
 */
package org.bridalor.cityfun.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.bridalor.cityfun.api.ApiService;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.ActiveOrderInfo;
import org.bridalor.cityfun.bean.Apply;
import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.bean.Channel;
import org.bridalor.cityfun.bean.CommentGroup;
import org.bridalor.cityfun.bean.LikeOptionBlogDay;
import org.bridalor.cityfun.bean.LikeOptionMessage;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.bean.NetResult;
import org.bridalor.cityfun.bean.PushBean;
import org.bridalor.cityfun.bean.TopicOrder;
import org.bridalor.cityfun.bean.TopicWrap;
import org.bridalor.cityfun.bean.UpdateAppInfo;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.bean.Verify;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.ParseUtil;
import org.bridalor.cityfun.utils.SPUtils;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * <p>
 * 互联网数据源
 * </p>
 */

public final class RestNetDataSource {
    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private RestNetDataSource() {
    }

    /**
     * 获取 BlogDay 数据
     */
    public static Observable<List<BlogDay>>getBlogDayData(String dates) {
        // Gson matches registered adapters on the full generic type, so only values read as
        // List<BlogDay> go through this deserializer; a List of another bean would still use
        // reflective mapping.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<BlogDay>>(){}.getType(), new MarvelResultDeserializer<List<BlogDay>>())
                .create();
        // Retrofit rejects a base URL that does not end in '/', so the trailing slash must stay if
        // the host is changed here or in any method below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();
        // The returned Observable is cold: nothing is sent until it is subscribed. With
        // RxJavaCallAdapterFactory.create() the call runs synchronously on the subscribing thread,
        // so callers on Android must subscribe on a background scheduler or the request fails on
        // the main thread.
        return retrofit.create(ApiService.class).getBlogDays(dates);

    }

    /**
     * Emits the login response as a raw JsonObject; callers read the user fields out of it
     * themselves.
     */
    public static Observable<JsonObject> login(String phoneNum, String password) {
        // The adapter is bound to the User type only, so it takes effect where Gson reads a value
        // declared as User.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<User>(){}.getType(), new MarvelSuccessDeserializer<User>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .login(phoneNum, password);
    }


    /**
     * Uses the default Gson converter, so the body is parsed into a JsonObject with no bean
     * mapping; all six strings are forwarded unchanged and in the same order.
     */
    public static Observable<JsonObject> updateProfile(String uuid, String uid, String nickname, String avatar, String gender, String signkey) {
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .updateProfile(uuid, uid, nickname, avatar, gender, signkey);
    }

    /**
     * Overload that passes a File straight to ApiService.updateAvatar; how the file is encoded is
     * decided by that interface method's annotations.
     */
    public static Observable<JsonObject> updateAvatar(String uuid, String uid, File avatar, String signkey) {
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .updateAvatar(uuid, uid, avatar, signkey);
    }

    /**
     * Overload for callers that build the RequestBody values themselves, so they choose each
     * part's content type and name.
     */
    public static Observable<JsonObject> updateAvatar(Map<String, RequestBody> params) {
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .updateAvatar(params);
    }

    /**
     * All four registration fields are forwarded as plain strings in the order received.
     */
    public static Observable<JsonObject> register(String uuid, String phoneNum, String password, String verify) {
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .register(uuid, phoneNum, password, verify);
    }

    /**
     * Map form of register: the caller supplies prebuilt RequestBody values instead of four
     * strings.
     */
    public static Observable<JsonObject> register(Map<String, RequestBody> params) {
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .register(params);
    }

    /**
     * Phone number, new password and verification code are forwarded in that order; the reply is
     * left as a JsonObject.
     */
    public static Observable<JsonObject> findPassword(String phoneNum, String password, String verify) {
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .findPassword(phoneNum, password, verify);
    }

    /**
     * Unlike login, this returns a typed User, produced by MarvelResultDeserializer from the
     * response body.
     */
    public static Observable<User> authLogin(String uuid, String pf, String openid, String nickname, String avatar, int gender) {
        // Writes every argument, joined by commas, to the log under tag "TAG" before the request
        // is built.
        LogUtil.d( "TAG", uuid + "," + pf + "," + openid + "," + nickname + "," + avatar + "," + gender);
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<User>(){}.getType(), new MarvelResultDeserializer<User>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .authLogin(uuid, pf, openid, nickname, avatar, gender);
    }

    /**
     * Verify values are read through MarvelBooleanDeserializer, so what the Observable emits is
     * whatever that deserializer builds from the body.
     */
    public static Observable<Verify> sendVerification(String user, String timeCode, String key) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<Verify>(){}.getType(), new MarvelBooleanDeserializer<Verify>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .sendVerification(user, timeCode, key);
    }

    /**
     * Same Verify-with-MarvelBooleanDeserializer setup as sendVerification, with the uuid as the
     * only request argument.
     */
    public static Observable<Verify> loginOut(String uuid) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<Verify>(){}.getType(), new MarvelBooleanDeserializer<Verify>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .loginOut(uuid);
    }

    /**
     * All eight feedback fields are forwarded in the same order; the NetResult reply goes through
     * MarvelBooleanDeserializer.
     */
    public static Observable<NetResult> feedBack(String appid, String appkey, String version, String devtype, String title, String suggest, String uuid, String contact) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<NetResult>(){}.getType(), new MarvelBooleanDeserializer<NetResult>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .feedback(appid, appkey, version, devtype, title, suggest, uuid, contact);
    }

    /**
     * Returns the discover response as a raw JsonObject; requestOrderPagerData turns it into
     * TopicWrap items with ParseUtil.parseTopic.
     */
    public static Observable<JsonObject> discover(String uid, String uuid) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Message>>(){}.getType(), new MarvelBooleanDeserializer<List<Message>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .discoverData(uid, uuid);
    }

    /**
     * No adapter is registered here, so PushBean is filled by Gson's default reflective mapping of
     * matching field names.
     */
    public static Observable<PushBean> discoverAdvise(int num) {
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .discoverAdvise(num);
    }

    /**
     * isGzip is forwarded unchanged as an int; requestOrderPagerData calls this with 0, and the
     * raw reply is parsed later by ParseUtil.parseChannel.
     */
    public static Observable<JsonObject> orderPageData(int isGzip) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Channel>>(){}.getType(), new MarvelResultDeserializer<List<Channel>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getChannelData(isGzip);
    }

    /**
     * Sends tids, uuid and uid in that order; tids goes out as the single string it was given.
     */
    public static Observable<JsonObject> order(String tids, String uuid, String uid , String version) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Channel>>(){}.getType(), new MarvelResultDeserializer<List<Channel>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .order(tids, uuid, uid);
    }

    /**
     * Mirror of order with the same arguments, calling the unOrder endpoint.
     */
    public static Observable<JsonObject> unorder(String tids, String uuid, String uid , String version) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Channel>>(){}.getType(), new MarvelResultDeserializer<List<Channel>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .unOrder(tids, uuid, uid);
    }

    /**
     * The LikeOptionMessage reply is read through MarvelResultDeserializer bound to that exact
     * type.
     */
    public static Observable<LikeOptionMessage> isLikedFavoriteMessage(String uuid, String openid, String msgid, String channelid, String signkey) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<LikeOptionMessage>(){}.getType(), new MarvelResultDeserializer<LikeOptionMessage>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .isLikedFavoriteMessage(uuid, openid, msgid, channelid, signkey);
    }

    /**
     * isCancel is sent as an int exactly as given, so the caller chooses the value that marks a
     * like or an undo.
     */
    public static Observable<JsonObject> likeMessage(String uuid, String pf, String openid, String msgid, String channelid, String signkey, int isCancel) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Channel>>(){}.getType(), new MarvelResultDeserializer<List<Channel>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .likeMessage(uuid, pf, openid, msgid, channelid, signkey, isCancel);
    }

    /**
     * Blog-day counterpart of isLikedFavoriteMessage: docid takes the place of msgid, and
     * LikeOptionBlogDay is read through MarvelResultDeserializer.
     */
    public static Observable<LikeOptionBlogDay> isLikedFavoriteBlogDay(String uuid, String openid, String docid, String channelid, String signkey) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<LikeOptionBlogDay>(){}.getType(), new MarvelResultDeserializer<LikeOptionBlogDay>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .isLikedFavoriteBlogDay(uuid, openid, docid, channelid, signkey);
    }

    /**
     * Same shape as likeMessage with docid in the msgid position; the reply stays a JsonObject.
     */
    public static Observable<JsonObject> likeBlogDay(String uuid, String pf, String openid, String docid, String channelid, String signkey, int isCancel) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Channel>>(){}.getType(), new MarvelResultDeserializer<List<Channel>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .likeBlogDay(uuid, pf, openid, docid, channelid, signkey, isCancel);
    }


    /**
     * ApiService.addFavorite takes articleid before uid, the reverse of this method's parameter
     * order, so the two strings are swapped when forwarded; keep that order if either signature
     * changes.
     */
    public static Observable<JsonObject> addFavoriteMessage(String uid, String articleid, String topType, String catid, String channelid, String signkey) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Channel>>(){}.getType(), new MarvelResultDeserializer<List<Channel>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .addFavorite(articleid, uid, channelid, signkey);
    }

    /**
     * Unlike the message variant, uid, docid, channelid and signkey are forwarded in the same
     * order as received.
     */
    public static Observable<JsonObject> addFavoriteBlog(String uid, String docid, String channelid, String signkey) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Channel>>(){}.getType(), new MarvelResultDeserializer<List<Channel>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .addFavoriteBlog(uid, docid, channelid, signkey);
    }

    /**
     * As in addFavoriteMessage, articleid is passed ahead of uid; only articleid, uid and signkey
     * reach ApiService.deleteFavorite.
     */
    public static Observable<JsonObject> deleteFavoriteMessage(String uid, String articleid, String channelid, String signkey) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Channel>>(){}.getType(), new MarvelResultDeserializer<List<Channel>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .deleteFavorite(articleid, uid, signkey);
    }

    /**
     * Arguments are forwarded in the order received, matching addFavoriteBlog.
     */
    public static Observable<JsonObject> deleteFavoriteBlog(String uid, String docid, String channelid, String signkey) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Channel>>(){}.getType(), new MarvelResultDeserializer<List<Channel>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .deleteFavoriteBlog(uid, docid, channelid, signkey);
    }

    /**
     * This List<Message> goes through MarvelResultMsgDeserializer rather than the
     * MarvelResultDeserializer used by getMessage, so the two message lists are read by different
     * code.
     */
    public static Observable<List<Message>> listFavorite(String uid, String signkey) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Message>>(){}.getType(), new MarvelResultMsgDeserializer<List<Message>>())
                .create();
        // The third argument to listFavorite is the fixed value 2, not taken from the caller.
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .listFavorite(uid, signkey, 2);
    }

    /**
     * All five identifiers are forwarded unchanged; the count comes back inside a raw JsonObject.
     */
    public static Observable<JsonObject> commentCount(int ptype, String docid, String channelid, String msgid, int atid) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Channel>>(){}.getType(), new MarvelResultDeserializer<List<Channel>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .commentCount(ptype, docid, channelid, msgid, atid);
    }

    /**
     * ApiService.comments takes uid and uuid first and atid as a string, so the arguments are
     * reordered and atid converted, e.g. atid 15 is sent as "15"; docid is not part of this call.
     */
    public static Observable<JsonObject> comments(int ptype, String docid, String channelid, String msgid, int atid, String uid, String uuid) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Channel>>(){}.getType(), new MarvelResultDeserializer<List<Channel>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .comments(uid, uuid, ptype, channelid, msgid, String.valueOf(atid));
    }

    /**
     * The reply is a CommentGroup built by MarvelResultDeserializer; arguments are reordered to
     * uid, content, channelid, msgid, atid as text, ptype, signkey.
     */
    public static Observable<CommentGroup> addComment(int ptype, String docid, String channelid, String msgid, int atid, String uid, String content, String signkey) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<CommentGroup>(){}.getType(), new MarvelResultDeserializer<CommentGroup>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .addComment(uid, content, channelid, msgid, String.valueOf(atid), ptype, signkey);
    }

    /**
     * Sends the numeric comment id together with the reporting uid; the reply stays a raw
     * JsonObject.
     */
    public static Observable<JsonObject> report(long commentid, String uid) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<CommentGroup>(){}.getType(), new MarvelResultDeserializer<CommentGroup>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .report(commentid, uid);
    }



    /**
     * ptype, commentid, uid and uuid are forwarded in the same order and types as received.
     */
    public static Observable<JsonObject> likeComment(int ptype, long commentid, String uid, String uuid) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<CommentGroup>(){}.getType(), new MarvelResultDeserializer<CommentGroup>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .likeComment(ptype, commentid, uid, uuid);
    }

    /**
     * ruid arrives as a long and is sent as its decimal string, e.g. 42 becomes "42";
     * ApiService.addReply expects uid and content before commentid.
     */
    public static Observable<JsonObject> addReply(long commentid, String uid , long ruid, String content, String signkey) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<CommentGroup>(){}.getType(), new MarvelResultDeserializer<CommentGroup>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .addReply(uid, content, commentid, String.valueOf(ruid), signkey);
    }

    /**
     * uid arrives as a long and is sent first as its decimal string, followed by the numeric
     * commentid.
     */
    public static Observable<JsonObject> deleteComment(long commentid, long uid, String signkey) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<CommentGroup>(){}.getType(), new MarvelResultDeserializer<CommentGroup>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .deleteComment(String.valueOf(uid), commentid);
    }

    /**
     * Unlike deleteComment, the reply id goes first and the uid, converted to its decimal string,
     * second.
     */
    public static Observable<JsonObject> deleteReply(long id, long uid, String signkey) {
        Gson creatGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<CommentGroup>(){}.getType(), new MarvelResultDeserializer<CommentGroup>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .deleteReply(id, String.valueOf(uid));
    }

    /**
     * After tids, msgid and up, the fixed values 0 and 2 are appended as the last two arguments to
     * ApiService.getMessage.
     */
    public static Observable<List<Message>> getMessage(String tids, String msgid, int up) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Message>>(){}.getType(), new MarvelResultDeserializer<List<Message>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getMessage(tids, msgid, up, 0, 2);
    }

    /**
     * msgids is one string exactly as the caller built it; counts come back in a JsonObject.
     */
    public static Observable<JsonObject> getMessageViewCount(String msgids) {
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .messageViewCount(msgids);
    }

    /**
     * tid and appVersion are forwarded unchanged; the page data is returned raw for the caller to
     * parse.
     */
    public static Observable<JsonObject> topicPageInfo(String tid, String appVersion) {
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .topicPageData(tid, appVersion);
    }

    /**
     * List<TopicOrder> is read through MarvelResultDeserializer registered for that exact generic
     * type.
     */
    public static Observable<List<TopicOrder>> getOrderedTopicList(String uuid, String uid, String appVersion) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<TopicOrder>>(){}.getType(), new MarvelResultDeserializer<List<TopicOrder>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getOrderedTopicList(uuid, uid, appVersion);
    }

    /**
     * Only tp, qid and ver are forwarded, followed by the fixed value 2; the UpdateAppInfo reply
     * goes through MarvelResultDeserializer.
     */
    public static Observable<UpdateAppInfo> checkAppUpdate(String appid, String appkey, String tp, String qid, String ver) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<UpdateAppInfo>(){}.getType(), new MarvelResultDeserializer<UpdateAppInfo>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .checkUpdateApp(tp, qid, ver, 2);
    }

    /**
     * Sends the caller's local version number as an int and returns the raw reply.
     */
    public static Observable<JsonObject> checkChannelUpdate(int localVersion) {
        return new Retrofit.Builder()
                .baseUrl("http://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .checkChannelUpdate(localVersion);
    }

    /**
     * No converter factory is added: Retrofit's built-in handling keeps the body as a raw
     * ResponseBody, and wrapping it in Response lets the caller read the status and headers before
     * streaming the bytes.
     */
    public static Observable<Response<ResponseBody>> getFile(String url) {
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getFile(url);
    }

    /**
     * 根据频道请求预订页面数据
     * 合并频道和已订阅操作
     */
    public static Observable<List<Channel>> requestOrderPagerData(Context context) {
        // The map runs only when the zipped Observable below is subscribed, turning the channel
        // JsonObject into a list through ParseUtil.parseChannel.
        Observable<List<Channel>> channelObservable = orderPageData(0).map(new Func1<JsonObject, List<Channel>>() {
            @Override
            public List<Channel> call(JsonObject jsonObject) {
                List<Channel> channels = null;
                // The whole body is written both to standard output and to LogUtil before parsing.
                System.out.println(jsonObject.toString());
                LogUtil.d("channelObservable------->" + jsonObject.toString());
                // parseChannel may give null or an empty list; the zip function checks for both.
                channels = ParseUtil.parseChannel(jsonObject);
                return channels;
            }
        });
        // SPUtils.getCurrentUser yields null when no user is stored, which selects the "0" branch
        // below.
        User user = SPUtils.getCurrentUser(context);
        String uid;
        if (user == null) {
            // With no stored user, the literal "0" is sent as uid so the discover request can
            // still be made.
            uid = "0";
        } else {
            uid = user.getUid();
        }
        LogUtil.d("uid="+uid+"             uuid="+DeviceUtils.getUUID(context));
        // The discover request carries the uid chosen above and the device UUID from DeviceUtils;
        // its reply is mapped to TopicWrap items by ParseUtil.parseTopic.
        Observable<List<TopicWrap>> topicAttachObservable = discover(uid, DeviceUtils.getUUID(context))
                .map(new Func1<JsonObject, List<TopicWrap>>() {
                    @Override
                    public List<TopicWrap> call(JsonObject jsonObject) {
                        LogUtil.d("topicAttachObservable -------> " + jsonObject.toString());
                        return ParseUtil.parseTopic(jsonObject);
                    }
                });
        // zip emits only after both sources have each emitted one item, and each Retrofit
        // Observable emits a single response, so the result is one list; an error from either
        // request ends the whole stream with that error. With the synchronous call adapter, zip
        // subscribes to the sources in order, so both requests run one after the other on the
        // subscribing thread.
        return Observable.zip(channelObservable, topicAttachObservable, new Func2<List<Channel>, List<TopicWrap>, List<Channel>>() {
            @Override
            public List<Channel> call(List<Channel> channels, List<TopicWrap> topicWraps) {
                LogUtil.d("zip-------->"+channels);
                if (channels == null || channels.size() == 0){
                    // RxJava 1 allows null items, so a missing or empty channel list reaches
                    // subscribers as null and they must check for it.
                    return null;
                }
                // The channel and topic tables are not in the v3 database (see README): channels go back as parsed
                LogUtil.d("zip ------end--------->"+channels);
                return channels;
            }
        });
    }

    /**
     * curpage and pagesize are forwarded unchanged; List<Active> is read through
     * MarvelResultDeserializer bound to that generic type.
     */
    public static Observable<List<Active>> getActiveList(int curpage, int pagesize) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<List<Active>>() {
                }.getType(), new MarvelResultDeserializer<List<Active>>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getActiveList(curpage, pagesize);
    }

    /**
     * All six sign-up fields are forwarded in the same order; the ActiveOrderInfo reply is built
     * by MarvelResultDeserializer.
     */
    public static Observable<ActiveOrderInfo> applyActive(String uid, int atid, String name, String wxcode, String mobile, int number) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<ActiveOrderInfo>() {
                }.getType(), new MarvelResultDeserializer<ActiveOrderInfo>())
                .create();
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .applyActive(uid, atid, name, wxcode, mobile, number);
    }

    /**
     * 是否被报名
     */
    public static Observable<Apply> isApply(String uid, int atid) {
        // Apply values are read through MarvelResultDeserializer registered for the Apply type
        // only.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<Apply>() {
                }.getType(), new MarvelResultDeserializer<Apply>())
                .create();
        // uid and atid are forwarded unchanged, using the same https base URL as the other
        // activity endpoints.
        return new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .isApply(uid, atid);
    }
}

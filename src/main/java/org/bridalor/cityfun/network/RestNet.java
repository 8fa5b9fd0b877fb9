/*
 * Wraps the app's server calls as static methods. Most of them return an RxJava Observable; order
 * and unorder subscribe by themselves and report through RxBus instead. Each call builds a new
 * Retrofit instance on the OkHttpClient shared by OkHttpUtils.getInstance() and adds the RxJava
 * call adapter. For typed results it also adds a Gson instance with a custom deserializer
 * registered for exactly the declared result type, then invokes the matching ApiService method.
 * The returned Observables are cold, so no request is sent until a caller subscribes, and the
 * caller chooses the threads. getCategory, order and unorder also write categories into the local
 * database through DBHelper, and saveImageAndGetPathObservable chains a download, a file write and
 * a media-scan broadcast.
 */
package org.bridalor.cityfun.network;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.bridalor.cityfun.api.ApiService;
import org.bridalor.cityfun.bean.Advert;
import org.bridalor.cityfun.bean.Banner;
import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.bean.CategoryInfo;
import org.bridalor.cityfun.bean.CheckMsg;
import org.bridalor.cityfun.bean.City;
import org.bridalor.cityfun.bean.CommentGroup;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.bean.MsgOption;
import org.bridalor.cityfun.bean.NetResult;
import org.bridalor.cityfun.bean.UpdateAppInfo;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.bean.Verify;
import org.bridalor.cityfun.bean.ViewCount;
import org.bridalor.cityfun.bean.Zan;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.event.OrderEvent;
import org.bridalor.cityfun.utils.LogUtil;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 此处为rxjava 再封装
 */
public final class RestNet {
    /**
     * Private, so the class is used only through its static methods. It keeps no fields, so no
     * state carries over from one call to the next.
     */
    private RestNet() {
    }

    /**
     * Fetches BlogDay entries for the given days string. Gson is asked for exactly List<BlogDay>,
     * so the whole response body goes through MarvelResultDeserializer.
     */
    public static Observable<List<BlogDay>> getBlogDays(String days) {
        // The anonymous TypeToken subclass keeps the generic argument that erasure would otherwise
        // drop, so the adapter is bound to List<BlogDay> rather than to every List.
        Type type = new TypeToken<List<BlogDay>>() {
        }.getType();
        // registerTypeAdapter matches on the exact Type, so this Gson applies the custom
        // deserializer only to List<BlogDay> and uses default handling for everything nested
        // inside it.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new MarvelResultDeserializer<List<BlogDay>>())
                .create();
        // With RxJavaCallAdapterFactory.create(), the HTTP call runs synchronously on whichever
        // thread subscribes. A non-2xx status or a parse failure reaches the subscriber as onError
        // instead of a value.
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).getBlogDays(days);
    }

    /**
     * Same pattern as getBlogDays, for the messages selected by msgids. getMessage returns the
     * same type through another endpoint, and listFavorite does so with a different deserializer.
     */
    public static Observable<List<Message>> getMessages(String msgids) {
        Type type = new TypeToken<List<Message>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new MarvelResultDeserializer<List<Message>>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).getMessages(msgids);
    }

    /**
     * login, the four-field register and findPassword use the https base URL; every other call
     * here uses http. The body comes back as a raw JsonObject, so callers read its fields by name.
     */
    public static Observable<JsonObject> login(String phoneNum, String password) {
        return new Retrofit.Builder().baseUrl("https://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).login(phoneNum, password);
    }

    /**
     * Sends the profile fields together with signkey. Only the default Gson converter is used, so
     * the caller gets the JSON object unchanged.
     */
    public static Observable<JsonObject> updateProfile(String uuid, String uid, String nickname, String avatar, String gender, String signkey) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).updateProfile(uuid, uid, nickname, avatar, gender, signkey);
    }

    /**
     * The caller builds every RequestBody in the map; this method only forwards the map to
     * ApiService.updateAvatar and returns the raw JSON reply.
     */
    public static Observable<JsonObject> updateAvatar(Map<String, RequestBody> params) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).updateAvatar(params);
    }

    /**
     * Overload that sends the registration fields, including the verification code, as separate
     * arguments over the https base URL.
     */
    public static Observable<JsonObject> register(String phoneNum, String password, String uuid, String verify) {
        return new Retrofit.Builder().baseUrl("https://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).register(phoneNum, password, uuid, verify);
    }

    /**
     * Overload that forwards a caller-built RequestBody map to ApiService.register over the http
     * base URL. It shares only the name with the four-string version.
     */
    public static Observable<JsonObject> register(Map<String, RequestBody> params) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).register(params);
    }


    /**
     * Sends the phone number, the new password and the verification code. The result stays a raw
     * JsonObject for the caller to inspect.
     */
    public static Observable<JsonObject> findPassword(String phoneNum, String password, String verify) {
        return new Retrofit.Builder().baseUrl("https://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).findPassword(phoneNum, password, verify);
    }

    /**
     * Third-party login. Every argument is written to the debug log before the request is built,
     * and the response is mapped to a User by MarvelResultDeserializer.
     */
    public static Observable<User> authLogin(String uuid, String pf, String openid, String nickname, String avatar, int gender) {
        LogUtil.d("TAG", uuid + "," + pf + "," + openid + "," + nickname + "," + avatar + "," + gender);
        // The TypeToken here is for a plain class, so the adapter is registered for User itself;
        // only a top-level User response uses it.
        Type type = new TypeToken<User>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new MarvelResultDeserializer<User>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).authLogin(uuid, pf, openid, nickname, avatar, gender);
    }

    /**
     * sendVerification, loginOut and feedBack register MarvelBooleanDeserializer instead of
     * MarvelResultDeserializer for their result type.
     */
    public static Observable<Verify> sendVerification(String user, String timeCode, String key) {
        // Registering the deserializer for Verify means any response typed Verify on this Gson
        // goes through MarvelBooleanDeserializer.
        Type typen = new TypeToken<Verify>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(typen, new MarvelBooleanDeserializer<Verify>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).sendVerification(user, timeCode, key);
    }

    /**
     * Uses the same Verify mapping as sendVerification, keyed only by uuid.
     */
    public static Observable<Verify> loginOut(String uuid) {
        Type typen = new TypeToken<Verify>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(typen, new MarvelBooleanDeserializer<Verify>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).loginOut(uuid);
    }

    /**
     * Forwards the eight feedback fields in the same order to ApiService.feedback (lower-case b),
     * and maps the reply to NetResult.
     */
    public static Observable<NetResult> feedBack(String appid, String appkey, String version, String devtype, String title, String suggest, String uuid, String contact) {
        Type typen = new TypeToken<NetResult>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(typen, new MarvelBooleanDeserializer<NetResult>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).feedback(appid, appkey, version,
                        devtype, title, suggest, uuid, contact);
    }


    /**
     * Fetches the CategoryInfo list for the given uid and uuid through MarvelResultDeserializer.
     */
    public static Observable<List<CategoryInfo>> discover(String uid, String uuid) {
        Type typeCategory = new TypeToken<List<CategoryInfo>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(typeCategory, new MarvelResultDeserializer<List<CategoryInfo>>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).discover(uid, uuid);
    }

    /**
     * Takes no arguments, so every subscription repeats the same request. The adapter is bound to
     * List<Advert>.
     */
    public static Observable<List<Advert>> advert() {
        Type typeCategory = new TypeToken<List<Advert>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(typeCategory, new MarvelResultDeserializer<List<Advert>>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).advert();
    }

    /**
     * Parameterless like advert; the Banner list is parsed by the same deserializer class,
     * registered for List<Banner>.
     */
    public static Observable<List<Banner>> discoverBanner() {
        Type typeCategory = new TypeToken<List<Banner>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(typeCategory, new MarvelResultDeserializer<List<Banner>>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).discoverBanner();
    }

    /**
     * Unlike the other list calls, this one replaces the local category cache with each emitted
     * list before downstream subscribers see it. The subscriber's onNext runs only after the cache
     * write returns.
     */
    public static Observable<List<Category>> getCategory(String uid, String uuid, int parcha) {
        Type typeCategory = new TypeToken<List<Category>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(typeCategory, new MarvelResultDeserializer<List<Category>>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).getCategory(uid, uuid, parcha)
                .doOnNext(new Action1<List<Category>>() {
                    @Override
                    public void call(List<Category> categories) {
                        // Runs on the thread that emits the response, which is the subscribing
                        // thread. That makes the database write part of the same background work
                        // as the request.
                        cacheCategories(categories);
                    }

                    private void cacheCategories(List<Category> categories) {
                        // Deleting first means categories missing from the new list do not
                        // survive. An empty list leaves the table empty.
                        DBHelper.getCategoryManager().deleteAll();
                        // insertOrReplace on the full list writes every fetched category; isorder
                        // and orders come from the server values in this list.
                        DBHelper.getCategoryManager().insertOrReplace(categories);
                    }
                });
    }

    /**
     * Subscribes by itself and returns nothing. The outcome is reported only as an OrderEvent
     * posted under the tag "order", so callers must listen on RxBus.
     */
    static public void order(final RxAppCompatActivity activity, final int position, final Category category, String uuid, String uid) {
        // bindUntilEvent(DESTROY) unsubscribes when the activity is destroyed; after that neither
        // handler runs and no event is posted. subscribeOn(newThread) puts the request and both
        // handlers on a new thread, so the database write and the RxBus post happen off the main
        // thread.
        new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class)
                .order(category.getCid(), uuid, uid)
                .subscribeOn(Schedulers.newThread())
                .compose(activity.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // Runs once per successful HTTP reply, even when the server reports
                        // failure in the body.
                        handleOrderResponse(jsonObject);
                    }

                    private void handleOrderResponse(JsonObject jsonObject) {
                        // Success is read from the boolean "result" field of the reply, not from
                        // the HTTP status.
                        boolean success = jsonObject.get("result").getAsBoolean();
                        LogUtil.d("order call ".concat(jsonObject.toString()));
                        // For example, with orders at 12, a success sets isorder to 1 and orders
                        // to 13 on the very object the caller passed in, then stores it. On
                        // failure the object is left as it was.
                        if (success) {
                            category.setIsorder(1);
                            category.setOrders(category.getOrders() + 1);
                            DBHelper.getCategoryManager().insertOrReplace(category);
                        }
                        // Posted for both outcomes, carrying position and the same category
                        // instance, so a listener can refresh that item whichever way the call
                        // went.
                        RxBus.get().post("order", new OrderEvent(success, position, category));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Runs for network errors, non-2xx statuses and body parse failures.
                        handleOrderError(throwable);
                    }

                    private void handleOrderError(Throwable throwable) {
                        LogUtil.d("order error".concat(throwable.toString()));
                        // Posts a failed OrderEvent and leaves the category and the database
                        // untouched.
                        RxBus.get().post("order", new OrderEvent(false, position, category));
                    }
                });
    }

    /**
     * Mirrors order: it posts under the tag "unorder", sets isorder to 0 and lowers orders by one
     * on success.
     */
    static public void unorder(final RxAppCompatActivity activity, final int position, final Category category, String uuid, String uid) {
        new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class)
                .unOrder(category.getCid(), uuid, uid)
                .subscribeOn(Schedulers.newThread())
                .compose(activity.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        handleUnorderResponse(jsonObject);
                    }

                    private void handleUnorderResponse(JsonObject jsonObject) {
                        // As in order, only the "result" field decides whether the local category
                        // is changed.
                        boolean success = jsonObject.get("result").getAsBoolean();
                        LogUtil.d("unorder call".concat(jsonObject.toString()));
                        if (success) {
                            category.setIsorder(0);
                            // For example, orders 13 becomes 12 with isorder 0, and the updated
                            // object replaces the stored row.
                            category.setOrders(category.getOrders() - 1);
                            DBHelper.getCategoryManager().insertOrReplace(category);
                        }
                        // Listeners subscribed to "order" do not receive this event, because the
                        // tag differs.
                        RxBus.get().post("unorder", new OrderEvent(success, position, category));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleUnorderError(throwable);
                    }

                    private void handleUnorderError(Throwable throwable) {
                        LogUtil.d("unorder error".concat(throwable.toString()));
                        // Same failure path as order, under the "unorder" tag.
                        RxBus.get().post("unorder", new OrderEvent(false, position, category));
                    }
                });
    }

    /**
     * Returns the MsgOption data for one message, identified by channelid and msgid, through
     * MarvelResultDeserializer.
     */
    public static Observable<MsgOption> getMsgOption(String uid, String uuid, String channelid, String msgid) {
        Type type = new TypeToken<MsgOption>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new MarvelResultDeserializer<MsgOption>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).getMsgOption(uid, uuid, channelid, msgid);
    }

    /**
     * isCancel is passed through unchanged as an int, and the reply is mapped to Zan.
     */
    public static Observable<Zan> zan(String uid, String uuid, String channelid, String msgid, int isCancel) {
        Type type = new TypeToken<Zan>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new MarvelResultDeserializer<Zan>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).zan(uid, uuid, channelid, msgid, isCancel);
    }

    /**
     * Adding and deleting favorites both return a raw JsonObject. Deleting takes no channelid,
     * only msgid, uid and signkey.
     */
    public static Observable<JsonObject> addFavoriteMessage(String msgid, String uid, String channelid, String signkey) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).addFavorite(msgid, uid, channelid, signkey);
    }

    public static Observable<JsonObject> deleteFavoriteMessage(String msgid, String uid, String signkey) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).deleteFavorite(msgid, uid, signkey);
    }

    /**
     * Paged by parcha. The List<Message> here is parsed by MarvelResultMsgDeserializer instead of
     * the MarvelResultDeserializer used by getMessages and getMessage.
     */
    public static Observable<List<Message>> listFavorite(String uid, String signkey, int parcha) {
        Type type = new TypeToken<List<Message>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new MarvelResultMsgDeserializer<List<Message>>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).listFavorite(uid, signkey, parcha);
    }

    /**
     * The comment list comes back as a raw JsonObject, unlike addComment, which maps its reply to
     * CommentGroup.
     */
    public static Observable<JsonObject> comments(String uid, String uuid, int ptype, String channelid, String msgid, String atid) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).comments(uid, uuid, ptype, channelid, msgid, atid);
    }

    /**
     * The argument order differs: this signature takes ptype before atid, but
     * ApiService.addComment receives atid before ptype.
     */
    public static Observable<CommentGroup> addComment(String uid, String content, String channelid, String msgid, int ptype, String atid, String signkey) {
        Type type = new TypeToken<CommentGroup>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new MarvelResultDeserializer<CommentGroup>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).addComment(uid, content, channelid, msgid, atid, ptype, signkey);
    }

    /**
     * report, likeComment, addReply, deleteComment and deleteReply all return a raw JsonObject.
     * Their commentid and replyid values are long.
     */
    public static Observable<JsonObject> report(long commentid, String uid, int ptype) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).report(commentid, uid, ptype);
    }

    /**
     * ptype comes first here, unlike report, which takes commentid first.
     */
    public static Observable<JsonObject> likeComment(int ptype, long commentid, String uid, String uuid) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).likeComment(ptype, commentid, uid, uuid);
    }

    /**
     * ruid and signkey are forwarded with the reply content to ApiService.addReply.
     */
    public static Observable<JsonObject> addReply(String uid, String content, long commentid, String ruid, String signkey) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).addReply(uid, content, commentid, ruid, signkey);
    }

    public static Observable<JsonObject> deleteComment(String uid, long commentid) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).deleteComment(uid, commentid);
    }

    public static Observable<JsonObject> deleteReply(long replyid, String uid) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).deleteReply(replyid, uid);
    }

    /**
     * Paged message list for the cids string. msgid, up, type and parcha are forwarded unchanged
     * to ApiService.getMessage.
     */
    public static Observable<List<Message>> getMessage(String cids, String msgid, int up, int type, int parcha) {
        Type listType = new TypeToken<List<Message>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(listType, new MarvelResultDeserializer<List<Message>>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).getMessage(cids, msgid, up, type, parcha);
    }

    /**
     * View counts for the messages in msgids, mapped to a list of ViewCount.
     */
    public static Observable<List<ViewCount>> getMessageViewCount(String msgids) {
        Type type = new TypeToken<List<ViewCount>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new MarvelResultDeserializer<List<ViewCount>>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).getMessageViewCount(msgids);
    }

    //专栏
    public static Observable<Category> categoty(String uid, String uuid, String cid) {
        // Fetches a single Category by cid through ApiService.topicPageInfo.
        Type typeCategory = new TypeToken<Category>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(typeCategory, new MarvelResultDeserializer<Category>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).topicPageInfo(uid, uuid, cid);
    }

    //专栏是否以订阅
    public static Observable<JsonObject> topicIsOrder(String uuid, String uid, String tid) {
        // Calls ApiService.topicIsOrder with tid and returns its raw JSON reply.
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).topicIsOrder(uuid, uid, tid);
    }

    //获取订阅列表
    public static Observable<List<Category>> getOrderedCategory(String uuid, String uid, int parcha) {
        // Ordered categories come through ApiService.getOrderedList. Unlike getCategory, this
        // result is not written to the local cache.
        Type type = new TypeToken<List<Category>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new MarvelResultDeserializer<List<Category>>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).getOrderedList(uuid, uid, parcha);
    }


    /**
     * Maps the reply to UpdateAppInfo through ApiService.checkUpdateApp, passing tp, qid, ver and
     * parcha.
     */
    public static Observable<UpdateAppInfo> checkAppUpdate(String tp, String qid, String ver, int parcha) {
        Type type = new TypeToken<UpdateAppInfo>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new MarvelResultDeserializer<UpdateAppInfo>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).checkUpdateApp(tp, qid, ver, parcha);
    }

    /**
     * Sends the local version number and returns the raw reply.
     */
    public static Observable<JsonObject> checkChannelUpdate(int localVersion) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).checkChannelUpdate(localVersion);
    }

    /**
     * Takes the same kind of input as checkChannelUpdate but maps the reply to CheckMsg via
     * ApiService.checkUpdateMessage.
     */
    public static Observable<CheckMsg> checkMessageUpdate(int localVersion) {
        Type type = new TypeToken<CheckMsg>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new MarvelResultDeserializer<CheckMsg>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).checkUpdateMessage(localVersion);
    }

    /**
     * Parameterless list call; its adapter is bound to List<City>.
     */
    public static Observable<List<City>> getCityList() {
        Type type = new TypeToken<List<City>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(type, new MarvelResultDeserializer<List<City>>())
                .create();
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).getCityList();
    }

    /**
     * No converter is added, because Retrofit's built-in ResponseBody handling returns the raw
     * bytes. Wrapping the result in Response keeps the status and headers, and a non-2xx status
     * arrives as a value rather than onError.
     */
    public static Observable<Response<ResponseBody>> getFile(String url) {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).getFile(url);
    }

    /**
     * Raw JsonObject reply from ApiService.getTime.
     */
    public static Observable<JsonObject> getTime() {
        return new Retrofit.Builder().baseUrl("http://www.newsapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).getTime();
    }

    /**
     * Downloads the image, saves it as a JPEG under external storage and asks the media scanner to index it.
     */
    public static Observable<Uri> saveImageAndGetPathObservable(final Context context, final String url) {
        // Emits exactly one Bitmap and completes, or emits one error. The flatMap step runs only
        // once a Bitmap has arrived.
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                downloadBitmap(subscriber);
            }

            private void downloadBitmap(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = null;
                try {
                    // execute() blocks on the subscribing thread while OkHttpUtils fetches url,
                    // and decodeStream reads the response body stream.
                    bitmap = BitmapFactory.decodeStream(OkHttpUtils
                            .get()
                            .url(url)
                            .build()
                            .execute()
                            .body()
                            .byteStream());
                } catch (IOException e) {
                    // A failed request ends the stream here, and the flatMap step never runs.
                    subscriber.onError(e);
                    return;
                }

                // decodeStream returns null when the bytes are not a decodable image, so that case
                // is turned into an error instead of being passed on.
                if (bitmap == null) {
                    subscriber.onError(new Exception("无法下载到图片"));
                    return;
                }

                // onCompleted follows the single onNext, so the flatMap receives one Bitmap at
                // most.
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<Bitmap, Observable<Uri>>() {
            @Override
            public Observable<Uri> call(Bitmap bitmap) {
                // Saves under the citydaily folder at the root of external storage. mkdir creates
                // only that one level, whose parent is the storage root.
                File file = new File(Environment.getExternalStorageDirectory(), "citydaily");
                if (!file.exists()) {
                    file.mkdir();
                }
                // The name comes from the current time in milliseconds; for example, a clock value
                // of 1500 gives 1500.jpg.
                String mImageFileName = System.currentTimeMillis() + ".jpg";
                File outFile = new File(file, mImageFileName);
                try {
                    FileOutputStream fos = new FileOutputStream(outFile);
                    assert bitmap != null;
                    // Quality 100 is the highest JPEG setting, and compress writes straight into
                    // fos.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning Observable.error passes the write failure to the subscriber's
                    // onError instead of emitting a Uri.
                    return Observable.error(e);
                }
                // The emitted value is the file Uri of the saved image.
                Uri uri = Uri.fromFile(outFile);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                // The scan broadcast is sent before the Uri is emitted, asking the media scanner
                // to index the new file.
                context.sendBroadcast(intent);
                return Observable.just(uri);
            }
        });
    }

}

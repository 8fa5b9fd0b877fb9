/*
 * Declares the app's HTTP calls as a Retrofit interface: each method's annotation names a path
 * relative to the base URL, and its parameters become form fields, query parameters or multipart
 * parts. Results arrive as RxJava 1 Observables, and no request is sent until one is subscribed.
 * Methods typed with a bean class get the body converted into that class, while those typed
 * JsonObject leave it as a Gson tree for the caller to read by key. Paths come from string
 * literals, from Api constants written as Api.NAME, and from unqualified names, which resolve
 * through the static import of UrlConstant; several names exist in both classes, so the qualifier
 * decides which path a call hits.
 */
package org.bridalor.cityfun.api;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.ActiveOrderInfo;
import org.bridalor.cityfun.bean.Advert;
import org.bridalor.cityfun.bean.Apply;
import org.bridalor.cityfun.bean.Banner;
import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.bean.CategoryInfo;
import org.bridalor.cityfun.bean.CheckMsg;
import org.bridalor.cityfun.bean.City;
import org.bridalor.cityfun.bean.CommentGroup;
import org.bridalor.cityfun.bean.LikeOptionBlogDay;
import org.bridalor.cityfun.bean.LikeOptionMessage;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.bean.MsgOption;
import org.bridalor.cityfun.bean.NetResult;
import org.bridalor.cityfun.bean.PushBean;
import org.bridalor.cityfun.bean.TopicOrder;
import org.bridalor.cityfun.bean.UpdateAppInfo;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.bean.Verify;
import org.bridalor.cityfun.bean.ViewCount;
import org.bridalor.cityfun.bean.Zan;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

import static org.bridalor.cityfun.constants.UrlConstant.*;

public interface ApiService {

    /**
     * The phone number goes out as the form field user; the path literal equals Api.URL_LOGIN but
     * is written out, so changing the constant does not move this call.
     */
    @FormUrlEncoded
    @POST("Account/Clientlogin")
    Observable<JsonObject> login(@Field("user") String phone, @Field("password") String password);

    /**
     * Retrofit drops a form field whose value is null instead of sending it empty, so a missing
     * verify code leaves that field out entirely.
     */
    @FormUrlEncoded
    @POST("Account/Clientreg")
    Observable<JsonObject> register(@Field("user") String phone, @Field("password") String password,
                                      @Field("uuid") String uuid, @Field("verify") String verify);

    /**
     * Overload on the same path that sends multipart: the map keys become part names and each
     * RequestBody carries its own media type, so the caller builds every part.
     */
    @Multipart
    @POST("Account/Clientreg")
    Observable<JsonObject> register(@PartMap Map<String, RequestBody> map);

    /**
     * The reply is converted into a Verify bean rather than left as a JsonObject, so it has to fit
     * that class.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("Account/Clientreg/sendDailyverify")
    Observable<Verify> sendVerification(@Field("user")String phone, @Field("timecode")String timecode, @Field("key")String key);

    /**
     * Only uid is sent, and the reply is read into the same Verify type that sendVerification
     * uses.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("Account/Clientlogin/logout")
    Observable<Verify> loginOut(@Field("uid")String uid);

    /**
     * Fetches the file at a full address, which replaces the base URL.
     */
    @GET
    @Headers("Content-Type: image/jpeg")
    Observable<Response<ResponseBody>> getFile(@Url String url);

    /**
     * days travels as a string query parameter, and the JSON array reply is converted element by
     * element into BlogDay.
     */
    @GET("Dailyapi/content/GetRecommendForDaily")
    Observable<List<BlogDay>> getBlogDays(@Query("days") String days);

    /**
     * All five values go in the query string, with the ints written in decimal; a null cids or
     * msgid is left out of the URL rather than sent empty.
     */
    @GET("Dailyapi/content/ztMsgMore")
    Observable<List<Message>> getMessage(@Query("cids")String cids,@Query("msgid")String msgid ,@Query("up")int up
    ,@Query("type")int type,@Query("parcha") int parcha);

    /**
     * msgids is a single string, so joining several ids into it is up to the caller.
     */
    @GET("Dailyapi/content/ztMsg")
    Observable<List<Message>> getMessages(@Query("msgids")String msgids);

    /**
     * Takes uid before uuid, while getOrderedList and topicIsOrder take uuid first; all are
     * Strings, so swapped arguments still compile and reach the server under the wrong names.
     */
    @GET("Dailyapi/channel/getAllCate")
    Observable<List<Category>> getCategory(@Query("uid") String uid,@Query("uuid") String uuid,@Query("parcha") int parcha);

    /**
     * Takes no parameters; the whole city list comes back as one array.
     */
    @GET("Dailyapi/channel/getcitydata")
    Observable<List<City>> getCityList();

    @GET("Dailyapi/channel/getOrderCate")
    Observable<List<Category>> getOrderedList(@Query("uuid") String uuid, @Query("uid") String uid, @Query("parcha") int parcha);

    /**
     * Returns one Category object for the requested cid, not a list.
     */
    @GET("Dailyapi/channel/getCate")
    Observable<Category> topicPageInfo(@Query("uid") String uid,@Query("uuid") String uuid,@Query("cid") String cid);

    @GET("Dailyapi/channel/isorder")
    Observable<JsonObject> topicIsOrder(@Query("uuid") String uuid,@Query("uid") String uid,@Query("cid") String cid);

    /**
     * order and unOrder send the same cid, uuid and uid fields and differ only in their path.
     */
    @FormUrlEncoded
    @POST("Dailyapi/channel/order")
    Observable<JsonObject> order(@Field("cid") String cid,@Field("uuid") String uuid,@Field("uid") String uid);

    @FormUrlEncoded
    @POST("Dailyapi/channel/cancel")
    Observable<JsonObject> unOrder(@Field("cid") String cid,@Field("uuid") String uuid,@Field("uid") String uid);


    /**
     * The path comes from Api, and commentid is a long written into the form as decimal text.
     */
    @FormUrlEncoded
    @POST(Api.URL_COMMENT_DELETE)
    Observable<JsonObject> deleteComment(@Field("uid") String uid,@Field("commentid") long commentid);

    /**
     * Argument order is replyid and then uid, the reverse of deleteComment.
     */
    @FormUrlEncoded
    @POST("Dailyapi/comment/o_delreplay")
    Observable<JsonObject> deleteReply(@Field("replyid") long replyid,@Field("uid") String uid);

    /**
     * Sends seven form fields and converts the reply into a CommentGroup.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST(Api.URL_COMMENT_ADD)
    Observable<CommentGroup> addComment(@Field("uid") String uid, @Field("content") String content,
                                        @Field("channelid") String channelid,@Field("msgid") String msgid, @Field("atid") String atid,
                                        @Field("ptype") int ptype,@Field("signkey") String signkey);

    /**
     * A reply targets its comment by the long commentid, with ruid and signkey sent as ordinary
     * form fields.
     */
    @FormUrlEncoded
    @POST(Api.URL_COMMENT_REPLY)
    Observable<JsonObject> addReply(@Field("uid") String uid, @Field("content") String content,
                                        @Field("commentid") long commentid,@Field("ruid") String ruid, @Field("signkey") String signkey);

    /**
     * This is a GET, so all six values go in the query string and no body is sent; the
     * Content-Type annotation only adds a request header.
     */
    @GET(Api.URL_COMMENTS)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    Observable<JsonObject> comments(@Query("uid") String uid,@Query("uuid") String uuid,@Query("ptype") int pType
                                        ,@Query("channelid") String channelid,@Query("msgid") String msgid,@Query("atid") String atid);

    /**
     * Unlike the comment writes above it, this call uses query parameters on a GET.
     */
    @GET(Api.URL_COMMENT_LIKE)
    Observable<JsonObject> likeComment(@Query("ptype") int ptype,@Query("commentid") long commentid,@Query("uid") String uid,
                                       @Query("uuid") String uuid);

    /**
     * Three-argument report on Api's path; the two-argument overload near the end uses
     * UrlConstant's URL_COMMENT_REPORT and sends no ptype.
     */
    @GET(Api.URL_COMMENT_REPORT)
    Observable<JsonObject> report(@Query("commentid") long commentid,@Query("uid") String uid,@Query("ptype") int ptype);

    /**
     * The favorite list is fetched with a POST of form fields and comes back as Message beans.
     */
    @FormUrlEncoded
    @POST(Api.URL_FAVORITE_LIST)
    Observable<List<Message>> listFavorite(@Field("uid") String uid, @Field("signkey") String signkey, @Field("parcha") int parcha);

    /**
     * Adding a favorite also sends channelid, while deleteFavorite identifies the item by msgid,
     * uid and signkey alone.
     */
    @FormUrlEncoded
    @POST(Api.URL_FAVORITE_MASSAGE)
    Observable<JsonObject> addFavorite( @Field("msgid") String msgid, @Field("uid") String uid,
                                        @Field("channelid") String channelid,@Field("signkey") String signkey);

    @FormUrlEncoded
    @POST(Api.URL_UNFAVORITE_MASSAGE)
    Observable<JsonObject> deleteFavorite( @Field("msgid") String msgid, @Field("uid") String uid, @Field("signkey") String signkey);


    @FormUrlEncoded
    @POST(Api.URL_CHECK_UPDATE_APP)
    Observable<UpdateAppInfo> checkUpdateApp(@Field("tp") String tp, @Field("qid") String qid, @Field("ver") String ver
                                                , @Field("parcha") int parcha);

    @GET(Api.URL_CHECK_UPDATE_CHANNEL)
    Observable<JsonObject> checkChannelUpdate(@Query("id") int id);

    /**
     * Sends the same id query as checkChannelUpdate, but here the reply is converted into
     * CheckMsg.
     */
    @GET(Api.URL_CHECK_UPDATE_MESSAGE)
    Observable<CheckMsg> checkUpdateMessage(@Query("id") int id);

    /**
     * Takes no parameters; the reply stays a JsonObject for the caller to read.
     */
    @GET(Api.URL_TIME)
    Observable<JsonObject> getTime();

    /**
     * The int parameter states is sent under the name isCancel; the server sees only the
     * annotation name.
     */
    @FormUrlEncoded
    @POST(Api.URL_ZAN_MESSAGE)
    Observable<Zan> zan(@Field("uid") String uid, @Field("uuid") String uuid, @Field("channelid") String channelid
                            , @Field("msgid") String msgid, @Field("isCancel") int states);

    /**
     * Eight form fields, any null one omitted, with the reply read into NetResult.
     */
    @FormUrlEncoded
    @POST(Api.URL_FEEDBACK)
    Observable<NetResult> feedback(@Field("appid") String appid,@Field("appkey") String appkey,
                                   @Field("version") String version,@Field("devtype") String devtype
            ,@Field("title") String title,@Field("suggest") String suggest,
                                   @Field("uuid") String uuid
                                    ,@Field("contact") String contact);

    /**
     * gender is an int here but a String in updateProfile, so callers convert it differently for
     * the two calls.
     */
    @FormUrlEncoded
    @POST(Api.URL_AUTH_LOGIN)
    Observable<User> authLogin(@Field("uuid") String uuid,@Field("pf") String pf, @Field("openid") String openid,
                               @Field("screen_name") String screen_name, @Field("avatar") String avatar, @Field("gender") int gender);

    @FormUrlEncoded
    @POST(Api.URL_UPDATE_USER_INFO)
    Observable<JsonObject> updateProfile(@Field("uuid")String uuid,@Field("uid")String uid
            ,@Field("nickname")String nickname,@Field("avatar") String avatar,@Field("gender")String gender,@Field("signkey") String signKey);

    /**
     * Multipart overload where the caller builds every part, including the image's RequestBody and
     * its media type.
     */
    @Multipart
    @POST(Api.URL_UPDATE_USER_AVATAR)
    Observable<JsonObject> updateAvatar(@PartMap Map<String,RequestBody> map);

    @Multipart
    @POST(Api.URL_UPDATE_USER_AVATAR)
    Observable<JsonObject> updateAvatar(@Part("uuid") String uuid, @Part("uid") String uid
            ,@Part("cityfun") File file,@Part("signkey") String signKey);

    /**
     * Api-qualified path; discoverAdvise below uses UrlConstant's path of the same name and adds a
     * num query.
     */
    @GET(Api.URL_ORDER_PAGE_ADVISE)
    Observable<List<Banner>> discoverBanner();

    /**
     * Typed CategoryInfo results; discoverData sends the same two fields to UrlConstant's path of
     * the same name and keeps the reply as a JsonObject.
     */
    @FormUrlEncoded
    @POST(Api.URL_ORDER_PAGE_GET_DADA)
    Observable<List<CategoryInfo>> discover(@Field("uid")String uid, @Field("uuid") String uuid);

    @GET(Api.URL_START_ADVISE)
    Observable<List<Advert>> advert();

    /**
     * Typed ViewCount list from Api's path; messageViewCount sends the same msgids query to
     * UrlConstant's path of the same name and returns a JsonObject.
     */
    @GET(Api.URL_TOPIC_MESSAGES_VIEW_COUNT)
    Observable<List<ViewCount>> getMessageViewCount(@Query("msgids") String msgids);

    /**
     * Sends four form fields and converts the reply into a MsgOption bean.
     */
    @FormUrlEncoded
    @POST(Api.URL_MSG_OPTION)
    Observable<MsgOption> getMsgOption(@Field("uid")String uid, @Field("uuid") String uuid,@Field("channelid") String channelid,
                                    @Field("msgid")String msgid);

    /**
     * As in login, the phone number goes out under the field name user.
     */
    @FormUrlEncoded
    @POST(Api.URL_FIND_PASSWORD)
    Observable<JsonObject> findPassword(@Field("user") String phone,@Field("password") String password,@Field("verify") String verify);

    /**
     * The forms RestNetDataSource calls, on the UrlConstant paths.
     */
    @GET(URL_ACTIVE_LIST)
    Observable<List<Active>> getActiveList(@Query("curpage") int curpage, @Query("pagesize") int pagesize);

    /**
     * atid and number are ints written into the form as decimal text.
     */
    @FormUrlEncoded
    @POST(URL_ACTIVE_APPLY)
    Observable<ActiveOrderInfo> applyActive(@Field("uid") String uid, @Field("atid") int atid, @Field("name") String name,
                                            @Field("wxcode") String wxcode, @Field("mobile") String mobile, @Field("number") int number);

    /**
     * A GET whose uid and atid go in the query string, with the reply converted into Apply.
     */
    @GET(URL_ACTIVE_IS_APPLY)
    Observable<Apply> isApply(@Query("uid") String uid, @Query("atid") int atid);

    /**
     * atid is an int here, while comments sends atid as a String.
     */
    @GET(URL_COMMENT_COUNT)
    Observable<JsonObject> commentCount(@Query("ptype") int ptype, @Query("docid") String docid, @Query("channelid") String channelid,
                                        @Query("msgid") String msgid, @Query("atid") int atid);

    @GET(URL_ORDER_PAGE_ADVISE)
    Observable<PushBean> discoverAdvise(@Query("num") int num);

    /**
     * isGzip is sent as an int query parameter, and the reply stays a JsonObject.
     */
    @GET(URL_ORDER_PAGE)
    Observable<JsonObject> getChannelData(@Query("isGzip") int isGzip);

    @FormUrlEncoded
    @POST(URL_ORDER_PAGE_GET_DADA)
    Observable<JsonObject> discoverData(@Field("uid") String uid, @Field("uuid") String uuid);

    /**
     * The message pair identifies its item by msgid, and the blog-day pair below does so by docid;
     * the other fields match between the pairs.
     */
    @FormUrlEncoded
    @POST(URL_LIKE_MESSAGE_OPTION)
    Observable<LikeOptionMessage> isLikedFavoriteMessage(@Field("uuid") String uuid, @Field("openid") String openid,
                                                         @Field("msgid") String msgid, @Field("channelid") String channelid, @Field("signkey") String signkey);

    /**
     * isCancel is the only field this call adds to those of isLikedFavoriteMessage, apart from pf.
     */
    @FormUrlEncoded
    @POST(URL_LIKE_MESSAGE)
    Observable<JsonObject> likeMessage(@Field("uuid") String uuid, @Field("pf") String pf, @Field("openid") String openid, @Field("msgid") String msgid,
                                       @Field("channelid") String channelid, @Field("signkey") String signkey, @Field("isCancel") int isCancel);

    @FormUrlEncoded
    @POST(URL_LIKE_BLOG_OPTION)
    Observable<LikeOptionBlogDay> isLikedFavoriteBlogDay(@Field("uuid") String uuid, @Field("openid") String openid,
                                                         @Field("docid") String docid, @Field("channelid") String channelid, @Field("signkey") String signkey);

    @FormUrlEncoded
    @POST(URL_LIKE_BLOG)
    Observable<JsonObject> likeBlogDay(@Field("uuid") String uuid, @Field("pf") String pf, @Field("openid") String openid, @Field("docid") String docid,
                                       @Field("channelid") String channelid, @Field("signkey") String signkey, @Field("isCancel") int isCancel);

    /**
     * Add and delete of a blog favorite send the same four fields and differ only in path.
     */
    @FormUrlEncoded
    @POST(URL_FAVORITE_ADD_BLOG)
    Observable<JsonObject> addFavoriteBlog(@Field("uid") String uid, @Field("docid") String docid, @Field("channelid") String channelid, @Field("signkey") String signkey);

    @FormUrlEncoded
    @POST(URL_FAVORITE_DELETE_BLOG)
    Observable<JsonObject> deleteFavoriteBlog(@Field("uid") String uid, @Field("docid") String docid, @Field("channelid") String channelid, @Field("signkey") String signkey);

    @GET(URL_COMMENT_REPORT)
    Observable<JsonObject> report(@Query("commentid") long commentid, @Query("uid") String uid);

    @GET(URL_TOPIC_MESSAGES_VIEW_COUNT)
    Observable<JsonObject> messageViewCount(@Query("msgids") String msgids);

    /**
     * Sends tid and version as query parameters and returns the reply untyped.
     */
    @GET(URL_TOPIC_PAGE_INFO)
    Observable<JsonObject> topicPageData(@Query("tid") String tid, @Query("version") String version);

    /**
     * Uses UrlConstant's URL_ORDER_LIST with a version query and TopicOrder items, while
     * getOrderedList sends parcha to a literal path and gets Category items.
     */
    @GET(URL_ORDER_LIST)
    Observable<List<TopicOrder>> getOrderedTopicList(@Query("uuid") String uuid, @Query("uid") String uid, @Query("version") String version);
}

/*
 * Shows one article's web page and drives its like, favourite, comment and share actions. created
 * registers the activity on RxBus, sets up the tap detector and calls loadData, which builds the
 * page URL, hands it to the view and requests the like and favourite state into msgOption.
 * msgOption is the shared state: the like and favourite taps read it to pick the request and the
 * early view change, and the responses write it back. Each network call runs on a new thread,
 * delivers on the main thread and is dropped at DESTROY; when blogDay is set, the blog-day
 * endpoints replace the message ones.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.trello.rxlifecycle.ActivityEvent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.bean.LikeOptionBlogDay;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.bean.MsgOption;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.bean.Zan;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.network.RestNetDataSource;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.share.IShareListener;
import org.bridalor.cityfun.share.OnPopupWindowListener;
import org.bridalor.cityfun.share.UMShareAgent;
import org.bridalor.cityfun.utils.AppLinkUtil;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.KeyboardUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NetworkUtils;
import org.bridalor.cityfun.utils.NotifyUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.utils.UMAnalyticsUtil;
import org.bridalor.cityfun.views.DetailView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailActivity extends SwipeBackActivityPresenterImpl<DetailView> implements
        View.OnClickListener,
        IShareListener,
        OnPopupWindowListener {

    /**
     * Forwarded unchanged to CommentActivity as its "type" extra.
     */
    private int type;
    /**
     * The item shown; after loadData it is never null, since a daily article is wrapped into one,
     * so every action reads its ids and URLs from here.
     */
    private Message message;
    /** The daily article shown, when opened with one instead of a message. */
    private BlogDay blogDay;
    /**
     * Like count and like and favourite flags; starts as an empty MsgOption in loadData, is
     * replaced whole by each getMsgOption result, and single fields are updated by the tap
     * responses.
     */
    private MsgOption msgOption;

    /**
     * Fed every touch in dispatchTouchEvent, it reacts only to a confirmed single tap.
     */
    private GestureDetectorCompat gestureDetector;

    @Override
    protected void onDestroy() {
        // Unregisters from RxBus first so no event handler runs on a finishing activity; the share
        // agent is torn down before super.onDestroy.
        RxBus.get().unregister(this);
        KeyboardUtil.fixInputMethodManagerLeak(this);
        UMShareAgent.destroy();
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Registered before loadData so the @Subscribe handlers below are live from the start;
        // they are removed again in onDestroy.
        RxBus.get().register(this);
        AppLinkUtil.init(this);
        initGestureDetector();
        loadData();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetectorCompat(DetailActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mView.isError()) {
                    mView.showFloatView();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector's result is ignored, so the page still receives every event through
            // normal dispatch; the null check covers touches arriving before created has run.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Taps judged too quick after the previous one by FastClickUtil are dropped, which keeps a
        // double tap from sending two like or favourite requests.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.detail_fab_back:
                    finish();
                    break;
                case R.id.rl_bottom_like:
                    toggleLike();
                    break;
                case R.id.rl_bottom_comment:
                    openComment();
                    break;
                case R.id.iv_bottom_star:
                    toggleFavorite();
                    break;
                case R.id.iv_bottom_share:
                    mView.showSharePanel(this);
                    break;
                case R.id.error_layout_msg:
                    mView.reload();
                    break;
                default:
                    break;
            }
        }
    }

    private void openComment() {
        Intent intent = new Intent(DetailActivity.this, CommentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("atid", "0");
        // The comment screen identifies the item by the channel id and msgid taken from message;
        // "atid" is always "0" here.
        intent.putExtra("channelid", message.getChannelid());
        intent.putExtra("msgid", message.getMsgid());
        intent.putExtra("clickStyle", true);
        startActivity(intent);
    }

    /**
     * Shows the "message" extra, or else the daily article under "data". "type" defaults to 1.
     */
    private void loadData() {
        message = getIntent().getParcelableExtra("message");
        if (message == null) {
            // The article stands in as a message (docid as msgid, its page as summary) for the page,
            // comments and share; its option, like and favourite take the blog-day calls.
            blogDay = getIntent().getParcelableExtra("data");
            message = new Message(blogDay.getDocid(), null, null, blogDay.getTitle(), blogDay.getUrl(),
                    blogDay.getDescription(), blogDay.getImages(), null, 0, 0, 0, 0L);
        }
        type = getIntent().getIntExtra("type", 1);
        // Parameters are appended with "&", so the summary URL must already carry a query string;
        // when no user is stored both uid and signkey become "0", e.g. "...page?id=7" gives
        // "...page?id=7&uuid=…&uid=0&signkey=0&ver=…".
        String url = message.getSummary() + "&uuid=" + DeviceUtils.getUUID(this) + "&uid=" + getUid() +
                "&signkey=" + getSignkey() + "&ver=" + DeviceUtils.getVersionName();
        LogUtil.d(url);
        mView.fetchUrl(url);
        // Until the server answers, a tap treats the item as neither liked nor favourited, and the
        // blank msgid lets onNetChanged retry the fetch.
        msgOption = new MsgOption();
        getMsgOption();
        clearPushNotification();
    }

    private void clearPushNotification() {
        // Only when the "push" extra marks a start from a notification are all notifications
        // cleared.
        if (getIntent().getBooleanExtra("push", false)) {
            NotifyUtil.clearAll(this);
        }
    }


    private void toggleLike() {
        if (!NetworkUtils.isConnectedByState(this)) {
            showNetworkError();
        } else {
            // The heart changes before the request returns: from iszan 0 the like animation plays,
            // otherwise the not-liked state is shown. The current iszan is sent, and a daily
            // article's reply has its "data" member parsed into a Zan so both paths yield the same
            // type.
            final int iszan = msgOption.getIszan();
            if (iszan == 0) {
                mView.scaleLikeView();
            } else {
                mView.updateLState(false);
            }
            (blogDay == null ? RestNet.zan(getUid(), DeviceUtils.getUUID(this), message.getChannelid(), message.getMsgid(), iszan)
                    : RestNetDataSource.likeBlogDay(DeviceUtils.getUUID(this), null, getUid(), message.getMsgid(), null, getSignkey(), iszan)
                            .map(o -> new Gson().fromJson(o.get("data"), Zan.class)))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Zan>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Subscriber<Zan>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d("onError " + e.toString());
                            // msgOption is untouched on failure, so its iszan restores the earlier
                            // look: 1 puts the liked state back, any other value the not-liked
                            // one.
                            if (msgOption.getIszan() == 1) {
                                mView.scaleLikeView();
                            } else {
                                mView.updateLState(false);
                            }
                            showNetworkError();
                        }

                        @Override
                        public void onNext(Zan zan) {
                            LogUtil.d("zan onNext" + zan + "\n" + msgOption.toString());
                            msgOption.setZan(zan.getZan());
                            // The flag flips only on success: iszan 1 becomes 0 and any other
                            // value becomes 1, e.g. 0 becomes 1 after a first like; the count is
                            // taken from the server reply rather than adjusted locally.
                            int l = msgOption.getIszan() == 1 ? 1 : 0;
                            msgOption.setIszan(l == 0 ? 1 : 0);
                            mView.setLikedNum(zan.getZan());
                            LogUtil.d("zan onNext --->" + msgOption.toString());
                        }
                    });
        }
    }

    private void toggleFavorite() {
        User currentUser = SPUtils.getCurrentUser(this);
        // Favourites need a logged-in user, so without one the login screen opens and no request
        // is made; a later login reaches onLoginEvent, which refreshes the state.
        if (currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (!NetworkUtils.isConnectedByState(this)) {
            showNetworkError();
        } else {
            int isFavorite = msgOption.getIsfavorite();
            // Only isfavorite 1 counts as favourited; any other value is handled as not
            // favourited, animates the star in advance and leads to addFavorite.
            int l = isFavorite == 1 ? 1 : 0;
            if (l == 0) {
                mView.scaleStarView();
            } else {
                mView.updateFState(false);
            }
            if (l != 0) {
                deleteFavorite(currentUser);
            } else {
                addFavorite(currentUser);
            }
        }
    }

    /**
     * delay holds the reply back 600 ms, so the star is set only after that pause following the
     * animation started in toggleFavorite.
     */
    private void addFavorite(User user) {
        (blogDay == null ? RestNet.addFavoriteMessage(message.getMsgid(), user.getUid(), message.getChannelid(), user.getSignkey())
                : RestNetDataSource.addFavoriteBlog(user.getUid(), message.getMsgid(), null, user.getSignkey()))
                .delay(600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("add Fav onError" + e.toString());
                        showNetworkError();
                        mView.updateFState(false);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        LogUtil.d("add Fav onNext" + jsonObject);
                        // A reply whose "result" is false is handled like a failure and clears the
                        // star; on success mtime becomes the current time in whole seconds, e.g.
                        // 12,345 ms gives 12, and the message is posted so FavoriteActivity can
                        // add it to its list.
                        if (jsonObject.get("result").getAsBoolean()) {
                            msgOption.setIsfavorite(1);
                            mView.updateFState(true);
                            message.setMtime(System.currentTimeMillis() / 1000L);
                            RxBus.get().post("add_favorite", message);
                            showToast("收藏成功");
                        } else {
                            mView.updateFState(false);
                            showNetworkError();
                        }
                    }
                });
    }

    /**
     * Mirrors addFavorite with the same 600 ms delay, but failures restore the favourited star,
     * because the star was cleared in advance.
     */
    private void deleteFavorite(User user) {
        (blogDay == null ? RestNet.deleteFavoriteMessage(message.getMsgid(), user.getUid(), user.getSignkey())
                : RestNetDataSource.deleteFavoriteBlog(user.getUid(), message.getMsgid(), null, user.getSignkey()))
                .delay(600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("add Fav onError" + e.toString());
                        showNetworkError();
                        mView.updateFState(true);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        LogUtil.d("deleteFavoriteMessage  onNext" + jsonObject.toString());
                        if (jsonObject.get("result").getAsBoolean()) {
                            msgOption.setIsfavorite(0);
                            mView.updateFState(false);
                            // FavoriteActivity removes the item from its list on this event.
                            RxBus.get().post("delete_favorite", message);
                            showToast("取消收藏成功");
                        } else {
                            mView.updateFState(true);
                            showNetworkError();
                        }
                    }
                });

    }

    @Subscribe(tags = {@Tag("login"), @Tag("register")})
    public void onLoginEvent(User user) {
        LogUtil.d("onLoginEvent" + user.getNickname());
        getMsgOption();
    }

    @Subscribe(tags = @Tag("net_changed"))
    public void onNetChanged(Boolean isNetError) {
        LogUtil.d("onNetChanged" + isNetError + "  " + msgOption.getMsgid());
        // A blank msgid means no option has arrived yet and the empty one from loadData is still
        // held, so the fetch is retried once the network is back; a loaded option is left alone.
        if (!isNetError && TextUtils.isEmpty(msgOption.getMsgid())) {
            getMsgOption();
        }
    }

    @Subscribe(tags = @Tag("add_comment"))
    public void onAddCommentEvent(String addComment) {
        // Keeps the shown count in step with comments added or removed on the comment screen, one
        // per event, without reloading the page.
        mView.updateCommentCount(mView.getCommentNum() + 1);
    }

    @Subscribe(tags = @Tag("delete_comment"))
    public void onDeleteCommentEvent(String deleteComment) {
        mView.updateCommentCount(mView.getCommentNum() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish platform logins and shares started
        // from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPopupWindowPrepareShowListener() {
        // Calls the view's showMB as the share panel is about to open; hideMB follows on dismiss.
        mView.showMB();
    }

    @Override
    public void onPopupWindowDismissedListener() {
        mView.hideMB();
    }

    @Override
    public void onPopupWindowItemClickListener(int platform) {
        LogUtil.d(platform + "  " + message);
        String shareUrl = null;
        // The first comma-separated entry of images is used as the share picture.
        String imageUrl = message.getImages().split(",")[0];
        String shareTitle = "";
        String shareContent = "";
        // Each platform number gets its own tracking suffix on the summary URL; 2 leaves the title
        // empty and puts title and URL into the text, 4 sends a single space as text, and any
        // other number leaves shareUrl null and title and text empty.
        switch (platform) {
            case 1:
                shareUrl = message.getSummary() + "&cffrom=3&from=qq";
                shareTitle = message.getTitle() + "｜" + getString(R.string.app_name);
                shareContent = message.getDescription();
                break;
            case 2:
                shareUrl = message.getSummary() + "&cffrom=5&from=weibo";
                shareTitle = "";
                shareContent = message.getTitle() + "｜" + getString(R.string.app_name) + shareUrl;
                break;
            case 3:
                shareUrl = message.getSummary() + "&cffrom=1";
                shareTitle = message.getTitle() + "｜" + getString(R.string.app_name);
                shareContent = message.getDescription();
                break;
            case 4:
                shareUrl = message.getSummary() + "&cffrom=1";
                shareTitle = message.getTitle() + "｜" + getString(R.string.app_name);
                shareContent = " ";
                break;
            case 5:
                shareUrl = message.getSummary() + "&cffrom=3&from=qqzone";
                shareTitle = message.getTitle() + "｜" + getString(R.string.app_name);
                shareContent = message.getDescription();
                break;
            default:
                break;
        }
        new UMShareAgent(this).share(platform, shareTitle, shareContent, shareUrl,
                imageUrl, this);
        HashMap<String, String> map = new HashMap<>();
        // The share already received the full title; only the analytics copy is cut to 255
        // characters, so a 300-character title is logged as its first 255.
        if (shareTitle.length() > 255) {
            shareTitle = shareTitle.substring(0, 255);
        }
        map.put("title",shareTitle);
        map.put("target", UMShareAgent.getPlatformString(platform));
        map.put("[target]title", "[" + UMShareAgent.getPlatformString(platform) + "]" + shareTitle);
        UMAnalyticsUtil.analytics(UMAnalyticsUtil.WEB_SHARE, map);
    }

    @Override
    public void shareFinished(SHARE_MEDIA platform, boolean isSucceed) {
        // A result dialog appears only for platforms isShowToastPlatform accepts; a success with
        // an empty platform name gets the generic success text instead of a message ending in
        // nothing.
        if (UMShareAgent.isShowToastPlatform(platform)) {
            String platformString = UMShareAgent.getPlatformString(platform);
            String s = isSucceed ? "成功分享至" + platformString : "未能分享至" + platformString;
            DialogUtils.showHintDialog(this, isSucceed, TextUtils.isEmpty(platformString) && isSucceed ? "分享成功" : s);
        }

    }

    private void showNetworkError() {
        DialogUtils.showHintDialog(this, false, "网络异常，稍后重试");
    }

    private void showToast(String text) {
        DialogUtils.showHintDialog(this, true, text);
    }

    /**
     * Fetches the like count, like flag and favourite flag for the current user and device,
     * converting a daily article's reply through toMsgOption. The result replaces msgOption and is
     * pushed to the view; on error only a log is written, so the previous option stays in force.
     */
    public void getMsgOption() {
        (blogDay == null ? RestNet.getMsgOption(getUid(), DeviceUtils.getUUID(this), message.getChannelid(), message.getMsgid())
                : RestNetDataSource.isLikedFavoriteBlogDay(DeviceUtils.getUUID(this), getUid(), message.getMsgid(), null, getSignkey())
                        .map(DetailActivity::toMsgOption))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<MsgOption>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<MsgOption>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("getMsgOption onError" + e.toString());

                    }

                    @Override
                    public void onNext(MsgOption msgOption1) {
                        LogUtil.d("onNext " + msgOption1.toString());
                        msgOption = msgOption1;
                        mView.fetchOption(msgOption1);
                    }
                });
    }

    /** A daily article's option in the form the view and the taps read. */
    private static MsgOption toMsgOption(LikeOptionBlogDay option) {
        MsgOption msgOption = new MsgOption();
        // The docid fills msgid, which onNetChanged checks to tell whether an option has been
        // loaded.
        msgOption.setMsgid(option.getDocid());
        msgOption.setIszan(option.getIszan());
        msgOption.setZan(option.getZan());
        msgOption.setIsfavorite(option.getIsfavorite());
        return msgOption;
    }

    private String getUid() {
        // Read from storage on every call, so requests made after a login carry the new user's id;
        // "0" is sent when no user is stored.
        User currentUser = SPUtils.getCurrentUser(this);
        return currentUser != null ? currentUser.getUid() : "0";
    }

    private String getSignkey() {
        User currentUser = SPUtils.getCurrentUser(this);
        return currentUser != null ? currentUser.getSignkey() : "0";
    }
}

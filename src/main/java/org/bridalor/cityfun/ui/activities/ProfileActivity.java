/*
 * Shows the personal center: the user passed in under ARG_USER, plus entries for profile editing,
 * favorites, sharing, settings and messages. It registers on the RxBus in created and updates the
 * view on login, register, logout and profile edit events, then unregisters in onDestroy. Sharing
 * opens a SharePanel popup whose item position chooses the title and text. UMShareAgent performs
 * the share, an analytics event records the target platform, and shareFinished reports the result
 * in a hint dialog.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.share.IShareListener;
import org.bridalor.cityfun.share.OnPopupWindowListener;
import org.bridalor.cityfun.share.SharePanel;
import org.bridalor.cityfun.share.UMShareAgent;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.IntentUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.utils.UMAnalyticsUtil;
import org.bridalor.cityfun.views.ProfileView;

/**
 * 个人中心
 */
public class ProfileActivity extends SwipeBackActivityPresenterImpl<ProfileView>
        implements View.OnClickListener, IShareListener, OnPopupWindowListener {
    /**
     * Extra key under which the caller passes the logged-in User as a Parcelable; if it is absent,
     * fetchUser receives null.
     */
    public static final String ARG_USER = "current_login_user";
    /**
     * A single Glide manager bound to this activity, reused by the initial fetch and by every
     * event handler.
     */
    private RequestManager glideManager;

    @Override public void onDestroy() {
        // The share agent is destroyed and the bus unregistered before super, which ends the
        // registration made in created.
        UMShareAgent.destroy();
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override public void created(Bundle bundle) {
        super.created(bundle);
        RxBus.get().register(this);
        //获取当前登录的用户信息
        User currentLoginUser = getIntent().getParcelableExtra(ARG_USER);
        glideManager = Glide.with(this);
        mView.fetchUser(glideManager, currentLoginUser);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK sees the results of apps it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //@formatter:off
    @Override public void onClick(View view) {
        if (FastClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_profile_head:
                // Both the head and favorites need a login. The head goes through
                // IntentUtil.login, favorites opens LoginActivity directly, and both return
                // without opening their target.
                if (!SPUtils.isLogin(this)) {
                    IntentUtil.login(this);
                    return;
                }
                Intent intent = new Intent(this, ProfileEditActivity.class);//跳转到编辑页
                startActivity(intent);
                break;
            case R.id.tv_profile_favorite:
                if (!SPUtils.isLogin(this)) {
                    Intent it = new Intent(this, LoginActivity.class);   //跳转到登录页
                    startActivity(it);
                    return;
                }
                Intent intentFavorite = new Intent(this, FavoriteActivity.class); //跳转到收藏页
                startActivity(intentFavorite);
                break;
            case R.id.tv_profile_share:
                showSharePanel();
                break;
            case R.id.tv_profile_setting:
                Intent intentSetting = new Intent(this, SettingActivity.class); //跳转到设置页
                startActivity(intentSetting);
                break;
            case R.id.profile_fab_back:
                    finish();
                break;
            case R.id.tv_profile_message:
                startActivity(new Intent(this, ActionActivity.class));
                break;
        }
    }
    //@formatter:on

    private void showSharePanel() {
        SharePanel panel = new SharePanel(this);
        panel.setOnPopupWindowListener(this);
        panel.showPopupWindow();
    }

    /**
     * The popup's show and dismiss callbacks toggle showMB and hideMB on the view.
     */
    @Override public void onPopupWindowPrepareShowListener() {
        mView.showMB();
    }

    @Override public void onPopupWindowDismissedListener() {
        mView.hideMB();
    }

    //分享listener
    @Override public void onPopupWindowItemClickListener(int position) {
        // Every platform receives the same link.
        final String url = "https://www.app-share.example";
        String title = "";
        String content = "";
        // Positions 1, 3 and 5 use the app name as title and the slogan as content. Position 2 has
        // no title and puts the name, slogan and link into the content. Position 4 puts the name
        // and slogan in the title with a single space as content. Any other position leaves both
        // empty.
        switch (position) {
            case 1:
                title = getString(R.string.app_name);
                content = "让你IN的话题库";
                break;
            case 2:
                title = "";
                content = getString(R.string.app_name) + " | 让你IN的话题库" + url;
                break;
            case 3:
                title = getString(R.string.app_name);
                content = "让你IN的话题库";
                break;
            case 4:
                title = getString(R.string.app_name) + " | 让你IN的话题库";
                content = " ";
                break;
            case 5:
                title = getString(R.string.app_name);
                content = "让你IN的话题库";
                break;
        }
        UMShareAgent share = new UMShareAgent(this);
        share.share(position, title, content, url, R.mipmap.logo, this);
        HashMap<String, String> map = new HashMap<>();
        // The analytics event records the platform name derived from the same position.
        map.put("target", UMShareAgent.getPlatformString(position)); //统计：某个平台分享
        UMAnalyticsUtil.analytics(UMAnalyticsUtil.APP_SHARE, map); //统计数据:分享统计
    }

    //分享结束监听
    @Override public void shareFinished(SHARE_MEDIA platform, boolean isSuccess) {
        // Platforms for which isShowToastPlatform is false get no dialog at all.
        if (!UMShareAgent.isShowToastPlatform(platform)) return;
        String targetPlatform = UMShareAgent.getPlatformString(platform);
        String hintMsg = (isSuccess ? "成功分享至" : "未能分享至") + targetPlatform;
        // An empty platform name on success gives a generic success message; on failure the prefix
        // is shown without a platform name.
        if (TextUtils.isEmpty(targetPlatform) && isSuccess) hintMsg = "分享成功";
        DialogUtils.showHintDialog(this, isSuccess, hintMsg);
    }

    @Subscribe(tags = {@Tag("login"), @Tag("register")}) public void loginEvent(User user) {
        mView.fetchUser(glideManager, user);
    }

    /**
     * Logout clears the display by passing null; the user carried by the event is ignored.
     */
    @Subscribe(tags = {@Tag("login_out")}) public void loginOutEvent(User user) {
        mView.fetchUser(glideManager, null);
    }

    /**
     * Each update tag carries only the changed value and refreshes just that part of the view.
     */
    @Subscribe(tags = {@Tag("update_avatar")}) public void updateAvatarEvent(String remoteUrl) {
        mView.fetchHead(glideManager, remoteUrl);
    }

    @Subscribe(tags = {@Tag("update_gender")}) public void updateGenderEvent(Integer gender) {
        LogUtil.d("&&&&====" + gender);
        mView.fetchGender(gender);
    }

    @Subscribe(tags = {@Tag("update_nickname")}) public void updateNicknameEvent(String nickanme) {
        mView.fetchNickname(nickanme);
    }

}

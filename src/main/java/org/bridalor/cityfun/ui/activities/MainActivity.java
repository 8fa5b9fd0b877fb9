/*
 * Host screen of the app. On a fresh start it adds DiscoverFragment to the content layout, and on
 * every creation it checks for an update, starts WorkService with UPDATE_CHANNEL and then
 * UPDATE_MESSAGE, and pushes the base JPush tags. Results of setting tags come back to
 * tagAliasCallback, which retries after a timeout code when connected. Back works as a double
 * press within 3 seconds: the second press relaunches MainActivity with an exit extra, onNewIntent
 * finishes on that extra, and onDestroy then ends the process.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.trello.rxlifecycle.ActivityEvent;
import com.umeng.socialize.UMShareAPI;

import java.util.Set;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.presenter.ActivityPresenterImpl;
import org.bridalor.cityfun.service.WorkService;
import org.bridalor.cityfun.ui.fragments.DiscoverFragment;
import org.bridalor.cityfun.utils.Base64Util;
import org.bridalor.cityfun.utils.ChannelUtil;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.JpushUtil;
import org.bridalor.cityfun.utils.KeyboardUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.ToastUtil;
import org.bridalor.cityfun.utils.UpdateAppUtils;
import org.bridalor.cityfun.views.MainView;

import rx.Observable;
import rx.functions.Action1;

public class MainActivity extends ActivityPresenterImpl<MainView> {

    private static final String exitExtraKey = "extra_exit";
    private DiscoverFragment discoverFragment;

    /**
     * Code 0 is logged as success. Code 6002, a timeout according to its own log text, calls
     * syncJpushTags again with the base tag when JpushUtil reports a connection, and each retry
     * reports back here. Any other code is only logged.
     */
    private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogUtil.d("gotResult code= " + code + " logs=" + logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtil.d("gotResult code= " + code + " logs=" + logs);
                    if (JpushUtil.isConnected(getApplicationContext())) {
                        syncJpushTags(JpushUtil.getBaseTag());
                    } else {
                        LogUtil.d("No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtil.d("gotResult code= " + code + " logs=" + logs);
            }

        }
    };

    /**
     * Starting at 0 means the first back press always falls outside the 3-second window and shows
     * the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // On recreation the fragment manager restores the existing fragment, so adding it only
        // when savedInstance is null prevents a second copy.
        if (savedInstance == null) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            if (discoverFragment == null) {
                discoverFragment = DiscoverFragment.newInstance();
            }

            transaction.add(R.id.activity_main_content_layout, discoverFragment);
            // Commits without throwing even if the activity's state has already been saved.
            transaction.commitAllowingStateLoss();
        }

        // The channel comes from the "UMENG_CHANNEL" meta-data and the version name is passed
        // through Base64Util.encrypt before the update check.
        UpdateAppUtils.checkUpdate(this, ChannelUtil.getMetaData("UMENG_CHANNEL"), Base64Util.encrypt(DeviceUtils.getVersionName()), 2, null);
        startService(new Intent(this, WorkService.class).setAction(WorkService.UPDATE_CHANNEL));
        startService(new Intent(this, WorkService.class).setAction(WorkService.UPDATE_MESSAGE));
        // 同步Jpush tags
        syncJpushTags(JpushUtil.getBaseTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 同步Jpush tags
     *
     * @param tags
     */
    private void syncJpushTags(final Set<String> tags) {
        // The tag set is wrapped in an Observable bound until the DESTROY event, so applying the
        // tags is tied to this activity's lifecycle; results arrive in tagAliasCallback.
        Observable.just(tags)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Set<String>>() {
                    @Override
                    public void call(Set<String> jpushTags) {
                        applyTags(jpushTags);
                    }

                    private void applyTags(Set<String> tags) {
                        JPushInterface.setTags(MainActivity.this, tags, tagAliasCallback);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        KeyboardUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
        // The process exits once the activity is finished; a configuration change recreates it.
        if (!isChangingConfigurations()) {
            System.exit(0);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of Back is handled, and returning true stops the default handling
        // from finishing the activity. For example, a press at 10000 ms with the last press at 0
        // shows the hint and records 10000; a press at 12000 (2000 apart) exits, while one at
        // 14000 would show the hint again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                ToastUtil.showShort(getApplicationContext(), "再按一次退出" + getString(R.string.app_name));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                restartWithExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The flag defaults to false, so ordinary new intents leave the activity open; hideToast
        // clears the back-press hint before finishing.
        if (intent.getBooleanExtra(exitExtraKey, false)) {
            ToastUtil.hideToast();
            finish();
        }
    }

    /**
     * Exit goes through a relaunch carrying the exit flag; onNewIntent does the actual finish.
     */
    private void restartWithExit() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(exitExtraKey, true);
        startActivity(intent);
    }
}

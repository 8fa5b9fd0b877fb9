/*
 * Main three-tab screen (今日, 频道, 我). Each tab's fragment lives in its own LinearLayout container
 * and is created once; switching tabs only toggles which container is visible. onCreate registers
 * a receiver for three actions and runs the update check. initViews then binds views and sets up
 * the guide, and initListeners builds the tab arrays and shows the first tab; highlightTab reads
 * those arrays, so this order is required. Preferences choose between a first-run guide pager and
 * an operation-guide overlay, and onResume refreshes screen metrics into screenSizeRatios.
 */
package org.bridalor.cityfun.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.GuidePagerAdapter;
import org.bridalor.cityfun.activity.base.BaseFragmentActivity;
import org.bridalor.cityfun.activity.listener.TabListener;
import org.bridalor.cityfun.activity.frament.ChannelActions;
import org.bridalor.cityfun.activity.frament.ChannelFragment;
import org.bridalor.cityfun.activity.frament.MyFragment;
import org.bridalor.cityfun.activity.notification.NotificationHelper;
import org.bridalor.cityfun.activity.other.FeedbackFragment;
import org.bridalor.cityfun.share.ShareManager;
import org.bridalor.cityfun.util.ActivityTracker;
import org.bridalor.cityfun.util.AppLogger;
import org.bridalor.cityfun.util.PreferenceStore;
import org.bridalor.cityfun.updateapk.UpdateChecker;

public class MainActivity extends BaseFragmentActivity implements TabListener {
    /**
     * One flag per tab: 0 marks the selected tab and 1 the others, and highlightTab keeps exactly
     * one 0.
     */
    private int[] tabUnread;
    private LinearLayout fragmentLayout3;
    public static boolean hasLoaded = false;
    /**
     * Action names the receiver filters on; senders must use the same strings.
     */
    public static String closeFragmentAction = "com.ours.weizhi.CLOSE.FRAGMENT";
    public static String titleNameAction = "com.ours.weizhi.TITLE_NAME_ACTION";
    public static String msgTextCountAction = "com.ours.weizhi.MSG_TEXT_COUNT";

    private boolean guideShown = false;
    private FragmentTransaction fragmentTransaction = null;
    String tabTitles[] = {"今日", "频道", "我"};
    /**
     * Starts at 0, so a selectTab(0) before any other tab change does nothing.
     */
    int currentTab = 0;

    // 操作指南界面
    RelativeLayout operationGuideLayout;
    RelativeLayout operationGuideLayout2;

    // 引导界面
    List guideViews;
    RelativeLayout startGuideLayout;
    private ViewPager viewPager;
    private Button skipButton; // tiaoguo
    ImageView[] guideDots;
    int guideDotIndex;
    private GuidePagerAdapter gpAdapter;

    // 操作指南界面选项
    AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;
    int operationGuideStep = 0;

    /**
     * Twelve values, rebuilt from screen width and height on each onResume.
     */
    int screenSizeRatios[] = new int[12];

    LinearLayout fragmentLinear;
    private LinearLayout fragmentLayout1;
    private LinearLayout fragmentLayout2;
    private LinearLayout titleLayout;
    private RelativeLayout tabLayout1;
    private RelativeLayout tabLayout2;
    private RelativeLayout tabLayout3;
    private ImageView tabIcon1;
    private ImageView tabIcon2;
    private ImageView tabIcon3;
    private View.OnClickListener tabClickListener = new TabClickListener(this);
    TextView activityNameText;
    private TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;
    private TextView[] tabTexts;
    TextView msgText;
    LinearLayout msgLayout;

    private Fragment currentFragment = null;// 当前显示的fragment
    private ChannelFragment todayFragment = null;// 今日fragment
    ChannelActions channelActions = null;
    private MyFragment myFragment = null;

    /**
     * 选中某个标签并设置相应的TitleBar。
     *
     * @param tab tab编号。0为今日，1为频道，2为我
     */
    final void selectTab(int tab) {
        // Requests for the tab already selected are ignored. highlightTab sets the plain tab title
        // first, then tab 0 swaps in todayTitle when one has been set.
        if (currentTab != tab) {
            highlightTab(tab);
            updateFragmentVisibility(tab);
            if (tab == 0 && todayTitle != null) {
                activityNameText.setText(todayTitle);
            } else {
                activityNameText.setText(tabTitles[tab]);
            }

        }
    }

    /**
     * 设置fragment的显示状态。
     *
     * @param tab 当前被选中的tab
     */
    private void updateFragmentVisibility(int tab) {
        try {
            // All three fragments are created together the first time any is missing, each
            // replacing its own container's content. commitAllowingStateLoss lets the commit run
            // even after state has been saved, but the change is lost if that state is restored.
            if (todayFragment == null || channelActions == null
                    || myFragment == null) {
                todayFragment = new ChannelFragment();

                // 使用当前Fragment的布局替代fragmentLayout的控件
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.linear_fragment_1, todayFragment,
                                ChannelFragment.class.getSimpleName())
                        .commitAllowingStateLoss();

                channelActions = new ChannelActions();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.linear_fragment_2, channelActions,
                                ChannelActions.class.getSimpleName())
                        .commitAllowingStateLoss();
                myFragment = new MyFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.linear_fragment_3, myFragment,
                                MyFragment.class.getSimpleName())
                        .commitAllowingStateLoss();

                // Highlighting here covers the first call from initListeners, which bypasses
                // selectTab; later switches are highlighted by selectTab.
                highlightTab(tab);
            }
            // Exactly one container is shown. A tab outside 0..2 leaves visibility unchanged, and
            // any exception in this method is swallowed.
            switch (tab) {
                case 0:
                    fragmentLayout1.setVisibility(View.VISIBLE);
                    fragmentLayout2.setVisibility(View.GONE);
                    fragmentLayout3.setVisibility(View.GONE);
                    break;
                case 1:
                    fragmentLayout1.setVisibility(View.GONE);
                    fragmentLayout2.setVisibility(View.VISIBLE);
                    fragmentLayout3.setVisibility(View.GONE);
                    break;
                case 2:
                    fragmentLayout1.setVisibility(View.GONE);
                    fragmentLayout2.setVisibility(View.GONE);
                    fragmentLayout3.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
        }

    }

    /**
     * 初始化View。
     */
    private void initViews() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(
                android.R.animator.fade_in,
                android.R.animator.fade_out);
        fragmentLinear = (LinearLayout) findViewById(R.id.fragment_linear);
        fragmentLayout1 = (LinearLayout) findViewById(R.id.linear_fragment_1);
        fragmentLayout2 = (LinearLayout) findViewById(R.id.linear_fragment_2);
        fragmentLayout3 = (LinearLayout) findViewById(R.id.linear_fragment_3);
        titleLayout = (LinearLayout) findViewById(R.id.title);
        tabLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        tabLayout2 = (RelativeLayout) findViewById(R.id.RelativeLayout2);
        tabLayout3 = (RelativeLayout) findViewById(R.id.RelativeLayout3);
        activityNameText = (TextView) findViewById(R.id.activity_name);
        tabText1 = (TextView) findViewById(R.id.textView1);
        // Tab 0 is styled as selected up front, matching the {0, 1, 1} flags set in initListeners.
        tabText1.setTextColor(Color.parseColor("#ef594e"));
        tabText2 = (TextView) findViewById(R.id.textView2);
        tabText3 = (TextView) findViewById(R.id.textView3);
        tabIcon1 = (ImageView) findViewById(R.id.imageview1);
        tabIcon1.setBackgroundResource(R.drawable.tab_remind_item_c);
        tabIcon2 = (ImageView) findViewById(R.id.imageview2);
        tabIcon3 = (ImageView) findViewById(R.id.imageview3);
        msgText = (TextView) findViewById(R.id.msgtext);
        msgLayout = (LinearLayout) findViewById(R.id.msg_linear);
        initGuide();
    }

    private void highlightTab(int tab) {
        // 未读状态改变。
        activityNameText.setText(tabTitles[tab]);
        // Every selected flag is reset and greyed before the new tab is marked. Going from tab 0
        // to tab 2 turns {0, 1, 1} into {1, 1, 0}.
        for (int i = 0; i < tabUnread.length; i++) {
            if (tabUnread[i] == 0) {
                tabUnread[i] = 1;
                tabTexts[i].setTextColor(Color.parseColor("#afafaf"));
            }
        }
        tabUnread[tab] = 0;
        tabTexts[tab].setTextColor(Color.parseColor("#ef594e"));

        int lastTab = currentTab;
        // currentTab changes here, so selectTab's equality check compares against the last
        // highlighted tab.
        currentTab = tab;
        // 标签状态改变。

        if (tab == 0) {
            // The _c drawable marks the selected tab; the other two get their plain drawable.
            tabIcon1.setBackgroundResource(R.drawable.tab_remind_item_c);
            tabIcon2.setBackgroundResource(R.drawable.tab_channel_item);
            tabIcon3.setBackgroundResource(R.drawable.tab_my_item);
        } else if (tab == 1) {
            tabIcon1.setBackgroundResource(R.drawable.tab_remind_item);
            tabIcon2.setBackgroundResource(R.drawable.tab_channel_item_c);
            tabIcon3.setBackgroundResource(R.drawable.tab_my_item);
        } else if (tab == 2) {
            tabIcon1.setBackgroundResource(R.drawable.tab_remind_item);
            tabIcon2.setBackgroundResource(R.drawable.tab_channel_item);
            tabIcon3.setBackgroundResource(R.drawable.tab_my_item_c);
        }
    }

    private void initListeners() {
        // These arrays must exist before updateFragmentVisibility runs, because its first call
        // reaches highlightTab.
        tabUnread = new int[]{0, 1, 1};
        tabTexts = new TextView[]{tabText1, tabText2, tabText3};

        tabLayout1.setOnClickListener(tabClickListener);
        tabLayout2.setOnClickListener(tabClickListener);
        tabLayout3.setOnClickListener(tabClickListener);
        // An Intent extra todayISdata of 1 opens tab 1 first; any other value, or no extra, opens
        // tab 0.
        if (getIntent().getIntExtra("todayISdata", 0) == 1) {
            updateFragmentVisibility(1);
        } else {
            // 显示今日Fragment
            updateFragmentVisibility(0);
        }

    }

    /**
     * 注册特定请求的广播接收器。
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(closeFragmentAction);
        filter.addAction(titleNameAction);
        filter.addAction(msgTextCountAction);
        try {
            // A failed registration is ignored, leaving the screen without these broadcasts.
            registerReceiver(actionReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * 回收特定请求的广播接收器。
     */
    private void unregisterActionReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the caller wraps it in try.
        unregisterReceiver(actionReceiver);
    }

    String todayTitle = null;
    private BroadcastReceiver actionReceiver = new ActionReceiver(this);

    /**
     * 初始化引导界面。
     */
    private void initGuide() {
        // 引导页
        final int guideState = PreferenceStore.getInstance().getInt("weizhiSharedName",
                "GUIDE_STR_1", 0);
        // Both keys read 0 when absent. GUIDE_STR_1 at 0 shows the guide pager; otherwise
        // OPERATION_STR at 0 shows the operation guide.
        final int operationState = PreferenceStore.getInstance().getInt("weizhiSharedName",
                "OPERATION_STR", 0);
        // 未显示过引导页则显示引导层，否则在需要时显示操作指南层
        if (guideState == 0) {
            startGuideLayout = (RelativeLayout) findViewById(R.id.start_guide_relative);
            startGuideLayout.setVisibility(View.VISIBLE);

            skipButton = (Button) findViewById(R.id.tiaoguo_button);
            skipButton.setOnClickListener(new SkipGuideClickListener(this));

            // 绑定引导页写入的view
            LayoutInflater mLi = LayoutInflater.from(this);
            guideViews = new ArrayList();
            // Only one page is added, so the dot array has one entry. R.id.ll needs at least as
            // many children as there are pages, or getChildAt returns null and setEnabled throws.
            guideViews.add(mLi.inflate(R.layout.what_new_one, null));

            gpAdapter = new GuidePagerAdapter(guideViews, this,this);
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            viewPager.setAdapter(gpAdapter);
            viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));

            LinearLayout layout = (LinearLayout) findViewById(R.id.ll);
            guideDots = new ImageView[guideViews.size()];
            for (int i = 0; i < guideViews.size(); i++) {
                guideDots[i] = (ImageView) layout.getChildAt(i);
                guideDots[i].setEnabled(true);
            }
            guideDotIndex = 0;
            // The current page's dot is disabled and the rest enabled, so the disabled state marks
            // the selected page.
            guideDots[guideDotIndex].setEnabled(false);

        } else {
            if (operationState == 0) {
                // 显示操作指南层
                showOperationGuide();
            }
        }

    }

    void showOperationGuide() {
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(500);
        // Both fades last 500 ms; only the fade-out carries a listener.
        fadeOutAnimation.setAnimationListener(new OperationGuideAnimationListener(this));

        operationGuideLayout = (RelativeLayout) findViewById(R.id.operation_guide_relative);
        operationGuideLayout2 = (RelativeLayout) findViewById(R.id.operation_guide_relative_);

        // operationGuideStep records which tab the overlay opened on: 1 for the channel tab, 0
        // otherwise. Both branches set the same background.
        if (currentTab == 1) {
            // 频道标签
            operationGuideLayout.setBackgroundResource(R.drawable.logo);
            operationGuideStep = 1;
        } else {
            // 今日标签
            operationGuideLayout
                    .setBackgroundResource(R.drawable.logo);
            operationGuideStep = 0;
        }

        // Attached before the layout turns visible, so it fades in from alpha 0 to 1.
        operationGuideLayout.setAnimation(fadeInAnimation);

        operationGuideLayout.setVisibility(View.VISIBLE);
        operationGuideLayout2.setVisibility(View.VISIBLE);
        operationGuideLayout2
                .setOnClickListener(new OperationGuideCloseClick(this));
        operationGuideLayout
                .setOnClickListener(new OperationGuideClick(this));
        operationGuideLayout.setOnTouchListener(new OperationGuideTouchListener(this));

    }

    /**
     * Created during field initialisation on the UI thread, so it posts to the main looper; the
     * two runnables below hold this activity.
     */
    Handler handler = new Handler();

    final Runnable titleRefreshRunnable = new TitleRefreshRunnable(this);
    final Runnable reminderRunnable = new ReminderRunnable(this);


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Results are forwarded so share flows started from here can complete; any exception
            // is ignored.
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {

        }

    }

    private FeedbackFragment feedbackFragment = null;

    @Override
    public void onBackPressed() {
        // Back first closes the overlay held in fragmentLinear, through feedbackFragment.finish
        // when that is set. Only when the overlay is hidden does it unregister the receiver and
        // leave.
        if (fragmentLinear.getVisibility() == View.VISIBLE) {
            if (feedbackFragment != null)
                feedbackFragment.finish();
            else
                fragmentLinear.setVisibility(View.GONE);
        } else {
            try {
                unregisterActionReceiver();
            } catch (Exception e) {
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weizhi_activity_main);
        registerActionReceiver();
        AppLogger.log("启动main");
        UpdateChecker.getInstance().check(this);
        initViews();
        initListeners();

    }

    @Override
    protected void onDestroy() {
        ActivityBootstrap.exit((Context) this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        // Init first so screenWidth and screenHeight are current before they are read below.
        ActivityTracker.init(this);
        NotificationHelper.refresh(this);
        // Integer division runs before the multiply. For a 1080 × 1920 screen, [1] = 1920 / 5 * 4
        // = 1536, [2] = 1080 / 3 * 2 = 720 and [7] = 1920 / 8 * 3 = 720. With width 1000, [2] is
        // 333 * 2 = 666.
        screenSizeRatios[0] = ActivityTracker.screenWidth / 3;
        screenSizeRatios[1] = ActivityTracker.screenHeight / 5 * 4;
        screenSizeRatios[2] = ActivityTracker.screenWidth / 3 * 2;
        screenSizeRatios[3] = ActivityTracker.screenHeight;
        screenSizeRatios[4] = ActivityTracker.screenWidth / 4 * 3;
        screenSizeRatios[5] = ActivityTracker.screenHeight / 8;
        screenSizeRatios[6] = ActivityTracker.screenWidth;
        screenSizeRatios[7] = ActivityTracker.screenHeight / 8 * 3;
        screenSizeRatios[8] = 0;
        screenSizeRatios[9] = ActivityTracker.screenHeight / 5 * 4;
        screenSizeRatios[10] = ActivityTracker.screenWidth / 3;
        screenSizeRatios[11] = ActivityTracker.screenHeight;

        super.onResume();

        MobclickAgent.onResume(this);
    }
}

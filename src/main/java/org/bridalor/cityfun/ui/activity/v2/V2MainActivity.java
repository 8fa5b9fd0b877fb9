/*
 * Runs the main screen: three bottom tabs share one content container and swap lazily created
 * fragments, a header opens the login or profile screen, and the back key exits after two presses.
 * onCreate picks up any fragments the fragment manager restored by tag before initViews selects
 * tab 0, so no second copy is added after recreation. The activity is also the DataCallback for
 * CommentApi: refreshZhuantiTabs asks whether categories changed, onResult requests the new list
 * and stores the check value, and onDataLoaded refreshes the open fragments. Broadcast receivers
 * are registered in onCreate and removed in onDestroy.
 */
package org.bridalor.cityfun.ui.activity.v2;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.ActivityBootstrap;
import org.bridalor.cityfun.activity.base.BaseFragmentActivity;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.receiver.ReceiverMain;
import org.bridalor.cityfun.sqlite.util.NewChannelUtil2_3;
import org.bridalor.cityfun.ui.activity.v2.user.UserInfoActivity;
import org.bridalor.cityfun.ui.activity.v2.user.UserLoginActivity;
import org.bridalor.cityfun.ui.bean.ChannelType;
import org.bridalor.cityfun.ui.bean.ZhuantiCheckResult;
import org.bridalor.cityfun.ui.view.StatusView;
import org.bridalor.cityfun.updateapk.UpdateChecker;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.util.PreferenceStore;
import org.bridalor.cityfun.util.ScreenUtil;

public class V2MainActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback {
  private RelativeLayout courseLayout;
  private RelativeLayout foundLayout;
  private RelativeLayout settingLayout;

  private LinearLayout topLinearLayout;
  private ImageView courseImage;
  private ImageView foundImage;
  private ImageView settingImage;

  private TextView courseText;
  private TextView settingText;
  private TextView foundText;

  FragmentManager fragmentManager;
  CourseFragment courseFragment;
  FoundFragment foundFragment;
  SettingFragment settingFragment;
  private View maskView;
  private StatusView statusView = null;
  /**
   * Colors are ARGB ints: a white background for every tab, a grey text color for idle tabs, and
   * the text color that selectTab gives the chosen tab.
   */
  private int unselectedBackground = 0xFFFFFFFF;
  private int unselectedTextColor = 0xFFB9B9B9;
  private int selectedTextColor = 0xFF20ACA9;

  private ReceiverMain mainReceiver = null;//广播
  private BroadcastReceiver messageReceiver = new MainMessageReceiver(this);

  /**
   * Static, so it outlives this instance; every onCreate sets it from the launching intent's
   * "docid" extra, and it becomes null when that extra is absent.
   */
  public static String docId = null;

  /**
   * Hides each fragment already created so that only the one selectTab then shows stays visible; a
   * null fragment was never added and is skipped.
   */
  private void hideFragments(FragmentTransaction ft) {
    if (courseFragment != null)
      ft.hide(courseFragment);
    if (foundFragment != null)
      ft.hide(foundFragment);
    if (settingFragment != null)
      ft.hide(settingFragment);

  }

  private void openUserPage(int index) {
    Intent intent = null;
    // The screen depends only on WeiZhiApplication.currentUser: null opens the login screen,
    // anything else opens the user info screen.
    if (WeiZhiApplication.currentUser == null) {
      intent = new Intent(this, UserLoginActivity.class);
      startActivity(intent);
    } else {
      intent = new Intent(this, UserInfoActivity.class);
      startActivity(intent);
    }
  }

  private void tintStatusBar() {
    // Runs only on API 19 and above, so older versions keep the default bars; onResume calls it
    // each time the screen comes back.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//ANDROID4.4版本改变状态栏
      SystemBarTintManager tintManager = new SystemBarTintManager(this);
      tintManager.setStatusBarTintEnabled(true);
      tintManager.setStatusBarTintResource(R.color.main_notification_color);
      tintManager.setNavigationBarTintEnabled(true);
      tintManager.setNavigationBarTintColor(0Xff000000);
    }
  }

  //专题
  final void refreshZhuantiTabs(int index) {
    // Index 1 refreshes the course fragment, and also the found fragment when more than one
    // category is stored; other indexes refresh neither.
    if (courseFragment != null) {
      if (index == 1) courseFragment.refresh();
    }
    List<ChannelType> zhuantiTypes = NewChannelUtil2_3.getInstance().getNewZhuantiTypes();
    if (zhuantiTypes != null && zhuantiTypes.size() > 1) {
      if (foundFragment != null) {
        if (index == 1) foundFragment.refresh();
      }
    } else {
      // 没有专题分类时，按保存的设置状态检查更新
      int zhuantiCheckui = PreferenceStore.getInstance().getInt("weizhiSharedName", "zhuantiCheckui", 0);
      // With no stored list or at most one category, the saved check value (0 if never stored) is
      // sent as a string, and the reply comes back through onResult on this activity.
      CommentApi api = new CommentApi();
      api.checkZhuantiUpdate(this, zhuantiCheckui + "");
    }
  }

  private void registerReceivers() {
    // mainReceiver is created and registered only while the field is null, so a repeated call does
    // not register it twice.
    if (mainReceiver == null) {
      mainReceiver = new ReceiverMain();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      intentFilter.addAction(ReceiverMain.LOCAL_ACTION);
      intentFilter.addAction(ReceiverMain.LOCAL_ACTION_EXTRA);
      registerReceiver(mainReceiver, intentFilter);
    }

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("org.bridalor.cityfun.BLOGDAY_UPDATE_DATA");
    intentFilter.addAction("com.ours.weizhi.MESSAGE_UPDATE");
    intentFilter.addAction("com.ours.weizhi.MESSAGE_UPDATE_ISREAD");
    intentFilter.addAction("com.ours.weizhi.ZHUANTI_ORDER");
    intentFilter.addAction("com.ours.weizhi.ORDER_LIST_ADD_DB");
    intentFilter.addAction(ReceiverMain.NOTICE_ACTION);
    intentFilter.addAction(ReceiverMain.MESSAGE_ACTION);
    // messageReceiver gets the update, order and notice actions, and MainMessageReceiver handles
    // them.
    registerReceiver(messageReceiver, intentFilter);
  }

  private void unregisterReceivers() {
    // Setting each field to null after unregistering makes a second call skip it; Android throws
    // IllegalArgumentException when a receiver that is not registered is unregistered.
    if (messageReceiver != null) {
      unregisterReceiver(messageReceiver);
      messageReceiver = null;
    }
    if (mainReceiver != null) {
      unregisterReceiver(mainReceiver);
      mainReceiver = null;
    }
  }

  /**
   * Set by the first back press; while it stays true, the next back press leaves the app.
   */
  boolean backPressed;
  private Handler exitHandler = new ExitHandler(this);

  /**
   * The first press shows a toast and posts message 0 to exitHandler 2000 ms later; a press while
   * backPressed is still true starts the home screen and then calls ActivityBootstrap.exit.
   */
  private void handleBackPress() {
    if (!backPressed) {
      backPressed = true;
      Toast.makeText(getApplicationContext(), "再按一次退出城会玩", Toast.LENGTH_SHORT).show();
      exitHandler.sendEmptyMessageDelayed(0, 2000);
    } else {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_HOME);
      startActivity(intent);
      ActivityBootstrap.exit(this);
    }
  }

  /**
   * 初始化
   */
  public void initViews() {
    statusView = (StatusView) findViewById(R.id.status_view);

    topLinearLayout = (LinearLayout) findViewById(R.id.top_linear2);

    courseImage = (ImageView) findViewById(R.id.course_image);
    foundImage = (ImageView) findViewById(R.id.found_image);
    settingImage = (ImageView) findViewById(R.id.setting_image);

    courseText = (TextView) findViewById(R.id.course_text);
    foundText = (TextView) findViewById(R.id.found_text);
    settingText = (TextView) findViewById(R.id.setting_text);

    courseLayout = (RelativeLayout) findViewById(R.id.course_layout);
    foundLayout = (RelativeLayout) findViewById(R.id.found_layout);
    settingLayout = (RelativeLayout) findViewById(R.id.setting_layout);

    courseLayout.setOnClickListener(this);
    foundLayout.setOnClickListener(this);
    settingLayout.setOnClickListener(this);
    // selectTab needs fragmentManager, which onCreate sets before it calls this method.
    topLinearLayout.setOnClickListener(this);
    // 初始化Tabs
    selectTab(0);

    // 遮罩
    maskView = findViewById(R.id.mengban);

  }

  /**
   * Resets all tab visuals and hides all fragments, then highlights the chosen tab. On first use
   * its fragment is added to R.id.content under the tag onCreate looks up; after that the existing
   * fragment is shown. With an index outside 0 to 2, every tab stays unselected and every fragment
   * stays hidden. commitAllowingStateLoss lets the switch commit even after the state has been
   * saved, and that change is lost if the activity is later restored.
   */
  public void selectTab(int index) {

    FragmentTransaction ft = fragmentManager
      .beginTransaction();

    resetTabColors();
    hideFragments(ft);

    switch (index) {
      case 0:

        courseImage.setImageResource(R.drawable.icon_focus_a);
        courseText.setTextColor(selectedTextColor);

        if (courseFragment == null) {
          courseFragment = new CourseFragment();
          ft.add(R.id.content, courseFragment, "course");
        } else {
          ft.show(courseFragment);
        }
        break;
      case 1:

        foundImage.setImageResource(R.drawable.icon_reading_a);
        foundText.setTextColor(selectedTextColor);
        if (foundFragment == null) {
          foundFragment = new FoundFragment();
          ft.add(R.id.content, foundFragment, "found");
        } else {
          ft.show(foundFragment);
        }
        break;
      case 2:
        settingImage.setImageResource(R.drawable.icon_discover_a);
        settingText.setTextColor(selectedTextColor);

        if (settingFragment == null) {
          settingFragment = new SettingFragment();
          ft.add(R.id.content, settingFragment, "setting");
        } else {
          ft.show(settingFragment);
        }

        break;


    }
    ft.commitAllowingStateLoss();
  }

  @Override
  public void onError(int errCode, String result) {

  }

  @Override
  public void onResult(Object result, int requestId) {
    // When the check reports a change, the new category list is requested with this as the
    // callback and the check value is saved, so the next refreshZhuantiTabs sends it.
    ZhuantiCheckResult res = (ZhuantiCheckResult) result;
    if (res.isChanged()) {
      CommentApi api = new CommentApi();
      api.requestZhuantiTypes(this);
      PreferenceStore.getInstance().putInt("weizhiSharedName", "zhuantiCheckui", res.getCheckValue());
    }
  }

  @Override
  public void onDataLoaded(List result, int requestId) {
    // For request id 100, the setting and found fragments are refreshed, each only if it has
    // already been created.
    if (requestId == 100) {
      if (settingFragment != null) settingFragment.refresh();
      if (foundFragment != null) foundFragment.refresh();
    }
  }

  public void showLoading(boolean show) {
    // Any exception from show or hide is swallowed, including a NullPointerException when the
    // status view was not found.
    try {
      if (show){
        statusView.show(1, null, 2);
      }else {
        statusView.hide();
      }
    } catch (Exception e) {
    }

  }

  public void resetTabColors() {

    // Sets only the idle state; selectTab applies the selected icon and color afterwards.
    courseImage.setImageResource(R.drawable.icon_focus);
    courseLayout.setBackgroundColor(unselectedBackground);
    courseText.setTextColor(unselectedTextColor);

    foundImage.setImageResource(R.drawable.icon_reading);
    foundLayout.setBackgroundColor(unselectedBackground);
    foundText.setTextColor(unselectedTextColor);

    settingImage.setImageResource(R.drawable.icon_discover);
    settingLayout.setBackgroundColor(unselectedBackground);
    settingText.setTextColor(unselectedTextColor);


  }


  @Override
  public void onClick(View v) {
    // Taps that FastClickUtil reports as too quick are dropped before any tab switch or screen
    // start.
    if (FastClickUtil.isFastClick()) return;
    switch (v.getId()) {
      case R.id.top_linear2:
        openUserPage(0);
        break;
      case R.id.course_layout:
        selectTab(0);
        break;
      case R.id.found_layout:
        selectTab(1);
        break;
      case R.id.setting_layout:
        selectTab(2);
        break;
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ScreenUtil.init(this);
    setContentView(R.layout.v2_main_activity);
    fragmentManager = getSupportFragmentManager();
    // After recreation the fragment manager restores added fragments, and picking them up here
    // keeps selectTab from adding duplicates; on a fresh start all three are null.
    courseFragment = (CourseFragment) fragmentManager.findFragmentByTag("course");
    foundFragment = (FoundFragment) fragmentManager.findFragmentByTag("found");
    settingFragment = (SettingFragment) fragmentManager.findFragmentByTag("setting");
    docId=getIntent().getStringExtra("docid");

    initViews();
    // An update state of 0 shows the loading view; any other value hides it.
    if(UpdateChecker.getUpdateState(this)==0){
      showLoading(true);
    }else{
      showLoading(false);
    }
    registerReceivers();

    UpdateChecker.getInstance().check(this);
  }

  @Override
  protected void onDestroy() {
    // Unregistered before super.onDestroy, so the receivers never outlive the activity.
    unregisterReceivers();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret = false;
    // Back always goes to handleBackPress and returns false; other keys go to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      handleBackPress();
    } else
      ret = super.onKeyDown(keyCode, event);
    return ret;
  }

  @Override
  protected void onResume() {
    super.onResume();

    tintStatusBar();
  }
}

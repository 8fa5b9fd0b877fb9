/*
 * The process-wide Application. It holds the static state that the screens and receivers share:
 * the instance, the channel type ids, the online flag, the signed-in user, a cached thread pool
 * and a cached ActivityManager. onCreate sets up logging, analytics and the channel store,
 * publishes the instance, starts the push service and initialises the activity context holder.
 * isAppInBackground lets the receivers decide whether to raise notifications.
 */
package org.bridalor.cityfun.application;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.lanvivex.kpCore.service.PushService;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bridalor.cityfun.ChannelStore;
import org.bridalor.cityfun.activity.context.ActivityContextHolder;
import org.bridalor.cityfun.ui.model.UserInfo;
import org.bridalor.cityfun.util.AppLogger;

public class WeiZhiApplication extends Application
{
  /**
   * Assigned in onCreate. If getInstance is called before that, it constructs an object of its own
   * instead.
   */
  private static WeiZhiApplication instance = null;

  private static Timer timer = null;

  public static boolean isInBackground = false;

  public static int[] channelTypeIds = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22 };

  // The same types under the name the message screen reads
  public static int[] channelTypes = channelTypeIds;

  // Whether the push link is up (set by ObserverMgr)
  public static boolean isOnline = false;

  // The middle generation's signed-in user, null when signed out
  public static UserInfo currentUser = null;

  /**
   * A cached pool shared by any caller: it reuses idle threads and creates new ones on demand.
   */
  public static ExecutorService threadPool = Executors.newCachedThreadPool();

  public static ActivityManager activityManager = null;

  public List channelList = new LinkedList();

  public static WeiZhiApplication getInstance() {
    if (instance == null) {
      instance = new WeiZhiApplication();
    }
    return instance;
  }

  public static Context getAppContext() {
    return getInstance().getApplicationContext();
  }

  // True when the top task belongs to another package
  public static boolean isAppInBackground(Context context) {
    if (activityManager == null) {
      // Cached from the first caller's context and reused by every later call.
      activityManager = (ActivityManager)context.getSystemService("activity");
    }
    // Only the top task is requested. An empty list returns false, so the app counts as in the
    // foreground.
    List list = activityManager.getRunningTasks(1);
    if ((!list.isEmpty()) && 
      (!((ActivityManager.RunningTaskInfo)list.get(0)).topActivity.getPackageName().equals(context.getPackageName()))) {
      return true;
    }
    return false;
  }

  @Override
  @TargetApi(9)
  public void onCreate()
  {
    super.onCreate();

    AppLogger.init(this);
    MobclickAgent.openActivityDurationTrack(false);
    MobclickAgent.updateOnlineConfig(getApplicationContext());
    AppLogger.log("启动application");
    ChannelStore.init(getApplicationContext());
    // The instance is published only after the logger, analytics and the channel store are set up.
    instance = this;

    startService(new Intent(getApplicationContext(), PushService.class));
    ActivityContextHolder.getInstance().init(getApplicationContext());
  }

  @Override
  public void onTerminate()
  {
    super.onTerminate();
    // Cancels the shared timer if one was set, then clears the field so nothing holds it
    // afterwards.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }
}

/*
 * Reacts to system broadcasts. Unlock or boot starts the push service, and a connectivity change
 * sends the app's net-status broadcast. The status is 0 when there is no active network and 1 when
 * a network appears after a 0.
 */
package org.bridalor.cityfun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvivex.kpCore.service.PushService;

public class ReceiverMain extends BroadcastReceiver
{
  private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
  /**
   * 0 means no active network and 1 means connected. Updates are sent only on the changes
   * described below.
   */
  private int netStatus = 0;
  private Context context;
  public static String netStatusAction = "com.ours.weizhi.NET_STATUS_BROADCAST_ACTION";
  // Broadcast when the push link goes up or down (WeiZhiApplication.isOnline)
  public static final String ACTION_LINK_STATUS = "com.ours.weizhi.LINK_STATUS";
  // Actions the middle generation's main screen and user centre listen for
  public static final String LOCAL_ACTION = "com.ours.weizhi.LOCAL";
  public static final String LOCAL_ACTION_EXTRA = "com.ours.weizhi.LOCAL_EXTRA";
  public static final String NOTICE_ACTION = "com.ours.weizhi.NOTICE";
  public static final String MESSAGE_ACTION = "com.ours.weizhi.MESSAGE";
  public static final String ACTION_UPDATE = "com.ours.weizhi.UPDATE";

  @Override
  public void onReceive(Context context, Intent intent) {
    this.context = context;
    // Any action other than unlock or boot falls into this branch, and within it only connectivity
    // changes are handled.
    if ((!intent.getAction().equals("android.intent.action.USER_PRESENT")) && (!intent.getAction().equals("android.intent.action.BOOT_COMPLETED")))
    {
      if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
      {
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        // No active network always broadcasts 0, even if 0 was already the stored value.
        if (networkInfo == null) {
          this.netStatus = 0;
          Intent statusIntent = new Intent(netStatusAction);
          statusIntent.putExtra("netStatus", this.netStatus);
          context.sendBroadcast(statusIntent);
        }
        else if (this.netStatus == 0) {
          this.netStatus = 1;
          Intent statusIntent = new Intent(netStatusAction);
          statusIntent.putExtra("netStatus", this.netStatus);
          context.sendBroadcast(statusIntent);
        }
      }
    }
    else
      context.startService(new Intent(context, PushService.class));
  }
}

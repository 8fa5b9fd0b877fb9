/*
 * Shows the categories of one type, with the type id and title taken from the launching intent.
 * onCreate binds an empty list to ZhuantiTypeAdapter, registers a receiver for the order action
 * and starts ZhuantiTypeLoadTask. onDataLoaded merges the received order values into that same
 * list by id and gives it back to the adapter. onDestroy unregisters the receiver and drops the
 * list, the adapter and the view reference.
 */
package org.bridalor.cityfun.ui.activity.v2;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.f_2;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.ui.adapter.ZhuantiTypeAdapter;
import org.bridalor.cityfun.ui.bean.ChannelType;
import org.bridalor.cityfun.ui.bean.ZhuantiOrder;
import org.bridalor.cityfun.ui.view.MessageToast;
import org.bridalor.cityfun.utils.FastClickUtil;

public class ZhuantiTypeInfoV2Activity extends BaseSwipeBackActivity implements View.OnClickListener, DataCallback {
  List<ChannelType> zhuantiTypes;
  private LinearLayout topBackLayout;
  private TextView titleText;
  private RecyclerView recyclerView;

  private String typeName;
  ZhuantiTypeAdapter adapter;
  int typeId;
  Handler handler = new ZhuantiTypeHandler(this);
  private void tintStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//ANDROID4.4版本改变状态栏
      SystemBarTintManager tintManager = new SystemBarTintManager(this);
      tintManager.setStatusBarTintEnabled(true);
      tintManager.setStatusBarTintResource(R.color.main_notification_color);
      tintManager.setNavigationBarTintEnabled(true);
      tintManager.setNavigationBarTintColor(0Xff000000);
    }
  }

  private void initAdapter() {
    // The adapter gets this same list object; onDataLoaded changes it in place and passes it back
    // through setData.
    zhuantiTypes = new ArrayList<ChannelType>();
    adapter = new ZhuantiTypeAdapter(this, zhuantiTypes);
    recyclerView.setAdapter(adapter);
  }

  private void registerOrderReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.ours.weizhi.ZHUANTI_ORDER");
    registerReceiver(orderReceiver, intentFilter);
  }

  private void unregisterOrderReceiver() {
    unregisterReceiver(orderReceiver);
    orderReceiver = null;
  }

  /**
   * Created with the instance, before onCreate registers it; unregisterOrderReceiver sets it to
   * null.
   */
  private BroadcastReceiver orderReceiver = new ZhuantiOrderReceiver(this);

  /** A missing category id: the screen closes. */
  private void handleInvalidId() {
    // Shows a message for 1000 ms and then closes the screen.
    MessageToast.makeText(this, "\u53c2\u6570\u9519\u8bef", 1000).show();
    finish();
  }

  @Override
  public void onError(int errCode, String result) {

  }

  @Override
  public void onResult(Object result, int requestId) {


  }

  @Override
  public void onDataLoaded(List result, int requestId) {
    // Each order overwrites the order of every category with the same id, and a category with no
    // match keeps its value. For example, 5 orders against 20 categories take 100 comparisons. A
    // null result changes nothing.
    if (result != null) {
      List<ZhuantiOrder> zhuantiOrders = (List<ZhuantiOrder>) result;
      for (ZhuantiOrder order : zhuantiOrders) {
        for (ChannelType zhuantiType : zhuantiTypes) {
          if (order.getId() == zhuantiType.getId()) {
            zhuantiType.setOrder(order.getOrder());
          }
        }
      }

      adapter.setData(zhuantiTypes);
    }
  }

  @Override
  protected void initEvents() {
    // The back click is set before the superclass's own event setup runs.
    topBackLayout.setOnClickListener(this);
    super.initEvents();
  }

  @Override
  public void onClick(View v) {
    if (FastClickUtil.isFastClick()) return;
    switch (v.getId()) {
      case R.id.top_linear1:
        finish();
        break;

      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.new_type_zhuanti_info_v2);


    // getIntExtra returns 0 when the "id" extra is missing, so a missing id takes the same path as
    // an explicit 0.
    typeId = getIntent().getIntExtra("id", 0);
    typeName = getIntent().getStringExtra("typeName");
    if (typeId == 0) handleInvalidId();
    recyclerView = (RecyclerView) findViewById(R.id.mListView);
    topBackLayout = (LinearLayout) findViewById(R.id.top_linear1);
    titleText=(TextView) findViewById(R.id.title_name);
    titleText.setText(typeName);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    initAdapter();
    initEvents();
    tintStatusBar();
    // Paired with unregisterOrderReceiver in onDestroy.
    registerOrderReceiver();

    // 后台加载专题分类
    new ZhuantiTypeLoadTask(this).execute(new Void[0]);

  }


  @Override
  public void onDestroy() {
    // Unregisters first; clearing the list then leaves any other holder of the same list with an
    // empty list.
    unregisterOrderReceiver();

    if (zhuantiTypes != null) {
      zhuantiTypes.clear();
      zhuantiTypes = null;
    }
    if (adapter != null) {
      adapter = null;
    }
    if (recyclerView != null) {
      recyclerView = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    // Runs each time the screen pauses, before super.onPause.
    f_2.a(this).b();
    super.onPause();

  }

  @Override
  protected void onResume() {
    super.onResume();

  }


}

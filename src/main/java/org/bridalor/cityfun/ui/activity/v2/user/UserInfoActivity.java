/*
 * Shows the signed-in user's profile header and two tabbed lists, subscriptions and favorites, and
 * lets the user replace the avatar. onCreate tints the bars, binds views, starts loading, wires
 * clicks and registers a broadcast receiver; loadData must follow initViews because it writes into
 * the header views and passes this activity to CommentApi as the callback. Loaded lists arrive in
 * onDataLoaded keyed by request type (1 subscriptions, 2 favorites, 3 per-channel record updates),
 * and an avatar URL arrives in onRequestSuccess. The avatar path runs from the photo dialog
 * through onActivityResult and cropImage into imageFile, then to upload. Pending removals held in
 * removeSubscribePos and removeFavoritePos are applied in onResume.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager.SystemBarConfig;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.view.RoundImageView;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.util.CalendarHelper;
import org.bridalor.cityfun.util.NetworkUtil;
import org.bridalor.cityfun.util.ScreenUtil;
import org.bridalor.cityfun.util.UserStore;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.entity.ChannelMessage;
import org.bridalor.cityfun.receiver.ReceiverMain;
import org.bridalor.cityfun.sqlite.util.NewChannelUtil2_3;
import org.bridalor.cityfun.ui.adapter.FavoriteListAdapter;
import org.bridalor.cityfun.ui.adapter.SubscribeListAdapter;
import org.bridalor.cityfun.ui.bean.ChannelType;
import org.bridalor.cityfun.ui.model.SubscribedChannel;
import org.bridalor.cityfun.ui.activity.v2.image.ImageFileHelper;
import org.bridalor.cityfun.ui.view.MessageToast;

public class UserInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener, DataCallback {

    private LinearLayout backLayout, settingLayout, dingyueLayout, shoucLayout, noDataLayout;
    private RoundImageView headPic;
    private TextView titleText, userNameText, dingyueCountText, shoucCountText;
    private ImageView photoImage, dingyueLine, shoucLine, genderImage;
    private RecyclerView dingyueList, shoucList;
    private SubscribeListAdapter subscribeAdapter;
    private FavoriteListAdapter favoriteAdapter;
    private TextView noDataText;
    List<SubscribedChannel> subscribedChannels;
    List<ChannelMessage> favoriteItems;

    File imageFile;
    private AlertDialog photoDialog;
    /**
     * Edge length in pixels of the square crop output requested in cropImage.
     */
    private int cropSize = 240;
    private String imageName = "cityfun_image_title.jpg";
    /**
     * imageDir plus imageName is the crop output file; onActivityResult rebuilds the same path by
     * string concatenation for the upload, so both must keep pointing at one file.
     */
    private String imageDir = Environment.getExternalStorageDirectory().getPath() + File.separator;
    /**
     * Tab chosen by the user: 1 for subscriptions, 0 for favorites; updateEmptyView treats any
     * value other than 1 as favorites.
     */
    private int tabIndex = 1;
    /**
     * Tab currently shown, in a different encoding: 1 for subscriptions, 2 for favorites. Starting
     * at 1 matches initViews, which hides the favorites list.
     */
    private int currentTab = 1;
    /**
     * Positions of list entries to drop on the next onResume; -1 means nothing is pending.
     */
    int removeSubscribePos = -1;
    int removeFavoritePos = -1;

    /**
     * Created at field initialisation with this activity; registerUserReceiver attaches it and
     * unregisterUserReceiver clears it.
     */
    private BroadcastReceiver userInfoReceiver = new UserInfoUpdateReceiver(this);

    /**
     * Swaps list visibility and underline colours only when the requested tab differs from
     * currentTab, so clicking the active tab again does nothing. The unselected underline uses the
     * same colour with a zero alpha byte, which makes it transparent.
     */
    private void switchTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                // 收藏
                if (currentTab != 2) {
                    currentTab = 2;
                    shoucLine.setBackgroundColor(Color.parseColor("#12B5B0"));
                    dingyueLine.setBackgroundColor(Color.parseColor("#0012B5B0"));
                    dingyueList.setVisibility(View.GONE);
                    shoucList.setVisibility(View.VISIBLE);
                    // Passes the field, not the parameter; onClick sets the field just before
                    // calling, so both hold the same value.
                    updateEmptyView(UserInfoActivity.this.tabIndex);
                }
                break;
            case 1:
                // 订阅
                if (currentTab != 1) {
                    currentTab = 1;
                    dingyueLine.setBackgroundColor(Color.parseColor("#12B5B0"));
                    shoucLine.setBackgroundColor(Color.parseColor("#0012B5B0"));
                    dingyueList.setVisibility(View.VISIBLE);
                    shoucList.setVisibility(View.GONE);
                    updateEmptyView(UserInfoActivity.this.tabIndex);
                }
                break;
        }
    }

    /**
     * One shared empty-state layout serves both tabs, so it must be recomputed with the right
     * index after every tab switch or data change; a null or empty list shows it with a
     * tab-specific prompt.
     */
    private void updateEmptyView(int tabIndex) {
        if (tabIndex == 1) {
            if (subscribedChannels == null || subscribedChannels.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("这里空空如也，赶紧去订阅吧");
            } else {
                noDataLayout.setVisibility(View.GONE);
            }

        } else {
            if (favoriteItems == null || favoriteItems.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("这里空空如也，赶紧去收藏吧");
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        }
    }

    // 状态栏着色，顶部留出状态栏高度，底部留出导航栏高度
    private void initStatusBar() {
        // Below KitKat neither the placeholder height nor the bottom padding is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            SystemBarConfig tConfig = tintManager.getConfig();
            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintColor(Color.BLACK);
            int statusBarHeight = tConfig.getStatusBarHeight();
            int navHeight = tConfig.getNavigationBarHeight();

            TextView groupLayout = (TextView) findViewById(R.id.group_relativelayout);
            groupLayout.setHeight(statusBarHeight);
            groupLayout.setVisibility(View.VISIBLE);
            View root = findViewById(R.id.root);
            root.setPadding(0, 0, 0, navHeight);
        }
    }

    /**
     * Refreshes the header from the cached user at once, then, if the network is available, fires
     * the subscription and favorite requests whose results come back through onDataLoaded. Without
     * a network only a toast is shown and the lists stay empty.
     */
    private void loadData() {
        refreshHeader();

        if (NetworkUtil.isAvailable(this)) {
            new CommentApi().loadSubscriptions(this);
            new CommentApi().loadFavorites(this);
        } else {
            MessageToast.makeText(UserInfoActivity.this, "当前网络不可用，请检查你的网络设置",
                    2000).show();
        }
    }

    final void refreshHeader() {
        if (WeiZhiApplication.currentUser != null) {
            // An empty head URL is overwritten with "1" on the shared user object, so every later
            // reader sees that value rather than an empty one.
            if (TextUtils.isEmpty(WeiZhiApplication.currentUser.getHeadUrl())) {
                WeiZhiApplication.currentUser.setHeadUrl("1");
            }

            // Memory-cache reads and writes are both disabled so a new avatar at an unchanged URL
            // is fetched again; the image is scaled to 80 dp square in RGB_565, with img_user1
            // shown while loading or on error.
            Picasso.with(this).load(WeiZhiApplication.currentUser.getHeadUrl())
                    .resize(ScreenUtil.dpToPx(80.0F), ScreenUtil.dpToPx(80.0F))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565).placeholder(R.drawable.img_user1)
                    .error(R.drawable.img_user1).into(headPic);

            userNameText.setText(WeiZhiApplication.currentUser.getNickname());
        }
    }

    /**
     * Listens for the login-out, info-update, subscription-list and favorites-list actions plus
     * ReceiverMain.ACTION_UPDATE, all delivered to the one receiver object.
     */
    private void registerUserReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ours.weizhi.USER_LOGIN_OUT_MSG");
        filter.addAction("com.ours.weizhi.USER_INFO_UPDATE_UI_DATA");
        filter.addAction("com.ours.weizhi.USER_UPDATE_DINGYUE_LIST");
        filter.addAction("com.ours.weizhi.USER_UPDATE_SHOUC_LIST");
        filter.addAction(ReceiverMain.ACTION_UPDATE);
        registerReceiver(userInfoReceiver, filter);
    }

    /**
     * Paired with registerUserReceiver in onCreate and called from onDestroy; the field is cleared
     * after unregistering.
     */
    private void unregisterUserReceiver() {
        unregisterReceiver(userInfoReceiver);
        userInfoReceiver = null;
    }

    @Override
    protected void initViews() {
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_linear);
        noDataText = (TextView) findViewById(R.id.no_data_tv);
        titleText = (TextView) findViewById(R.id.title_name);
        backLayout = (LinearLayout) findViewById(R.id.top_linear1);
        settingLayout = (LinearLayout) findViewById(R.id.top_linear2);
        settingLayout.setVisibility(View.VISIBLE);
        headPic = (RoundImageView) findViewById(R.id.headpic);
        headPic.setColorbg(Color.WHITE);
        photoImage = (ImageView) findViewById(R.id.photo_image);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        dingyueLayout = (LinearLayout) findViewById(R.id.dy_linear);
        dingyueCountText = (TextView) findViewById(R.id.my_dingyue_tx);
        dingyueLine = (ImageView) findViewById(R.id.line_image1);
        shoucLayout = (LinearLayout) findViewById(R.id.sc_linear);
        shoucCountText = (TextView) findViewById(R.id.my_shouc_tx);
        shoucLine = (ImageView) findViewById(R.id.line_image2);
        genderImage = (ImageView) findViewById(R.id.image_nan_nv);

        dingyueList = (RecyclerView) findViewById(R.id.listView_dingyue);
        dingyueList.setLayoutManager(new LinearLayoutManager(this));
        shoucList = (RecyclerView) findViewById(R.id.listview_shouc);
        shoucList.setLayoutManager(new LinearLayoutManager(this));

        // The lists are created before the adapters so each adapter starts bound to an empty list;
        // onDataLoaded later replaces these references and hands the new lists over through
        // setData.
        subscribedChannels = new ArrayList<SubscribedChannel>();
        favoriteItems = new ArrayList<ChannelMessage>();

        subscribeAdapter = new SubscribeListAdapter(this, subscribedChannels);
        favoriteAdapter = new FavoriteListAdapter(this, favoriteItems);

        dingyueList.setAdapter(subscribeAdapter);
        shoucList.setAdapter(favoriteAdapter);

        // Only the subscription list starts visible, matching the initial currentTab of 1.
        shoucList.setVisibility(View.GONE);

        titleText.setText("用户中心");

        imageFile = new File(imageDir, imageName);
        super.initViews();
    }

    @Override
    public void onRequestFailed(int requestType, String message) {

    }

    /**
     * Starts the system crop action for a 1:1 square scaled to cropSize pixels per side, writing
     * JPEG output to imageFile; request code 3 routes the result to the upload branch of
     * onActivityResult.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", cropSize);
        intent.putExtra("outputY", cropSize);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, 3);
    }

    @Override
    public void onRequestSuccess(Object paramsObject, int requestType) {
        // A non-null payload is cast to String as the new avatar URL, and
        // WeiZhiApplication.currentUser must be set. The URL is saved through UserStore before the
        // header is reloaded with the same Picasso settings as refreshHeader.
        if (paramsObject != null) {
            String imageUrl = (String) paramsObject;
            if (!TextUtils.isEmpty(imageUrl)) {
                WeiZhiApplication.currentUser.setHeadUrl(imageUrl);
                new UserStore().saveUser(WeiZhiApplication.currentUser);
                Picasso.with(this).load(WeiZhiApplication.currentUser.getHeadUrl())
                        .resize(ScreenUtil.dpToPx(80.0F), ScreenUtil.dpToPx(80.0F))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565).placeholder(R.drawable.img_user1)
                        .error(R.drawable.img_user1).into(headPic);
            }
        }
    }

    @Override
    public void onDataLoaded(List result, int requestType) {
        // Each request type updates only its own list and count; the early returns for empty
        // results also skip the empty-view refresh at the end.
        if (requestType == 1) {
            // 获取我的订阅数据
            if (result == null) {
                subscribedChannels = new ArrayList<SubscribedChannel>();

            } else {
                subscribedChannels = (List<SubscribedChannel>) result;
            }
            // 把未订阅的默认频道追加到订阅列表
            List<ChannelType> channelTypesssList = NewChannelUtil2_3.getInstance().getChannelTypesss();
            String channelType = "";
            boolean isExist = false;
            // Every default channel whose id matches no loaded subscription is appended as a bare
            // SubscribedChannel holding only its id, and its type code is collected. Example:
            // default channels with codes a, b and c where only a's id is subscribed give
            // channelType "b,c," and two new entries.
            for (ChannelType item : channelTypesssList) {
                isExist = false;
                Iterator<SubscribedChannel> iterator = subscribedChannels.iterator();
                while (iterator.hasNext()) {
                    SubscribedChannel subscribedChannel = iterator
                            .next();
                    if (subscribedChannel.getChannelId() == item.getId()) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    channelType = channelType + item.getTypeCode() + ",";
                    if (subscribedChannels == null) {
                        subscribedChannels = new ArrayList<SubscribedChannel>();
                    }
                    SubscribedChannel subscribedChannel = new SubscribedChannel();
                    subscribedChannel.setChannelId(item.getId());
                    subscribedChannels.add(subscribedChannel);
                }
            }
            if (!TextUtils.isEmpty(channelType)) {
                // Drops the trailing comma, so "b,c," becomes "b,c", then registers those channels
                // and requests their updates with this activity as callback.
                channelType = channelType.substring(0, channelType.length() - 1);
                new CommentApi().addSubscriptions(channelType);
                new CommentApi().loadSubscriptionUpdates(this, channelType);
            }
            // The empty view is shown only when the server returned nothing and there are no
            // default channels either; otherwise the merged list, appended defaults included, is
            // shown and counted.
            if ((result == null || result.size() == 0) && (channelTypesssList == null || channelTypesssList.size() == 0)) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("这里空空如也，赶紧去订阅吧");
                return;
            } else {
                noDataLayout.setVisibility(View.GONE);
                subscribeAdapter.setData(subscribedChannels);
                dingyueCountText.setText(String.valueOf(subscribedChannels.size()));
            }
        } else if (requestType == 2) {
            // 获取收藏数据
            if (result == null || result.size() == 0) {
                return;
            }
            // The favorites field now refers to the result list itself, which setData below hands
            // to the adapter.
            favoriteItems = result;
            for (ChannelMessage favoriteItem : favoriteItems) {
                // "".endsWith(x) is true only when x is empty, so the display time is computed
                // from getTime when it is null or empty.
                if (favoriteItem.getDisplayTime() == null || "".endsWith(favoriteItem.getDisplayTime())) {
                    favoriteItem.setDisplayTime(CalendarHelper.getInstance().formatTime(
                            favoriteItem.getTime()));
                }
                // The channel title is looked up by the message's mid and left unchanged when no
                // channel matches.
                ChannelType channelTypes = NewChannelUtil2_3
                        .getInstance().getObjZhuantiIDByMid(
                                favoriteItem.getMid());
                if (channelTypes != null) {
                    favoriteItem.setChannelTitle(channelTypes.getTitle());
                }
            }
            favoriteAdapter.setData(favoriteItems);
            shoucCountText.setText(String.valueOf(favoriteItems.size()));
        } else if (requestType == 3) {
            // 把返回的记录信息合并到对应的订阅项
            if (result == null || result.size() == 0) {
                return;
            }
            if (subscribedChannels == null) {
                subscribedChannels = new ArrayList<SubscribedChannel>();
            }
            // Only entries whose new-record count is still 0 take data, copied from the first
            // result entry with the same channel id; entries that already have a count keep their
            // values.
            for (SubscribedChannel subscribedChannel : subscribedChannels) {
                if (subscribedChannel.getNewRecordCount() == 0) {
                    for (SubscribedChannel subscribedChannel2 : (List<SubscribedChannel>) result) {
                        if (subscribedChannel.getChannelId() == subscribedChannel2
                                .getChannelId()) {
                            subscribedChannel
                                    .setLatestRecord(subscribedChannel2
                                            .getLatestRecord());
                            subscribedChannel
                                    .setNewRecordCount((subscribedChannel2
                                            .getNewRecordCount()));
                            subscribedChannel.setRecordTime(subscribedChannel2
                                    .getRecordTime());
                            break;
                        }
                    }
                }
            }
            subscribeAdapter.setData(subscribedChannels);
            dingyueCountText.setText(String.valueOf(subscribedChannels.size()));
        }
        // Re-evaluates the shared empty view for the selected tab, which may differ from the list
        // just updated.
        updateEmptyView(tabIndex);
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        headPic.setOnClickListener(this);
        photoImage.setOnClickListener(this);

        dingyueLayout.setOnClickListener(this);
        shoucLayout.setOnClickListener(this);
        super.initListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, camera or crop returns here without cropping or uploading anything.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // Request codes 1 and 11 carry the picked image's URI in data, resolved to a file path
            // before cropping; code 2 crops imageFile directly.
            case 1:
            case 11:
                String picPath = ImageFileHelper.getPath(this, data.getData());
                cropImage(Uri.fromFile(new File(picPath)));
                break;

            case 2:
                cropImage(Uri.fromFile(imageFile));
                break;

            // Code 3 is the crop result from cropImage; the cropped file is uploaded with this
            // activity as callback, and any exception from starting the upload is discarded.
            case 3:
                try {
                    new CommentApi().uploadHeadImage(this, imageDir + imageName);
                } catch (Exception e) {
                }
                break;
        }
        ;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_linear1:
                // 返回
                finish();
                break;
            case R.id.top_linear2:
                // 设置
                Intent it = new Intent(UserInfoActivity.this, SettingActivity.class);
                startActivity(it);
                break;
            case R.id.headpic:
                // 个人信息
                if (NetworkUtil.isAvailable(UserInfoActivity.this)) {
                    Intent intent = new Intent(UserInfoActivity.this, PeopleInfoActivity.class);
                    startActivity(intent);
                } else {
                    MessageToast.makeText(UserInfoActivity.this, "当前网络不可用，请检查你的网络设置",
                            2000).show();
                }
                break;
            case R.id.photo_image:// 相机或者相册
                if (!NetworkUtil.isAvailable(UserInfoActivity.this)) {
                    MessageToast.makeText(UserInfoActivity.this, "当前网络不可用，请检查你的网络设置",
                            2000).show();
                    return;
                }
                // The source dialog is built once and reused; the isShowing check prevents showing
                // it again while it is open.
                if (null == photoDialog) {
                    photoDialog = new AlertDialog.Builder(this)
                            .setItems(
                                    new String[]{"相机", "图库"},
                                    new PhotoSourceListener(UserInfoActivity.this)
                            ).create();
                }
                if (!photoDialog.isShowing()) {
                    photoDialog.show();
                }
                break;
            case R.id.dy_linear:
                // The field is set before switchTab because switchTab refreshes the empty view
                // from the field.
                tabIndex = 1;
                switchTab(tabIndex);
                break;
            case R.id.sc_linear:
                tabIndex = 0;
                switchTab(tabIndex);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_v2);
        // initStatusBar and initViews only need the content view; loadData must run after
        // initViews, and the receiver is registered last and removed in onDestroy.
        initStatusBar();
        initViews();
        loadData();
        initListeners();
        registerUserReceiver();

    }

    @Override
    protected void onDestroy() {
        unregisterUserReceiver();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This page name must match the one in onResume so the analytics page start and end pair
        // up.
        MobclickAgent.onPageEnd("UserLoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A pending position is applied only when it lies within the list; the adapter and the
            // list then both drop that index, the count is updated and the position reset to -1.
            if (removeSubscribePos >= 0) {
                // 移除指定位置的订阅项
                if (subscribeAdapter != null && subscribedChannels != null && subscribedChannels.size() > removeSubscribePos) {
                    subscribeAdapter.removeItem(removeSubscribePos);
                    subscribedChannels.remove(removeSubscribePos);
                    dingyueCountText.setText(String.valueOf(subscribedChannels.size()));
                } else {
                    // An out-of-range position returns at once, leaving it pending and skipping
                    // the favorite removal, gender icon and analytics calls below.
                    return;
                }
                removeSubscribePos = -1;
                updateEmptyView(1);
            }
            if (removeFavoritePos >= 0) {
                // 移除指定位置的收藏项
                if (favoriteAdapter != null && favoriteItems != null && favoriteItems.size() > removeFavoritePos) {
                    favoriteAdapter.removeItem(removeFavoritePos);
                    favoriteItems.remove(removeFavoritePos);
                    shoucCountText.setText(String.valueOf(favoriteItems.size()));
                } else {
                    return;
                }
                removeFavoritePos = -1;
                updateEmptyView(0);
            }
            // Read again on every resume, so a gender changed on another screen shows when the
            // user comes back here.
            if (WeiZhiApplication.currentUser != null) {
                // 设置性别图标
                String gender = WeiZhiApplication.currentUser.getGender();
                // An empty gender, "男" or "1" selects icon_male; "女", "0" or "2" selects
                // icon_female; any other value hides the icon.
                if (TextUtils.isEmpty(gender) || gender.equals("男") || gender.equals("1")) {
                    genderImage.setVisibility(View.VISIBLE);
                    genderImage.setBackgroundResource(R.drawable.icon_male);
                } else if (gender.equals("女") || gender.equals("0") || gender.equals("2")) {
                    genderImage.setVisibility(View.VISIBLE);
                    genderImage.setBackgroundResource(R.drawable.icon_female);
                } else {
                    genderImage.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
        // These run after the try, so an exception above still reports the page start; only the
        // early returns skip them.
        MobclickAgent.onPageStart("UserLoginActivity");
        MobclickAgent.onResume(this);
    }
}

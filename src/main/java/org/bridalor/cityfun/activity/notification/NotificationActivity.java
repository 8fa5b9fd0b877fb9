/*
 * Opens one stored channel message and shows it in a fragment chosen by its message type. onCreate
 * looks the message up by the key carried in the launching intent's action, marks it read, reports
 * it and binds the views. On every resume, loadContent maps the message type to pageType, then
 * either builds the fragment at once or starts a ChannelLoader fetch. The fetch calls back into
 * onLoadError, onDataLoaded or onListLoaded, which store the result in fields, update the progress
 * and retry views through showLoadState and then call showContentFragment. pageType is the shared
 * state that loadContent sets and that the callbacks, fragment building and back handling read.
 */
package org.bridalor.cityfun.activity.notification;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.lanvivex.kpCore.util.AppSettingUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.a.AppListFragment;
import org.bridalor.cityfun.activity.b.UpdateFragment;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.share.ChannelActionListener;
import org.bridalor.cityfun.activity.d.RodFragment;
import org.bridalor.cityfun.activity.context.ActivityContextHolder;
import org.bridalor.cityfun.activity.f.ChannelTitleSetter;
import org.bridalor.cityfun.activity.frament.ChannelFragment;
import org.bridalor.cityfun.activity.g.WeiboFollowFragment;
import org.bridalor.cityfun.activity.g.WeiboMsgFragment;
import org.bridalor.cityfun.activity.view.RoundImageView;
import org.bridalor.cityfun.activity.view.SpringProgressView;
import org.bridalor.cityfun.activity.webview.WebViewFragment;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.constants.ShareConstants;
import org.bridalor.cityfun.data.ChannelDataCallback;
import org.bridalor.cityfun.data.ChannelLoader;
import org.bridalor.cityfun.d.b.RodParser;
import org.bridalor.cityfun.share.ShareManager;
import org.bridalor.cityfun.util.ActivityTracker;
import org.bridalor.cityfun.f.ChannelDataManager;
import org.bridalor.cityfun.f.ChannelMsgManager;
import org.bridalor.cityfun.util.ChannelReporter;
import org.bridalor.cityfun.util.NetworkUtil;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.model.ChannelUpdateInfo;
import org.bridalor.cityfun.model.RodInfo;
import org.bridalor.cityfun.model.WeiBoMsg;
import org.bridalor.cityfun.model.WeiboFollow;
import org.bridalor.cityfun.sqlite.SQLiteChannelMsgContext;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;
import org.bridalor.cityfun.model.PageInfo;
import org.bridalor.cityfun.updateapk.UpdateChecker;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseSwipeBackActivity implements
		ChannelActionListener, ChannelDataCallback {
	/**
	 * Stays null until showContentFragment builds the first fragment and is never cleared, so the
	 * fragment is created at most once per activity instance.
	 */
	private Fragment currentFragment = null;
	private ShareManager shareHelper = null;
	SpringProgressView progressView;
	TextView titleNameText;
	TextView errorText;
	ImageView errorImage;
	LinearLayout errorLayout;
	ChannelMsg channelMsg;
	private PageInfo pageInfo;
	/**
	 * pageType picks the fragment in showContentFragment: 0 app list, 1 rod, 2 web view, 3 weibo
	 * follow, 4 weibo messages, 5 update. pageIndex and pageSize build the list query, so with 0
	 * and 20 it ends in "&start=0&limit=20".
	 */
	private int pageType = 0, pageIndex = 0, pageSize = 20;
	private RoundImageView activityIcon;
	/**
	 * Raw lists filled in place by onListLoaded and passed to fragments as Serializable; ArrayList
	 * is Serializable, so the cast holds for the list created here.
	 */
	private List appInfos = new ArrayList();
	private List weiboMsgs = new ArrayList();
	private org.bridalor.cityfun.model.WeiboFollow weiboFollow;
	private RodInfo rodInfo = null;
	private ChannelUpdateInfo channelUpdateInfo = null;
	private Animation rotateAnimation = null;

	private ImageView shareImage;

	/**
	 * Action that titleReceiver listens for; being public static, other classes can read it.
	 */
	public static String titleUrlAction = "com.ours.weizhi.NOTIFICATION_TITLE_URL";

	/**
	 * Registered in onCreate only when the network is available at creation, and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver titleReceiver = new TitleUrlReceiver(this);

	private void registerTitleReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(titleUrlAction);
		registerReceiver(titleReceiver, filter);
	}

	private void unregisterTitleReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, which happens after the no-network branch of onCreate; the catch ignores
		// that.
		try {
			unregisterReceiver(titleReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Written by the loader callbacks right before showLoadState reads it.
	 */
	private boolean loadFailed = false;

	private void showMessage(String message) {
		// 显示提示信息的界面
		fragmentContainer.setBackground(null);
		// The error views are assigned in onCreate; if they are still null, only the title is
		// changed.
		if (errorText != null) {
			errorText.setText(message);
			errorImage.setAnimation(null);
			errorImage.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
		this.titleNameText.setText("返回");
	}

	/**
	 * Hides the retry layer and starts the spinner, then picks the loader call: 1 loads update
	 * info, 2 loads one content string, and any other value loads a list. The loader reports back
	 * through this activity's ChannelDataCallback methods.
	 */
	private void fetchByType(String url, int postion) {
		progressView.setVisibility(View.VISIBLE);
		progressView.startProgress();
		errorLayout.setVisibility(View.GONE);
		switch (postion) {
		case 1:
			new ChannelLoader(this, 1).loadUpdate(url, channelMsg.getMsgType());
			break;
		case 2:
			new ChannelLoader(this, 1).loadData(url);
			break;
		default:
			new ChannelLoader(this, 1).loadList(url, channelMsg.getMsgType());
		}
	}

	private void parseChannelUrls(String webviewContent) {
		// Only types 116 and 119 carry a JSON payload with the keys "verifyed", "wurl" and "burl".
		// A malformed payload is only logged, and channelMsg keeps its earlier values.
		if (channelMsg.getMsgType() == 116 || channelMsg.getMsgType() == 119) {
			try {
				JSONObject urls = new JSONObject(webviewContent);
				channelMsg.setVerified(urls.getBoolean("verifyed"));
				channelMsg.setWurl(urls.getString("wurl"));
				channelMsg.setBurl(urls.getString("burl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void setWindowFlags() {
		// Hardware acceleration is requested only on API 14 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	/**
	 * Always stops the spinner. On failure it shows the retry layer with a transparent text
	 * background and the failure text. On success it clears the text and hides the layer again.
	 */
	private void showLoadState() {
		progressView.stopProgress();
		progressView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		if (loadFailed) {
			errorText.setBackgroundColor(Color.parseColor("#00000000"));
			showMessage("获取数据失败 点击刷新");
		} else {
			errorText.setText("");
			errorLayout.setVisibility(View.GONE);
		}

	}

	private void showContentFragment() {

		// These steps run on every call, including the calls that come after a loader result when
		// the fragment already exists.
		progressView.stopProgress();
		progressView.setVisibility(View.GONE);
		fragmentContainer.setBackground(null);

		// The fragment is built and attached only once. Later calls only stop the progress view,
		// clear the background and hide the retry layer.
		if (currentFragment != null) {
			errorLayout.setVisibility(View.GONE);
		} else {
			// Every fragment type is added under this same tag.
			String entryFragmentTag = AppListFragment.class.getSimpleName();
			// Each fragment receives the message under "channelInfoPashMsg", except the update
			// fragment, which gets the update info and the message content instead.
			Bundle bundle = new Bundle();
			switch (pageType) {
			case 0:
				currentFragment = new AppListFragment();
				bundle.putSerializable("channelInfoPashMsg", channelMsg);
				bundle.putBoolean("isNotification", true);
				bundle.putSerializable("appInfos", (Serializable) appInfos);
				currentFragment.setArguments(bundle);
				titleNameText.setText(channelMsg.getTitle());
				break;
			case 1:
				currentFragment = new RodFragment();
				bundle.putSerializable("channelInfoPashMsg", channelMsg);
				bundle.putSerializable("rod", rodInfo);
				bundle.putBoolean("isNotification", true);
				currentFragment.setArguments(bundle);
				activityIcon.setVisibility(View.VISIBLE);
				// Icon and title follow the message type. Type 10 loads the icon from the rod's
				// URL with main_icon as placeholder and error image, while types 11 to 15 use
				// fixed drawables and labels. Any other type keeps the icon visible but unset.
				switch (channelMsg.getMsgType()) {
				case 10:
					ChannelTitleSetter.getInstance().setTitle(titleNameText,
							rodInfo.getName());
					String imgUrl = rodInfo.getIconUrl();
					Picasso.with(this).load(imgUrl)
							.placeholder(R.drawable.main_icon)
							.error(R.drawable.main_icon).into(activityIcon);
					break;
				case 11:
					activityIcon.setBackgroundResource(R.drawable.weixin);
					ChannelTitleSetter.getInstance().setTitle(titleNameText, "微信");
					break;
				case 12:
					activityIcon.setBackgroundResource(R.drawable.zhifubao);
					ChannelTitleSetter.getInstance().setTitle(titleNameText, "支付宝");
					break;
				case 13:
					activityIcon.setBackgroundResource(R.drawable.sjqq);
					ChannelTitleSetter.getInstance().setTitle(titleNameText, "手机QQ");
					break;
				case 14:
					activityIcon.setBackgroundResource(R.drawable.weizhi);
					ChannelTitleSetter.getInstance().setTitle(titleNameText, "微知独家");
					break;
				case 15:
					activityIcon.setBackgroundResource(R.drawable.weixin);
					ChannelTitleSetter.getInstance().setTitle(titleNameText, "微信达人");
					break;
				}
				break;
			case 2:
				currentFragment = WebViewFragment.newInstance();
				bundle.putSerializable("channelInfoPashMsg", channelMsg);
				currentFragment.setArguments(bundle);
				// The title from the intent's pageInfo wins when it is non-empty. Otherwise type
				// 10001 gets one fixed label and every other type gets the app label.
				if (pageInfo != null && pageInfo.getTitle() != null
						&& !"".equals(pageInfo.getTitle())) {
					this.titleNameText.setText(pageInfo.getTitle());
				} else {
					if (channelMsg.getMsgType() == 10001) {
						this.titleNameText.setText("系统通知");
					} else {
						this.titleNameText.setText("微知");
					}
				}

				break;
			case 3:
				currentFragment = new WeiboFollowFragment();
				bundle.putSerializable("channelInfoPashMsg", channelMsg);
				bundle.putSerializable("weiboFollow", weiboFollow);
				currentFragment.setArguments(bundle);
				titleNameText.setText(channelMsg.getTitle());
				break;
			case 4:
				currentFragment = new WeiboMsgFragment();
				bundle.putSerializable("channelInfoPashMsg", channelMsg);
				bundle.putSerializable("mWeiBoMsgs", (Serializable) weiboMsgs);
				currentFragment.setArguments(bundle);
				// The first message's title is used when the list is non-empty. Otherwise the
				// title is chosen by type group: 116, 117 to 119, or 120 to 122. Any other type
				// leaves the title as it was.
				if (weiboMsgs != null && weiboMsgs.size() != 0) {
					titleNameText.setText(((WeiBoMsg) weiboMsgs.get(0)).getTitle());
				} else {
					if (channelMsg.getMsgType() == 116) {
						titleNameText.setText("微博更新");
					} else if (channelMsg.getMsgType() == 117 || channelMsg.getMsgType() == 118
							|| channelMsg.getMsgType() == 119) {
						titleNameText.setText("微博热点");
					} else if (channelMsg.getMsgType() == 120 || channelMsg.getMsgType() == 121
							|| channelMsg.getMsgType() == 122) {
						titleNameText.setText("微博互动");
					}
				}
				break;
			case 5:
				currentFragment = new UpdateFragment();
				bundle.putSerializable("mChannelUpdatePushMsg",
						channelUpdateInfo);
				bundle.putString("context", channelMsg.getContent());
				currentFragment.setArguments(bundle);
				titleNameText.setText(channelMsg.getTitle());
				break;
			}

			// commitAllowingStateLoss does not throw when state was already saved. Any other
			// failure shows an error text, but currentFragment stays set, so later calls do not
			// try again.
			try {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.fragment_main_linear, currentFragment,
								entryFragmentTag).commitAllowingStateLoss();
			} catch (Exception e) {
				showMessage("跳转异常，请退出应用程序重试");
			}
		}
	}

	/**
	 * Chooses the page type from the message type, then either loads its data
	 * or shows the content fragment right away.
	 */
	@Override
	protected void loadContent() {
		if (channelMsg == null) {
			finish();
		}
		// Channel types at indices 0 to 4, 20 and 21 are list pages: the share icon is shown and
		// the first page is fetched from LIST_URL plus the message URL.
		if (channelMsg.getMsgType() == WeiZhiApplication.channelTypes[0]
				|| channelMsg.getMsgType() == WeiZhiApplication.channelTypes[1]
				|| channelMsg.getMsgType() == WeiZhiApplication.channelTypes[2]
				|| channelMsg.getMsgType() == WeiZhiApplication.channelTypes[3]
				|| channelMsg.getMsgType() == WeiZhiApplication.channelTypes[4]
				||

				channelMsg.getMsgType() == WeiZhiApplication.channelTypes[20]
				|| channelMsg.getMsgType() == WeiZhiApplication.channelTypes[21]) {
			shareImage.setVisibility(View.VISIBLE);
			pageType = 0;
			fetchByType(ShareConstants.LIST_URL + channelMsg.getUrl() + "&start="
					+ pageIndex * 20 + "&limit=" + pageSize, 0);
		} else if (channelMsg.getMsgType() == WeiZhiApplication.channelTypes[9]
				|| channelMsg.getMsgType() == WeiZhiApplication.channelTypes[10]
				|| channelMsg.getMsgType() == WeiZhiApplication.channelTypes[11]
				|| channelMsg.getMsgType() == WeiZhiApplication.channelTypes[12]
				|| channelMsg.getMsgType() == WeiZhiApplication.channelTypes[13]
				|| channelMsg.getMsgType() == WeiZhiApplication.channelTypes[14]) {

			// Rod pages. Only the types at indices 9, 13 and 14 parse rodInfo from the stored
			// data, each with its own parser method. The other rod types go straight to the
			// fragment.
			pageType = 1;
			if (channelMsg.getMsgType() == WeiZhiApplication.channelTypes[9]
					|| channelMsg.getMsgType() == WeiZhiApplication.channelTypes[13]
					|| channelMsg.getMsgType() == WeiZhiApplication.channelTypes[14]) {
				String content = channelMsg.getData();
				if (content == null || content.equals("")) {
					showMessage("数据错误");
					return;
				}
				RodParser rodParser = new RodParser();

				if (channelMsg.getMsgType() == WeiZhiApplication.channelTypes[13]) {

					rodInfo = rodParser.parseRodForChannel13(content);

				} else if (channelMsg.getMsgType() == WeiZhiApplication.channelTypes[14]) {

					rodInfo = rodParser.parseRodForChannel14(content);
				} else if (channelMsg.getMsgType() == WeiZhiApplication.channelTypes[9]) {

					rodInfo = rodParser.parseRodForChannel9(content);

				}

				// A missing or invalid parse result stops here with an error text, so no fragment
				// is built.
				if (null == rodInfo || !rodInfo.isValid()) {
					showMessage("数据错误");
					return;
				}
			}
			showContentFragment();
		} else if (channelMsg.getMsgType() == 111 || channelMsg.getMsgType() == 124
				|| channelMsg.getMsgType() == 113 || channelMsg.getMsgType() == 114
				|| channelMsg.getMsgType() == 125) {
			// These web types need no data: the share icon is hidden and the web fragment is shown
			// at once.
			shareImage.setVisibility(View.GONE);
			pageType = 2;
			showContentFragment();
		} else if (channelMsg.getMsgType() == 116 || channelMsg.getMsgType() == 117
				|| channelMsg.getMsgType() == 118 || channelMsg.getMsgType() == 119
				|| channelMsg.getMsgType() == 120 || channelMsg.getMsgType() == 121
				|| channelMsg.getMsgType() == 122) {
			// Weibo types hide both the back layout and the share icon. Without inline data, the
			// content is fetched by channel and message id (mode 2), and onDataLoaded then parses
			// the URLs. With inline data, the URLs are parsed here.
			backLayout.setVisibility(View.GONE);
			shareImage.setVisibility(View.GONE);
			pageType = 2;
			if (channelMsg.getData() == null || channelMsg.getData().equals("")) {
				fetchByType(ShareConstants.MSG_CONTENT_URL + "?channelid="
						+ channelMsg.getChannelId() + "&msgid=" + channelMsg.getMsgId()
						+ ShareConstants.COMMON_PARAMS, 2);
			} else {
				parseChannelUrls(channelMsg.getData());
				showContentFragment();
			}
		} else if (channelMsg.getMsgType() == 45 || channelMsg.getMsgType() == 46) {
			// Follow pages fetch a list from LIST_URL without paging parameters, and onListLoaded
			// takes its first element.
			shareImage.setVisibility(View.VISIBLE);
			pageType = 3;
			fetchByType(ShareConstants.LIST_URL
					+ channelMsg.getUrl(), 0);
		} else if (channelMsg.getMsgType() == 10001) {
			pageType = 2;
			showContentFragment();
		} else if (channelMsg.getMsgType() == 10002) {
			// Update pages first try the update info stored for the message data. If it has no
			// name or no items, it is fetched with the app version, the channels, the device
			// identity and the common parameters (mode 1).
			shareImage.setVisibility(View.VISIBLE);
			pageType = 5;
			channelUpdateInfo = ChannelUtil.getInstance(this)
					.getChannelUpdateInfo(channelMsg.getData());
			if (channelUpdateInfo == null || channelUpdateInfo.getName() == null
					|| channelUpdateInfo.getItems() == null
					|| channelUpdateInfo.getItems().size() == 0) {
				fetchByType(
						channelMsg.getUrl()
								+ "?version="
								+ UpdateChecker.getVersionName(this)
								+ "&channels="
								+ channelMsg.getData()
								+ "&tp=android&uuid="
								+ AppSettingUtils.getInstance()
										.getDeviceIdentity() + ShareConstants.COMMON_PARAMS,
						1);
			} else {
				showContentFragment();
			}
		} else {
			// Returning here skips super.loadContent, which runs only for the types handled above.
			showMessage("哎哟!404...");
			return;
		}
		// loadContent runs on every onResume, so a fetch can start again on each resume, while the
		// fragment itself is built only once.
		super.loadContent();
	}

	@Override
	public void shareTo(int header, int itemCenter) {
		String org[] = { channelMsg.getTitle(), channelMsg.getContent() };
		String url = ShareConstants.SHARE_URL + "?channelid="
				+ channelMsg.getChannelId() + "&msgid="
				+ channelMsg.getMsgId() + "&type=1"
				+ ShareConstants.COMMON_PARAMS;
		if (header == 1) {
			shareHelper.share(this, org[0], org[1], url, itemCenter,
					new ShareListener(this), R.drawable.shard_icon_11);
		}
	}

	/**
	 * Set by every loader callback and by the no-network branch of onCreate.
	 */
	boolean loaded = false;
	private LinearLayout backLayout;
	private LinearLayout fragmentContainer;
	TextView titleUrlText;

	@Override
	public void onLoadError(int errorType, String errorMsg) {
		loaded = true;
		this.loadFailed = true;
		this.showLoadState();
	}

	@Override
	public void onDataLoaded(Object result) {
		loaded = true;
		if (result == null) {
			this.loadFailed = true;
			this.showLoadState();
		} else {
			if (pageType == 5) {
				this.loadFailed = false;
				this.showLoadState();
				channelUpdateInfo = (ChannelUpdateInfo) result;
			} else if (pageType == 2) {
				parseChannelUrls((String) result);
			}
			showContentFragment();
		}
	}

	@Override
	public void onListLoaded(List resultlist) {
		loaded = true;
		if (resultlist == null || resultlist.size() == 0) {
			this.loadFailed = true;
			this.showLoadState();
		} else {

			if (pageType == 0) {
				if (appInfos == null) {
					appInfos = new ArrayList();
				}
				this.loadFailed = false;
				this.showLoadState();
				appInfos.clear();
				appInfos.addAll(resultlist);
				ChannelDataManager.saveAppInfos(appInfos, this);
			} else if (pageType == 3) {
				this.loadFailed = false;
				this.showLoadState();
				weiboFollow = (WeiboFollow) resultlist
						.get(0);
			} else if (pageType == 4) {
				if (weiboMsgs == null) {
					weiboMsgs = new ArrayList();
				}
				this.loadFailed = false;
				this.showLoadState();
				weiboMsgs.clear();
				weiboMsgs.addAll(resultlist);
				ChannelUtil.getInstance(this).saveWeiBoMsgList(resultlist);
			}
			showContentFragment();

		}
	}

	@Override
	public void onPagedLoaded(List resultLIst, int currentCount) {
	}

	@Override
	public void onMapLoaded(Map maps, List resultlist) {

	}

	/**
	 * Persists the read flag through ChannelMsgManager, then broadcasts ACTION_MSG_READ with the
	 * message key so receivers can update that entry.
	 */
	public void markAsRead() {
		channelMsg.setRead(true);
		ChannelMsgManager.getInstance().update(channelMsg, this);
		Intent done = new Intent(ChannelFragment.ACTION_MSG_READ);
		done.putExtra("channelMsgKey", channelMsg.getChannelMsgKey());
		this.sendBroadcast(done);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Share results go to ShareManager; any exception it throws is swallowed.
		try {
			shareHelper.onActivityResult(requestCode, resultCode, result);
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// While the retry layer is visible, back always leaves the activity.
		if (this.errorLayout.getVisibility() == View.VISIBLE) {
			super.onBackPressed();
			return;
		}
		// Web and follow pages do not close. They broadcast WebViewFragment.ACTION_BACK and
		// consume the press, so the receiver decides what back means.
		if (pageType == 2 || pageType == 3) {
			Intent back = new Intent(WebViewFragment.ACTION_BACK);
			sendBroadcast(back);
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		this.setContentView(R.layout.fragment_main_);
		NotificationHelper.init(this);
		ActivityTracker.add(this);
		ActivityContextHolder.getInstance().init(this.getApplicationContext());
		setWindowFlags();
		shareHelper = ShareManager.getInstance();
		shareHelper.init(this);
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		Intent intent = getIntent();
		// The intent action carries the channelMsgKey of the stored message.
		String id = intent.getAction();
		// single quotes are doubled so the key cannot break out of the SQL literal
		String key = id == null ? null : id.replace("'", "''");
		channelMsg = new SQLiteChannelMsgContext(this).getCollectById2(" and channelMsgKey='" + key + "'") ;
		pageInfo = (PageInfo) intent.getSerializableExtra("pageInfo");
		// Without a stored message the activity finishes before any view is bound.
		if (channelMsg == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Marking as read happens only once, on the first open of an unread message.
		if (!channelMsg.isRead()) {
			markAsRead();
		}
		ChannelReporter.getInstance().report(this, channelMsg.getChannelId(), channelMsg.getMsgId(),
				channelMsg.getTitle(), channelMsg.getContent());

		shareImage = (ImageView) findViewById(R.id.imageView_share);
		shareImage.setOnClickListener(new ShareClickListener(this));

		errorText = (TextView) findViewById(R.id.error_text);
		errorImage = (ImageView) findViewById(R.id.error_image);
		errorLayout = (LinearLayout) findViewById(R.id.error_linear);
		errorLayout.setVisibility(View.GONE);
		titleUrlText = (TextView) findViewById(R.id.title_url);
		fragmentContainer = (LinearLayout) findViewById(R.id.fragment_main_linear);
		progressView = (SpringProgressView) findViewById(R.id.progress);
		errorLayout.setOnClickListener(new ErrorClickListener(this));
		LinearLayout topTitleLayout = (LinearLayout) findViewById(R.id.top_title_name_linear);
		topTitleLayout.setVisibility(View.VISIBLE);
		titleNameText = (TextView) findViewById(R.id.title_name_textview);
		activityIcon = (RoundImageView) findViewById(R.id.activity_image_icon);
		backLayout = (LinearLayout) findViewById(R.id.top_linear_back);
		backLayout.setOnClickListener(new BackClickListener(this));
		// Without a network the retry layer is shown and the title receiver is not registered.
		// loadContent still runs in onResume.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			progressView.setVisibility(View.GONE);
			loaded = true;
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText("点击屏幕,重新加载");
			errorImage.setAnimation(null);
			errorImage.setVisibility(View.GONE);
			titleNameText.setText("返回");
		} else {
			registerTitleReceiver();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs even when the receiver was never registered; the catch in unregisterTitleReceiver
		// covers that case.
		this.unregisterTitleReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		// MobclickAgent pause and resume calls are paired across onPause and onResume for session
		// tracking.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Content is loaded on every resume, not only after onCreate.
		loadContent();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

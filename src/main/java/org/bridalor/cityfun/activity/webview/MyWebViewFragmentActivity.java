/*
 * Shows one pushed channel message in a progress web view. onCreate reads the ChannelMsg extra,
 * reports the open, binds the views and calls initData, which picks the URL, loads it with this
 * activity as the page listener, and wires the share, back and retry clicks. The ProgressListener
 * callbacks switch between the loading layout with its spinning image and the error text. onPause
 * and onResume forward pausing to the web view by reflection, and onDestroy hides the view and
 * defers its cleanup to a timer task.
 */
package org.bridalor.cityfun.activity.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseFragmentActivity;
import org.bridalor.cityfun.activity.share.ChannelActionListener;
import org.bridalor.cityfun.activity.view.ProgressListener;
import org.bridalor.cityfun.activity.view.ProgressWebView;
import org.bridalor.cityfun.constants.ShareConstants;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.share.ShareManager;
import org.bridalor.cityfun.util.ChannelReporter;

public class MyWebViewFragmentActivity extends BaseFragmentActivity
  implements ChannelActionListener, ProgressListener
{
  /**
   * Read once in onCreate. initData runs only when it is non-null, but the other callbacks still
   * check it.
   */
  ChannelMsg channelInfo;
  ProgressWebView webView;
  private ShareManager shareManager = null;

  private LinearLayout backLayout;

  private TextView titleText;

  private ImageView shareButton;

  private LinearLayout errorLayout;

  private ImageView loadingImage;

  private Animation rotateAnimation = null;

  TextView errorText;
  /**
   * Set only after the reflective onPause call succeeds, so onResume forwards resume only to a web
   * view that was actually paused.
   */
  private boolean webViewPaused = false;

  private void enableHardwareAcceleration() {
    // The hardware acceleration window flag is requested only on API level 14 or higher; older
    // devices keep the default window.
    if (Build.VERSION.SDK_INT >= 14)
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
  }

  /**
   * Checks run in priority order. A non-empty web title always wins; next, groups of message types
   * map to fixed titles; a null message gets a generic title; otherwise the message's own title is
   * used. For example, type 118 with an empty web title skips the first check and returns the
   * second fixed title.
   */
  private String getPageTitle() {
    if ((channelInfo != null) && (channelInfo.getWebTitle() != null) && (!"".equals(channelInfo.getWebTitle())))
      return channelInfo.getWebTitle();
    if ((channelInfo != null) && (channelInfo.getMessageType() == 116))
      return "微博更新";
    if ((channelInfo != null) && (channelInfo.getMessageType() == 117 || channelInfo.getMessageType() == 118 || channelInfo.getMessageType() == 119)) {
      return "微博热点";
    }
    if ((channelInfo != null) && (channelInfo.getMessageType() == 120 || channelInfo.getMessageType() == 121 || channelInfo.getMessageType() == 122))
      return "微博互动";
    if (channelInfo == null) {
      return "微博";
    }
    return channelInfo.getTitle();
  }

  @Override
  protected void initData() {
    // The user agent is chosen from the message type before any URL is prepared or loaded.
    this.webView.setUserAgent(channelInfo.getMessageType());
    // Message types 116 and 119 load the alternate weibo address
    if ((channelInfo.getMessageType() == 116) || (channelInfo.getMessageType() == 119)) {
      // prepare receives this activity as the listener before loadUrl starts, so the loading and
      // error callbacks can reach this screen from the first request.
      this.webView.prepare(channelInfo.getWeiboUrl(), this);
      this.webView.loadUrl(channelInfo.getWeiboUrl());
    } else {
      this.webView.prepare(channelInfo.getUrl(), this);
      this.webView.loadUrl(channelInfo.getUrl());
    }
    this.shareButton = ((ImageView)findViewById(R.id.imageView_share));
    this.shareButton.setVisibility(View.VISIBLE);
    this.shareButton.setOnClickListener(new ShareClickListener(this));

    this.titleText = ((TextView)findViewById(R.id.activity_name));
    this.titleText.setText(getPageTitle());
    this.backLayout = ((LinearLayout)findViewById(R.id.top_linear_back));
    this.backLayout.setOnClickListener(new BackClickListener(this));

    // errorText was bound in onCreate before initData runs, and tapping it triggers the retry
    // listener.
    this.errorText.setOnClickListener(new RetryClickListener(this));

    // The base initData runs last, after every view here is bound.
    super.initData();
  }

  @Override
  public void shareContent(int shareIndex, int emotionIndex)
  {
    // The share link carries the channel id, the message id and type 1, with the fixed suffix.
    // Only share index 1 calls the share manager; any other index does nothing.
    if (channelInfo != null) {
      String[] shareTexts = { channelInfo.getTitle(), channelInfo.getContent() };
      String shardChannelURL = ShareConstants.SHARE_BASE_URL + "?channelid=" + channelInfo.getChannelId() + "&msgid=" + channelInfo.getMsgId() + "&type=" + 1 + ShareConstants.SHARE_URL_SUFFIX;
      if (shareIndex == 1) {
        this.shareManager.share(this, shareTexts[0], shareTexts[1], shardChannelURL, emotionIndex, new ShareListener(this), R.drawable.shard_icon_11);
      }
    }
  }

  @Override
  public void onPageTitle(String title) {
  }

  @Override
  public void hideLoading() {
    System.out.println("是否close");
    // Stopping the animation and hiding the layout ends the loading state. The null check covers
    // the case where onCreate finished early and never bound the views.
    if (this.errorLayout != null) {
      System.out.println("是否close2");
      this.loadingImage.setAnimation(null);
      this.errorLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void showLoading()
  {
    // Acts only when the layout is hidden, so repeated progress callbacks do not restart the spin.
    if ((this.errorLayout != null) && (this.errorLayout.getVisibility() == View.GONE)) {
      this.loadingImage.setAnimation(this.rotateAnimation);
      this.errorLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showError()
  {
    // Replaces the loading layout with the tappable error text.
    this.errorLayout.setVisibility(View.GONE);
    this.errorText.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    try
    {
      // Any exception the share manager throws here is caught and ignored, so the base result
      // handling above has already run.
      this.shareManager.onActivityResult(requestCode, resultCode, data);
    }
    catch (Exception e) {
    }
  }

  @Override
  public void onBackPressed() {
    // Back moves through the web view's history first and leaves the activity only when there is
    // no page to go back to.
    if (this.webView.canGoBack())
      this.webView.goBack();
    else
      super.onBackPressed();
  }

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_webview_acitivty);
		enableHardwareAcceleration();

		this.shareManager = ShareManager.getInstance();

		// Registration happens before the intent check, so it also runs when the activity finishes
		// at once.
		this.shareManager.register(this);

		channelInfo = (ChannelMsg) getIntent().getSerializableExtra(
				"channelInfoPashMsg");
		// With no message, no views are bound and webView stays null. That is why onPause,
		// onResume and onDestroy check it for null.
		if (channelInfo == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			ChannelReporter.getInstance().reportMessageOpen(this, channelInfo.getChannelId(),
					channelInfo.getMsgId(), channelInfo.getTitle(), channelInfo.getContent());
			webView = (ProgressWebView) findViewById(R.id.webview);
			errorLayout = (LinearLayout) findViewById(R.id.error_linear);
			errorText = (TextView) findViewById(R.id.error_text);
			loadingImage = (ImageView) findViewById(R.id.loading_image);
			rotateAnimation = AnimationUtils.loadAnimation(this,
					R.anim.rotate_anim);
			LinearInterpolator linearInterpolator = new LinearInterpolator();
			// A linear interpolator keeps the spin at a constant speed.
			rotateAnimation.setInterpolator(linearInterpolator);
			loadingImage.setAnimation(rotateAnimation);

			initData();
		}
	}

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.webView != null) {
      this.webView.getSettings().setBuiltInZoomControls(true);
      this.webView.setVisibility(View.GONE);
      // Wait until the zoom controls have timed out before cleaning up the web view
      long delayMillis = ViewConfiguration.getZoomControlsTimeout();
      Timer timer = new Timer();
      TimerTask task = new WebViewCleanupTask(this);
      timer.schedule(task, delayMillis);
    }
    // Cleared so that no later resume path on this instance forwards onResume.
    this.webViewPaused = false;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    try {
      if (this.webView != null) {
        // Looks up a public no-argument onPause on the web view's runtime class. If the lookup or
        // the call throws, the trace is printed and webViewPaused stays false.
        this.webView.getClass().getMethod("onPause").invoke(this.webView, null);
        this.webViewPaused = true;
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Analytics page timing closes here and reopens in onResume under the same page name.
    MobclickAgent.onPageEnd("MyWebViewFragmentActivity");
    MobclickAgent.onPause(this);
  }
  @Override
  public void onResume()
  {
    super.onResume();
    try {
      if (this.webViewPaused) {
        if (this.webView != null) {
          this.webView.getClass().getMethod("onResume").invoke(this.webView, null);
        }
        this.webViewPaused = false;
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    MobclickAgent.onPageStart("MyWebViewFragmentActivity");
    MobclickAgent.onResume(this);
  }
}

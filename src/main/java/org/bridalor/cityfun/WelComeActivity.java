/*
 * Splash screen that, on creation, runs StartupChecker and stops at once if an existing task was
 * brought to the front. Otherwise it records the launch type and parameter from the Intent action,
 * starts ChannelLoadTask and stores an empty string under IsGetAllChannelAddTypeStr. It then fades
 * the logo out over 2500 ms and posts message 0 to WelcomeHandler after 2000 ms. Pause and resume
 * report page end and start to MobclickAgent.
 */
package org.bridalor.cityfun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import org.bridalor.cityfun.activity.ActivityBootstrap;
import org.bridalor.cityfun.activity.base.BaseActivity;
import org.bridalor.cityfun.util.ActivityTracker;
import org.bridalor.cityfun.util.AppLogger;
import org.bridalor.cityfun.util.PreferenceStore;

public class WelComeActivity extends BaseActivity {
	// 启动入口类型及参数，由Intent的action按",,,"解析得到，默认为1
	public static int launchType = 1;
	public static String launchParam = null;

	private AlphaAnimation fadeAnimation = null;
	private Handler handler = new WelcomeHandler(this);
	private ImageView logoView;

	/**
	 * 淡出效果
	 * 
	 * @param v
	 * @param milliSecond
	 *            完成淡出动画需要的毫秒数
	 */
	private void fadeView(View v, int milliSecond) {
		if (null == v || milliSecond < 0)
			return;
		// A negative duration is ignored, and any running fade is cancelled first so only one
		// animation owns the view. Fill-after leaves the view at alpha 0.
		if (null != fadeAnimation)
			fadeAnimation.cancel();
		fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeAnimation.setDuration(milliSecond);
		fadeAnimation.setFillAfter(true);
		v.startAnimation(fadeAnimation);
	}

	// 解析Intent
	private void parseIntent() {
		try {
			final String action = getIntent().getAction();
			System.out.println("active:" + action);
			if (null == action
					|| "android.intent.action.MAIN".equals(action)) {
				// 默认
				launchType = 1;
				launchParam = null;
			} else {
				// Action format is "type" or "type,,,param": "3,,,abc" gives 3 and "abc", and "3"
				// gives 3 and null. Three or more fields fall back to 1 and null, as does a
				// non-numeric type whose parseInt throws into the catch.
				String param[] = action.split(",,,");
				if (null != param && param.length == 1) {
					launchType = Integer.parseInt(param[0]);
					launchParam = null;
				} else if (null != param && param.length == 2) {
					launchType = Integer.parseInt(param[0]);
					launchParam = param[1];
				} else {
					launchType = 1;
					launchParam = null;
				}
			}
		} catch (final Exception e) {
			launchType = 1;
			launchParam = null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		new StartupChecker().check(this);
		// 已有任务被带到前台时直接结束

		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// Leaving here, before ActivityTracker.init and parseIntent, means a task brought to
			// the front keeps its launch fields and starts no new loader.
			finish();
			return;
		}

		ActivityTracker.init(this);
		parseIntent();

		AppLogger.log("启动welcome");
		ChannelLoadTask loaderTask = new ChannelLoadTask(this);
		loaderTask.execute();
		String data = "";
		PreferenceStore.getInstance().putString("weizhiSharedName", "IsGetAllChannelAddTypeStr",
				data);
		// 设置logo渐变消失的动画
		logoView = (ImageView) findViewById(R.id.welcome_logo_image);
		fadeView(logoView, 2500);
		// The message fires 500 ms before the 2500 ms fade ends.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// 重写keyDown 响应回退按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ActivityBootstrap.exit((Context) this);

			break;
		default:
			break;
		}

		// Back does not return true early, so after ActivityBootstrap.exit the default key
		// handling still runs.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WelComeActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WelComeActivity");
		MobclickAgent.onResume(this);
	}
}

/*
 * Shows an about screen with the app version, an update-check button, an official-site button and
 * a back control, and passes touch gestures to a gesture listener. onCreate finds the views,
 * registers this activity as the listener on the shared UpdateChecker instance, and hands that
 * same checker to the update click listener. When a check finishes, onUpdateResult hides the
 * loading image and shows the version text again. dispatchTouchEvent needs the detector that
 * onCreate creates last. onResume and onPause report this page to Umeng analytics as a matched
 * start and end pair.
 */
package org.bridalor.cityfun.activity.other;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseFragmentActivity;
import org.bridalor.cityfun.updateapk.UpdateChecker;
import org.bridalor.cityfun.updateapk.UpdateListener;

public class AboutFragment extends BaseFragmentActivity implements
        UpdateListener {
    private LinearLayout backLayout;
    TextView versionText;
    ImageView loadingImage;
    /**
     * Static, so the field belongs to the class: every instance shares it, and it keeps its value
     * after this activity goes away.
     */
    private static AnimationDrawable loadingAnimation;

    private RelativeLayout updateButton, officialSiteButton;
    private LinearLayout topLinear;
    private GestureDetector mGestureDetector;
    private TextView titleText;


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onUpdateResult(int code) {
        // The loading image is hidden and the version text is shown for any result code. Only
        // codes 2 and 3 show a toast, and both show the same text. Any other code gives no
        // feedback.
        loadingImage.setVisibility(View.GONE);
        versionText.setVisibility(View.VISIBLE);
        switch (code) {
            case 2:
                Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before normal dispatch, including events that child views
        // later consume. Its return value is ignored, so dispatch always goes on.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        initData();
        versionText = (TextView) findViewById(R.id.ver);
        versionText.setText(UpdateChecker.getVersionName(this));

        topLinear = (LinearLayout) findViewById(R.id.tlinear);
        loadingImage = (ImageView) findViewById(R.id.loading_image);
        loadingImage.setVisibility(View.GONE);
        loadingImage.setBackgroundResource(R.anim.loading);
        // The cast works only because the line above set the background from R.anim.loading.
        // getBackground returns whatever drawable was last set.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();

        UpdateChecker checker = UpdateChecker.getInstance();
        // onUpdateResult is reached only through this registration on the singleton checker.
        checker.setUpdateListener(this);

        updateButton = (RelativeLayout) findViewById(R.id.update);
        updateButton.setOnClickListener(new UpdateClickListener(this, checker));
        officialSiteButton = (RelativeLayout) findViewById(R.id.guanwang);
        officialSiteButton.setOnClickListener(new OfficialSiteClickListener(this));
        titleText = (TextView) findViewById(R.id.activity_name);
        titleText.setText("关于微知");
        backLayout = (LinearLayout) findViewById(R.id.top_linear_back);
        backLayout.setOnClickListener(new BackClickListener(this));
        // dispatchTouchEvent calls this detector on every touch, so it must exist before any touch
        // arrives.
        mGestureDetector = new GestureDetector(this, new AboutGestureListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume, or the page visit is
        // not paired.
        MobclickAgent.onPageEnd("AboutFragmentActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AboutFragmentActivity");
        MobclickAgent.onResume(this);
    }
}

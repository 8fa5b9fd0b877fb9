/*
 * Looks up its views by id in created and registers itself as the web view's OnActionListener, so
 * page loading, scrolling and in-page actions arrive through the callbacks at the end. fetchOption
 * copies a MsgOption's like, favourite and comment values onto the bottom bar. Clicks go to the
 * presenter, which is also cast to the share panel's listener. created must run before bindEvent
 * and every other method, since all fields start null.
 */
package org.bridalor.cityfun.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.MsgOption;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.share.OnPopupWindowListener;
import org.bridalor.cityfun.share.SharePanel;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.ProgressWebView;

/**
 * Article page: a web view with a load progress bar and an error view, and a floating back button and
 * bottom bar (like, comment, favourite, share) that hide while the page scrolls down.
 */
public class DetailView extends ViewImpl implements ProgressWebView.OnActionListener {
    private ProgressWebView webView;
    private ProgressBar progressBar;
    private View errorView;
    private View fabBack;
    private View floatView;
    private View likeLayout;
    private ImageView likeIcon;
    private TextView likeCount;
    private View commentLayout;
    private TextView commentCount;
    private ImageView star;
    private View share;
    private View mb;
    /**
     * Created on first use and then reused; each share only swaps its listener.
     */
    private SharePanel sharePanel;
    private long commentNum;
    /**
     * Scroll position from the previous scrollChanged call; starts at 0.
     */
    private int lastScrollY;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void created() {
        webView = findViewById(R.id.detail_web_view);
        progressBar = findViewById(R.id.detail_progress);
        errorView = findViewById(R.id.error_layout_msg);
        fabBack = findViewById(R.id.detail_fab_back);
        floatView = findViewById(R.id.detail_float_view);
        likeLayout = findViewById(R.id.rl_bottom_like);
        likeIcon = findViewById(R.id.iv_bottom_like);
        likeCount = findViewById(R.id.tv_bottom_like);
        commentLayout = findViewById(R.id.rl_bottom_comment);
        commentCount = findViewById(R.id.tv_bottom_comment);
        star = findViewById(R.id.iv_bottom_star);
        share = findViewById(R.id.iv_bottom_share);
        mb = findViewById(R.id.detail_view_mb);
        // Registered after the lookups, because the callbacks use progressBar, errorView and the
        // float views.
        webView.setOnActionListener(this);
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, fabBack, likeLayout, commentLayout, star, share, errorView);
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    public void fetchUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        // Hides the error view before reloading; loadingError shows it again if the new load
        // fails.
        errorView.setVisibility(View.GONE);
        webView.reload();
    }

    public boolean isError() {
        return webView.isError();
    }

    public void showFloatView() {
        // Translation 0 undoes hideFloatView's shift by the bar's height, and the back button
        // fades back to full opacity.
        floatView.animate().translationY(0);
        fabBack.animate().alpha(1);
    }

    private void hideFloatView() {
        // Moves the bar down by its own measured height and fades the back button to transparent.
        floatView.animate().translationY(floatView.getHeight());
        fabBack.animate().alpha(0);
    }

    public void showSharePanel(OnPopupWindowListener listener) {
        if (sharePanel == null) {
            sharePanel = new SharePanel(getContext());
        }
        sharePanel.setOnPopupWindowListener(listener);
        sharePanel.showPopupWindow();
    }

    public void fetchOption(MsgOption option) {
        // The flags are ints and only 1 counts as liked or favourite; any other value shows the
        // plain icon.
        updateLState(option.getIszan() == 1);
        setLikedNum(option.getZan());
        updateFState(option.getIsfavorite() == 1);
        updateCommentCount(option.getComment());
    }

    public void scaleLikeView() {
        // The liked icon is set before the pulse, so the animation plays on the new image.
        updateLState(true);
        scale(likeIcon);
    }

    public void updateLState(boolean liked) {
        likeIcon.setImageResource(liked ? R.drawable.icon_zan_green : R.drawable.icon_zan);
    }

    public void setLikedNum(long num) {
        likeCount.setText(String.valueOf(num));
    }

    public void scaleStarView() {
        updateFState(true);
        scale(star);
    }

    public void updateFState(boolean favorite) {
        star.setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    public void updateCommentCount(long num) {
        commentNum = num;
        commentCount.setText(String.valueOf(num));
    }

    public long getCommentNum() {
        return commentNum;
    }

    public void showMB() {
        mb.setVisibility(View.VISIBLE);
    }

    public void hideMB() {
        mb.setVisibility(View.GONE);
    }

    private static void scale(final View view) {
        // Grows the view to 1.4 times over 150 ms, then the end action shrinks it back to 1 over
        // another 150 ms. Example: a 40 px icon peaks at 56 px.
        view.animate().scaleX(1.4f).scaleY(1.4f).setDuration(150)
                .withEndAction(() -> view.animate().scaleX(1).scaleY(1).setDuration(150));
    }

    @Override
    public void loading(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void loadingStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadingError() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadingFinished() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void scrollChanged(int scrollY) {
        // Only a downward scroll hides the bar, and scrolling up leaves it hidden until
        // showFloatView is called. Example: 100 then 250 hides it; 250 then 120 does nothing.
        if (scrollY > lastScrollY) {
            hideFloatView();
        }
        lastScrollY = scrollY;
    }

    /**
     * "fenxiang" from the page opens the share panel for the presenter.
     */
    @Override
    public void actionClick(String action) {
        // The action string is ignored, so any action from the page opens the panel. The presenter
        // must implement OnPopupWindowListener or this cast throws.
        showSharePanel((OnPopupWindowListener) mPresenter);
    }
}

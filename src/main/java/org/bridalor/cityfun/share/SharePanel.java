/*
 * Shows a bottom sheet of share targets in a PopupWindow and reports the user's choice. The
 * constructor inflates share_board_layout and wires every direct child of the ShareBoard to
 * onClick. showPopupWindow hides the QQ and WeChat buttons when those apps are missing, notifies
 * the listener and shows the window. A click is translated into one of the platform codes below,
 * which UMShareAgent also uses to pick the SHARE_MEDIA and label; the panel then dismisses itself.
 * Set the listener before showing to receive the prepare-show callback.
 */
package org.bridalor.cityfun.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.utils.AppUtil;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.widgets.ShareBoard;

/**
 * 分享面板
 */
public class SharePanel implements View.OnClickListener {
    private Context context;
    private PopupWindow popupWindow;
    private ShareBoard shareBoard;

    /**
     * Optional: each place that calls it checks for null first, so the panel also works without a
     * listener.
     */
    private OnPopupWindowListener listener;


    private View contentView;
    private View weixinButton;
    private View pengyouquanButton;
    private View qqButton;
    private View qqzoneButton;

    /**
     * Platform codes passed to onPopupWindowItemClickListener and accepted by UMShareAgent.share
     * and UMShareAgent.getPlatformString(int).
     */
    public static final int QQ = 1;
    public static final int SINA = 2;

    /**
     * 微信
     */
    public static final int WEIXIN = 3;
    /**
     * 朋友圈
     */
    public static final int PENGYOUQUAN = 4;
    /**
     * QQ空间
     */
    public static final int QQZONE = 5;
    /**
     * 短信
     */
    public static final int SMS = 6;
    /**
     * 邮箱
     */
    public static final int EMAIL = 7;
    /**
     * 更多
     */
    public static final int MORE = 8;
    /**
     * 复制
     */
    public static final int COPY = 9;


    public SharePanel(Context context) {
        this.context = context;
        initView();

    }


    private void initView() {

        contentView = LayoutInflater.from(context).inflate(R.layout.share_board_layout, null);
        shareBoard = (ShareBoard) contentView.findViewById(R.id.share_board);
        weixinButton = shareBoard.findViewById(R.id.share_weixin);
        pengyouquanButton = shareBoard.findViewById(R.id.share_pengyouquan);
        qqButton = shareBoard.findViewById(R.id.share_qq);
        qqzoneButton = contentView.findViewById(R.id.share_qqzone);

        // Only direct children get the click listener, so a button nested deeper inside the board
        // never reaches onClick.
        int childCount = shareBoard.getChildCount();

        for (int index = 0; index < childCount; index++) {
            View childView = shareBoard.getChildAt(index);
            childView.setOnClickListener(this);
        }

        //popupwindow的宽度为display的宽度，高度根据内容来
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //实例化一个colordrawable颜色为透明

        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A background drawable, here fully transparent, is what lets outside touches and the back
        // key dismiss the window on older Android versions.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.pop_window_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != listener) {
                    listener.onPopupWindowDismissedListener();
                }
            }
        });

    }

    public void showPopupWindow() {
        // Visibility is recomputed on every show, so installing or removing QQ or WeChat while the
        // panel exists takes effect the next time it opens.
        if (AppUtil.hasQQ(context)) {
            qqButton.setVisibility(View.VISIBLE);
            qqzoneButton.setVisibility(View.VISIBLE);
        } else {
            qqButton.setVisibility(View.GONE);
            qqzoneButton.setVisibility(View.GONE);
        }

        if (AppUtil.hasWeiXin(context)) {
            weixinButton.setVisibility(View.VISIBLE);
            pengyouquanButton.setVisibility(View.VISIBLE);
        } else {
            weixinButton.setVisibility(View.GONE);
            pengyouquanButton.setVisibility(View.GONE);
        }


        if (null != this.listener) {
            this.listener.onPopupWindowPrepareShowListener();
        }

        // Anchored to the activity's decor view when the context is an Activity, otherwise to the
        // panel's own content view. Gravity.BOTTOM with zero offsets places the window at the
        // bottom edge of the screen.
        popupWindow.showAtLocation(context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : contentView, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onClick(View v) {

        // A click that FastClickUtil reports as too quick is dropped entirely: no callback and no
        // dismissal.
        if (!FastClickUtil.isFastClick()) {
            // Starts at 1, the QQ code, so the QQ button and any child whose id is not listed
            // below report QQ.
            int pos = 1;

            switch (v.getId()) {
                case R.id.share_weixin:
                    pos = WEIXIN;
                    break;
                case R.id.share_pengyouquan:
                    pos = PENGYOUQUAN;
                    break;
                case R.id.share_qqzone:
                    pos = QQZONE;
                    break;
                case R.id.share_weibo:
                    pos = SINA;
                    break;
                default:
                    break;
            }

            if (null != this.listener) {
                this.listener.onPopupWindowItemClickListener(pos);
            }

            hideSharePanel();
        }
    }

    public void setOnPopupWindowListener(OnPopupWindowListener listener) {
        this.listener = listener;
    }

    public void hideSharePanel() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            if (null != listener) {
                listener.onPopupWindowDismissedListener();
            }
        }
    }


}

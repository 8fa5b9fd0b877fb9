/*
 * Shows a full-width popup anchored to the bottom of the window, with three buttons inflated from
 * a layout, and maps each tap to one of three callbacks on the caller's listener. One shared click
 * listener dispatches by view id and then dismisses the popup, so the callback runs before the
 * popup closes. The listener may be null, in which case a tap only dismisses.
 */
package org.bridalor.cityfun.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.bridalor.cityfun.R;

/**
 * The constructor is private and showCommentPop is static, so callers use it without creating
 * an instance.
 */
public final class PopupWindowUtil {
    private PopupWindowUtil() {
    }

    /**
     * The layout is inflated with a null parent, so its root layout params are ignored; the
     * window's MATCH_PARENT width and WRAP_CONTENT height set the size instead.
     */
    public static void showCommentPop(View itemView, final OnCommentPopClickListener popClickListener) {
        //取得PopupWindow的view
        View pop = LayoutInflater.from(itemView.getContext()).inflate(R.layout.comment_copy_reply_report_dialog_bottom, null);
        //构造PopupWindow，参数2和3属性为窗口大小
        final PopupWindow popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable lets the popup take key input such as Back; the background is ARGB 0xb0000000,
        // black at about 69% opacity (176 of 255).
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.pop_window_anim_style);
        // 需要在onClick中对popupWindow做处理，所以使用了final


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report button calls onFirstClick, copy calls onSecondClick and cancel calls
                // onThirdClick; the mapping follows these ids, not the buttons' order on screen.
                switch (v.getId()) {
                    case R.id.comment_copy_reply_report_dialog_bottom_report:
                        if (popClickListener != null) popClickListener.onFirstClick();
                        break;
                    case R.id.comment_copy_reply_report_dialog_bottom_copy:
                        if (popClickListener != null) popClickListener.onSecondClick();
                        break;
                    case R.id.comment_copy_reply_report_dialog_bottom_cancel:
                        if (popClickListener != null) popClickListener.onThirdClick();
                        break;
                    default:
                        break;
                }
                // This runs for every id, the default branch included, so any button closes the
                // popup.
                popupWindow.dismiss();
            }
        };
        // All three buttons share the same listener, which tells them apart by id.
        pop.findViewById(R.id.comment_copy_reply_report_dialog_bottom_report).setOnClickListener(listener);
        pop.findViewById(R.id.comment_copy_reply_report_dialog_bottom_copy).setOnClickListener(listener);
        pop.findViewById(R.id.comment_copy_reply_report_dialog_bottom_cancel).setOnClickListener(listener);
        // 显示窗口
        popupWindow.showAtLocation(itemView, Gravity.BOTTOM,
                0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Each callback matches one button as mapped in onClick and runs just before the popup is
     * dismissed.
     */
    public interface OnCommentPopClickListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();
    }
}

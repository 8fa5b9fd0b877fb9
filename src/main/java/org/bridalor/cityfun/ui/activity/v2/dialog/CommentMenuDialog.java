/*
 * Builds the menu in code: one centred row per name plus a final 取消 row, in a white vertical
 * layout shown full width at the bottom of the anchor's window. A row's click only records its id
 * and dismisses the popup. The dismiss listener alone reports, so exactly one callback fires per
 * showing: onRouteSelected for the navigation menu and onMenuItemSelected otherwise.
 */
package org.bridalor.cityfun.ui.activity.v2.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.callback.MapActionListener;

/**
 * A menu that slides up from the bottom: a comment's actions or the navigation apps. Any way of
 * closing it without a choice reports 0.
 */
public class CommentMenuDialog {

    /** Someone else's reply: report (2) or copy (3). */
    public void showActionMenu(Activity activity, View anchor, MapActionListener listener, int index) {
        open(activity, anchor, listener, false, new String[]{"举报", "复制"}, new int[]{2, 3});
    }

    /** One's own comment or reply: delete (1). */
    public void showMoreMenu(Activity activity, View anchor, MapActionListener listener, int index) {
        open(activity, anchor, listener, false, new String[]{"删除"}, new int[]{1});
    }

    /** The navigation apps: Baidu (2) or AMap (3). */
    public void show(Activity activity, View anchor, MapActionListener listener, int routeType) {
        open(activity, anchor, listener, true, new String[]{"百度地图", "高德地图"}, new int[]{2, 3});
    }

    private void open(Activity activity, View anchor, final MapActionListener listener, final boolean route,
                      String[] names, int[] ids) {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        final PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A one-element array, so the click lambdas can write the choice that the dismiss listener
        // later reads. It starts at 0, which is also the cancel row's id.
        final int[] chosen = {0};
        // The loop runs names.length + 1 times, and the extra pass builds the cancel row. For
        // example, two names give rows 0 and 1 with ids[0] and ids[1], and row 2 with id 0. ids
        // must be at least as long as names.
        for (int i = 0; i <= names.length; i++) {
            TextView item = new TextView(activity);
            item.setText(i < names.length ? names[i] : "取消");
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 30, 0, 30);
            final int id = i < names.length ? ids[i] : 0;
            item.setOnClickListener(v -> {
                chosen[0] = id;
                popup.dismiss();
            });
            menu.addView(item);
        }
        // Focusable, so the popup takes key input and Back can close it; closing it that way
        // leaves chosen at 0.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Reporting on dismiss rather than on click means that closing by an outside touch or Back
        // is reported too.
        popup.setOnDismissListener(() -> {
            if (route) listener.onRouteSelected(chosen[0]);
            else listener.onMenuItemSelected(chosen[0]);
        });
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}

/*
 * Profile screen view that fills in the current user's avatar, nickname and gender icon, and shows
 * or hides an overlay view. fetchUser is the entry point: for a null user it uses defaults (the
 * not-logged-in label, gender -2 and head "1"), then calls fetchNickname, fetchHead and
 * fetchGender in that order. fetchGender runs last, and for gender -2, -1, 0 and 1 it replaces the
 * name text that fetchNickname set. In the -1, 0 and 1 cases it reads the nickname from
 * SPUtils.getCurrentUser, not from the argument. The widgets are injected by
 * ProfileView_ViewBinding, and the clickable ones are passed to EventHelper.click along with
 * mPresenter.
 */
package org.bridalor.cityfun.views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.utils.StringUtils;
import org.bridalor.cityfun.view.ViewImpl;

public class ProfileView extends ViewImpl {

    @BindView(R.id.iv_profile_head)
    ImageView ivProfileHead;

    @BindView(R.id.tv_profile_user_name)
    TextView tvProfileUserName;

    @BindView(R.id.tv_profile_message)
    TextView tvProfileMessage;

    @BindView(R.id.tv_profile_setting)
    TextView tvProfileSetting;

    @BindView(R.id.tv_profile_share)
    TextView tvProfileShare;

    @BindView(R.id.tv_profile_favorite)
    TextView tvProfileFavorite;

    @BindView(R.id.profile_view_mb)
    View mProfileViewMb;

    @BindView(R.id.profile_fab_back)
    Button mProfileFabBack;

    @Override public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override public void created() {

    }


    @Override public void onDestroy() {
        // Clears any Glide request tied to the avatar view, then its tag, before the base class
        // teardown runs.
        Glide.clear(ivProfileHead);
        ivProfileHead.setTag(null);
        super.onDestroy();
    }

    @Override public void bindEvent() {
        super.bindEvent();

        // Only the widgets listed here are passed to EventHelper.click with mPresenter, so a new
        // clickable item on this screen must be added to this list.
        EventHelper.click(mPresenter, mProfileFabBack, ivProfileHead, tvProfileUserName,
            tvProfileMessage, tvProfileFavorite, tvProfileShare, tvProfileSetting);
    }

    public void fetchUser(RequestManager requestManager, User user) {

        // Defaults for a null user: gender -2 selects the not-logged-in branch of fetchGender, and
        // head "1" selects the built-in default avatar in fetchHead.
        String nickname = "未登录";
        int gender = -2;
        String head = "1";
        if (user != null) {
            nickname = user.getNickname();
            gender = user.getGender();
            head = user.getHeadimage();
        }

        fetchNickname(nickname);
        fetchHead(requestManager, head);
        fetchGender(gender);
    }

    public void fetchHead(RequestManager requestManager, String head) {
        // "1" is the value that means no custom avatar. Comparing with "1".equals lets a null head
        // go to the Glide branch instead of throwing here.
        if ("1".equals(head)) {
            ivProfileHead.setImageResource(R.drawable.icon_default_avatar);
        } else {
            // Loads the head as a Bitmap and shows the default avatar while loading and on
            // failure. Because of dontAnimate and the SimpleTarget, the bitmap is set directly on
            // the view when ready, and the GlideAnimation argument is ignored.
            requestManager
                .load(head)
                .asBitmap()
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {
                        setHeadBitmap(resource, glideAnimation);
                    }

                    public void setHeadBitmap(Bitmap resource,
                                              GlideAnimation<? super Bitmap> glideAnimation) {
                        ivProfileHead.setImageBitmap(resource);
                    }

                });
        }
    }

    public void fetchNickname(String nickname) {
        SpannableString sp = new SpannableString(nickname);
        // The gender check uses the stored current user from SPUtils, not the user given to
        // fetchUser. Only a stored gender of -1 changes the text, joining the nickname with the
        // "保密" label through StringUtils.formatNameAndGender.
        User currentUser = SPUtils.getCurrentUser(getContext());
        if(currentUser!=null){
            int gender = currentUser.getGender();
            if (gender == -1) {
                sp = StringUtils.formatNameAndGender(nickname, "保密");
            }
        }

        // This text stays only when fetchGender then gets a value outside -2..1, because every
        // case of its switch sets the name again.
        tvProfileUserName.setText(sp);
    }

    public void fetchGender(int gender) {
        LogUtil.d("=======" + gender);

        Drawable drawableGender = null;
        switch (gender) {
            case -2://未登录
                tvProfileUserName.setText("未登录");
                // Resets the left padding that the male and female cases add, so the name is not
                // shifted once the icon is gone.
                tvProfileUserName.setPadding(0, 0, 0, 0);
                drawableGender = null;
                break;
            case -1://保密
                SpannableString sp =
                    StringUtils.formatNameAndGender(SPUtils.getCurrentUser(getContext()).getNickname(),
                        "保密");
                tvProfileUserName.setText(sp);
                drawableGender = null;
                break;
            case 1://男
                drawableGender = ContextCompat.getDrawable(getContext(), R.drawable.icon_male);
                // 这一步必须要做,否则不会显示.
                drawableGender.setBounds(0, 0, drawableGender.getMinimumWidth(), drawableGender.getMinimumHeight());

                // The left padding equals the icon width plus 10dp, which offsets the text by the
                // space the right-hand icon takes. For example, a 48 px icon with dp2px returning
                // 30 gives 78 px.
                int left = drawableGender.getMinimumWidth() + DeviceUtils.dp2px(getContext(), 10.0F);
                tvProfileUserName.setPadding(left, 0, 0, 0);
                tvProfileUserName.setText(SPUtils.getCurrentUser(getContext()).getNickname());
                break;
            case 0://女
                drawableGender = ContextCompat.getDrawable(getContext(), R.drawable.icon_female);
                // 这一步必须要做,否则不会显示.
                drawableGender.setBounds(0, 0, drawableGender.getMinimumWidth(), drawableGender.getMinimumHeight());

                left = drawableGender.getMinimumWidth() + DeviceUtils.dp2px(getContext(), 10.0F);
                tvProfileUserName.setPadding(left, 0, 0, 0);
                tvProfileUserName.setText(SPUtils.getCurrentUser(getContext()).getNickname());
                break;
        }

        // 只是改变这个TextView的上下左右的图片.setCompoundDrawables(left, top, right, bottom)
        tvProfileUserName.setCompoundDrawables(null, null, drawableGender, null);
    }

    public void showMB() {
        // Skips setVisibility when the overlay is already visible, so repeated calls change
        // nothing.
        if (mProfileViewMb.getVisibility() != View.VISIBLE) {
            mProfileViewMb.setVisibility(View.VISIBLE);
        }
    }

    public void hideMB() {
        // Uses GONE rather than INVISIBLE, so the hidden overlay also gives up its layout space.
        if (mProfileViewMb.getVisibility() != View.GONE) {
            mProfileViewMb.setVisibility(View.GONE);
        }
    }
}

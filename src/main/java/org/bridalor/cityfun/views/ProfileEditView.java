/*
 * Profile editing screen. fetchUser() fills the avatar, nickname and gender rows from a User, or
 * from fallback values when the user is null. The avatar is loaded through Glide into a
 * SimpleTarget that sets the bitmap on the circular image view, with the default avatar shown
 * while loading and on error. Clicks on the avatar frame, back arrow, gender row and nickname row
 * go to the presenter. The presenter can also update a single row through fetchHead(),
 * fetchGender() or fetchNickname().
 */
package org.bridalor.cityfun.views;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.CircleImageView;

public class ProfileEditView extends ViewImpl {

    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_profile_edit_head)
    CircleImageView mIvProfileEditHead;

    @BindView(R.id.tv_profile_nickname)
    TextView tvProfileNickname;
    @BindView(R.id.rl_profile_edit_nickname)
    RelativeLayout rlProfileNickname;
    @BindView(R.id.tv_profile_gender)
    TextView tvProfileGender;
    @BindView(R.id.rl_profile_edit_gender)
    RelativeLayout rlProfileGender;

    @BindView(R.id.fl_profile_edit_head)
    FrameLayout mFlProfileEditHead;

    @Override
    public int getLayoutId() {

        return R.layout.activity_profile_edit;
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, mFlProfileEditHead, ivTitleArrow, rlProfileGender, rlProfileNickname);
    }


    @Override
    public void onDestroy() {
        // Clears the avatar view's tag before the base teardown. The null check covers a field
        // that was never bound or was already nulled by unbind.
        if (mIvProfileEditHead != null) {
            mIvProfileEditHead.setTag(null);
        }
        super.onDestroy();
    }

    @Override
    public void created() {

    }

    public void fetchUser(RequestManager glide, User user) {
        // These are the fallbacks for a null user. The gender fallback of -2 matches neither 1 nor
        // 0, so fetchGender shows the third label.
        String nickname = "未登录";
        String headImage = "1";
        int userGender = -2;

        if (user != null) {
            nickname = user.getNickname();
            userGender = user.getGender();
            headImage = user.getHeadimage();
        }

        // Each row is set by its own method, so the presenter can refresh one row without a whole
        // User.
        fetchNickname(nickname);

        fetchHead(glide, headImage);

        fetchGender(userGender);

    }

    public void fetchHead(RequestManager glide, Uri uri) {

        // Loads into a SimpleTarget rather than straight into the ImageView, so only the decoded
        // bitmap is applied. dontAnimate skips the transition, and the default avatar covers both
        // the loading and the failure case.
        glide.load(uri).asBitmap().placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar).dontAnimate().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                showBitmap(resource, glideAnimation);
            }

            // The animation argument is ignored; the bitmap is set on the avatar view directly.
            public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                mIvProfileEditHead.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Same request as the Uri overload but taking a string, which is what fetchUser passes from
     * the user's head image field.
     */
    public void fetchHead(RequestManager glide, String mEditArtUrl) {

        glide.load(mEditArtUrl).asBitmap().placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar).dontAnimate().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                showBitmap(resource, glideAnimation);
            }

            public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                mIvProfileEditHead.setImageBitmap(bitmap);
            }
        });
    }

    public void fetchGender(int userGender) {
        // 1 gives the first label and 0 the second; every other value, including the -2 fallback,
        // gives the third.
        String gender = userGender == 1 ? "男" : userGender == 0 ? "女" : "保密";

        tvProfileGender.setText(gender);

    }

    public void fetchNickname(String nickname) {
        // Null or empty nicknames are skipped, leaving whatever text the view already shows.
        if (!TextUtils.isEmpty(nickname)) {
            tvProfileNickname.setText(nickname);
        }
    }
}

/*
 * Lets the signed-in user change avatar, nickname and gender, sending each change to the server
 * and applying it locally only after the server accepts it. created loads the stored user that
 * every later step reads and edits. onClick opens a photo dialog, a gender dialog or
 * NicknameActivity, and onActivityResult turns their results into uploadAvatar or updateProfile
 * calls. Both go through request, which runs the call off the main thread. On success each one
 * saves the user, refreshes the view and posts an RxBus event.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.trello.rxlifecycle.ActivityEvent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.CropImageUtils;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.utils.ToastUtil;
import org.bridalor.cityfun.views.ProfileEditView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 编辑资料：头像、昵称、性别（1 男，0 女，-1 保密）
 */
public class ProfileEditActivity extends SwipeBackActivityPresenterImpl<ProfileEditView>
        implements View.OnClickListener {
    /** DialogUtils.showSelectPhotoDialog 拍照和相册都用请求码 0 */
    private static final int REQUEST_PHOTO = 0;
    /**
     * onActivityResult acts on this request code only together with RESULT_NICKNAME.
     */
    private static final int REQUEST_NICKNAME = 1;
    /** NicknameActivity 实际返回的结果码 */
    private static final int RESULT_NICKNAME = 100;
    private RequestManager glide;
    private User user;

    @Override public void created(Bundle bundle) {
        super.created(bundle);
        // user is read once here, edited in place when a later call succeeds, and then saved back
        // with SPUtils.saveUser.
        user = SPUtils.getCurrentUser(this);
        glide = Glide.with(this);
        mView.fetchUser(glide, user);
    }

    @Override public void onClick(View v) {
        // Clicks for which isFastClick returns true are dropped before any dispatch.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_title_arrow:
                finish();
                break;
            case R.id.fl_profile_edit_head:
                DialogUtils.showSelectPhotoDialog(this);
                break;
            case R.id.rl_profile_edit_gender:
                // Only the gender changes here, and the stored nickname is sent unchanged because
                // updateProfile takes both.
                DialogUtils.showSetGenderDialog(this, gender -> updateProfile(user.getNickname(), gender), user.getGender());
                break;
            case R.id.rl_profile_edit_nickname:
                startActivityForResult(new Intent(this, NicknameActivity.class), REQUEST_NICKNAME);
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NICKNAME && resultCode == RESULT_NICKNAME) {
            // data must be non-null here, and the new nickname is sent with the current gender.
            updateProfile(data.getStringExtra("nickname"), user.getGender());
        } else if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
            // Only RESULT_OK is handled, so a cancelled photo pick does nothing.
            File file = CropImageUtils.onResult(this, data);
            if (file == null) {
                ToastUtil.showShort(this, "无法读取图片");
            } else {
                // The local file is shown at once, and the server's URL replaces it once the
                // upload succeeds.
                mView.fetchHead(glide, Uri.fromFile(file));
                uploadAvatar(file);
            }
        }
    }

    private void uploadAvatar(File file) {
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> params = new HashMap<>();
        params.put("uuid", RequestBody.create(text, DeviceUtils.getUUID(this)));
        params.put("uid", RequestBody.create(text, user.getUid()));
        params.put("signkey", RequestBody.create(text, user.getSignkey()));
        // 文件放在 cityfun 字段，键里带上文件名
        params.put("cityfun\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        request(RestNet.updateAvatar(params), json -> {
            // data holds the new avatar URL, which becomes the user's headimage.
            String url = json.get("data").getAsString();
            user.setHeadimage(url);
            SPUtils.saveUser(this, user);
            mView.fetchHead(glide, url);
            RxBus.get().post("update_avatar", url);
        });
    }

    private void updateProfile(String nickname, int gender) {
        request(RestNet.updateProfile(DeviceUtils.getUUID(this), user.getUid(), nickname, user.getHeadimage(),
                String.valueOf(gender), user.getSignkey()), json -> {
            // Local fields change only after the server reports success, so a failed call leaves
            // the user as stored.
            user.setNickname(nickname);
            user.setGender(gender);
            SPUtils.saveUser(this, user);
            mView.fetchNickname(nickname);
            mView.fetchGender(gender);
            RxBus.get().post("update_nickname", nickname);
            RxBus.get().post("update_gender", gender);
        });
    }

    /**
     * 服务器返回 {"result": true, "data": ...} 时执行 onSuccess，否则提示失败
     */
    private void request(Observable<JsonObject> observable, Action1<JsonObject> onSuccess) {
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(json -> {
                    // When result is false a failure toast is shown, and an error from the call
                    // itself shows the network toast instead.
                    if (json.get("result").getAsBoolean()) {
                        onSuccess.call(json);
                    } else {
                        ToastUtil.showShort(this, "修改失败");
                    }
                }, e -> ToastUtil.showShort(this, "修改失败，请检查网络"));
    }
}

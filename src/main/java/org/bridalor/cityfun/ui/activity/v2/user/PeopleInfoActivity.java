/*
 * Shows and edits the signed-in user's avatar, nickname and gender. On create and on every resume
 * it copies them from WeiZhiApplication.currentUser into views and into the local fields
 * avatarUrl, nickname and gender. A new avatar is picked or captured, passed through the system
 * crop activity into one fixed file on external storage, and then uploaded. The nickname is edited
 * in UpdatePeopleinfoNameActivity and comes back through onActivityResult, while gender is chosen
 * in a bottom popup over a dimming mask. saveUserInfo writes the local fields to currentUser,
 * UserStore and the server, and the DataCallback methods apply server results and send an update
 * broadcast.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.view.RoundImageView;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.util.ScreenUtil;
import org.bridalor.cityfun.util.UserStore;
import org.bridalor.cityfun.ui.activity.v2.image.ImageFileHelper;
import org.bridalor.cityfun.ui.view.MessageToast;

public class PeopleInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener, DataCallback {

    private TextView titleText;
    private LinearLayout topLinear;
    private RoundImageView headPic;
    private TextView nickNameText;
    //裁剪后的图片大小
    private int cropSize = 240;
    //截取后的图片存放路径
    private String imageName = "cityfun_image_title.jpg";
    /**
     * imageDir + imageName is the one path used both as the crop output (through imageFile) and as
     * the upload source in onActivityResult, so the two must stay in step.
     */
    private String imageDir = Environment.getExternalStorageDirectory().getPath() + File.separator;
    private AlertDialog photoDialog;
    private String avatarUrl = null;
    private String nickname = null;
    private RelativeLayout maskLayout;
    TextView genderText;
    /**
     * Normalised by loadUserInfo to "1", "0" or "-1"; this is the value stored on currentUser and
     * sent to the server.
     */
    String gender = null;
    PopupWindow genderPopup = null;
    /**
     * Seeded from gender each time the popup opens, as "1", "0" or "-1"; showGenderPopup itself
     * never changes gender.
     */
    String genderSelection = null;
    File imageFile;
    /**
     * Despite its name, it holds the navigation bar height and serves as the popup's bottom
     * offset; it stays 0 below API 19.
     */
    private int statusBarHeight;

    private void initStatusBar() {
        // Below API 19 nothing is tinted and the spacer view keeps its layout height.
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarTintColor(Color.BLACK);
            statusBarHeight = config.getNavigationBarHeight();
            int statusBarTop = config.getStatusBarHeight();
            // The spacer is sized to the status bar height and shown, which pushes the screen
            // content below the status bar.
            TextView textView = (TextView) findViewById(R.id.group_relativelayout);
            textView.setHeight(statusBarTop);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from both onCreate and onResume, so the screen is redrawn from currentUser each time it
     * returns; when currentUser is null, only the title and imageFile are set and the fields keep
     * their old values.
     */
    private void loadUserInfo() {
        if (WeiZhiApplication.currentUser != null) {
            avatarUrl = WeiZhiApplication.currentUser.getAvatar();
            nickname = WeiZhiApplication.currentUser.getNickname();
            gender = WeiZhiApplication.currentUser.getGender();
            // Picasso rejects an empty path with an exception, so an empty avatar is replaced by a
            // non-empty one and the error drawable shows instead.
            if (TextUtils.isEmpty(avatarUrl))
                avatarUrl = "1";
            Picasso.with(this)
                    .load(avatarUrl)
                    .resize(ScreenUtil.dip2px(80.0f), ScreenUtil.dip2px(80.0f))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.img_user1).error(R.drawable.img_user1)
                    .into(headPic);
            if (TextUtils.isEmpty(nickname)) {
                nickNameText.setText("设置昵称");
            } else {
                nickNameText.setText(nickname);
            }
            // Accepts both label and code forms. For example, a stored "2" fails the first test,
            // matches the second, becomes "0" and shows 女. An empty gender counts as male, and
            // anything else becomes "-1" with a blank label.
            if (TextUtils.isEmpty(gender) || gender.equals("男") || gender.equals("1")) {
                gender = "1";
                genderText.setText("男");
            } else if (TextUtils.isEmpty(gender) || gender.equals("女") || gender.equals("0") || gender.equals("2")) {
                gender = "0";
                genderText.setText("女");
            } else {
                gender = "-1";
                genderText.setText("");
            }
        }
        titleText.setText("个人信息");
        // Rebuilt on every load from the same directory and name.
        imageFile = new File(imageDir, imageName);
    }


    /**
     * Refuses to save without a nickname. Otherwise it copies the working fields onto currentUser,
     * saves locally first and then calls the server with this activity as the callback, so the
     * reply arrives in onRequestSuccess or onRequestFailed.
     */
    final void saveUserInfo() {
        if (TextUtils.isEmpty(nickname)) {
            MessageToast.makeText(this, "用户昵称不能为空", 2000).show();
        } else {
            if (TextUtils.isEmpty(avatarUrl)) {
                // A null avatar becomes an empty string before it is stored or sent.
                avatarUrl = "";
            }
            WeiZhiApplication.currentUser.setAvatar(avatarUrl);
            WeiZhiApplication.currentUser.setNickname(nickname);
            WeiZhiApplication.currentUser.setGender(gender);
            UserStore userStore = new UserStore();
            userStore.save(WeiZhiApplication.currentUser);
            //  更新数据到后台
            new CommentApi().updateUserInfo(this, nickname, avatarUrl, gender);
        }
    }

    private void showGenderPopup() {
        // The mask is shown first so it lies beneath the popup.
        showMask(true);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.update_xinbie_popup, null);
        genderPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Being focusable and having a background drawable lets the popup take key events and be
        // dismissed by back or by touches outside it.
        genderPopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        genderPopup.setBackgroundDrawable(dw);
        genderPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored to the screen bottom and raised by the navigation bar height so the bar does
        // not cover it.
        genderPopup.showAtLocation(findViewById(R.id.login_linear), Gravity.BOTTOM, 0, statusBarHeight);
        TextView cancelText = (TextView) view.findViewById(R.id.cancel_btn);
        TextView finishText = (TextView) view.findViewById(R.id.finish_btn);
        Button nanButton = (Button) view.findViewById(R.id.nan_btn);
        Button nvButton = (Button) view.findViewById(R.id.nv_btn);
        // The current choice is drawn larger and darker with the selected background, and the
        // other button gets the plain style; when gender is unknown, both are plain.
        if ("1".equals(gender)) {
            genderSelection = "1";

            nanButton.setTextColor(Color.parseColor("#000000"));
            nanButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            nanButton.setBackgroundResource(R.drawable.update_xinbie_popup_btn_bg);

            nvButton.setTextColor(Color.parseColor("#444444"));
            nvButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            nvButton.setBackgroundColor(Color.parseColor("#00444444"));
        } else if ("0".equals(gender)) {
            genderSelection = "0";

            nvButton.setTextColor(Color.parseColor("#000000"));
            nvButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            nvButton.setBackgroundResource(R.drawable.update_xinbie_popup_btn_bg);

            nanButton.setTextColor(Color.parseColor("#444444"));
            nanButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            nanButton.setBackgroundColor(Color.parseColor("#00444444"));
        } else {
            genderSelection = "-1";

            nvButton.setTextColor(Color.parseColor("#444444"));
            nvButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            nvButton.setBackgroundColor(Color.parseColor("#00444444"));

            nanButton.setTextColor(Color.parseColor("#444444"));
            nanButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            nanButton.setBackgroundColor(Color.parseColor("#00444444"));
        }

        cancelText.setOnClickListener(new CancelClickListener(this));

        finishText.setOnClickListener(new FinishClickListener(this));

        // Each gender button listener gets the pressed button first and the other button second.
        nanButton.setOnClickListener(new MaleClickListener(this, nanButton, nvButton));

        nvButton.setOnClickListener(new FemaleClickListener(this, nvButton, nanButton));

        genderPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    @Override
    protected void initViews() {
        // All views must be found here, because loadUserInfo and initListeners run next and use
        // them without null checks.
        maskLayout = (RelativeLayout) findViewById(R.id.mengban);
        titleText = (TextView) findViewById(R.id.title_name);
        topLinear = (LinearLayout) findViewById(R.id.top_linear1);
        headPic = (RoundImageView) findViewById(R.id.headpic);
        headPic.setColorbg(Color.WHITE);
        nickNameText = (TextView) findViewById(R.id.nicheng_tv);
        genderText = (TextView) findViewById(R.id.xinbie_tv);
        super.initViews();
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        MessageToast.makeText(this, "修改失败", 2000).show();
    }

    //	裁剪图片
    // create an intent to crop the image
    public void cropImage(Uri uri) {
        // Uses the system crop action; the result is written to imageFile and reported with
        // request code 3, which onActivityResult turns into an upload.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // How to crop Image in a specified size
        intent.putExtra("crop", "true");
        // aspectX aspectY specify the cropping scale, here 1:1 would get a
        // square
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // specify the cropped photo size
        intent.putExtra("outputX", cropSize);
        intent.putExtra("outputY", cropSize);

        // specify the return information
        intent.putExtra("output", Uri.fromFile(imageFile));

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    @Override
    public void onRequestSuccess(Object data, int type) {
        // Null data is ignored entirely, with no save and no broadcast.
        if (data != null) {
            // Type 0 carries the new avatar URL, which replaces avatarUrl and is shown at once,
            // and an empty URL returns before anything is saved. Type 1 copies the working fields
            // onto currentUser. Any other type still saves and broadcasts.
            if (type == 0) {
                avatarUrl = (String) data;
                if (TextUtils.isEmpty(avatarUrl)) return;
                WeiZhiApplication.currentUser.setAvatar(avatarUrl);
                Picasso.with(this)
                        .load(avatarUrl)
                        .resize(ScreenUtil.dip2px(80.0f), ScreenUtil.dip2px(80.0f))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.img_user1).error(R.drawable.img_user1)
                        .into(headPic);
            } else if (type == 1) {
                WeiZhiApplication.currentUser.setAvatar(avatarUrl);
                WeiZhiApplication.currentUser.setNickname(nickname);
                WeiZhiApplication.currentUser.setGender(gender);
            }
            UserStore userStore = new UserStore();
            userStore.save(WeiZhiApplication.currentUser);
            // Sent only after the local save has finished.
            Intent intent = new Intent("com.ours.weizhi.USER_INFO_UPDATE_UI_DATA");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onDataLoaded(List data, int type) {

    }
//	弹窗背景遮罩

    public void showMask(boolean show) {
        if (show) {
            maskLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.popshow_bg_anim));
            maskLayout.setVisibility(View.VISIBLE);
        } else {
            maskLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.pophidden_bg_anim));
            maskLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        topLinear.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        genderText.setOnClickListener(this);
        headPic.setOnClickListener(this);
        super.initListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result code 100 both mean the nickname screen replied. A missing or empty
        // name changes nothing and saves nothing, while a valid name is shown and then saved.
        if (requestCode == 100) {// 修改昵称返回
            if (resultCode == 100) {
                Bundle bundle = data.getExtras();
                String updateNickName = bundle.getString("name");
                if (!TextUtils.isEmpty(updateNickName)) {
                    nickname = updateNickName;
                    if (TextUtils.isEmpty(nickname)) {
                        nickNameText.setText("设置昵称");
                    } else {
                        nickNameText.setText(nickname);
                    }
                    saveUserInfo();
                }
            }
            return;
        } else {
            // Cancelled picks and crops do nothing.
            if (resultCode != RESULT_CANCELED) {
                if (requestCode == 1
                        || requestCode == 11) {
                    // For codes 1 and 11, the returned URI is resolved to a file path and that
                    // file is cropped.
                    String path = ImageFileHelper.getPath(this, data.getData());
                    cropImage(Uri.fromFile(new File(path)));
                } else if (requestCode == 2) {
                    // For code 2, the image is read from imageFile, the same path the crop then
                    // writes to.
                    cropImage(Uri.fromFile(imageFile));
                } else if (requestCode == 3) {// 裁剪照片回调
                    try {
                        // Any exception from starting the upload is caught and dropped, so no
                        // message is shown.
                        new CommentApi().uploadAvatar(this, imageDir + imageName);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_linear1:
                finish();
                break;
            case R.id.headpic:
                // The picker dialog is built once and reused, and the isShowing check stops a
                // second show on repeated taps.
                if (photoDialog == null) {
                    photoDialog = new AlertDialog.Builder(this).setItems(new String[]{"相机", "图库"}, new GenderDialogListener(this)).create();
                }
                if (!photoDialog.isShowing()) {
                    photoDialog.show();
                }
                break;
            case R.id.nicheng_tv:
                Intent nicknameIntent = new Intent(this, UpdatePeopleinfoNameActivity.class);
                // Sent under the key "name", the same key the reply is read from under request
                // code 100.
                nicknameIntent.putExtra("name", nickname);
                startActivityForResult(nicknameIntent, 100);
                break;
            case R.id.xinbie_tv:
                showGenderPopup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views are found before loadUserInfo fills them and before initListeners
        // attaches to them.
        setContentView(R.layout.people_info_v2);
        initViews();
        loadUserInfo();
        initListeners();
        initStatusBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserLoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here also picks up changes made to currentUser while this screen was paused.
        loadUserInfo();
        MobclickAgent.onPageStart("UserLoginActivity");
        MobclickAgent.onResume(this);
    }
}

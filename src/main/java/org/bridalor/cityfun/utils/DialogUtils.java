/*
 * Builds and shows the app's pop-up dialogs (hint toast, confirm boxes, update prompts, comment
 * and map menus, photo source and gender pickers) from static helpers that keep no state of their
 * own. Most helpers create an AlertDialog, call show() first and only then replace the window's
 * content with an inflated layout, so AlertDialog's own layout, installed when it is first shown,
 * does not cover the custom one. Button handlers first ask FastClickUtil, whose single timestamp
 * is shared by every dialog here, whether the tap should be ignored. They then forward the tap to
 * one of the nested listener interfaces and dismiss the dialog. Callers get results only through
 * those interfaces; no helper returns a value.
 */
package org.bridalor.cityfun.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.application.App;

import rx.Observable;
import rx.functions.Action1;

public class DialogUtils {

    /**
     * Shows a centred, icon-topped message that closes itself after two seconds; isSuccess only
     * chooses between the check and the fail icon, and the text is set the same way in both
     * branches.
     */
    public static void showHintDialog(final Context context, boolean isSuccess, String text) {
        // A finishing activity's window is going away, so nothing is shown for it; a non-Activity
        // context skips this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() must come before the content is swapped in at the end, otherwise the dialog's own
        // layout would replace the text view.
        dialog.show();
        // The root of this layout is cast straight to TextView, so the layout must have a TextView
        // as its only root.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
        if (isSuccess) {
            textView.setText(text);
            Drawable topDrawable = ContextCompat.getDrawable(context, R.drawable.icon_check);
            // setCompoundDrawables draws using the drawable's current bounds, so bounds must be
            // set first or the icon would take no space; here they are the drawable's minimum
            // size.
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            textView.setCompoundDrawables(null, topDrawable, null, null);
        } else {
            textView.setText(text);
            Drawable topDrawable = ContextCompat.getDrawable(context, R.drawable.icon_fail);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            textView.setCompoundDrawables(null, topDrawable, null, null);
        }
        // The timer runs on the text view's handler and closes the dialog 2000 ms later, even if
        // the user has already closed it by touching outside.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null)
                    dialog.dismiss();
            }
        }, 2000);
        Window wd = dialog.getWindow();
        WindowManager.LayoutParams params = wd.getAttributes();
        // Width is half the screen, measured through the application context, e.g. 1080 px wide
        // gives a 540 px dialog.
        params.width = DeviceUtils.getDeviceWidth(App.getInstance().getApplicationContext()) / 2;
        // A transparent window background leaves only the inflated view's own background visible
        // around the text.
        wd.setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent));
        wd.setAttributes(params);
        wd.setContentView(textView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }


    /**
     * Shows a message with a single fixed-label button that only closes the dialog; nothing is
     * reported back to the caller.
     */
    public static void showOneButtonDialog(Context context, String text) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final AlertDialog mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_one_button_text, null);
        TextView btnTxt = (TextView) view.findViewById(R.id.dialog_btn_txt);
        TextView descTxt = (TextView) view.findViewById(R.id.dialog_desc);
        descTxt.setText(text);
        btnTxt.setText("确定");
        btnTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within the shared 500 ms throttle window is dropped and the dialog stays
                // open.
                if (FastClickUtil.isFastClick())
                    return;
                if (null != mDialog)
                    mDialog.dismiss();
            }
        });

        // Replacing the window content after show() is what makes the custom layout visible
        // instead of the stock alert layout.
        mDialog.getWindow().setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }

    /**
     * 两个btn
     *
     * @param context  context
     * @param title    标题
     * @param des      内容
     * @param negative 左按键文字
     * @param positive 右按键文字
     * @param listener 监听器
     */
    public static void showTwoButtonDialog(Context context, String title, String des, String negative, String positive, final OnTwoDialogListener listener) {
        // Both buttons call the listener before dismissing, so the listener runs while the dialog
        // is still on screen; with a null listener each button only closes the dialog, and closing
        // by back or outside touch calls neither method.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final AlertDialog mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        TextView titleTxt = (TextView) dialogContentView.findViewById(R.id.dialog_title);
        TextView desTxt = (TextView) dialogContentView.findViewById(R.id.dialog_text);
        Button negativeBtn = (Button) dialogContentView.findViewById(R.id.dialog_cancel);
        Button positiveBtn = (Button) dialogContentView.findViewById(R.id.dialog_ok);

        titleTxt.setText(title);
        desTxt.setText(des);
        negativeBtn.setText(negative);
        positiveBtn.setText(positive);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                if (null != listener) {
                    listener.onNegativeButtonClick();
                }

                if (null != mDialog)
                    mDialog.dismiss();
            }
        });
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                if (null != listener) {
                    listener.onPositiveButtonClick();
                }

                if (null != mDialog)
                    mDialog.dismiss();
            }
        });
        mDialog.getWindow().setContentView(dialogContentView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }


    /**
     * 跳转权限设置
     *
     * @param context 上下文
     * @param msg 文字
     * @param cancelListener 取消监听
     */
    public static void showPermission(final Context context, String msg, DialogInterface.OnClickListener cancelListener) {
        // Standard title, message and buttons, without the finishing-activity check the other
        // helpers make; the positive button opens this app's system details page so the user can
        // grant permissions by hand.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setTitle("权限申请")
                .setMessage(msg)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself after a standard button's handler returns, so
                        // a throttled tap still closes the dialog but does not open settings.
                        if (FastClickUtil.isFastClick())
                            return;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI is what tells the details-settings screen which app to
                        // show.
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", cancelListener)
                .create();
        dialog.show();
    }


    /**
     * Optional update prompt: cancel only closes it, confirm calls clickDownload and then closes
     * it, and back or outside touch also close it without telling the listener.
     */
    public static void showCheckedUpdate(Context context, String title, String des, final OnDownloadAppListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final AlertDialog mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.dialog_check_update_app, null);
        TextView title_tv = (TextView) dialogContentView.findViewById(R.id.tv_dialog_check_update_title);
        TextView des_tv = (TextView) dialogContentView.findViewById(R.id.tv_dialog_check_update_desc);
        title_tv.setText(title);
        des_tv.setText(des);
        dialogContentView.findViewById(R.id.tv_dialog_check_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
        dialogContentView.findViewById(R.id.tv_dialog_check_update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                if (null != listener) {
                    listener.clickDownload();
                }

                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });

        mDialog.getWindow().setContentView(dialogContentView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }

    /**
     * Mandatory update prompt: it cannot be closed by back or outside touch, and its only button
     * starts the download without ever dismissing the dialog.
     */
    public static void showCheckedUpdateForce(final Context context, String title, String des, final OnDownloadAppListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final AlertDialog mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.dialog_update_app_force, null);
        TextView title_tv = (TextView) dialogContentView.findViewById(R.id.tv_force_update_title);
        TextView des_tv = (TextView) dialogContentView.findViewById(R.id.tv_force_update_desc);
        title_tv.setText(title);
        des_tv.setText(des);
        final TextView ok = (TextView) dialogContentView.findViewById(R.id.tv_force_update_ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                // With no connection a toast is shown and the button stays usable so the user can
                // try again.
                if (!NetworkUtils.isConnectedByState(context)) {
                    ToastUtil.showShort(context, "下载失败，请检查网络");
                    return;
                }
                if (null != listener) {
                    // The button is disabled before clickDownload so a second tap cannot start
                    // another download; with a null listener nothing changes and the button stays
                    // enabled.
                    ok.setText("正在下载···");
                    ok.setEnabled(false);
                    listener.clickDownload();
                }
            }
        });

        mDialog.getWindow().setContentView(dialogContentView);
        // Both flags are false, so the dialog stays until the caller dismisses it elsewhere or the
        // activity goes away.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    /**
     * Shows a three-action menu positioned relative to the tapped view; onFirstClick,
     * onSecondClick and onThirdClick map to the reply, copy and jubao items in that order.
     */
    public static void showCommentDialog(View view, final OnThirdDialogListener dialogListener) {
        Context context = view.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The style passed to the builder sets the dialog's theme, which the offsets below assume.
        final AlertDialog mDialog = new AlertDialog.Builder(context, R.style.styleDialog).create();
        // One listener serves all three items and picks the callback by view id; every accepted
        // tap then dismisses the dialog.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                switch (v.getId()) {
                    case R.id.comment_dialog_reply:
                        if (dialogListener != null) dialogListener.onFirstClick();
                        break;
                    case R.id.comment_dialog_copy:
                        if (dialogListener != null) dialogListener.onSecondClick();
                        break;
                    case R.id.comment_dialog_jubao:
                        if (dialogListener != null) dialogListener.onThirdClick();
                        break;
                }
                if (null != mDialog)
                    mDialog.dismiss();
            }
        };
        mDialog.show();
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.comment_copy_reply_report_dialog, null);
        TextView reply = (TextView) dialogContentView.findViewById(R.id.comment_dialog_reply);
        TextView copy = (TextView) dialogContentView.findViewById(R.id.comment_dialog_copy);
        TextView jubao = (TextView) dialogContentView.findViewById(R.id.comment_dialog_jubao);
        copy.setOnClickListener(clickListener);
        reply.setOnClickListener(clickListener);
        jubao.setOnClickListener(clickListener);

        Window wd = mDialog.getWindow();
        WindowManager.LayoutParams params = wd.getAttributes();
        int[] location = new int[2];
        // Screen position of the anchor view; only its top y is used in the offsets below.
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // With the window's default centre gravity, x and y are offsets from the screen centre, so
        // the window's centre lands at dialogXDistance from the left, which puts the left edge of
        // a 235dp-wide window 54dp from the screen edge; e.g. at density 3, 705/2 + 162 = 514, and
        // on a 1080 px screen x = -(540 - 514) = -26.
        int dialogXDistance = DeviceUtils.dp2px(context, 235) / 2 + DeviceUtils.dp2px(context, 54);
        params.x = -(DeviceUtils.getDeviceWidth(context) / 2 - dialogXDistance);
        int dialogYDistance = DeviceUtils.dp2px(context, 34);
        // The window's centre ends up 34dp below the anchor's top: with height 1920, anchor y 800
        // and 102 px for 34dp, y = -(960 - 800 - 102) = -58, giving a centre at 902 = 800 + 102.
        params.y = -(DeviceUtils.getDeviceHeight(context) / 2 - y - dialogYDistance);
        wd.setAttributes(params);
        wd.setContentView(dialogContentView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }


    /**
     * Full-width bottom sheet; note the callback order differs from showCommentDialog:
     * onFirstClick is the report item, onSecondClick copy and onThirdClick cancel.
     */
    public static void showCommentDialogBottom(View view, final OnThirdDialogListener dialogListener) {
        Context context = view.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final AlertDialog mDialog = new AlertDialog.Builder(context, R.style.styleDialogBottom).create();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                switch (v.getId()) {
                    case R.id.comment_copy_reply_report_dialog_bottom_report:
                        if (dialogListener != null) dialogListener.onFirstClick();
                        break;
                    case R.id.comment_copy_reply_report_dialog_bottom_copy:
                        if (dialogListener != null) dialogListener.onSecondClick();
                        break;
                    case R.id.comment_copy_reply_report_dialog_bottom_cancel:
                        // Cancel is reported as well as closing the sheet, so callers see every
                        // button press.
                        if (dialogListener != null) dialogListener.onThirdClick();
                        break;
                }
                if (null != mDialog)
                    mDialog.dismiss();
            }
        };
        mDialog.show();
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.comment_copy_reply_report_dialog_bottom, null);
        dialogContentView.findViewById(R.id.comment_copy_reply_report_dialog_bottom_copy).setOnClickListener(clickListener);
        dialogContentView.findViewById(R.id.comment_copy_reply_report_dialog_bottom_cancel).setOnClickListener(clickListener);
        dialogContentView.findViewById(R.id.comment_copy_reply_report_dialog_bottom_report).setOnClickListener(clickListener);
        Window wd = mDialog.getWindow();
        WindowManager.LayoutParams params = wd.getAttributes();
        // Full screen width plus bottom gravity makes the dialog span the bottom edge.
        params.width = DeviceUtils.getDeviceWidth(view.getContext());
        wd.setAttributes(params);
        wd.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The style resource is reused as the window animation, so the sheet animates in and out
        // as that style defines.
        wd.setWindowAnimations(R.style.styleDialogBottom);
        wd.setContentView(dialogContentView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }

    /**
     * Bottom sheet for choosing a map app; onFirstClick and onSecondClick are the two app choices
     * and onThirdClick is cancel, each followed by dismissal.
     */
    public static void showMapMenu(View view, final OnThirdDialogListener dialogListener) {
        Context context = view.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final AlertDialog mDialog = new AlertDialog.Builder(context, R.style.styleDialogBottom).create();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                switch (v.getId()) {
                    case R.id.dialog_select_baidu: //百度
                        if (dialogListener != null) dialogListener.onFirstClick();
                        break;
                    case R.id.dialog_select_gaode: //高德
                        if (dialogListener != null) dialogListener.onSecondClick();
                        break;
                    case R.id.dialog_select_cancel: //取消
                        if (dialogListener != null) dialogListener.onThirdClick();
                        break;
                }
                if (null != mDialog)
                    mDialog.dismiss();
            }
        };
        mDialog.show();
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_map, null);
        dialogContentView.findViewById(R.id.dialog_select_baidu).setOnClickListener(clickListener);
        dialogContentView.findViewById(R.id.dialog_select_gaode).setOnClickListener(clickListener);
        dialogContentView.findViewById(R.id.dialog_select_cancel).setOnClickListener(clickListener);
        Window wd = mDialog.getWindow();
        WindowManager.LayoutParams params = wd.getAttributes();
        params.width = DeviceUtils.getDeviceWidth(view.getContext());
        wd.setAttributes(params);
        wd.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        wd.setContentView(dialogContentView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }


    /**
     * Bottom sheet with delete and cancel; delete is reported as onPositiveButtonClick and cancel
     * as onNegativeButtonClick before the sheet closes.
     */
    public static void showCommentDeleteBottom(View view, final OnTwoDialogListener dialogListener) {
        Context context = view.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final AlertDialog mDialog = new AlertDialog.Builder(context, R.style.styleDialogBottom).create();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                switch (v.getId()) {
                    case R.id.comment_delete_dialog_delete:
                        if (dialogListener != null) {
                            dialogListener.onPositiveButtonClick();
                        }
                        break;
                    case R.id.comment_delete_dialog_cancel:
                        if (dialogListener != null) {
                            dialogListener.onNegativeButtonClick();
                        }
                        break;
                }
                if (null != mDialog)
                    mDialog.dismiss();
            }
        };
        mDialog.show();
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.comment_delete_dialog, null);
        dialogContentView.findViewById(R.id.comment_delete_dialog_delete).setOnClickListener(clickListener);
        dialogContentView.findViewById(R.id.comment_delete_dialog_cancel).setOnClickListener(clickListener);
        Window wd = mDialog.getWindow();
        WindowManager.LayoutParams params = wd.getAttributes();
        params.width = DeviceUtils.getDeviceWidth(view.getContext());
        wd.setAttributes(params);
        wd.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        wd.setContentView(dialogContentView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }

    /**
     * 从相册、照相机获取图片
     */
    public static void showSelectPhotoDialog(final RxAppCompatActivity activity) {
        // Lists camera and gallery; camera asks for the CAMERA permission first, while gallery is
        // started directly.
        if (activity.isFinishing()) {
            return;
        }
        // The array order decides the `which` index below: 0 is the camera and 1 the gallery.
        final String[] chooseMenems = new String[]{"照相机", "相册"};
        new AlertDialog.Builder(activity).setItems(chooseMenems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The list is closed before acting, so the permission prompt or the camera/gallery
                // screen opens over the activity and not over this list.
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // RxPermissions asks for CAMERA and emits whether it was granted; binding
                        // until DESTROY drops the subscription if the activity is destroyed before
                        // the answer arrives.
                        Observable.just(null).compose(RxPermissions.getInstance(activity).ensure(android.Manifest.permission.CAMERA))
                                .compose(activity.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                        onPermissionResult(aBoolean);
                                    }

                                    public void onPermissionResult(Boolean aBoolean) {
                                        LogUtil.d("call" + aBoolean);
                                        // Granted starts the camera capture into
                                        // CropImageUtils.fileName; refused sends the user to the
                                        // settings prompt, since the system may no longer ask
                                        // again.
                                        if (aBoolean) {
                                            CropImageUtils.takeFromCamera(activity, 0, CropImageUtils.fileName);
                                        } else {
                                            showPermission(activity, "需要开启相机权限,才能使用此功能", null);
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onPermissionError(throwable);
                                    }

                                    // Errors from the permission chain end it here with no further
                                    // action and no message to the user.
                                    public void onPermissionError(Throwable throwable) {
                                    }
                                });
                        break;
                    case 1:
                        CropImageUtils.takeFromGallery(activity, 0);
                        break;
                    default:
                        break;
                }
            }
        }).setNegativeButton("取消", null).show();
    }


    /**
     * Bottom sheet with three radio buttons; selectedType preselects -1, 0 or 1, and any other
     * value leaves none checked.
     */
    public static void showSetGenderDialog(final Activity activity, final OnGenderSelected selected, int selectedType) {
        if (activity.isFinishing()) {
            return;
        }
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_gender_select, null);
        // Keeps each button's selected styling in step with its checked state, so the checked
        // option looks highlighted.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewUtils.selected(buttonView);
                } else {
                    ViewUtils.unselected(buttonView);
                }
            }
        };
        final RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_select_gender_group);
        final RadioButton tv_female = (RadioButton) view.findViewById(R.id.tv_select_gender_female);
        final RadioButton tv_secret = (RadioButton) view.findViewById(R.id.tv_select_gender_secret);
        final RadioButton tv_male = (RadioButton) view.findViewById(R.id.tv_select_gender_male);
        tv_female.setOnCheckedChangeListener(listener);
        tv_secret.setOnCheckedChangeListener(listener);
        tv_male.setOnCheckedChangeListener(listener);
        // The listeners are attached before this preselection so the initial check also applies
        // the highlighted style.
        switch (selectedType) {
            case -1://保密
                tv_secret.setChecked(true);
                break;
            case 0://女
                tv_female.setChecked(true);
                break;
            case 1://男
                tv_male.setChecked(true);
                break;
        }
        // The dialog is created after the click handlers are built but shown at the end, and both
        // handlers capture it.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.styleDialogBottom).create();
        view.findViewById(R.id.tv_select_gender_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_select_gender_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                dialog.dismiss();
                // The result is read after dismiss, which still works because the inflated view
                // and its group remain in memory.
                int rbID = rg.getCheckedRadioButtonId();
                // If nothing is checked, getCheckedRadioButtonId is -1, rb is null and nothing is
                // reported.
                RadioButton rb = (RadioButton) view.findViewById(rbID);
                if (rb == null)
                    return;
                String gender = rb.getText().toString();
                // The result comes from the button's label rather than its id: a label matching
                // the male string gives 1, the female string 0, anything else -1. For example, the
                // female label first yields -1, then the second line turns it into 0, the same
                // codes selectedType accepts.
                int i = "男".equals(gender) ? 1 : -1;
                i = "女".equals(gender) ? 0 : i;
                selected.selectedGender(i);
            }
        });


        // Shown before the window is changed so the custom view replaces the default alert layout.
        dialog.show();
        Window wd = dialog.getWindow();
        WindowManager.LayoutParams params = wd.getAttributes();
        params.width = DeviceUtils.getDeviceWidth(view.getContext());
        wd.setAttributes(params);
        wd.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        wd.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }


    /**
     * Three-way callback shared by several menus; which action each method stands for depends on
     * the helper that received it.
     */
    public interface OnThirdDialogListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();
    }


    /**
     * Used by showTwoButtonDialog (right and left buttons) and by showCommentDeleteBottom (delete
     * and cancel).
     */
    public interface OnTwoDialogListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    /**
     * Called from both update prompts when the user confirms the download.
     */
    public interface OnDownloadAppListener {
        void clickDownload();
    }

    /**
     * Receives -1, 0 or 1 from the gender picker, the same codes it takes as selectedType.
     */
    public interface OnGenderSelected {
        void selectedGender(int gender);
    }
}

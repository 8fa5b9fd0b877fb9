/*
 * Shows the login_v2 layout and keeps a broadcast receiver for one login-session action registered
 * from onCreate until onDestroy. onCreate also prepares a timestamped JPEG path on external
 * storage. A successful activity result decodes that file into the result image view. The data
 * callbacks and the click switch take no action.
 */
package org.bridalor.cityfun.ui.activity.v2.image;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.data.callback.DataCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 登录界面
 */
public class CopyOfImageScaleActivity extends BaseSwipeBackActivity implements View.OnClickListener,DataCallback {
    
    private Button takePhotoButton;
    
    private ImageView resultImageView;
    
    private File photoFile;
    
    private int imageSize=180;
    
    private BroadcastReceiver loginReceiver;
    
    public CopyOfImageScaleActivity() {
        // The receiver is built once per instance, so onDestroy unregisters the same object that
        // onCreate registered.
        loginReceiver=new LoginStatusReceiver(this);
    }
    
    /**
     * 设置状态栏颜色
     */
    private void setStatusBarColor() {
        // The tint manager is applied only from API 19 up; older releases skip it and keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setTintColor(R.color.main_notification_color);
        }
    }
    
    private void initPhotoFile(){
        takePhotoButton.setOnClickListener(this);
        // The path is fixed here, before any result can arrive, because onActivityResult reads
        // this same File.
        photoFile=new File("/mnt/sdcard/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void bindListeners() {
        takePhotoButton.setOnClickListener(this);
        
        super.bindListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_v2);
        initData();
        initPhotoFile();
        bindListeners();
        setStatusBarColor();
        // Registration comes last, after the view setup, and is paired with the unregister in
        // onDestroy.
        registerLoginReceiver();
    }
    
    private void registerLoginReceiver(){
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.ours.weizhi.USER_LOGIN_SESS_MSG");
        registerReceiver(loginReceiver, filter);
    }
    
    private void unregisterLoginReceiver(){
        unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the superclass teardown stops the receiver from getting broadcasts
        // for a destroyed activity.
        unregisterLoginReceiver();
        super.onDestroy();
    }

    @Override
    public void onCallbackText(int status, String info) {
        
    }

    @Override
    public void onCallbackItem(Object data, int status) {
        
    }

    @Override
    public void onCallbackList(List data, int status) {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted as long as the result is RESULT_OK.
        // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded, and
        // a null bitmap clears the image view.
        if(resultCode==RESULT_OK){
            Bitmap bitmap=BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            resultImageView.setImageBitmap(bitmap);
        }
    }

   
}

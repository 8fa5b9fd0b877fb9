/*
 * Lets the user edit a nickname received in the "name" intent extra and hands the edited text back
 * to the caller. onCreate reads the extra, then binds views, pre-fills the field, wires clicks and
 * tints the status bar, in that order because each later step uses views found by initViews.
 * Saving with empty text shows an alert and stays on screen; otherwise the text goes back under
 * "name" with result code 100 and the screen closes.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.dialog.AlertHelper;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;

public class UpdatePeopleinfoNameActivity extends BaseSwipeBackActivity implements
		View.OnClickListener {
	private LinearLayout topLinear1;
	private LinearLayout topLinear3, topLinear11;
	private TextView titleText;
	private String initialName = null;
	EditText nameEdit;
	private ImageView clearButton;
	boolean changed = false;

	/**
	 * Created with the field initialisers, so it already exists when initViews attaches it to the
	 * name field.
	 */
	private TextWatcher nameWatcher = new NameTextWatcher(this);

	// 状态栏着色，并用占位视图撑出状态栏高度
	private void initStatusBar() {
		// Below KitKat nothing is tinted and the placeholder view keeps the visibility given by
		// the layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			int statusBarHeight = tintManager.getConfig().getStatusBarHeight();
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.BLACK);

			TextView groupLayout = (TextView) findViewById(R.id.group_relativelayout);
			// The placeholder takes the status bar's height so the content below it is not drawn
			// under the tinted bar.
			groupLayout.setHeight(statusBarHeight);
			groupLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void initData() {
		// onCreate has already turned a missing extra into "", so only the empty case is skipped
		// here.
		if (!TextUtils.isEmpty(initialName)) {
			nameEdit.setText(initialName);
		}

		titleText.setText("昵称");
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.title_name);
		topLinear1 = (LinearLayout) findViewById(R.id.top_linear1);
		topLinear1.setVisibility(View.GONE);
		topLinear3 = (LinearLayout) findViewById(R.id.top_linear3);
		topLinear3.setVisibility(View.VISIBLE);
		topLinear11 = (LinearLayout) findViewById(R.id.top_linear11);
		topLinear11.setVisibility(View.VISIBLE);
		nameEdit = (EditText) findViewById(R.id.shouji_edittext);
		clearButton = (ImageView) findViewById(R.id.shouji_image);

		nameEdit.addTextChangedListener(nameWatcher);

		super.initViews();
	}

	@Override
	protected void initListeners() {
		topLinear11.setOnClickListener(this);
		topLinear3.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		super.initListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_linear3:
				// 保存
				String name = nameEdit.getText().toString();
				if(TextUtils.isEmpty(name)){
					new AlertHelper().show(this,"昵称不能为空");
				}else {
					Intent intent = new Intent();
					intent.putExtra("name", name);
					// Uses result code 100, not RESULT_OK, so the calling screen must test for 100
					// to read the new name.
					setResult(100, intent);
					finish();
				}
				break;
			case R.id.top_linear11:
				// Closing without setResult leaves the caller with RESULT_CANCELED and no data.
				finish();
				break;
			case R.id.shouji_image:
				nameEdit.setText("");
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_name_v2);
		initialName = getIntent().getStringExtra("name");
		if (TextUtils.isEmpty(initialName)){
			initialName="";
		}
		initViews();
		initData();
		initListeners();
		initStatusBar();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdatePeopleinfoNameActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UpdatePeopleinfoNameActivity");
		MobclickAgent.onResume(this);
	}

}

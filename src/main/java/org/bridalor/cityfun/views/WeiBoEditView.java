/*
 * Edit screen for share text. fetchShareDate fills the box from a Bundle and puts the cursor at
 * the end. A text watcher keeps the counter equal to the text length on every edit, and
 * getShareText returns the current text. bindEvent hands the presenter and the cancel and confirm
 * title views to EventHelper.click.
 */
package org.bridalor.cityfun.views;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.view.ViewImpl;

public class WeiBoEditView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_title_cancel)
    TextView tvTitleCancel;
    @BindView(R.id.tv_title_ok)
    TextView tvTitleOk;
    @BindView(R.id.rl_title_layout)
    RelativeLayout rlTitleLayout;
    @BindView(R.id.et_weibo_content)
    EditText etWeiboContent;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;

    @Override
    public void created() {
        etWeiboContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counts UTF-16 chars, so a character outside the basic plane, such as
                // many emoji, adds 2.
                tvContentLength.setText(String.valueOf(etWeiboContent.getText().length()));
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weibo_edit;
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter,tvTitleCancel,tvTitleOk);

    }

    public void fetchShareDate(Bundle bundle){
        String title = bundle.getString("title");
        String text = bundle.getString("text");
        // Title and text are joined with no separator; a missing key gives null, which string
        // concatenation writes as "null".
        etWeiboContent.setText(title + text);
        int length =etWeiboContent.getText().length();
        // Puts the cursor after the last character, so typing carries on at the end.
        etWeiboContent.setSelection(length);
        // The counter is set here from the same length, so it matches the filled text at once.
        tvContentLength.setText(length+"");

    }

    public String getShareText(){
        return etWeiboContent.getText().toString();
    }
}

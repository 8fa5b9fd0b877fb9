/*
 * Records the gender in the host's genderSelection and restyles the two buttons: the picked one
 * black at 22sp with the panel's button background, the other grey at 18sp. Nothing is saved here.
 * The three-argument constructor fixes the gender to "1", and subclasses pass their own value.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import org.bridalor.cityfun.R;

/** Picks 男 in the gender panel: its button stands out, the other one recedes. */
class MaleClickListener implements View.OnClickListener {
    private final PeopleInfoActivity host;
    private final Button picked;
    private final Button other;
    private final String gender;

    MaleClickListener(PeopleInfoActivity host, Button picked, Button other) {
        this(host, picked, other, "1");
    }

    MaleClickListener(PeopleInfoActivity host, Button picked, Button other, String gender) {
        this.host = host;
        this.picked = picked;
        this.other = other;
        this.gender = gender;
    }

    @Override
    public void onClick(View v) {
        host.genderSelection = gender;
        picked.setTextColor(Color.parseColor("#000000"));
        picked.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        picked.setBackgroundResource(R.drawable.update_xinbie_popup_btn_bg);
        other.setTextColor(Color.parseColor("#444444"));
        other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The alpha byte 00 makes this colour fully transparent, so the other button loses its
        // background.
        other.setBackgroundColor(Color.parseColor("#00444444"));
    }
}

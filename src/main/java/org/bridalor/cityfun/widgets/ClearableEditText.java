/*
 * An EditText that shows a tinted clear icon in its right compound-drawable slot while it is
 * focused and non-empty, and clears the text when that icon is tapped. init installs this object
 * as its own touch, focus and text listener through the superclass setters. The overridden public
 * setters only store the caller's listeners, and the callbacks forward to those after updating the
 * icon.
 */
package org.bridalor.cityfun.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.bridalor.cityfun.R;

/**
 * 带一键清除按钮的EditText
 */
public class ClearableEditText extends AppCompatEditText implements TextWatcher,
        View.OnFocusChangeListener, View.OnTouchListener {
    private Drawable clearIcon;
    private OnFocusChangeListener focusChangeListener;
    private OnTouchListener touchListener;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        focusChangeListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        touchListener = onTouchListener;
    }

    private void init(Context context) {
        Drawable icon =
                DrawableCompat.wrap(
                        ContextCompat.getDrawable(
                                context, R.drawable.abc_ic_clear_mtrl_alpha));
        // Tinting with the current hint color makes the icon match the hint text.
        DrawableCompat.setTint(icon, this.getCurrentHintTextColor());
        clearIcon = icon;
        // Bounds are a square whose side is the intrinsic height, and setCompoundDrawables draws a
        // drawable within the bounds already set on it.
        clearIcon.setBounds(
                0,
                0,
                clearIcon.getIntrinsicHeight(),
                clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // Calling the super setters attaches this object directly, since this class's own
        // overrides would only store it in a field.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int x = (int) motionEvent.getX();
        // The hit zone is everything right of the width minus right padding minus icon width; e.g.
        // width 500, padding 20 and icon 48 give x > 432.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight()
                - clearIcon.getIntrinsicWidth()) {
            // Every event in the zone is consumed so the field does not react to it, but only the
            // finger lift clears the text. setText("") then triggers onTextChanged, which hides
            // the icon.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            return true;
        } else if (touchListener != null) {
            return touchListener.onTouch(view, motionEvent);
        } else {
            return false;
        }
    }

    @Override
    final public void onTextChanged(CharSequence string, int start, int before, int count) {
        if (isFocused()) {
            setClearIconVisible(string.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void setClearIconVisible(boolean visible) {
        // The drawable's own visible flag is what onTouch tests, so it must stay in step with the
        // right slot.
        clearIcon.setVisible(visible, false);
        final Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                visible ? clearIcon : null,
                compoundDrawables[3]);
    }

}

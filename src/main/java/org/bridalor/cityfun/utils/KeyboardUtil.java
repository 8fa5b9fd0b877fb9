/*
 * Shows and hides the soft keyboard through InputMethodManager for a given view or globally, and
 * clears view references that InputMethodManager keeps for a given context. The show helpers
 * request focus before asking the input manager, and the hide helpers clear focus and use the
 * view's window token. The leak helper reads three of the manager's internal fields by reflection
 * and sets to null those that point to views of the passed context.
 */
package org.bridalor.cityfun.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;

public class KeyboardUtil {


    /**
     * 打开软键盘
     *
     * @param mEditText 输入框
     */
    public static void openSoftKeyboard(EditText mEditText) {
        // Focus is taken first because the input method attaches to the focused view.
        mEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEditText, 0);

        Editable editable = mEditText.getEditableText();
        //将光标设置到最后
        Selection.setSelection(editable, editable.toString().length());
        LogUtil.d("openSoftKeyboard");
    }

    /**
     * 关闭软键盘
     *
     * @param mEditText 输入框
     */
    public static void closeSoftKeyboard(EditText mEditText) {
        LogUtil.d("closeSoftKeyboard");
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditText.clearFocus();
        // Hiding goes through the view's window token, so the view should be attached to a window
        // for this to take effect.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public static void toggleSoftKeyboardState(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard for whatever currently has focus: shows it implicitly if hidden,
        // hides it if it was not forced open.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(View et) {
        et.requestFocus();
        Context context = et.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    public static void hideKeyboard(View et) {
        Context context = et.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        et.clearFocus();
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * 修复内存泄露问题
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        // Stops when there is no context or no input method service.
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        // Each field is looked up by reflection; if one does not exist, the exception is caught
        // and logged and the loop goes on to the next name.
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }
                // 获取该字段对应的对象
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // A field is cleared only when its view belongs to destContext; the first view
                    // found from another context ends the whole method, so later fields are not
                    // checked.
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        // 不是当前context,直接return掉
                        return;
                    }

                }
            } catch (Throwable t) {
                LogUtil.d("fixInputMethod error" + t.toString());
                t.printStackTrace();
            }
        }
    }
}

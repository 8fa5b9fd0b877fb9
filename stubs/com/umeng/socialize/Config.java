// Stands in for Umeng share's global switches.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static boolean IsToastTip;
    public static boolean OpenEditor;
    public static Dialog dialog;
}

// Stands in for an obfuscated SDK singleton (com.a.a.f) that two topic screens tell when they pause; nothing to tell here.
package com.a.a;

import android.content.Context;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    public static f_2 a(Context context) {
        return INSTANCE;
    }

    /** The screen pauses. */
    public void b() {
    }
}

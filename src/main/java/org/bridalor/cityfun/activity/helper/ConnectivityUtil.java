/*
 * Builds a QQ deep link whose last query value is GROUP_KEY and starts it. If no installed app
 * handles that scheme, startActivity throws ActivityNotFoundException, which is caught and
 * returned as false.
 */
package org.bridalor.cityfun.activity.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the core users' QQ group in the QQ app. */
public final class ConnectivityUtil {
    private static final String GROUP_KEY = "cityfun_core_users";

    private ConnectivityUtil() {
    }

    /** False when no QQ app can open the group. */
    public static boolean joinQqGroup(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + GROUP_KEY));
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

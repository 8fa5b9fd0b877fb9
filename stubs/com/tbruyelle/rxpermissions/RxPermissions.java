// Stands in for RxPermissions: answers from the permissions already granted; the user is not asked.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /**
     * Emits true when every permission is granted, checked on subscription.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> Observable.just(granted(permissions)));
    }

    /**
     * Turns each item of the source into the answer of request(permissions).
     */
    public Observable.Transformer<Object, Boolean> ensure(String... permissions) {
        return source -> source.flatMap(o -> request(permissions));
    }

    private boolean granted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

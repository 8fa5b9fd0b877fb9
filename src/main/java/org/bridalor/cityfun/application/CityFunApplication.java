/*
 * Application subclass that, in onCreate, keeps itself in a static instance, installs LeakCanary
 * and holds its RefWatcher, and initialises ConfigUtil. The logged-in User sits in a static field.
 * getRefWatcher throws a NullPointerException if it is called before onCreate has run.
 */
package org.bridalor.cityfun.application;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.utils.ConfigUtil;

public class CityFunApplication extends Application {

    private RefWatcher refWatcher;
    private static CityFunApplication instance = null;

    private static User user = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        refWatcher = LeakCanary.install(this);
        ConfigUtil.init(this);
    }

    public static CityFunApplication getInstance() {
        return instance;
    }

    public static RefWatcher getRefWatcher() {
        return getInstance().refWatcher;
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        CityFunApplication.user = user;
    }
}

/*
 * Sets up the application in two phases. First, attachBaseContext hands the daemon library a
 * configuration that names two process, service and receiver triples. Then onCreate runs the
 * superclass start-up and stores the instance in a static field. It also installs LeakCanary,
 * initialises ConfigUtil and registers a lifecycle callback that keeps the activity count.
 * getInstance and getRefWatcher read that static field, so their results depend on onCreate having
 * run.
 */
package org.bridalor.cityfun.application;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ly.keepalivelib.DaemonConfigurations;
import com.ly.keepalivelib.Receiver1;
import com.ly.keepalivelib.Receiver2;
import com.ly.keepalivelib.Service2;
import com.marswin89.marsdaemon.DaemonClient;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import org.bridalor.cityfun.Service1;
import org.bridalor.cityfun.utils.ConfigUtil;

/**
 * Application singleton. It holds the leak watcher, starts the two-process daemon and counts
 * started activities; the oldest generation's start-up runs in WeiZhiApplication.onCreate.
 */
public class App extends WeiZhiApplication {

    /**
     * Assigned in onCreate and null before that, so getRefWatcher throws a NullPointerException if
     * it is called earlier.
     */
    private static App sInstance = null;
    private RefWatcher refWatcher;
    /**
     * Goes up on each onActivityStarted and down on each onActivityStopped, so it counts
     * activities between start and stop.
     */
    private int activityCount = 0;

    @Override
    public void onCreate() {
        // The base class start-up runs before the instance is published or any other setup here.
        super.onCreate();
        sInstance = this;
        // LeakCanary.install returns the watcher that getRefWatcher hands out to callers.
        this.refWatcher = LeakCanary.install(this);
        ConfigUtil.init(this);
        // Registered in onCreate, which runs before any activity is created, so no activity start
        // is missed.
        registerActivityCallbacks();
    }

    public static App getInstance() {
        return sInstance;
    }

    /**
     * Dereferences the static instance directly, with no null check.
     */
    public static RefWatcher getRefWatcher() {
        return getInstance().refWatcher;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the daemon client is set up before LeakCanary
        // and ConfigUtil are initialised.
        super.attachBaseContext(base);
        // The client is created locally and not kept in a field.
        DaemonClient daemonClient = new DaemonClient(createDaemonConfigurations());
        daemonClient.onAttachBaseContext(base);
    }

    /**
     * Each configuration names a process, and the service and receiver for it by canonical class
     * name. The two process names share the package prefix and differ in suffix, so they are
     * separate processes of the same app.
     */
    private DaemonConfigurations createDaemonConfigurations() {
        com.marswin89.marsdaemon.DaemonConfigurations.DaemonConfiguration configuration1 = new com.marswin89.marsdaemon.DaemonConfigurations.DaemonConfiguration(
                "org.bridalor.cityfun:process1",
                Service1.class.getCanonicalName(),
                Receiver1.class.getCanonicalName());

        com.marswin89.marsdaemon.DaemonConfigurations.DaemonConfiguration configuration2 = new com.marswin89.marsdaemon.DaemonConfigurations.DaemonConfiguration(
                "org.bridalor.cityfun:process2",
                Service2.class.getCanonicalName(),
                Receiver2.class.getCanonicalName());

        // All three listener callbacks have empty bodies, so daemon events are received and
        // ignored.
        DaemonListenerStub listener = new DaemonListenerStub();
        return new DaemonConfigurations(configuration1, configuration2, listener);
    }

    /**
     * A non-static inner class, so each instance holds a reference to the enclosing App.
     */
    class DaemonListenerStub implements com.marswin89.marsdaemon.DaemonConfigurations.DaemonListener {
        @Override
        public void onPersistentStart(Context context) {

        }

        @Override
        public void onDaemonAssistantStart(Context context) {

        }

        @Override
        public void onWatchDaemonDaed() {

        }
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Reads the counter kept by the lifecycle callback; 0 means no activity is between onStart and
     * onStop.
     */
    public int getActivityCount() {
        return activityCount;
    }

}

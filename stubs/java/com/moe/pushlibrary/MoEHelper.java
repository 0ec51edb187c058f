/*
 * Stand-in for MoEngage's MoEHelper: no registry here serves the MoEngage SDK. It logs events and
 * user attributes, and runs the background listeners when the app has no started activity left.
 */
package com.moe.pushlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.moengage.core.Properties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoEHelper {

    public interface AppBackgroundListener {
        void onAppBackground();
    }

    private static final String TAG = "MoEHelper";
    private static MoEHelper instance;
    private final Application application;
    private final List<AppBackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    private MoEHelper(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    for (AppBackgroundListener listener : backgroundListeners) {
                        listener.onAppBackground();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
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
     * Registered at the first call, which Splash makes in onCreate, before its activity starts.
     */
    public static synchronized MoEHelper getInstance(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new MoEHelper(application);
        }
        return instance;
    }

    /**
     * Only writes the event and its attributes to Logcat under the MoEHelper tag, whereas
     * MoEngage's SDK records the event and sends it to MoEngage's servers.
     */
    public void trackEvent(String eventName, Properties properties) {
        Log.i(TAG, "event " + eventName + " " + properties);
    }

    /**
     * Only logs the attribute, whereas MoEngage's SDK stores it on the user's MoEngage profile.
     */
    public void setUserAttribute(String name, String value) {
        Log.i(TAG, "user attribute " + name + "=" + value);
    }

    public void setUserAttribute(String name, int value) {
        setUserAttribute(name, String.valueOf(value));
    }

    public void registerAppBackgroundListener(AppBackgroundListener listener) {
        backgroundListeners.add(listener);
    }
}

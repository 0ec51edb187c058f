package com.app.EdugorillaTest1.Application;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.app.EdugorillaTest1.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Sets up what the screens use: Prefs, Firebase, the Facebook SDK and the Analytics tracker.
 */
public class AppController extends Application {

    private static AppController instance;
    private Tracker mTracker;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new Prefs.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        // The id is stored by Splash.storeFacebookAppID, so the SDK starts from the launch after.
        String fbAppId = getSharedPreferences("AnalyticsEssentials", Context.MODE_PRIVATE).getString("fb_app_id", null);
        if (fbAppId != null) {
            FacebookSdk.setApplicationId(fbAppId);
            FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
            FacebookSdk.sdkInitialize(this);
        }
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }

    /**
     * Logs the event to Facebook once the SDK is set up; before that it is dropped.
     */
    public static void logFacebookEvent(Bundle params, String event) {
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.newLogger(instance).logEvent(event, params);
        }
    }
}

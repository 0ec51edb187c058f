package com.app.EdugorillaTest1.CustomDialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.app.EdugorillaTest1.R;

/**
 * Tells of a newer version and what is new in it; Update opens the app's store page.
 */
public class AppUpdateAvailableDialog {

    private final Activity activity;

    public AppUpdateAvailableDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String latestVersion, String whatsNew) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_available, latestVersion))
                .setMessage(whatsNew)
                .setPositiveButton("Update", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName()))))
                .show();
    }
}

/*
 * Works only through static fields of GeneralInstallTaskActivity: it reads clickedPackageName and
 * writes downloadPackageName.
 */
package com.normelor.gawsacsegap.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normelor.gawsacsegap.activity.GeneralInstallTaskActivity;

/**
 * Registered by GeneralInstallTaskActivity for added packages. When the added package is the one
 * last clicked, it is recorded in downloadPackageName.
 */
public class ApplicationInstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A package-added data Uri looks like package:com.example.app, whose scheme-specific part
        // is the bare name.
        String packageName = intent.getData().getSchemeSpecificPart();
        // equals is called on packageName, so a null clickedPackageName simply fails to match and
        // nothing is recorded.
        if (packageName.equals(GeneralInstallTaskActivity.clickedPackageName)) {
            GeneralInstallTaskActivity.downloadPackageName = packageName;
        }
    }
}

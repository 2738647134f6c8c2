/*
 * Builds a plain-text ACTION_SEND intent addressed to the support address from resources and hands
 * it to ActivityIntentLauncher, which starts it from the given activity. Both public methods build
 * a subject from the app's version name and resource strings; they differ in the subject prefix
 * and in whether a device report goes into the body. The report gathers device data, session
 * details, the user id and the sync log from AppPreferences and SingletonApp. The activity passed
 * in supplies resources, package info and the context for launching, and must stay usable while a
 * method runs.
 */
package com.TelvoNia.Einkaufen5.main.activities.help.feedback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.util.ActivityIntentLauncher;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.TextBuilder;
import com.crashlytics.android.Crashlytics;

/**
 * Sends feedback e-mails to support.
 */
public class FeedbackEmailSender {

    private final Activity activity;

    public FeedbackEmailSender(final Activity activity){
        this.activity = activity;
    }

    /**
     * The subject becomes feedback_subject, a space, the version name and a space, then
     * feedback_addendum, giving "<subject> <version> <addendum>"; if the package lookup fails, the
     * version and its space are skipped and the failure is sent to Crashlytics.
     */
    public void sendFeedback(boolean showDevicesInfo){
        // Fill out subject
        final StringBuilder subject = new StringBuilder();
        subject.append(activity.getResources().getString(R.string.feedback_subject));
        subject.append(" ");
        try {
            subject.append(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
            subject.append(" ");
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
        }
        subject.append(activity.getResources().getString(R.string.feedback_addendum));
        // Build Intent
        final Intent i = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects a String array, so the single address is wrapped in one.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getResources().getString(R.string.email_address)});
        i.putExtra(Intent.EXTRA_SUBJECT, subject.toString());
        // The report goes into the body only when requested; otherwise no body text is set.
        if (showDevicesInfo) {
            i.putExtra(Intent.EXTRA_TEXT, buildDeviceReport());
        }
        i.setType("text/plain");
        try {
            // Any exception from launching is caught, logged to Crashlytics and answered with a
            // long toast instead of crashing the activity.
            ActivityIntentLauncher.INSTANCE.startActivitySafely(activity, i);
        } catch (final Exception e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
            Toast.makeText(activity, activity.getString(R.string.info_device_rooted), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts with two empty lines before the first separator, then groups device and app version,
     * session and identity, and the sync log between separators. A failed version lookup just
     * drops the App-Version line and is only printed, not sent to Crashlytics.
     */
    private String buildDeviceReport() {
        final TextBuilder textBuilder = new TextBuilder();
        textBuilder.newLine();
        textBuilder.newLine();

        textBuilder.appendSeparator();
        textBuilder.appendLine("Model: " +  android.os.Build.MODEL);
        textBuilder.appendLine("Device: " + android.os.Build.MANUFACTURER + "(" + android.os.Build.PRODUCT + ")");
        textBuilder.appendLine("Android-Version: " + android.os.Build.VERSION.CODENAME + "(" + android.os.Build.VERSION.SDK_INT + ")");

        try {
            textBuilder.appendLine("App-Version: " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        textBuilder.appendSeparator();
        textBuilder.appendSeparator();
        textBuilder.appendLine("Session expiration: " + AppPreferences.getInstance(activity).getSessionExpDate());
        textBuilder.appendLine("UUID: " + SingletonApp.getInstance().getUserId());
        textBuilder.appendLine("Auth-Provider: " + AppPreferences.getInstance(activity).getAuthProvider());

        textBuilder.appendSeparator();
        textBuilder.appendLine("SyncLog:");
        textBuilder.appendLine(AppPreferences.getInstance(activity).getServerLog());
        textBuilder.appendSeparator();

        return textBuilder.getText();
    }

    /**
     * Works like sendFeedback but without the feedback_subject prefix and without a body: the
     * caller's text leads and the version and addendum go in parentheses, e.g. "Former-Pro-User
     * (<version> <addendum>)"; on a failed version lookup the parentheses hold only the addendum.
     */
    public void sendFeedbackWithSubject(final String string) {
        // Fill out subject
        final StringBuilder subject = new StringBuilder();

        try {
            subject.append(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
            subject.append(" ");
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
        }
        subject.append(activity.getResources().getString(R.string.feedback_addendum));
        // Build Intent
        final Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getResources().getString(R.string.email_address)});
        i.putExtra(Intent.EXTRA_SUBJECT, string + " (" + subject.toString() + ")");
        i.setType("text/plain");
        try {
            ActivityIntentLauncher.INSTANCE.startActivitySafely(activity, i);
        } catch (final Exception e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
            Toast.makeText(activity, activity.getString(R.string.info_device_rooted), Toast.LENGTH_LONG).show();
        }

    }
}

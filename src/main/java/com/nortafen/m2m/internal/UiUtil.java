/*
 * Static helpers for notification text and display. shortenText and removePrefix trim strings;
 * showNotification posts a notification whose tap opens the app's launcher activity with the id,
 * title and message as extras, and cancelNotification removes it by the same id.
 */
package com.nortafen.m2m.internal;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.nortafen.m2m.internal.data.M2MSvcConfig;

public class UiUtil {
    /**
     * Raw resource id put into an android.resource URI for the notification sound; 0 unless other
     * code sets it.
     */
    public static int notificationSoundRes = 0;
    private final static int MAX_TITLE_LENGTH =  30;

    private UiUtil() {
		//Intentionally left blank
    }
    

    /**
     * Titles of up to 30 characters are kept as they are; null gives an empty string. Longer
     * titles are cut at the first comma, ! or . and keep that mark, e.g. a 40-character title
     * starting "Big sale today!" gives "Big sale today!". If the text before the first mark is
     * itself over 30 characters, the title is cut to 30 and then back to the last space.
     */
    public static String  shortenText(String origTitle) {
        String best = "";
        if (origTitle != null) {
            if (origTitle.length() <= MAX_TITLE_LENGTH) {
                best =  origTitle;
            } else if ((origTitle.split("[,!.]")[0].length() > MAX_TITLE_LENGTH)) {
                best = origTitle.substring(0, MAX_TITLE_LENGTH);
                int last = best.lastIndexOf(" ");
                if (last != -1) {
                    best = best.substring(0, last);
                }
            } else if (origTitle.length() > origTitle.split("[,!.]")[0].length()) {
                best =  origTitle.substring(0, origTitle.split("[,!.]")[0].length() + 1);
            }
        }
        return  best;
    }

    /**
     * Drops as many leading characters as the prefix has, without comparing them, e.g.
     * removePrefix("abcdef", "xyz") returns "def"; a null or shorter string gives an empty string.
     */
    public static String  removePrefix(String origString, String prefix) {
        if (origString != null && prefix.length() <= origString.length()) {
            return origString.substring(prefix.length(), origString.length());
        }
        return "";
    }
    
    public static void cancelNotification(Context context, int m2mNotificationId){
    	String ns = Context.NOTIFICATION_SERVICE;
    	NotificationManager notificationManager = (NotificationManager)context.getSystemService(ns);
    	notificationManager.cancel(m2mNotificationId);
    }
    
    /**
     * Throws ClassNotFoundException if the launcher activity class can't be loaded. The
     * PendingIntent request code is the notification id, so with FLAG_UPDATE_CURRENT each id keeps
     * its own intent and reposting an id replaces its extras. The intent is signed by
     * M2MServiceUtil before it is wrapped.
     */
    @SuppressLint("InlinedApi")
    public static void showNotification(final Context context, final int m2mNotificationId, final String title, final String message) throws ClassNotFoundException{
    	Context appContext = context.getApplicationContext();
		M2MSvcConfig config = M2MSvcConfig.loadInstance(appContext);
    	int icon = config.getNotificationDrawableId();
		config = M2MSvcConfig.loadInstance(context);


    	PendingIntent contentIntent = null;
    	
    	String packagename = appContext.getPackageName();
    	PackageManager manager = appContext.getPackageManager();
    	Intent myItent = manager.getLaunchIntentForPackage(packagename);
    	ComponentName clazz = myItent.getComponent();
    	
    	Class<?> actClass = null;
    	actClass = Class.forName(clazz.getClassName());
    	Intent intent = new Intent(appContext, actClass);
    	intent.setPackage(packagename);

    	intent.putExtra("id", m2mNotificationId);
    	intent.putExtra("m2m_entry", true);
    	intent.putExtra("message", message);
    	intent.putExtra("title", title);
		M2MServiceUtil.signIntent(context, intent);

    	contentIntent = PendingIntent.getActivity(appContext, m2mNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
        		appContext)
        		.setContentTitle(title)
        		.setContentIntent(contentIntent)
        		.setSmallIcon(icon)
        		.setContentText(message);		
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(message);
		builder.setStyle(bigTextStyle);
		Notification notification = builder.build();
		// These fields are set on the built Notification and overwrite what the builder stored;
		// FLAG_AUTO_CANCEL removes the notification when it is tapped.
		notification.sound =Uri.parse("android.resource://" + packagename + "/" + notificationSoundRes);
		notification.defaults= Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		NotificationManager notificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(m2mNotificationId, notification);
    } 
    
}

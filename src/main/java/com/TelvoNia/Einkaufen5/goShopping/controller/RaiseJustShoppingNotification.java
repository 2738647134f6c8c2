/*
 * Posts a notification that reopens GoShopping for the shopping list named in the given intent.
 * raise() reads the "shoppingListName" extra and wraps a new GoShopping intent carrying the same
 * extra in a PendingIntent. It then builds a notification that opens that intent and shows a
 * background image on a wearable.
 */
package com.TelvoNia.Einkaufen5.goShopping.controller;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.goShopping.view.GoShopping;

public class RaiseJustShoppingNotification {

    private Activity activity;
    private Intent intent;
    /**
     * A fixed id means each raise() replaces the earlier notification instead of adding another
     * one.
     */
    private int notificationId = 10;


    public RaiseJustShoppingNotification(Intent intent, Activity activity) {
        this.intent = intent;
        this.activity = activity;
    }

    public void raise() {
        String listName = getListName(intent);

        Intent notificationIntent = createNotificationIntentWear(listName);
        PendingIntent pendingIntent = createPendingIntentWear(notificationIntent);

        Notification notification = createNotification(pendingIntent);
        NotificationManager notificationManager = getNotificationManager();
        notificationManager.notify(notificationId, notification);
    }

    private String getListName(Intent intent) {
        // Throws NullPointerException if the intent has no extras or lacks this key.
        return intent.getExtras().get("shoppingListName").toString();
    }

    private Intent createNotificationIntentWear(String listName) {
        Intent intent = new Intent(activity, GoShopping.class);
        intent.putExtra("shoppingListName", listName);
        return intent;
    }

    private PendingIntent createPendingIntentWear(Intent intent) {
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is reused
        // but gets the new list name extra.
        return PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Notification createNotification(PendingIntent intent) {
        // Create builder for the main notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity);
        notificationBuilder.setContentTitle(activity.getString(R.string.notification_just_shopping_title));
        notificationBuilder.setContentIntent(intent);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        // A value of 0 turns off the default sound, vibration and lights.
        notificationBuilder.setDefaults(0);
        // Tapping the notification also dismisses it.
        notificationBuilder.setAutoCancel(true);

        // Create a wearable extender that uses the fruits image as its background.
        Bitmap secondPageBackground = BitmapFactory.decodeResource(activity.getResources(), R.drawable.background_fruits);

        // The extender carries the background only for wearable display and leaves the phone's
        // appearance unchanged.
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender().setBackground(secondPageBackground);


        // Build the notification with all of the parts.
        notificationBuilder.extend(wearableExtender);
        return notificationBuilder.build();
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

/*
 * Raises the notification of a due reminder: the list's name, and a tap that opens the app.
 */
package com.TelvoNia.Einkaufen5.management.activities.reminders.notifier;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.reminders.Reminders;

public class ReminderNotifier {

    static final String CHANNEL_ID = "old_list_reminders";

    private final Intent intent;
    private final Context context;

    public ReminderNotifier(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    public void raise() {
        if (intent == null) return;
        String listName = intent.getStringExtra(Reminders.OPEN_LIST_EXTRA);
        int id = intent.getIntExtra("id", 0);
        if (listName != null && listName.contains("DUMMYSDELIMETER")) {
            listName = listName.substring(0, listName.indexOf("DUMMYSDELIMETER"));
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.mgmt_reminders), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            open.putExtra(Reminders.OPEN_LIST_EXTRA, listName);
            builder.setContentIntent(PendingIntent.getActivity(context, id, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(R.drawable.ic_md_action_expand)
                .setContentTitle(context.getString(R.string.mgmt_reminders))
                .setContentText(listName)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}

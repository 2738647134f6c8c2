/*
 * When the broadcast arrives, posts a notification with sound that opens Startseite when tapped
 * and disappears after being tapped.
 */
package com.TelvoNia.Einkaufen5.Alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Startseite;

public class AlarmReceiver extends BroadcastReceiver {

   @Override
   public void onReceive(Context context, Intent intent) {
   	
       NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

       Notification notification = new Notification(R.drawable.not_icon, context.getText(R.string.notificationText), System.currentTimeMillis());
       
       // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
       PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, Startseite.class), PendingIntent.FLAG_ONE_SHOT);

       notification.setLatestEventInfo(context, context.getText(R.string.app_name), context.getText(R.string.notificationText), contentIntent);
      
       notification.flags |= Notification.FLAG_AUTO_CANCEL;
       notification.defaults |= Notification.DEFAULT_SOUND;
       
       // Tag and id stay the same on every run, so a new alarm replaces the earlier notification
       // instead of adding another.
       mNM.notify(context.getString(R.string.app_name), 1, notification);
      
   }
}

package com.TelvoNia.Einkaufen5.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the shopping reminder: at the given time the system wakes AlarmReceiver, which shows the
 * notification. A new alarm replaces the one set before.
 */
public class AlarmService {

	private Context context;

	public AlarmService(Context context) {
		this.context = context;
	}

	/**
	 * @param alarmZeit Zeitpunkt des Alarms in Millisekunden seit 1970 (Wanduhrzeit)
	 */
	public void startAlarm(long alarmZeit) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, alarmZeit, alarmIntent);
	}
}

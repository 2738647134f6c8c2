/*
 * Wraps a context to answer two device checks: whether Bluetooth is usable for beacon scanning,
 * via the beacon manager singleton, and whether the app may post notifications, via a reflective
 * call on the support notification manager. The methods share only the stored context.
 */
package com.nortafen.m2m.internal;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.nortafen.m2m.internal.radiusnetworks.ibeacon.IBeaconManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class M2MUtil {
	Context context = null;

	public M2MUtil(Context context) {
		this.context = context;
	}

	/**
	 * Returns Boolean true or false from the availability check, or the caught exception itself
	 * when the check throws, so callers must test the type of the returned object.
	 */
	public Object checkBluetoothEnabled() {
		try {
			if (!IBeaconManager.getInstance(context).checkAvailability()) {
				return false;
			}
		} catch (Exception e) {
			return e;
		}

		return true;
	}

	/**
	 * Looks up areNotificationsEnabled reflectively; reports enabled when the
	 * method is not available.
	 */
	public boolean areNotificationsEnabled() {
		final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

		Class<?> CLASS = notificationManagerCompat.getClass();
		try {
			Method mNotificationsEnabled = CLASS.getMethod("areNotificationsEnabled");

			return (Boolean) mNotificationsEnabled.invoke(notificationManagerCompat);
		} catch (NoSuchMethodException e) {
			return true;
		} catch (IllegalAccessException e) {
			// Access and invocation failures are rethrown unchecked rather than reported as
			// disabled.
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}
}

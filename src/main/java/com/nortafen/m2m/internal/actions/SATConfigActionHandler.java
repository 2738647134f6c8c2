/*
 * Applies a sniff-and-tell configuration action: it schedules the special sleeping alarm after the
 * given delay, replaces the saved sniff-and-tell settings with values from the action, saves them,
 * and increments the retry count in State.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;

import com.nortafen.m2m.internal.IBeaconConsumerService;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.geofence.Config;
import com.nortafen.m2m.internal.geofence.SniffAndTellConfig;
import com.nortafen.m2m.internal.geofence.locations.LocationFixService;
import com.nortafen.m2m.internal.log.Log;

import java.util.Date;

import org.json.JSONObject;

public class SATConfigActionHandler extends ActionHandler{

    private static String logTag = "inmarket."+ SATConfigActionHandler.class.getSimpleName();
    private Context appContext=null;

    public SATConfigActionHandler(JSONObject action) {
        super(action);
    }

    @Override
    protected void handle2(ActionHandlerContext handlerContext) {
        appContext = handlerContext.getContext();
        Config config = Config.load(appContext);

        // A fresh object is used, so survey and timing values from the loaded config are not
        // carried over.
        SniffAndTellConfig satConfig = new SniffAndTellConfig();

        // A missing key gives 0, and the long is narrowed to int for the alarm delay.
        int sleepBeforeRangeTime = (int)action.optLong("sleep_before_range_time",0);

        Log.publicLogger.d("inmarket.M2M", "static startSleeping() SPECIAL entered for " + appContext.getPackageName() + " for " + LocationFixService.sleepInterval + " with " + sleepBeforeRangeTime);

        IBeaconConsumerService.AlarmManagerSchedulerAndReceiver.scheduleAlarm(appContext,
                IBeaconConsumerService.specialSleepingTimerAction, sleepBeforeRangeTime);
        satConfig.setRangeForNextNotifyWild(action.optLong("next_range_time", 0));
        // The same key is stored again, this time as a long.
        satConfig.setSleepForNextNotifyWild(action.optLong("sleep_before_range_time", 0));
        satConfig.setSurveyId(action.optString("survey_id", null));
        // Epoch milliseconds, unlike the seconds timestamp used by QueueInterstitialActionHandler.
        satConfig.setSurveyTimestamp(new Date().getTime());
        config.setSniffAndTellConfig(satConfig);
        config.saveSettings();
        // Each such action raises the retry count; a sniffandtell queue action resets it.
        State.getInstance().incrementRetryCount();
    }
}

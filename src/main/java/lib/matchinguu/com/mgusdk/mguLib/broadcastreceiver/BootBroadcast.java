/*
 * Reacts to the device finishing booting by logging and then starting MguApiService with an
 * explicit intent that carries the start-message action and a messageContent extra of BOOTING.
 */
package lib.matchinguu.com.mgusdk.mguLib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import d.a.c_2;

import lib.matchinguu.com.mgusdk.mguLib.services.MguApiService;

/**
 * This class handles the intent broadcasted once the device finishes booting
 */
public class BootBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        c_2.c("Starting service after booting");
        c_2.c("********************************************************************************************************************************************************");

        Intent mainServiceIntent = new Intent(context, MguApiService.class);
        mainServiceIntent.setAction("com.matchinguu.mgulib.services.ACTION_MESSAGE_START");
        mainServiceIntent.putExtra("messageContent", "BOOTING");
        // startService either creates the service or, if it is already running, delivers this
        // intent to it as another start request.
        context.startService(mainServiceIntent);
    }
}

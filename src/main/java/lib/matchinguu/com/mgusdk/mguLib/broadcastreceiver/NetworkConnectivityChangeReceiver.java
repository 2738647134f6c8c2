package lib.matchinguu.com.mgusdk.mguLib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.github.b.a.a.d_2;

import lib.matchinguu.com.mgusdk.mguLib.controller.MguSDK;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.MguSystemMetrics;
import lib.matchinguu.com.mgusdk.mguLib.services.MguApiService;
import lib.matchinguu.com.mgusdk.mguLib.services.TEFIntegrationService;
import lib.matchinguu.com.mgusdk.mguLib.util.CommonTools;
import lib.matchinguu.com.mgusdk.mguLib.util.PreferencesWrapper;

/**
 * This class receives broadcasted intents linked to network connectivity changes on the device
 */

public class NetworkConnectivityChangeReceiver extends BroadcastReceiver {
    private static Boolean firstRun = true;
    MguSystemMetrics mguSystemMetrics;

    public NetworkConnectivityChangeReceiver(final MguSystemMetrics mguSystemMetric) {
        this.mguSystemMetrics = mguSystemMetric;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // The first broadcast after registration is ignored
        if(firstRun){
            firstRun = false;
        }
        else{

            if(MguSDK.getInstance(ctx) != null) {
                MguSDK.getInstance(ctx).startPostponedService();
            }

            Intent mainBackendIntent = new Intent(ctx, MguApiService.class);
            mainBackendIntent.setAction("com.matchinguu.mgulib.services.CONNECTIVITY_CHANGED");

            ctx.startService(mainBackendIntent);

            d_2 prefser=  new PreferencesWrapper(ctx).getPrefser();
            Boolean dontEvenTry = prefser.c("telefonica_status", Boolean.class, false);

            //TEF Auto login
            //Only on a mobile connection, with an o2 / Willkommen host provider, if not a TEF customer and no status stored yet
            if(!prefser.c("not_a_telefonica_client", Boolean.class, false) && !dontEvenTry && CommonTools.isOnline(ctx) && (CommonTools.getConnectivityStatus(ctx) == CommonTools.TYPE_MOBILE ) && (mguSystemMetrics.getHostProvider().contains("o2") || mguSystemMetrics.getHostProvider().contains("Willkommen"))) {
                ctx.startService(new Intent(ctx, TEFIntegrationService.class));
            }
        } // firstRun != true


    }
}

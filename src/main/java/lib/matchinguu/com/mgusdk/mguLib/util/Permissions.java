/*
 * Static checks for runtime permissions, the device location setting and Google Play Services
 * availability, each returning a boolean. hasLocationPermission chains the coarse-location
 * permission test with isLocationEnabled. checkGooglePlayServicesAvailable returns true only on
 * full success; before each false return it reports the cause to the given MessageClient through
 * setError and logs it through c_2.e with the TAG prefix.
 */
package lib.matchinguu.com.mgusdk.mguLib.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import d.a.c_2;

import lib.matchinguu.com.mgusdk.mguLib.controller.MguSDK;
import lib.matchinguu.com.mgusdk.mguLib.services.observables.systemMessages.MessageClient;

public class Permissions {

    /**
     * No SDK gate here: checkCallingOrSelfPermission is granted if either the calling process or
     * this app holds ACCESS_WIFI_STATE.
     */
    public static boolean hasWLANlPermission(Context context) {
        int res = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasSMSPermission(Context context){

        // checkSelfPermission exists only from API 23; on older versions install-time grants
        // apply, so true is returned.
        if(Build.VERSION.SDK_INT < 23)
            return true;
        else
            return context.checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Only ACCESS_COARSE_LOCATION is checked; the fine-location permission plays no part.
     */
    private static boolean hasAppSpecificLocationPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23)
            return true;
        else {
            return context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean isLocationEnabled(Context context) {
        // gp stays true below API 23, so there the result depends only on the system setting.
        boolean result = true, gp = true;
            if(Build.VERSION.SDK_INT >= 23){
                gp = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            }
        // API 19+ reads the integer LOCATION_MODE; older versions read LOCATION_PROVIDERS_ALLOWED,
        // where a null or empty provider list means location is off.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int locationStatus = Settings.Secure
                        .getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

                result = (locationStatus!= Settings.Secure.LOCATION_MODE_OFF) && gp;

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // A missing setting is treated as location disabled.
                result = false;
            }
        } else {
            String locationStatus = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            result = !TextUtils.isEmpty(locationStatus) && gp ;
        }
        return  result;
    }

    public static boolean hasLocationPermission(Context context) {
        // Short-circuits, so the system setting is read only when the app-level permission is
        // present.
        return hasAppSpecificLocationPermission(context) && isLocationEnabled(context);
    }

    public static boolean checkGooglePlayServicesAvailable(Context context,
                                                           MessageClient client) {
        final GoogleApiAvailability apiManager = GoogleApiAvailability.getInstance();
        boolean result = false;
        try {
            final int errCode = apiManager.isGooglePlayServicesAvailable(context);
            // Only SUCCESS goes on to the version
            // comparison. The client library constant must be positive and at least
            // minGooglePlaySDK.
            if (errCode != ConnectionResult.SUCCESS) {
                c_2.e(MguConstants.TAG + "Google Play Services error code: " + errCode);

                // Maps Play Services codes to SDK errors, e.g. SERVICE_MISSING gives
                // GOOGLEPLAYMISSINHG; any code not listed falls to GOOGLEPLAYGENERIC.
                switch (errCode) {
                    case ConnectionResult.SERVICE_MISSING:
                        client.setError(ErrorCode.GOOGLEPLAYMISSINHG);
                        break;
                    case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                        client.setError(ErrorCode.GOOGLEPLAYUPDATE);
                        break;
                    case ConnectionResult.SERVICE_DISABLED:
                        client.setError(ErrorCode.GOOGLEPLAYDISABLED);
                        break;
                    case ConnectionResult.SERVICE_INVALID:
                        client.setError(ErrorCode.GOOGLEPLAYUINVALID);
                        break;
                    case ConnectionResult.API_UNAVAILABLE:
                        client.setError(ErrorCode.GOOGLEPLAYUNAVAILABLE);
                        break;
                    default:
                        client.setError(ErrorCode.GOOGLEPLAYGENERIC);
                        break;
                }
            } else if (GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE > 0 &&
                    GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
                            >= MguSDK.getInstance(context).minGooglePlaySDK
                    ) {
                result = true;
            } else {
                // version is not up to date
                // get gms  version
                final int gmsVersion = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                // Only the log text differs between a non-positive constant and one below
                // minGooglePlaySDK; both report GOOGLEPLAYOLDVERSION.
                if (gmsVersion > 0) {
                    c_2.e(MguConstants.TAG + "Google PlayServices version is outdated: " + gmsVersion);
                } else {
                    c_2.e(MguConstants.TAG + "Google PlayServices version can not be retrieved!");
                }
                client.setError(ErrorCode.GOOGLEPLAYOLDVERSION);
            }
        } catch (IllegalStateException e) {
            c_2.e(MguConstants.TAG + "Problem accessing the Google PlayServices "+e.toString());
            client.setError(ErrorCode.GOOGLEPLAYGENERIC);
        }
        return result;

    }
}

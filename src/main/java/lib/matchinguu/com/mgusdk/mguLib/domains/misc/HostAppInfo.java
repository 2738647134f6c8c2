/*
 * Reads the host app's package name, version name and first-install time from the PackageManager
 * and keeps them in one shared, lazily created instance. The first call to getInstance builds that
 * instance from the Context it is given, and later calls return the same object without using
 * their Context. If the package lookup throws, only the exception message is logged and the three
 * fields stay null.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.misc;

import android.content.Context;
import android.content.pm.PackageInfo;

import logging.core.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HostAppInfo {
    private String packageName;
    private String appVersion;
    private String installDate;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The shared instance returned by getInstance; replacing it through setHostAppInfo affects
     * every later caller.
     */
    private static HostAppInfo hostAppInfo;

    public static HostAppInfo getInstance(Context c){
        if(hostAppInfo==null){
            hostAppInfo = new HostAppInfo(c);
            return hostAppInfo;
        }else{
            return hostAppInfo;
        }
    }

    public HostAppInfo getHostAppInfo() {
        return hostAppInfo;
    }

    /**
     * Passing null here makes the next getInstance call build a fresh instance from its Context.
     */
    public void setHostAppInfo(HostAppInfo hostAppInfo) {
        HostAppInfo.hostAppInfo = hostAppInfo;
    }

    private HostAppInfo(Context c){
        try{
            PackageInfo pinfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            appVersion = pinfo.versionName;
            packageName = pinfo.packageName;
            // The Z pattern letter appends a numeric zone offset such as +0100, and Locale.ENGLISH
            // keeps the digits and text independent of the device language.
            installDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).format(new Date(pinfo.firstInstallTime));
        }catch(Exception e){
            Logger.e(e.getMessage());
        }
    }
}

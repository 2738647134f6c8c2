/*
 * Collects device, display, locale, network operator and host app details into one process-wide
 * serializable object. getInstance builds it once per process: it first tries to restore an
 * instance stored in preferences under SYSTEM_METRICS, and runs the private constructor only when
 * none is found, so the client ID is derived only for a fresh instance. On either path
 * setUpdatableContent then refreshes every value that can change between runs, overwriting
 * restored ones. After that the static field serves all later calls without touching preferences
 * or the device again.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.backend;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.github.pwittchen.prefser.library.Prefser;

import java.io.Serializable;
import java.util.Locale;

import lib.matchinguu.com.mgusdk.mguLib.domains.misc.HostAppInfo;
import lib.matchinguu.com.mgusdk.mguLib.domains.misc.UDID;
import lib.matchinguu.com.mgusdk.mguLib.domains.misc.clientID;
import lib.matchinguu.com.mgusdk.mguLib.util.CommonTools;
import lib.matchinguu.com.mgusdk.mguLib.util.PreferencesWrapper;

public class MguSystemMetrics implements Serializable {

    /**
     * Process-wide instance, null until the first getInstance call; once set it is returned as is,
     * with no reload from preferences and no refresh of device data.
     */
    private static MguSystemMetrics systemMetrics = null;
    private String clientId;
    private int deviceHeight;
    private String deviceType;
    private int deviceWidth;
    private String hardwareDeviceId;
    private String hostAppBundle;
    private String hostAppId;
    private String hostAppPackageName;
    private boolean hostAppPaid;
    private String hostAppVersion;
    private String hostDeviceHardwareVersion;
    private String hostDeviceMake;
    private String hostDeviceModel;
    private String hostLocale;
    private String hostOS;
    private String hostOSVersion;
    private String hostProvider;
    private String installDate;
    private int pixelsPerInch;
    private String platformDeviceId;
    private String sdkVersion;
    private String userId;

    /**
     * Initializes the preferences wrapper, retrieves the host app info and stores its data, then creates
     * the client ID from the installation date of the host app
     */
    private MguSystemMetrics(Context context) {

        PreferencesWrapper preferencesWrapper = new PreferencesWrapper(context);

        preferencesWrapper.getPrefser();

        HostAppInfo hostAppInfo = HostAppInfo.getInstance(context);
        // These host app values are written again by setUpdatableContent, which getInstance always
        // runs after construction, so only the client ID below is unique to this path.
        this.setHostAppPackageName(hostAppInfo.getPackageName());
        this.setHostAppBundle(hostAppInfo.getPackageName());
        this.setHostAppVersion(hostAppInfo.getAppVersion());
        // The install date must be set before the next line, because the client ID is derived from
        // this.installDate; swapping the two lines would pass the field's initial null.
        this.setInstallDate(hostAppInfo.getInstallDate());
        this.setClientId(new clientID().getClientID(context, this.installDate));
    }

    /**
     * The context is used for preferences, system services and resources on the first call only;
     * later calls return the same instance whatever context they pass.
     */
    public static MguSystemMetrics getInstance(Context context) {

        if (systemMetrics == null) {
            //Restore the stored instance if there is one
            Prefser prefser = new PreferencesWrapper(context).getPrefser();

            // contains is checked first so a missing key skips deserialization; if the stored
            // entry still yields null, the check below builds a fresh instance instead.
            if (prefser.contains("SYSTEM_METRICS"))
                systemMetrics = prefser.get("SYSTEM_METRICS", MguSystemMetrics.class, null);

            // Whether restored or new, the instance is refreshed next, so stored device values
            // never survive a new process unchanged.
            if (systemMetrics == null) {
                systemMetrics = new MguSystemMetrics(context);
            }


            //Add other values
            systemMetrics.setUpdatableContent(context, prefser);
        }

        // This method reads the SYSTEM_METRICS key but never writes it back.
        return systemMetrics;

    }

    /**
     * Sets the content that may change between runs: device, locale, provider, host app and display data
     */
    private void setUpdatableContent(Context context, Prefser prefser) {
        // The UDID helper supplies platformDeviceId, while Build.SERIAL below separately supplies
        // hardwareDeviceId.
        UDID udidGenerator = new UDID();
        String udid = udidGenerator.getUDID(context);

        // The network operator name becomes hostProvider and is read fresh from the telephony
        // service on each refresh.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String netOperatorName = telephonyManager.getNetworkOperatorName();

        String deviceType;

        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String serialNumber = android.os.Build.SERIAL;
        // Only the language code of the default locale is kept, for example "de" for a German
        // locale, without the country part.
        String locale = Locale.getDefault().getLanguage();
        String osVersion = Build.VERSION.RELEASE;


        // densityDpi, heightPixels and widthPixels fill pixelsPerInch, deviceHeight and
        // deviceWidth, taken from the current display metrics of the context's resources.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int pixelsPerInch = displayMetrics.densityDpi;
        int deviceHeight = displayMetrics.heightPixels;
        int deviceWidth = displayMetrics.widthPixels;


        HostAppInfo hostAppInfo = HostAppInfo.getInstance(context);
        this.setHostAppPackageName(hostAppInfo.getPackageName());
        this.setHostAppBundle(hostAppInfo.getPackageName());
        this.setHostAppVersion(hostAppInfo.getAppVersion());
        this.setInstallDate(hostAppInfo.getInstallDate());
        // The SDK version is fixed here and replaces any value restored from preferences.
        this.sdkVersion = "1.3.6";
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        if (stringId != 0) context.getString(stringId);

        this.setHostProvider(netOperatorName);
        this.setHostDeviceMake(manufacturer);
        this.setHostDeviceModel(model);
        this.setHostLocale(locale);
        this.setHostOS("Android");
        this.setHostOSVersion(osVersion);


        // hostAppId comes from the CONFIGURATION_APPID preference, with the empty string as the
        // default when that key is absent.
        String clientAppId = prefser.get("CONFIGURATION_APPID", String.class, "");
        if (clientAppId != null) {
            this.setHostAppId(clientAppId);
        }

        // CommonTools.isTablet chooses between the two fixed labels, so deviceType is always
        // either "tablet" or "smartphone" after a refresh.
        if (CommonTools.isTablet(context)) {
            deviceType = "tablet";
            this.setDeviceType(deviceType);
        } else {
            deviceType = "smartphone";
            this.setDeviceType(deviceType);
        }

        this.setHardwareDeviceId(serialNumber);
        this.setPlatformDeviceId(udid);
        this.setDeviceHeight(deviceHeight);
        this.setDeviceWidth(deviceWidth);
        this.setPixelsPerInch(pixelsPerInch);

    }

    public String getClientId() {
        return clientId;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public String getHardwareDeviceId() {
        return hardwareDeviceId;
    }

    public String getHostAppBundle() {
        return hostAppBundle;
    }

    public String getHostAppId() {
        return hostAppId;
    }

    public String getHostAppPackageName() {
        return hostAppPackageName;
    }

    public String getHostAppVersion() {
        return hostAppVersion;
    }

    public String getHostDeviceHardwareVersion() {
        return hostDeviceHardwareVersion;
    }

    public String getHostDeviceMake() {
        return hostDeviceMake;
    }

    public String getHostDeviceModel() {
        return hostDeviceModel;
    }

    public String getHostLocale() {
        return hostLocale;
    }

    public String getHostOS() {
        return hostOS;
    }

    public String getHostOSVersion() {
        return hostOSVersion;
    }

    public String getHostProvider() {
        return hostProvider;
    }

    public String getInstallDate() {
        return installDate;
    }

    public int getPixelsPerInch() {
        return pixelsPerInch;
    }

    public String getPlatformDeviceId() {
        return platformDeviceId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHostAppPaid() {
        return hostAppPaid;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setHardwareDeviceId(String hardwareDeviceId) {
        this.hardwareDeviceId = hardwareDeviceId;
    }

    public void setHostAppBundle(String hostAppBundle) {
        this.hostAppBundle = hostAppBundle;
    }

    public void setHostAppId(String hostAppId) {
        this.hostAppId = hostAppId;
    }

    public void setHostAppPackageName(String hostAppPackageName) {
        this.hostAppPackageName = hostAppPackageName;
    }

    public void setHostAppPaid(boolean hostAppPaid) {
        this.hostAppPaid = hostAppPaid;
    }

    public void setHostAppVersion(String hostAppVersion) {
        this.hostAppVersion = hostAppVersion;
    }

    public void setHostDeviceHardwareVersion(String hostDeviceHardwareVersion) {
        this.hostDeviceHardwareVersion = hostDeviceHardwareVersion;
    }

    public void setHostDeviceMake(String hostDeviceMake) {
        this.hostDeviceMake = hostDeviceMake;
    }

    public void setHostDeviceModel(String hostDeviceModel) {
        this.hostDeviceModel = hostDeviceModel;
    }

    public void setHostLocale(String hostLocale) {
        this.hostLocale = hostLocale;
    }

    public void setHostOS(String hostOS) {
        this.hostOS = hostOS;
    }

    public void setHostOSVersion(String hostOSVersion) {
        this.hostOSVersion = hostOSVersion;
    }

    public void setHostProvider(String hostProvider) {
        this.hostProvider = hostProvider;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public void setPixelsPerInch(int pixelsPerInch) {
        this.pixelsPerInch = pixelsPerInch;
    }

    public void setPlatformDeviceId(String platformDeviceId) {
        this.platformDeviceId = platformDeviceId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}

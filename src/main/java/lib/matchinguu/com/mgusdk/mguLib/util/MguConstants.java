/*
 * Collects the SDK's shared preference keys, intent action names, file and folder names, timer
 * durations and numeric error codes as static fields in a class that cannot be instantiated. Other
 * parts of the SDK read and write through these names, so a value written under one key is found
 * only by code using the same constant. PreferencesWrapper takes PREFS_NAME as its
 * SharedPreferences file, and Permissions puts TAG in front of each message it logs.
 */
package lib.matchinguu.com.mgusdk.mguLib.util;

public class MguConstants {
    public static final String PREF_INSTALLED = "initialInstall";
    /**
     * Name of the SharedPreferences file that PreferencesWrapper opens; changing it leaves values
     * saved under the old name unread.
     */
    public static final String PREFS_NAME = "MGU_SDK_PREFERENCES";

    public static final String TELFONICA_SUCCESS = "telefonica_status";
    /**
     * 20 * 60 * 1000 = 1,200,000 ms, that is 20 minutes, held as a boxed Integer.
     */
    public static final Integer TELEFONICA_TRIGGER_SERVICE_TIME = 20 * 60 * 1000;
    public static final String NOT_TELFONICA = "not_a_telefonica_client";
    public static final String TELEFONICA_TOKEN = "TEF_TOKEN";


    /**
     * 2 * 60 * 1000 = 120,000 ms, two minutes.
     */
    public static final Integer CHECK_STATUS_TWO_MINUTES_FOR_SERVICE_START = 2 * 60 * 1000;
    /**
     * The product is computed in int and then widened to long; 120,000 fits easily.
     */
    public static final Long GCM_RETRY_RECEIVER_TWO_MINUTES_FOR_SERVICE_START = (long) (2 * 60 * 1000);
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; this is below Integer.MAX_VALUE
     * (2,147,483,647), so the int multiplication done before the cast does not overflow.
     */
    public static final Long CHECK_STATUS_ONE_DAY_ALARM_START = (long) (24 * 60 * 60 * 1000);
    public static final String CHECK_ALARM_STARTED = "CHECK_ALARM_STARTED";

    /**
     * Full action names; senders and receivers must use these exact strings to match.
     */
    public static final String ACTION_MESSAGE_INAPP_PUSH = "com.matchinguu.mgulib.services.ACTION_MESSAGE_IN_APP_PUSH";
    public static final String ACTION_MESSAGE_DEEPLINK = "com.matchinguu.mgulib.services.ACTION_MESSAGE_DEEPLINK";

    public static final String ACTION_MESSAGE_LASTEVENT = "lastEvent";
    public static final String ACTION_RETURN_RESULT = "com.matchinguu.mgulib.services.intent.action.ACTION_RETURN_RESULT";
    public static final String ACTION_START_HOSTAPP = "com.matchinguu.mgulib.services.intent.action.ACTION_START_HOSTAPP_INAPP";
    public static final String EXTRA_MESSAGE = "messageContent";
    public static final String OUTPUT_MESSAGE = "RESULT";
    public static final String OUTPUT_MESSAGE_VAL = "RESULT_VAL";

    public static final String APP_TOKEN = "HOSTAPPTOKEN";
    public static final String APP_ID = "HOSTAPPID";
    public static final String APP_CLASSNAME = "APP_CLASSNAME";


    public static final String REALHOSTAPPNAME = "REALHOSTAPPNAME";
    public static final String HOST_APP_NAME = "HOSTAPPNAME";
    public static final String HOSTAPP_VERSION = "HOSTAPP_VERSION";
    public static final String DEVICE_IS_REGISTERED = "DEVICE_IS_REGISTERED";
    public static final String SDK_VERSION = "SDK_VERSION_NUMBER";

    public static final String CONFIGURATION_APPID = "CONFIGURATION_APPID";
    public static final String CONFIGURATION_APPTOKEN = "CONFIGURATION_APPTOKEN";

    /**
     * The trailing space lets callers append text directly, so TAG + "Google Play Services error
     * code: 2" is logged as "mguMonitor Google Play Services error code: 2".
     */
    public static final String TAG = "mguMonitor ";
    public static final String POI_FILE = "poidata.json";
    public static final String CONFIG_FILE = "mguSetup.json";

    /**
     * Each message string is paired with an int code carrying the _VAL suffix: platform 10, no
     * Bluetooth 11, inactive Bluetooth 12, scanner 1, download 20, beacon 21, and NO_ERROR goes
     * with NO_ERR 0.
     */
    public static final int ERR_SCANNER_GENERAL_VAL = 1;
    public static String NO_ERROR = "No error";
    public static String ERR_NO_BLUETOOTH = "No Bluetooth feature detected.";
    public static final int ERR_NO_BLUETOOTH_VAL = 11;
    public static String ERR_INACTIVE_BLUETOOTH = "Bluetooth is deactivated.";
    public static final int ERR_INACTIVE_BLUETOOTH_VAL = 12;
    public static String ERR_PLATFORM = "Minimum platform version not met.";
    public static final int ERR_PLATFORM_VAL = 10;
    public static String ERR_SCANNER_GENERAL = "Unknown Error in BT Scanner";
    public static String ERR_VOLLEY_GENERAL = "Problem downloading a configuration file";
    public static final int ERR_VOLLEY_GENERAL_VAL = 20;
    public static String ERR_BEACON_GENERAL = "Problem setting up the Beacon Scanner";
    public static final int ERR_BEACON_GENERAL_VAL = 21;
    public static final int NO_ERR = 0;

    public static final String MELODY_ONE = "option1";
    public static final String MELODY_TWO = "option2";
    public static final String MELODY_THREE = "option3";
    public static final String MELODY_FOUR = "option4";
    public static final String MELODY_DEFAULT = "default";

    public static final int okMguApiINIT = 10000;

    public static final String REGISTERED_PUSH_TOKEN = "REGISTERED_PUSH_TOKEN";




    public static final String ARBITRARY_DATA = "arb_data";
    public static final String GCM_TOKEN = "GCM_TOKEN";

    /**
     * Holds 1, the same value as ERR_SCANNER_GENERAL_VAL, so the int alone cannot tell the two
     * apart.
     */
    public static final int errSettingFile = 1;

    //Notification
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String NOTIFICATION_TEXT = "NOTIFICATION_TEXT";
    public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
    public static final String NOTIFICATION_SIG = "NOTIFICATION_SIG";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static final String EVENT_FOLDER = "events";
    public static final String CONTENT_FOLDER = "data";

    public static final String METADATA = "MetaData";
    /**
     * Bluetooth and location codes make up the 240–244 block, separate from the 200–206 Google
     * Play block below and the 1–21 codes above.
     */
    public static final int errBLEPlatformNotMet = 244;
    public static final int errBTNotAvailable = 243;

    public static final int errLocProvider_off = 240;
    public static final int errLocGPS_off = 241;
    public static final int errLocNetwork_off = 242;
    public static final String GEOFENCE_TRANSITION_CHAIN = "geofence_transition_chain";

    public static final String GEOFENCE = "GEOFENCE";
    public static final String MGU_PUSH_ACTIVATION = "pushActivation";
    public static final String GEOFENCEPREFS = "GEOFENCEPREFS";
    public static final String MGU_DATASET = "MguDataset";
    public static final String MGU_METADATA = "MguMetaData";
    public static final String MGU_SERVICE_ACTIVATION = "serviceActivation";


    public static final String MGU_SSID = "VisitedSSID";
    public static final String MGU_GEOFENCE = "VisitedLocation";

    public static final String APP_STATUS = "AppStatus";
    /**
     * Values stored under the APP_STATUS key.
     */
    public static final int APP_VISIBLE = 1;
    public static final int APP_INVISIBLE = 0;


    public static final String MGU_BEACON = "VisitediBeacon";

    public static final String SYSTEM_METRICS = "SYSTEM_METRICS";
    public static final String BEACON = "BEACON";
    public static final String SSID = "SSID";

    public static final String TAG_KEY = "TAG_KEY";
    public static final String TAG_ACTION = "TAG_ACTION";
    public static final String TAG_PRIVATE = "TAG_PRIVATE";
    public static final String PREF_CLIENTID = "PREF_CLIENTID";


    /**
     * One code for each Play Services failure kind, from 200 generic to 206 outdated version.
     */
    public static final int errGooglePlay_API_GENERIC = 200;
    public static final int errGooglePlay_API_UNAVAILABLE = 201;
    public static final int errGooglePlay_SERVICE_INVALID = 202;
    public static final int errGooglePlay_SERVICE_MISSING = 203;
    public static final int errGooglePlay_SERVICE_VERSION_UPDATE_REQUIRED = 204;
    public static final int errGooglePlay_SERVICE_DISABLED = 205;
    public static final int errGooglePlay_OLD_VERSION = 206;

    public static final String DebugUsername = "Alex Sample";
    public static final String DebugUserMail = "alex.sample@mail.example";

    public static final String ONCE = "once";
    public static final String IMMEDIATE = "immediate";
    public static final String TEST = "test";
    public static final String DAILY = "daily";
    public static final String HOURLY = "hourly";
    public static final String MONTHLY = "monthly";
    public static final String WEEKLY = "weekly";
    public static final String LOCATION_VISITED = "LocationVisited";

    public static final String IN_APP = "mguSDK InApp";



    /**
     * GooglePlayOK 10200 and okMguApiINIT 10000 lie outside every error block in this class.
     */
    public static final int GooglePlayOK = 10200;
    public static final String SET_CAP_VALUES_VALUE = "com.matchinguu.mgulib.services.SET_CAP_VALUES_VALUE";
    public static final String SET_CAP_VALUES_PERIOD = "com.matchinguu.mgulib.services.SET_CAP_VALUES_PERIOD";

    public static  final String HOST_APP_DEEP_LINK_SCHEME = "HOST_APP_DEEP_LINK_SCHEME";
    public static final String HOST_APP_ADVERTISEMENT_OPTIN = "HOST_APP_ADVERTISEMENT_OPTIN";
    public static final String LOGGING_STATUS = "LOGGING_STATUS";

    public static final String USE_LARGE_NOTIFICATION_ICON = "USE_LARGE_NOTIFICATION_ICON" ;

    /**
     * With a private constructor and only static members, the class is used only through its
     * fields.
     */
    private MguConstants() {}
}

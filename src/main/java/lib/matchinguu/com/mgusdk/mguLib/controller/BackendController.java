/*
 * Singleton that sends the library's data to HTTP backends through Retrofit adapters and RxJava:
 * device registration, push tokens, tags, impressions, clicks, registration-status checks and POI
 * downloads. Each upload goes out at once through the shared mApiEndPoints proxy with a
 * linear-delay retry policy. When the device is offline, or when the retries run out, the request
 * is appended to uploadCacheList instead, and addToCache mirrors that list into a private file as
 * a serialized UploadCache array. uploadCache replays the list later, gated by the
 * DEVICE_IS_REGISTERED value in prefser, and updateNetworkMode starts it when it finds a
 * connection. HTTP failures go to checkHttpError, which reloads credentials from the manifest and
 * rebuilds the adapters through resetAuthTokens, while repeated tags near the same spot are held
 * back by an in-memory tag cache.
 */
package lib.matchinguu.com.mgusdk.mguLib.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.github.b.a.a.d_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.OkHttpClient;

import d.a.c_2;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import lib.matchinguu.com.mgusdk.R;
import lib.matchinguu.com.mgusdk.mguLib.api.ApiEndPoints;
import lib.matchinguu.com.mgusdk.mguLib.api.LoginAPI;
import lib.matchinguu.com.mgusdk.mguLib.base.BaseObserver;
import lib.matchinguu.com.mgusdk.mguLib.base.SchedulerProvider;
import lib.matchinguu.com.mgusdk.mguLib.domains.api.CheckStatusResponse;
import lib.matchinguu.com.mgusdk.mguLib.domains.api.LoginResponse;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.CheckStatus;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.MguSystemMetrics;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.MguTag;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.POICache;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.PushToken;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.UploadCache;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.mguImpression;
import lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi.Poi;
import lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi.Pous;
import lib.matchinguu.com.mgusdk.mguLib.services.MguApiService;
import lib.matchinguu.com.mgusdk.mguLib.services.ReactiveServiceProvider;
import lib.matchinguu.com.mgusdk.mguLib.services.RegisterPushIntentService;
import lib.matchinguu.com.mgusdk.mguLib.util.CommonTools;
import lib.matchinguu.com.mgusdk.mguLib.util.PreferencesWrapper;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Only uploadCache is synchronized. Every other method, and every Rx callback, reads and writes
 * the lists and flags below directly. The callbacks run on the scheduler returned by
 * SchedulerProvider.getInstance().ui().
 */
public class BackendController {

    private static final String TAG = "ConfigController ";
    private static final String TAG_CACHE = "MguTagCache";
    public static final String MGU_DATASET = "MguDataset";
    public static final String GF_RELOAD_ID = "GfReload0X02";
    /**
     * Stored in place of a retry count in the retry pairs. Real counts start at 1, so this
     * negative value cannot collide with one, and it marks an error that must be passed on rather
     * than retried.
     */
    private static final int UNCHECKED_ERROR_TYPE_CODE = -100;
    private static final int MAX_RETRY = 10;

    /**
     * Immutable pair of two references. Because it is a non-static inner class, each instance also
     * holds a reference to its enclosing BackendController.
     */
    public class Tuple<X, Y> {
        public final X x;
        public final Y y;

        public Tuple(X x, Y y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * The builders are kept after build() so that resetAuthTokens can swap the request interceptor
     * and build fresh adapters without repeating the client and TLS setup.
     */
    private RestAdapter.Builder restAdapterPOIBuilder;
    private RestAdapter.Builder restAdapterKPIBuilder;
    private RestAdapter.Builder restAdapterBuilder;
    private RestAdapter.Builder restAdapterTAGBuilder;
    private RestAdapter.Builder restAdapterLoginBuilder;

    /**
     * restAdapter is the adapter mApiEndPoints is created from, so replacing restAdapter alone
     * does not change the endpoint proxy until mApiEndPoints is recreated.
     */
    private RestAdapter restAdapterPOI;
    private RestAdapter restAdapterKPI;
    private RestAdapter restAdapter;
    private RestAdapter restAdapterTAG;
    private RestAdapter restAdapterLogin;

    /**
     * Created lazily by getInstance.
     */
    private static BackendController INSTANCE = null;
    /**
     * Read from FLAG_DEBUGGABLE of the host application. initController uses it to override the
     * log level of each built adapter.
     */
    private final boolean isDebuggable;

    private int REGISTER_TRIES = 0;
    private int TOKEN_TRIES = 0;
    private int IMP_TRIES = 0;
    private int CLICK_TRIES = 0;
    private int TAG_TRIES = 0;

    ReactiveServiceProvider serviceProvider;
    private Context ctx;
    private ConfigController conf;
    private d_2 prefser;
    /**
     * Each holds the subscription of the most recent request of its kind. Unsubscribing one
     * cancels that request together with any retry timer still pending for it.
     */
    private Subscription poiSubscription;
    private Subscription pushTokenSubscription;
    private Subscription registerSubscription;
    private Subscription mguTagSubscription;
    private Subscription mguClickSubscription;
    private Subscription mguImpressionSubscription;
    private Subscription checkStatusSubscription;

    /**
     * Two alternating buffers per kind. Each upload call adds one item to one buffer, sends the
     * buffer as a copied array and clears it at once, so both buffers are empty between calls.
     */
    private List<mguImpression> buffer1 = new ArrayList<>();
    private List<mguImpression> buffer2 = new ArrayList<>();
    /**
     * impressionBufferFlag chooses which buffer the next call uses. impressionBufferFlagBlock
     * becomes true after an impression batch succeeds and false after one fails, and while it is
     * true the selector flag stops toggling.
     */
    private boolean impressionBufferFlag = false;
    private boolean impressionBufferFlagBlock = false;

    private List<mguImpression> bufferClick1 = new ArrayList<>();
    private List<mguImpression> bufferClick2 = new ArrayList<>();
    /**
     * Same roles as the impression flags, applied to clicks.
     */
    private boolean clickBufferFlag = false;
    private boolean clickBufferFlagBlock = false;

    private List<MguTag> bufferTag1 = new ArrayList<>();
    private List<MguTag> bufferTag2 = new ArrayList<>();
    /**
     * Same roles as the impression flags, applied to tags.
     */
    private boolean tagBufferFlag = false;
    private boolean tagBufferFlagBlock = false;

    /**
     * Fraction of the farthest POI distance that getMaxDistance turns into the reload radius.
     */
    private static final double RADIUS_FACTOR = .6666;
    /**
     * Floor for the reload radius when a POI cache exists. The next constant is used instead when
     * no cache exists, and for every download that is not a deep dive.
     */
    private static final long DEFAULT_POI_DOWNLOAD_RADIUS = 5000;
    private static final long DEFAULT_POI_DOWNLOAD_RADIUS_CACHE = 20000;
    /**
     * Largest gps2m distance at which a new tag still counts as a repeat of the cached tag in
     * checkInTagCache.
     */
    private static final double MAXDISTANCE = 40;
    /**
     * Both builder methods multiply this by 10, which gives read and connect timeouts of 300
     * seconds.
     */
    private static final int TIMEOUTVALUE = 30;
    private static final int MILLTOSEC = 60000;
    private static final int MAXCACHESIZE = 1000;
    /**
     * Capacity of mguTagCache. removeEldestEntry evicts an entry as soon as the size goes above
     * this value.
     */
    private int maxMGUCacheSize = 100;
    /**
     * Keyed by the caller's cacheKey, and holds the last uploaded MguTag for that key.
     */
    private HashMap mguTagCache;
    private static final int CONNECTION_RETRIES = 5;
    /**
     * Radius of the latest downloadPOI call. It is sent as the radius parameter and stored along
     * with the cached POIs.
     */
    private long reloadDistance;
    /**
     * In-memory list of requests waiting to be resent. addToCache rewrites the whole file from
     * this list each time it adds an entry.
     */
    private List<UploadCache> uploadCacheList = new ArrayList<>();
    /**
     * Query parameters of the POI request, filled in by downloadPOI.
     */
    private Map<String, String> paramForPoi = new HashMap<>();
    Gson gson;

    private ApiEndPoints mApiEndPoints;
    private boolean netWorkActive = false;
    private ConnectivityManager cm;
    private boolean done = false;
    /**
     * True once the file has been read into uploadCacheList. It prevents a second read, which
     * would clear the list and refill it from the file.
     */
    private boolean uploadCacheInitialized = false;

    /**
     * Not synchronized. The first call creates the instance from the given context, and later
     * calls return that instance and ignore their argument.
     */
    public static BackendController getInstance(Context ctx) {
        if (INSTANCE == null) {
            INSTANCE = new BackendController(ctx);
        }
        return INSTANCE;
    }

    /**
     * Constructor for the unique instance of the BackendController object
     *
     * @param ctx application context
     */
    private BackendController(Context ctx) {
        this.ctx = ctx;
        prefser = new PreferencesWrapper(this.ctx).getPrefser();
        conf = ConfigController.getInstance(ctx);
        isDebuggable = (0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        // Uses insertion order (access order is false), so a lookup does not refresh an entry.
        // With a capacity of 100, the 101st distinct key evicts the key inserted first, and
        // putting an existing key again keeps that key's original position.
        mguTagCache = new LinkedHashMap(maxMGUCacheSize, .75F, false) {
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                return size() > maxMGUCacheSize;
            }
        };
        // Runs last because it needs prefser and conf, which are set above.
        initController();
    }

    /**
     * Appends one pending request and rewrites the whole persisted array. If prefser flags the
     * file as written but it has not been loaded in this process, the file is read first so that
     * the rewrite keeps the older entries.
     */
    private void addToCache(UploadCache cacheObject) {
        ObjectOutputStream out = null;
        FileOutputStream fOut = null;
        try {
            if (prefser.c(TAG_CACHE, Boolean.class, false).equals(true) && !uploadCacheInitialized) {
                initializeUploadCache();
            }
            uploadCacheList.add(cacheObject);
            ctx.deleteFile(TAG_CACHE);
            fOut = ctx.openFileOutput(TAG_CACHE, Context.MODE_PRIVATE);
            out = new ObjectOutputStream(fOut);
            out.writeObject((UploadCache[]) uploadCacheList.toArray(new UploadCache[uploadCacheList.size()]));
            // Setting this entry in prefser is what later leads initController and addToCache to
            // call initializeUploadCache.
            prefser.a(TAG_CACHE, true);
        } catch (IOException io) {
            clearUploadData();
            c_2.e(io.getMessage());
        } catch (StackOverflowError so) {
            clearUploadData();
            c_2.e(so.getMessage());
        } finally {
            // close accepts null, so this also works when opening the stream failed before a
            // stream existed.
            close(fOut);
            close(out);
        }
    }

    /**
     * Handles only Retrofit errors of kind HTTP, which carry a status response. Network and
     * conversion errors pass through this method with no action.
     */
    private void checkHttpError(Throwable exception) {
        if (exception instanceof RetrofitError) {
            if (((RetrofitError) exception).getKind().equals(RetrofitError.Kind.HTTP)) {

                // For status 400 or 401, the app id and token are read again from the manifest
                // meta-data and written both to the configuration and to prefser. resetAuthTokens
                // below then picks the token up from CONFIGURATION_APPTOKEN.
                if (((RetrofitError) exception).getResponse().getStatus() == 401 || ((RetrofitError) exception).getResponse().getStatus() == 400) {
                    try {
                        ApplicationInfo app = ctx.getPackageManager()
                                .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                        Bundle metaData = app.metaData;
                        String appId = metaData.getString("com.matchinguu.sdk.appId");
                        String appToken = metaData.getString("com.matchinguu.sdk.appToken");
                        conf.getConf().getAuthentication().setHostAppID(appId);
                        conf.getConf().getAuthentication().setCustomerToken(appToken);
                        prefser.a("CONFIGURATION_APPID", appId);
                        prefser.a("CONFIGURATION_APPTOKEN", appToken);

                    } catch (Exception e) {
                        Log.e(TAG, "Dear developer. Don't forget to configure <meta-data android:name=\"com.matchinguu.sdk.appId\" android:value=\"your app id\"/> " +
                                " and <meta-data android:name=\"com.matchinguu.sdk.appToken\" android:value=\"your app token\"/> in your AndroidManifest.xml file.");
                    }
                }
                // Runs for every HTTP status, not only 400 and 401, and rebuilds all adapters with
                // whatever token is stored at that moment.
                resetAuthTokens();
            }
        }
    }

    /**
     * Returns true when the tag should be held back. An unknown key gives false. For a non-cross
     * event the result is true when the new tag lies within MAXDISTANCE of the cached tag, so a
     * distance of 25 gives true and a distance of 55 gives false.
     */
    private boolean checkInTagCache(MguTag tag, String cacheKey, boolean isCrossEvent) {
        MguTag cachedTag;
        boolean flag = false;
        if (mguTagCache.containsKey(cacheKey)) {
            Double tagLatitude = tag.getLatitude();
            Double tagLongitude = tag.getLongitude();
            cachedTag = (MguTag) mguTagCache.get(cacheKey);
            double distanceFromCachedTag = CommonTools.gps2m(cachedTag.getLatitude(), cachedTag.getLongitude(), tagLatitude, tagLongitude);
            if (!isCrossEvent) {
                if (distanceFromCachedTag > MAXDISTANCE) {
                    flag = false;
                } else {
                    flag = true;
                }
            } else {
                // For cross events, the age of the cached tag is tested first. A cached tag
                // younger than 30 minutes never holds an event back, so the event is uploaded
                // again. From 30 minutes on, the distance decides as above. Example: cached 10
                // minutes ago at distance 5 gives false; cached 45 minutes ago at distance 5 gives
                // true.
                DateTime dt = new DateTime();
                DateTime start = new DateTime(cachedTag.getTs());
                int minutes = Minutes.minutesBetween(start, dt).getMinutes();
                if (minutes >= 30) {
                    if (distanceFromCachedTag > MAXDISTANCE) {
                        mguTagCache.remove(cachedTag);
                        flag = false;
                    } else {
                        flag = true;
                    }
                } else
                    flag = false;
            }
        }
        return flag;
    }

    /**
     * Returns true only for DetailedState CONNECTED. A null active network, and states such as
     * CONNECTING, give false. It needs cm, which initController sets.
     */
    private boolean checkNetwork() {
        boolean networkActive;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && (activeNetwork.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)) {
            networkActive = true;
            Log.d("Network", "Internet YAY");

        } else if (activeNetwork != null && (activeNetwork.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED)) {
            networkActive = false;
            Log.d("Network", "No internet :(");
        } else {
            networkActive = false;
        }
        return networkActive;
    }

    private void checkNotNull(ApiEndPoints apiEndPoints) {
        // The endpoint proxy is created from restAdapter and then reused by every upload,
        // registration and POI call until resetAuthTokens replaces it.
        if (mApiEndPoints == null) {
            mApiEndPoints = restAdapter.create(ApiEndPoints.class);
        }
    }

    /**
     * Drops every pending request: the list, the file and the entry in prefser. Resetting
     * uploadCacheInitialized as well lets a file written later be loaded again.
     */
    private void clearUploadData() {
        uploadCacheList.clear();
        ctx.deleteFile(TAG_CACHE);
        prefser.b(TAG_CACHE);
        uploadCacheInitialized = false;
    }

    /**
     * A failure to close is passed to c_2.e and is not rethrown, so closing the second stream
     * still runs.
     */
    private static void close(final Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (final IOException e) {
                c_2.e(e.getMessage());
            }
        }
    }

    /**
     * Returns the configured builder without calling build(). Devices below API 21 take the path
     * that trusts a single bundled certificate. The token is fixed when the builder is made, but
     * the interceptor reads conf on every request, so the release-version header follows later
     * changes to the system metrics.
     */
    private RestAdapter.Builder createAdapterBuilder(final String url, final String port, Gson gson, final String customerToken) {
        if (Build.VERSION.SDK_INT < 21) {
            return createSupportAdapterBuilder(url, port, gson, customerToken);
        } else {
            // Full Retrofit logging is used only when prefser holds true for LOGGING_STATUS.
            // initController later overrides this level on the built adapters.
            RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
            if (prefser.c("LOGGING_STATUS", Boolean.class, false).equals(true)) {
                logLevel = RestAdapter.LogLevel.FULL;
            }
            OkHttpClient client = new OkHttpClient();
            client.setReadTimeout(TIMEOUTVALUE * 10, TimeUnit.SECONDS);
            client.setConnectTimeout(TIMEOUTVALUE * 10, TimeUnit.SECONDS);
            final RestAdapter.Builder adapter = new RestAdapter.Builder()
                    .setClient(new OkClient(client)).setEndpoint(CommonTools.getURL(url, port))
                    .setConverter(new GsonConverter(gson)).setLog(new AndroidLog("Retrofit-Mgu")).setLogLevel(logLevel)
                    .setRequestInterceptor(request -> {
                        request.addHeader("x-auth-token", customerToken);
                        // The release-version header joins the host app id, the host app version
                        // and a fixed library version string with underscores.
                        request.addHeader("release-version", conf.getSystemMetrics().getHostAppId() + "_" + conf.getSystemMetrics().getHostAppVersion() + "_" + "1.3.6");
                    });

            return adapter;

        }
    }

    /**
     * Builds the same adapter as createAdapterBuilder, but the client's TLS trusts only the
     * certificate in the raw resource instead of the system store. On any certificate, keystore or
     * TLS setup failure, the error goes to c_2.e and the method returns null.
     */
    private RestAdapter.Builder createSupportAdapterBuilder(final String url, final String port, Gson gson, final String customerToken) {
        RestAdapter.Builder adapter = null;

        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(TIMEOUTVALUE * 10, TimeUnit.SECONDS);
        client.setConnectTimeout(TIMEOUTVALUE * 10, TimeUnit.SECONDS);

        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
        if (prefser.c("LOGGING_STATUS", Boolean.class, false).equals(true)) {
            logLevel = RestAdapter.LogLevel.FULL;
        }

        InputStream caInput = null;
        try {
            // Load CAs from an InputStream
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            caInput = ctx.getResources().openRawResource(R.raw.matchinguu);
            Certificate ca = cf.generateCertificate(caInput);

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null arguments creates an empty keystore, so the raw certificate
            // becomes its only entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslCon = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered. A null random source makes
            // the default one be used.
            sslCon.init(null, tmf.getTrustManagers(), null);
            // Tell the client to use a SocketFactory from our SSLContext
            client.setSslSocketFactory(sslCon.getSocketFactory());

            adapter = new RestAdapter.Builder()
                    .setEndpoint(CommonTools.getURL(url, port))
                    .setClient(new OkClient(client))
                    .setConverter(new GsonConverter(gson))
                    .setLog(new AndroidLog("Retrofit-Mgu"))
                    .setLogLevel(logLevel).setRequestInterceptor(request -> {
                        request.addHeader("x-auth-token", customerToken);
                        request.addHeader("release-version", conf.getSystemMetrics().getHostAppId() + "_" + conf.getSystemMetrics().getHostAppVersion() + "_" + "1.3.6");
                    });
            return adapter;
        } catch (KeyManagementException | NoSuchAlgorithmException | CertificateException | KeyStoreException | IOException e) {
            c_2.e(e.getMessage());
        } finally {
            if (caInput != null) {
                try {
                    caInput.close();
                } catch (IOException e) {
                    c_2.e(e.getMessage());
                }
            }
        }
        return adapter;
    }

    /**
     * Builds the handler that retryWhen uses. The arguments are checked eagerly: a delay or a
     * retry count of zero or less throws IllegalArgumentException when this method is called,
     * before any request is made.
     */
    @SafeVarargs
    private static Func1<Observable<? extends Throwable>, Observable<?>> exponentialBackoffForExceptions(final long initialDelay, final int maxRetries,
                                                                                                         final TimeUnit timeUnit, String endpoint, final Class<? extends Throwable>... retryErrors) {

        c_2.c("mguMonitor " + endpoint + "exponentialBackoffForExceptions call");
        if (initialDelay <= 0) {
            c_2.c("mguMonitor " + endpoint + "initialDelay must be greater than 0");
            throw new IllegalArgumentException("initialDelay must be greater than 0");
        }

        if (maxRetries <= 0) {
            c_2.c("mguMonitor " + endpoint + "numRetries must be greater than 0");
            throw new IllegalArgumentException("numRetries must be greater than 0");
        }

        return new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {

                // Each upstream error is paired with the next number from 1 to maxRetries + 1. An
                // error of a listed class paired with a number up to maxRetries is retried. An
                // error of any other class, or the error paired with maxRetries + 1, gets the
                // sentinel and is emitted as an error, which ends the stream. With maxRetries 8
                // this allows at most 8 retries, or 9 attempts in all.
                return observable
                        .zipWith(Observable.range(1, maxRetries + 1), (throwable, retryCount) -> {
                            if (retryCount == maxRetries + 1)
                                return new Pair<>(throwable, UNCHECKED_ERROR_TYPE_CODE);
                            else if (retryErrors != null) {
                                for (Class retryError : retryErrors) {
                                    if (retryError.isInstance(throwable)) {
                                        return new Pair<>(throwable, retryCount);
                                    }
                                }
                            }
                            return new Pair<>(throwable, UNCHECKED_ERROR_TYPE_CODE);
                        })
                        .flatMap(retryInfo -> {
                            int retryCount = retryInfo.second;
                            if (retryCount == UNCHECKED_ERROR_TYPE_CODE)
                                return Observable.error(retryInfo.first);
                            else {
                                // The delay is initialDelay multiplied by the attempt number.
                                // With 3 seconds the waits are 3, 6, 9, 12 and so on; attempt 8
                                // waits 24 s and attempt 16 waits 48 s.
                                long delay = initialDelay * retryCount;
                                c_2.c("mguMonitor " + endpoint + "Retry attempt #" + retryCount + " after delay: " + delay);
                                // Each timer emission tells retryWhen to subscribe again. The
                                // total wait grows quadratically: 8 retries at 3 s wait 3 × 36 =
                                // 108 s before the final error, and 16 retries wait 3 × 136 = 408
                                // s.
                                return Observable.timer(delay, timeUnit);
                            }
                        });
            }
        };
    }

    /**
     * The reload radius is 0.6666 of the distance to the farthest POI, with a floor. Example: a
     * farthest POI at 9000 gives 5999.4, which is kept. A farthest POI at 6000 gives 3999.6, which
     * is below 5000, so it becomes 5000 when a POI cache exists and 20000 when none does. An empty
     * list gives 0 and therefore the floor.
     */
    private double getMaxDistance(Location location, List<Pous> poiList) {
        double currentDistance;
        double maxDistance = 0.0;
        for (Pous poi : poiList) {
            currentDistance = CommonTools.gps2m(location.getLatitude(), location.getLongitude(), poi.getPoiLatitude(), poi.getPoiLongitude());
            if (currentDistance > maxDistance) maxDistance = currentDistance;
        }
        double reloadDistance = maxDistance * RADIUS_FACTOR;
        if (reloadDistance < DEFAULT_POI_DOWNLOAD_RADIUS) {
            if (POICache.poiCacheIsAvailable(ctx)) {
                reloadDistance = DEFAULT_POI_DOWNLOAD_RADIUS;
            } else {
                reloadDistance = DEFAULT_POI_DOWNLOAD_RADIUS_CACHE;
            }
        }
        return reloadDistance;
    }

    /**
     * Sets the host app id, then builds a separate login adapter on the KPI updater URL with a
     * null port and full logging. The login map is sent asynchronously through a Retrofit callback
     * rather than Rx, and a failure goes to c_2.e.
     */
    private void initLoginStage(Map<String, String> map, String appId, Callback<LoginResponse> callback) {
        conf.getConf().getAuthentication().setHostAppID(appId);
        restAdapterLoginBuilder = createAdapterBuilder(conf.getConf().getConfiguration().getKPIUpdater().getUpdateURL(), null,
                gson, conf.getConf().getAuthentication().getCustomerToken());
        restAdapterLogin = restAdapterLoginBuilder.build();
        restAdapterLogin.setLogLevel(RestAdapter.LogLevel.FULL);

        LoginAPI service = restAdapterLogin.create(LoginAPI.class);
        service.login(map, new Callback<LoginResponse>() {
            @Override
            public void failure(RetrofitError error) {
                c_2.e(error.getMessage());
            }

            @Override
            public void success(LoginResponse response, Response response2) {
                if (!response.getCurrentToken().equals("Invalid UserName/Password! No token exists")) {

                }
            }
        });
    }

    /**
     * Replaces uploadCacheList with the entries read from the TAG_CACHE file, keeping only
     * non-null entries whose date plus one day is still in the future. Example: an entry dated 23
     * hours ago is kept and one dated 25 hours ago is dropped. Dropped entries stay in the file
     * until the next rewrite. An I/O, class-loading or index error clears all pending data.
     */
    private void initializeUploadCache() {
        ObjectInputStream in = null;
        FileInputStream fIn = null;
        try {
            UploadCache[] cacheObjects;
            if (!uploadCacheList.isEmpty()) uploadCacheList.clear();
            fIn = ctx.openFileInput(TAG_CACHE);
            in = new ObjectInputStream(fIn);
            cacheObjects = (UploadCache[]) in.readObject();
            for (UploadCache cache : cacheObjects) {
                if (cache != null && cache.getDate() != null && cache.getDate().plusDays(1).isAfterNow())
                    uploadCacheList.add(cache);
            }
            uploadCacheInitialized = true;
        } catch (IOException | ClassNotFoundException | ArrayIndexOutOfBoundsException io) {
            c_2.e(io.getMessage());
            clearUploadData();
        } finally {
            close(fIn);
            close(in);
        }
    }

    /**
     * Putting an existing key replaces its tag, so the next checkInTagCache compares against this
     * newest position and timestamp. A new key may evict the oldest key.
     */
    private void manageTagCache(MguTag tag, String KeyCache) {
        mguTagCache.put(KeyCache, tag);
        c_2.c("MguTag cache size: " + mguTagCache.size());
    }

    /**
     * Resends pending requests. The method is synchronized so that two passes never remove entries
     * from the list at the same time. Walking from the end lets remove(ii) run without shifting
     * entries that have not been visited yet.
     */
    private synchronized void uploadCache() {
        // Read once per pass. Entries that need a registered device are resent only when this
        // value is true, and systemMetrics entries only when it is false, so a single pass never
        // sends both groups.
        boolean deviceReg = prefser.c("DEVICE_IS_REGISTERED", Boolean.class, false);
        // Captured before the loop, so each kind cancels only the subscription that existed when
        // the pass began. Uploads started earlier in this same pass are not cancelled.
        Subscription prevTagSubscription = mguTagSubscription, prevImpressionSubscription = mguImpressionSubscription, prevClickSubscription = mguClickSubscription;
        for (int ii = uploadCacheList.size() - 1; ii >= 0; ii--) {
            if (uploadCacheList.get(ii) != null)
                switch (uploadCacheList.get(ii).getType()) {
                    case "MguTag":
                        if (deviceReg) {
                            // Removing the entry changes only the in-memory list. The file still
                            // holds it until addToCache rewrites the file or clearUploadData
                            // deletes it.
                            UploadCache cache = uploadCacheList.remove(ii);
                            // The subscription of the same kind active when this pass began is
                            // cancelled before the cached request is resent. A resend that fails
                            // is appended to the cache again by its onFailure.
                            if (prevTagSubscription != null)
                                prevTagSubscription.unsubscribe();
                            uploadTag((MguTag) cache.getObj());
                        }
                        break;
                    case "mguTagArray":
                        if (deviceReg) {
                            UploadCache cache = uploadCacheList.remove(ii);
                            if (prevTagSubscription != null)
                                prevTagSubscription.unsubscribe();
                            uploadTagArray((MguTag[]) cache.getObj());
                        }
                        break;
                    case "mguImpression":
                        if (deviceReg) {
                            UploadCache cache = uploadCacheList.remove(ii);
                            if (prevImpressionSubscription != null) {
                                prevImpressionSubscription.unsubscribe();
                            }
                            uploadImpression((mguImpression) cache.getObj());
                        }
                        break;
                    case "mguImpressionArray":
                        if (deviceReg) {
                            UploadCache cache = uploadCacheList.remove(ii);
                            // The cached array is copied into a list and sent through the list
                            // overload, which turns it back into an array.
                            List<mguImpression> listImp = new ArrayList(Arrays.asList((mguImpression[]) cache.getObj()));
                            if (prevImpressionSubscription != null) {
                                prevImpressionSubscription.unsubscribe();
                            }
                            uploadImpressionArray(listImp);

                        }
                        break;
                    case "mguClick":
                        if (deviceReg) {
                            UploadCache cache = uploadCacheList.remove(ii);
                            if (prevClickSubscription != null) {
                                prevClickSubscription.unsubscribe();
                            }
                            uploadClick((mguImpression) cache.getObj());
                        }
                        break;
                    case "mguClickArray":
                        if (deviceReg) {
                            UploadCache cache = uploadCacheList.remove(ii);
                            List<mguImpression> listImp = new ArrayList(Arrays.asList((mguImpression[]) cache.getObj()));
                            if (prevClickSubscription != null) {
                                prevClickSubscription.unsubscribe();
                            }
                            uploadClickArray(listImp);
                        }
                        break;
                    // Registration is replayed only while the device is unregistered. The earlier
                    // registration is cancelled through the field itself rather than through a
                    // captured copy.
                    case "systemMetrics":
                        if (!deviceReg) {
                            UploadCache cache = uploadCacheList.remove(ii);
                            if (registerSubscription != null)
                                registerSubscription.unsubscribe();
                            registerDevice((MguSystemMetrics) cache.getObj());
                        }
                        break;
                    case "pushToken":
                        if (deviceReg) {
                            UploadCache cache = uploadCacheList.remove(ii);
                            if (pushTokenSubscription != null)
                                pushTokenSubscription.unsubscribe();
                            registerPushToken((PushToken) cache.getObj());
                        }
                        break;
                    // An entry of an unknown type is not removed, so every later pass meets it
                    // again.
                    default:
                        c_2.c("found wrong object type in upload cache");
                        break;
                }
        }
    }

    /**
     * The list overloads copy the list into a new array, so the caller can clear its buffer right
     * after the call while the request keeps using the array.
     */
    private void uploadClickArray(List<mguImpression> impressionList) {
        uploadClickArray(impressionList.toArray(new mguImpression[impressionList.size()]));
    }

    private void uploadImpressionArray(List<mguImpression> impressionList) {
        uploadImpressionArray(impressionList.toArray(new mguImpression[impressionList.size()]));
    }

    private void uploadTagArray(List<MguTag> tagList) {
        uploadTagArray(tagList.toArray(new MguTag[tagList.size()]));
    }

    /**
     * Sends tags with up to 8 retries in 3-second steps. After the final failure, the whole array
     * is queued as one mguTagArray entry and the error is checked. That check may rebuild
     * mApiEndPoints for later calls, but this call's retries keep using the old proxy.
     */
    private void uploadTagArray(final MguTag[] mguTags) {
        final MguTag[] tagsList = mguTags;
        c_2.c("mguMonitor  uploadTagArray Uploaded tag ");
        checkNotNull(mApiEndPoints);
        mguTagSubscription = mApiEndPoints
                .UploadEvent(tagsList)
                .retryWhen(exponentialBackoffForExceptions(3, 8, TimeUnit.SECONDS, "/uploadTagArray ", RetrofitError.class))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new BaseObserver<MguTag>() {
                    @Override
                    public void onFailure(Throwable e) {
                        tagBufferFlagBlock = false;
                        c_2.c("mguMonitor  uploadTagArray Error uploading tag: " + e.toString());
                        addToCache(new UploadCache("mguTagArray", tagsList));
                        checkHttpError(e);
                    }

                    @Override
                    public void onSuccess(MguTag uploadTagResponse) {
                        c_2.c("mguMonitor  uploadTagArray Uploaded tag" + " (" + uploadTagResponse.toString() + ")");
                        // Records that a tag batch got through. This changes how uploadTag picks
                        // its buffers, and it lets updateNetworkMode skip its second pass over the
                        // cache.
                        tagBufferFlagBlock = true;
                        // Once nothing is pending, the file and its entry in prefser are removed
                        // as well.
                        if (uploadCacheList.isEmpty()) clearUploadData();
                    }
                });
    }

    /**
     * Asks the backend for the device's status once, with no retry. A check that is still running
     * is cancelled first. When the device is offline, nothing is queued.
     */
    public void checkRegistrationStatus(CheckStatus checkStatus) {
        checkNotNull(mApiEndPoints);
        if (checkStatusSubscription != null)
            checkStatusSubscription.unsubscribe();
        if (CommonTools.isOnline(ctx)) {
            checkStatusSubscription = mApiEndPoints
                    .checkStatus(checkStatus)
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(new BaseObserver<CheckStatusResponse>() {
                        @Override
                        public void onFailure(Throwable e) {
                            checkHttpError(e);
                            c_2.e("mguMonitor /register: Error \"" + e.getMessage() + "\" happened with the check-status request");
                        }

                        @Override
                        public void onSuccess(CheckStatusResponse response) {
                            c_2.c("mguMonitor /register:  Request Check-status succeeded " + " with code \"" + response.getErrorCode() + "\" and message \"" + response.getResult() + "\"");
                            // Error code 1 starts the RESEND_REGISTRATION action of MguApiService.
                            // Code 2 sets REGISTERED_PUSH_TOKEN to false and starts
                            // RegisterPushIntentService. Code 3 starts the UPLOAD_ADVERTISEMENT_ID
                            // action. A null or any other code starts nothing.
                            if (response.getErrorCode() != null && response.getErrorCode().equals("1")) {
                                Intent intent = new Intent(ctx, MguApiService.class);
                                intent.setAction("com.matchinguu.mgulib.services.RESEND_REGISTRATION");
                                ctx.startService(intent);
                            } else if (response.getErrorCode() != null && response.getErrorCode().equals("2")) {
                                prefser.a("REGISTERED_PUSH_TOKEN", false);
                                Intent intent = new Intent(ctx, RegisterPushIntentService.class);
                                ctx.startService(intent);
                            } else if (response.getErrorCode() != null && response.getErrorCode().equals("3")) {
                                Intent intent = new Intent(ctx, MguApiService.class);
                                intent.setAction("com.matchinguu.mgulib.services.UPLOAD_ADVERTISEMENT_ID");
                                ctx.startService(intent);
                            }
                        }
                    });
        } else
            c_2.d("mguMonitor Network not available, this will be fired again");
    }

    /**
     * Method to do a POI download at the current or specified location
     *
     * @param currentLocation the location for which we want to download POIs
     */
    public void downloadPOI(final Location currentLocation, int top, POIController poiController, boolean deepDive) {
        // A deep dive derives the radius from the POIs that poiController already holds. Otherwise
        // the POI cache is emptied and the 20000 radius is used, which makes the next branch
        // always go to the network.
        if (deepDive)
            reloadDistance = (long) getMaxDistance(currentLocation, poiController.getPous());
        else {
            POICache.clearCache(ctx);
            reloadDistance = DEFAULT_POI_DOWNLOAD_RADIUS_CACHE;
        }

        // The POIs are served from the cache, with no request, only when this is a deep dive, a
        // cache exists, and the location lies inside the cached area for this radius.
        if (deepDive && POICache.poiCacheIsAvailable(ctx) && !POICache.locationOutsideCachedPOIs(currentLocation, reloadDistance)) {
            List<Pous> poiList = POICache.getPOIsInRange(currentLocation, reloadDistance);
            poiController.processPOIs(poiList);
        } else {
            paramForPoi.put("lon", String.valueOf(currentLocation.getLongitude()));
            paramForPoi.put("lat", String.valueOf(currentLocation.getLatitude()));
            paramForPoi.put("radius", String.valueOf(reloadDistance));
            // top is sent only when it is positive.
            if (top > 0)
                paramForPoi.put("top", top + "");
            checkNotNull(mApiEndPoints);
            if (poiSubscription != null)
                poiSubscription.unsubscribe();
            // take(1) completes after the first response. There are up to 16 retries, and after a
            // final failure nothing is queued for replay.
            poiSubscription = mApiEndPoints
                    .downloadPOI(paramForPoi)
                    .retryWhen(exponentialBackoffForExceptions(3, 16, TimeUnit.SECONDS, "/downloadPOI ", RetrofitError.class))
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .take(1)
                    .subscribe(new BaseObserver<Poi>() {
                        @Override
                        public void onFailure(Throwable e) {
                            checkHttpError(e);
                            c_2.c("mguMonitor  Error downloading POIs: " + e.toString());
                        }

                        @Override
                        public void onSuccess(Poi poi) {
                            List<Pous> receivedPoiList = poi.getPoi();
                            poiController.processPOIs(receivedPoiList);
                            // The POIs are stored with the location and radius of this query, the
                            // same values that the cache test above receives on later calls.
                            POICache.addPOIsToCache(receivedPoiList, currentLocation, reloadDistance, ctx);
                            // Stored as milliseconds since the epoch.
                            prefser.a("POI_LAST_DOWNLOADED_TIMESTAMP", new Date().getTime());
                            c_2.c("mguMonitor  POI download complete");
                        }
                    });
        }
    }

    public long getReloadDistance() {
        return reloadDistance;
    }

    /**
     * Also run by the constructor. It rebuilds all four adapters and resets the buffer flags, but
     * it leaves mApiEndPoints as it is, so a proxy created earlier keeps using the previous
     * restAdapter.
     */
    public void initController() {
        String token;
        // Dates are written and parsed as text ending in a numeric zone offset such as +0100.
        gson = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ssZ").create();
        cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A token stored by checkHttpError takes precedence over the token in the configuration.
        if (prefser.a("CONFIGURATION_APPTOKEN")) {
            token = prefser.c("CONFIGURATION_APPTOKEN", String.class, "");
        } else token = conf.getConf().getAuthentication().getCustomerToken();

        // The main adapter, from which mApiEndPoints is made, uses a fixed host on port 443. The
        // other three adapters take their host and port from the configuration.
        restAdapterBuilder = createAdapterBuilder("client-api.matchinguu.com", "443", gson, token);
        restAdapter = restAdapterBuilder.build();
        restAdapterKPIBuilder = createAdapterBuilder(conf.getConf().getConfiguration().getKPIUpdater().getUpdateURL(),
                conf.getConf().getConfiguration().getKPIUpdater().getUpdatePort(), gson, token);
        restAdapterKPI = restAdapterKPIBuilder.build();
        restAdapterPOIBuilder = createAdapterBuilder(conf.getConf().getConfiguration().getPoiUpdater().getUpdateURL(),
                conf.getConf().getConfiguration().getPoiUpdater().getUpdatePort(), gson, token);
        restAdapterPOI = restAdapterPOIBuilder.build();
        restAdapterTAGBuilder = createAdapterBuilder(conf.getConf().getConfiguration().getTagUpdater().getUpdateURL(),
                conf.getConf().getConfiguration().getTagUpdater().getUpdatePort(), gson, token);
        restAdapterTAG = restAdapterTAGBuilder.build();

        // This overrides the LOGGING_STATUS choice made in the builder methods.
        if (isDebuggable) {
            restAdapter.setLogLevel(RestAdapter.LogLevel.FULL);
            restAdapterKPI.setLogLevel(RestAdapter.LogLevel.FULL);
            restAdapterPOI.setLogLevel(RestAdapter.LogLevel.FULL);
            restAdapterTAG.setLogLevel(RestAdapter.LogLevel.FULL);
        } else {
            restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);
            restAdapterKPI.setLogLevel(RestAdapter.LogLevel.NONE);
            restAdapterPOI.setLogLevel(RestAdapter.LogLevel.NONE);
            restAdapterTAG.setLogLevel(RestAdapter.LogLevel.NONE);
        }
        impressionBufferFlag = false;
        clickBufferFlag = false;
        tagBufferFlag = false;

        clickBufferFlagBlock = false;
        impressionBufferFlagBlock = false;
        tagBufferFlagBlock = false;

        serviceProvider = new ReactiveServiceProvider(ctx);

        // Loads the requests persisted by an earlier process.
        try {
            if (prefser.c(TAG_CACHE, Boolean.class, false).equals(true) && !uploadCacheInitialized)
                initializeUploadCache();
        } catch (JsonSyntaxException jsonSyntaxException) {
            c_2.e("mguMonitor  Error reading cache objects list via prefser");
        } catch (ArrayIndexOutOfBoundsException index) {
            c_2.e("mguMonitor  Error reading cached requests, a lot of requests out there!!");
        }
        netWorkActive = checkNetwork();
    }

    public boolean isDone() {
        return done;
    }

    /**
     * The tag is uploaded and cached again only when checkInTagCache does not hold it back. A
     * held-back tag leaves the cached tag, and its timestamp, unchanged.
     */
    public void manageMguTag(MguTag tag, String cacheKey, boolean isCrossEvent) {
        if (!checkInTagCache(tag, cacheKey, isCrossEvent)) {
            uploadTag(tag);
            manageTagCache(tag, cacheKey);
        }
    }

    /**
     * When online, the metrics are sent with up to 16 retries. Success sets DEVICE_IS_REGISTERED
     * to true, which lets uploadCache resend the other kinds. A failure, or being offline, sets it
     * to false and queues a systemMetrics entry.
     */
    public void registerDevice(final MguSystemMetrics systemMetrics) {
        checkNotNull(mApiEndPoints);
        if (CommonTools.isOnline(ctx)) {
            registerSubscription = mApiEndPoints
                    .uploadSystemMetrics(systemMetrics)
                    .retryWhen(exponentialBackoffForExceptions(3, 16, TimeUnit.SECONDS, "/register ", RetrofitError.class))
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(new BaseObserver<MguSystemMetrics>() {
                        @Override
                        public void onFailure(Throwable e) {
                            prefser.a("DEVICE_IS_REGISTERED", false);
                            checkHttpError(e);
                            c_2.e("mguMonitor /register: ", e.toString());
                            addToCache(new UploadCache("systemMetrics", systemMetrics));
                        }

                        @Override
                        public void onSuccess(MguSystemMetrics _systemMetrics) {
                            prefser.a("DEVICE_IS_REGISTERED", true);
                            c_2.c("mguMonitor /register: Host App Successfully Registered");
                            c_2.c("mguMonitor /register: Uploaded SystemMetrics (" + _systemMetrics + ")");
                            if (uploadCacheList.isEmpty()) clearUploadData();
                        }
                    });
        } else {
            prefser.a("DEVICE_IS_REGISTERED", false);
            c_2.d("mguMonitor /register: ", "Network not available, adding register request to the cache");
            addToCache(new UploadCache("systemMetrics", systemMetrics));
        }
    }

    /**
     * Works like registerDevice, but for the push token, tracked by REGISTERED_PUSH_TOKEN. When
     * offline, the flag is left as it is and the token is queued.
     */
    public void registerPushToken(final PushToken token) {
        checkNotNull(mApiEndPoints);
        if (CommonTools.isOnline(ctx)) {
            pushTokenSubscription = mApiEndPoints
                    .UploadToken(token)
                    .retryWhen(exponentialBackoffForExceptions(3, 16, TimeUnit.SECONDS, "/registerPushToken ", RetrofitError.class))
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(new BaseObserver<PushToken>() {
                        @Override
                        public void onFailure(Throwable e) {
                            prefser.a("REGISTERED_PUSH_TOKEN", false);
                            checkHttpError(e);
                            c_2.e("mguMonitor  asynchronousApi fail!: " + e.toString());
                            addToCache(new UploadCache("pushToken", token));
                        }

                        @Override
                        public void onSuccess(PushToken registerPushTokenResponse) {
                            prefser.a("REGISTERED_PUSH_TOKEN", true);
                            if (uploadCacheList.isEmpty()) clearUploadData();
                            c_2.c("mguMonitor  Received Push Token");
                            c_2.c("mguMonitor  asynchronousApi (" + registerPushTokenResponse + ")");
                        }
                    });
        } else {
            c_2.d("Network not available, adding request to the cache");
            addToCache(new UploadCache("pushToken", token));
        }
    }


    /**
     * Rebuilds the main, KPI, POI and TAG adapters from their kept builders, and leaves the login
     * adapter as it was built. It needs initController to have run first, because the builders
     * must exist.
     */
    public void resetAuthTokens() {
        String token;
        if (prefser.a("CONFIGURATION_APPTOKEN")) {
            token = prefser.c("CONFIGURATION_APPTOKEN", String.class, "");
        } else token = conf.getConf().getAuthentication().getCustomerToken();

        // Each lambda captures the token read above. Requests on the new adapters send it; the
        // endpoint proxy is recreated from the new restAdapter.
        restAdapterBuilder.setRequestInterceptor(request -> {
            request.addHeader("x-auth-token", token);
            request.addHeader("release-version", conf.getSystemMetrics().getHostAppId() + "_" + conf.getSystemMetrics().getHostAppVersion() + "_" + "1.3.6");
        });
        restAdapter = restAdapterBuilder.build();
        mApiEndPoints = restAdapter.create(ApiEndPoints.class);

        restAdapterKPIBuilder.setRequestInterceptor(request -> {
            request.addHeader("x-auth-token", token);
            request.addHeader("release-version", conf.getSystemMetrics().getHostAppId() + "_" + conf.getSystemMetrics().getHostAppVersion() + "_" + "1.3.6");
        });
        restAdapterKPI = restAdapterKPIBuilder.build();

        restAdapterPOIBuilder.setRequestInterceptor(request -> {
            request.addHeader("x-auth-token", token);
            request.addHeader("release-version", conf.getSystemMetrics().getHostAppId() + "_" + conf.getSystemMetrics().getHostAppVersion() + "_" + "1.3.6");
        });
        restAdapterPOI = restAdapterPOIBuilder.build();

        restAdapterTAGBuilder.setRequestInterceptor(request -> {
            request.addHeader("x-auth-token", token);
            request.addHeader("release-version", conf.getSystemMetrics().getHostAppId() + "_" + conf.getSystemMetrics().getHostAppVersion() + "_" + "1.3.6");
        });
        restAdapterTAG = restAdapterTAGBuilder.build();
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setNetWorkActive(boolean netWorkActive) {
        this.netWorkActive = netWorkActive;
    }

    /**
     * When connected and unregistered, a first pass replays systemMetrics entries only, because
     * that pass reads the flag as false. A second pass runs only when none of the three Block
     * flags is set, that is, when no impression, click or tag batch has succeeded since
     * initController or since the last failure of its kind.
     */
    public void updateNetworkMode() {
        c_2.c("mguMonitor /register: updateNetworkMode ....... ");
        if (checkNetwork()) {
            netWorkActive = true;
            c_2.c("mguMonitor /register: updateNetworkMode ....... network is active!");
            boolean deviceReg = prefser.c("DEVICE_IS_REGISTERED", Boolean.class, false);
            if (!deviceReg) {
                uploadCache();
            }
            if (!impressionBufferFlagBlock && !clickBufferFlagBlock && !tagBufferFlagBlock) {
                uploadCache();
            }
        } else {
            netWorkActive = false;
        }
    }

    /**
     * When online, each call adds the click to one buffer, sends that buffer as a one-element
     * array and clears it. While clickBufferFlagBlock is false, the buffers alternate: the first
     * call uses buffer 1 and sets the flag to true, the next uses buffer 2 and sets it back to
     * false. After a batch succeeds the flag stops changing, and every call uses buffer 2 when the
     * flag is false and buffer 1 when it is true. When offline, the click is queued as one
     * mguClick entry.
     */
    public void uploadClick(mguImpression imp) {
        if (CommonTools.isOnline(ctx)) {
            if (clickBufferFlagBlock) {
                if (!clickBufferFlag) {
                    bufferClick2.add(imp);
                    uploadClickArray(bufferClick2);
                    bufferClick2.clear();
                } else {
                    bufferClick1.add(imp);
                    uploadClickArray(bufferClick1);
                    bufferClick1.clear();
                }
            } else {
                if (!clickBufferFlag) {
                    clickBufferFlag = true;
                    bufferClick1.add(imp);
                    uploadClickArray(bufferClick1);
                    bufferClick1.clear();
                } else {
                    clickBufferFlag = false;
                    bufferClick2.add(imp);
                    uploadClickArray(bufferClick2);
                    bufferClick2.clear();
                }
            }
        } else {
            c_2.c("Network not available, adding request to the cache");
            addToCache(new UploadCache("mguClick", imp));
        }
    }

    /**
     * Sends several clicks at once with up to 8 retries. After the final failure, the whole array
     * is queued as one mguClickArray entry.
     */
    public void uploadClickArray(final mguImpression[] clicks) {
        checkNotNull(mApiEndPoints);
        mguClickSubscription = mApiEndPoints.UploadClick(clicks)
                .retryWhen(exponentialBackoffForExceptions(3, 8, TimeUnit.SECONDS, "/uploadClickArray ", RetrofitError.class))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new BaseObserver<mguImpression>() {
                    @Override
                    public void onFailure(Throwable e) {
                        clickBufferFlagBlock = false;
                        c_2.c("mguMonitor  Error uploading click: " + e.toString());
                        addToCache(new UploadCache("mguClickArray", clicks));
                        checkHttpError(e);
                    }

                    @Override
                    public void onSuccess(mguImpression response) {
                        c_2.c("mguMonitor  Uploaded click" + " (" + response.toString() + ")");
                        if (uploadCacheList.isEmpty()) clearUploadData();
                        clickBufferFlagBlock = true;
                    }
                });
    }

    /**
     * Same buffer scheme as uploadClick, driven by the impression flags. When offline, it queues
     * an mguImpression entry.
     */
    public void uploadImpression(mguImpression imp) {
        if (CommonTools.isOnline(ctx)) {
            if (impressionBufferFlagBlock) {
                if (!impressionBufferFlag) {
                    buffer2.add(imp);
                    uploadImpressionArray(buffer2);
                    buffer2.clear();
                } else {
                    buffer1.add(imp);
                    uploadImpressionArray(buffer1);
                    buffer1.clear();
                }
            } else {
                if (!impressionBufferFlag) {
                    impressionBufferFlag = true;
                    buffer1.add(imp);
                    uploadImpressionArray(buffer1);
                    buffer1.clear();
                } else {
                    impressionBufferFlag = false;
                    buffer2.add(imp);
                    uploadImpressionArray(buffer2);
                    buffer2.clear();
                }
            }
        } else {
            c_2.d("Network not available, adding request to the cache");
            addToCache(new UploadCache("mguImpression", imp));
        }
    }

    /**
     * Same flow as uploadClickArray, applied to impressions. Success sets
     * impressionBufferFlagBlock, and failure clears it before queuing the array as
     * mguImpressionArray.
     */
    public void uploadImpressionArray(final mguImpression[] imp) {
        checkNotNull(mApiEndPoints);
        mguImpressionSubscription = mApiEndPoints.UploadImpression(imp)
                .retryWhen(exponentialBackoffForExceptions(3, 8, TimeUnit.SECONDS, "/uploadImpressionArray ", RetrofitError.class))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new BaseObserver<mguImpression>() {
                    @Override
                    public void onFailure(Throwable e) {
                        impressionBufferFlagBlock = false;
                        c_2.c("mguMonitor  Error uploading impressions: " + e.toString());
                        addToCache(new UploadCache("mguImpressionArray", imp));
                        checkHttpError(e);
                    }

                    @Override
                    public void onSuccess(mguImpression response) {
                        c_2.c("mguMonitor  Uploaded impression" + " (" + response.toString() + ")");
                        if (uploadCacheList.isEmpty()) clearUploadData();
                        impressionBufferFlagBlock = true;
                    }
                });
    }

    /**
     * Same buffer scheme, applied to tags. Both manageMguTag and uploadCache call it for single
     * tags, so a replayed tag that meets an offline device goes straight back into the cache as a
     * new MguTag entry.
     */
    public void uploadTag(MguTag tag) {
        if (CommonTools.isOnline(ctx)) {
            if (tagBufferFlagBlock) {
                if (!tagBufferFlag) {
                    bufferTag2.add(tag);
                    uploadTagArray(bufferTag2);
                    bufferTag2.clear();
                } else {
                    bufferTag1.add(tag);
                    uploadTagArray(bufferTag1);
                    bufferTag1.clear();
                }
            } else {
                if (!tagBufferFlag) {
                    tagBufferFlag = true;
                    bufferTag1.add(tag);
                    uploadTagArray(bufferTag1);
                    bufferTag1.clear();
                } else {
                    tagBufferFlag = false;
                    bufferTag2.add(tag);
                    uploadTagArray(bufferTag2);
                    bufferTag2.clear();
                }
            }
        } else {
            c_2.c("/uploadTag Network not available, adding request to the cache");
            addToCache(new UploadCache("MguTag", tag));
        }
    }
}

/*
 * Keeps points of interest fetched around a location as a series of caches, each holding the newly
 * seen POIs, the fetch position and a radius within which that batch counts as valid. The static
 * list and ID set hold the loaded caches in memory; each cache is also written to a private file
 * numbered by a counter kept in preferences, where -1 means nothing is stored. The lookups read
 * only the in-memory list, and poiCacheIsAvailable reloads the files into it when it is empty, so
 * after a restart it has to run before them. addPOIsToCache appends a cache, and clearCache wipes
 * memory, files and counter together.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.backend;

import android.content.Context;
import android.location.Location;

import com.github.pwittchen.prefser.library.Prefser;

import logging.internal.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi.Pous;
import lib.matchinguu.com.mgusdk.mguLib.util.CommonTools;
import lib.matchinguu.com.mgusdk.mguLib.util.PreferencesWrapper;

/**
 * Defines a POI Cache that stores the data of the obtained points of interest as a reference
 */
public class POICache implements Serializable {

    /**
     * Preference key holding the index of the newest cache file, or -1 when none exist.
     */
    private static final String POI_CACHE = "POI_CACHE_MGU";
    /**
     * Prefix of the cache file names; the index is appended, giving names such as
     * MGU_POI_CACHE_OBJECT0.
     */
    private static final String POI_CACHE_OBJECT = "MGU_POI_CACHE_OBJECT";
    /**
     * Static fields are not part of Java serialization, so this list and the ID set are never
     * written to the files and are rebuilt from each cache's POI list on load.
     */
    private static final ArrayList<POICache> caches = new ArrayList<>();
    /**
     * IDs of every POI in any loaded cache, used to keep a POI from being stored in a second
     * cache.
     */
    private static final HashSet<String> POIIDs = new HashSet<>();

    private List<Pous> POIs;

    private double latitude;
    private double longitude;

    private long cacheRadius;


    /**
     * Registers each POI's ID in the shared set as a side effect, so building an instance changes
     * that set even before it is added to caches.
     */
    private POICache(List<Pous> pois, Location location, long cacheRadius) {
        this.POIs = pois;
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.cacheRadius = cacheRadius;
        for (Pous poi : pois) {
            POIIDs.add(poi.getPoiID());
        }
    }

    public static void addPOIsToCache(List<Pous> POIs, Location location, long cacheRadius, Context context) {
        // Keeps only POIs whose ID is not yet known. For example, with A and B known, a batch of
        // A, B and C yields a cache holding only C; if every ID is known, no cache, file or
        // counter change results.
        ArrayList<Pous> temp = new ArrayList<>();
        for (int i = 0; i < POIs.size(); i++) {
            if (!POIIDs.contains(POIs.get(i).getPoiID())) {
                temp.add(POIs.get(i));
            }
        }
        if (!temp.isEmpty()) {
            POICache cache = new POICache(temp, location, cacheRadius);
            caches.add(cache);
            // saveNewCache takes the next counter index for this cache's file.
            saveNewCache(context, cache);
        }
    }

    /**
     * Empties both in-memory structures, then removes files using the counter still stored in
     * preferences.
     */
    public static void clearCache(Context context) {
        caches.clear();
        POIIDs.clear();
        clearCachedData(context);
    }

    private static void clearCachedData(Context context) {
        PreferencesWrapper preferencesWrapper = new PreferencesWrapper(context);
        Prefser prefser = preferencesWrapper.getPrefser();
        int cacheCount = prefser.get(POI_CACHE, Integer.class, -1);
        // The bound is inclusive because the counter is the last used index: a counter of 2
        // deletes files 0, 1 and 2, and -1 deletes none.
        for (int i = 0; i <= cacheCount; i++) {
            context.deleteFile(POI_CACHE_OBJECT + String.valueOf(i));
        }
        prefser.put(POI_CACHE, -1);
    }

    /**
     * Returns null when the file is missing or cannot be deserialized, logging the error instead
     * of throwing it.
     */
    private static POICache getCacheById(Context context, int id) {
        POICache tempCache = null;
        try (FileInputStream in = context.openFileInput(POI_CACHE_OBJECT + String.valueOf(id));
             ObjectInputStream stream = new ObjectInputStream(in)) {
            tempCache = (POICache) stream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logger.error("Failed getting cache by ID: " + e.getMessage());
        }
        return tempCache;
    }

    /**
     * Returns the fetch position of the newest cache as latitude then longitude, or null when no
     * counter is set, nothing is loaded in memory, or reading the file fails.
     */
    public static Double[] getLastLocation(Context context) {
        PreferencesWrapper preferencesWrapper = new PreferencesWrapper(context);
        Prefser prefser = preferencesWrapper.getPrefser();
        int cacheCount = prefser.get(POI_CACHE, Integer.class, -1);
        if (cacheCount != -1) {
            POICache cache;
            if (caches.size() > 0) {
                // use the cache in memory if it is loaded, otherwise read it from its file
                if (caches.size() > cacheCount) {
                    // For example, a counter of 2 with three caches loaded takes the entry at
                    // index 2.
                    cache = caches.get(cacheCount);
                } else {
                    cache = getCacheById(context, cacheCount);
                }
                return cache == null ? null : new Double[]{cache.latitude, cache.longitude};
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Works in two passes: first it keeps the caches whose fetch point lies strictly within their
     * own radius of the device, then it returns each POI of those caches that is strictly closer
     * than range. For example, a cache of radius 1000 at distance 800 qualifies, and of its POIs
     * at 300 and 600 with a range of 500 only the first is returned.
     */
    public static List<Pous> getPOIsInRange(Location deviceLocation, long range) {
        ArrayList<POICache> usableCaches = new ArrayList<>();
        ArrayList<Pous> POIs = new ArrayList<>();
        for (POICache cache : caches) {
            double temp = CommonTools.gps2m(deviceLocation.getLatitude(), deviceLocation.getLongitude(),
                    cache.latitude, cache.longitude);
            if (temp < cache.cacheRadius) {
                usableCaches.add(cache);
            }
        }
        for (POICache cache : usableCaches) {
            for (Pous POI : cache.POIs) {
                double temp = CommonTools.gps2m(deviceLocation.getLatitude(), deviceLocation.getLongitude(),
                        POI.getPoiLatitude(), POI.getPoiLongitude());
                if (temp < range) {
                    POIs.add(POI);
                }
            }
        }
        return POIs;
    }

    /**
     * Reads files 0 through the counter in order, skipping any that fail, and adds each POI ID
     * back to the set; it appends without checking for duplicates and is called only from
     * poiCacheIsAvailable while the list is empty.
     */
    private static void initializeInstanceWithCache(Context context) {
        PreferencesWrapper preferencesWrapper = new PreferencesWrapper(context);
        Prefser prefser = preferencesWrapper.getPrefser();
        int cacheCount = prefser.get(POI_CACHE, Integer.class, -1);
        if (cacheCount != -1) {
            for (int i = 0; i <= cacheCount; i++) {
                POICache temp = getCacheById(context, i);
                if (temp != null) {
                    for (Pous POI : temp.POIs) {
                        POIIDs.add(POI.getPoiID());
                    }
                    caches.add(temp);
                }
            }
        }
    }

    public static boolean locationOutsideCachedPOIs(Location location, double accuracy) {
        boolean temp = false;
        for (POICache cache : caches) {
            // Returns false as soon as any one cache covers the location, padded by a tenth
            // of the accuracy, and true if none does. For example, a distance of 900 plus 0.1 × 200
            // gives 920, which is beyond a radius of 910. With no caches the result is false.
            if (CommonTools.gps2m(cache.latitude, cache.longitude, location.getLatitude(), location.getLongitude()) + 0.1 * accuracy <= cache.cacheRadius) {
                return false;
            }
            temp = true;
        }
        return temp;
    }

    /**
     * Loads from the files only when the memory list is empty and the counter is set, and then
     * reports true however many of the files could be read.
     */
    public static boolean poiCacheIsAvailable(Context context) {
        if (caches.isEmpty()) {
            PreferencesWrapper preferencesWrapper = new PreferencesWrapper(context);
            Prefser prefser = preferencesWrapper.getPrefser();
            int temp = prefser.get(POI_CACHE, Integer.class, -1);
            if (temp != -1) {
                initializeInstanceWithCache(context);
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private static void saveNewCache(Context context, POICache cache) {
        PreferencesWrapper preferencesWrapper = new PreferencesWrapper(context);
        Prefser prefser = preferencesWrapper.getPrefser();
        // For example, a counter of -1 gives file index 0, and the counter is stored as 0 only
        // after the write succeeds, so an IOException leaves it unchanged.
        int cacheCount = prefser.get(POI_CACHE, Integer.class, -1);
        cacheCount += 1;
        Logger.debug("New Cache -----CACHE: " + String.valueOf(cacheCount) + ":" + String.valueOf(cache.POIs.size()) + "elements -----");
        try {
            FileOutputStream out = context.openFileOutput(POI_CACHE_OBJECT + String.valueOf(cacheCount), Context.MODE_PRIVATE);
            ObjectOutputStream stream = new ObjectOutputStream(out);
            stream.writeObject(cache);
            stream.close();
            out.close();
            prefser.put(POI_CACHE, cacheCount);
        } catch (IOException e) {
            Logger.error("Failed saving new cache: " + e.getMessage());
        }
    }
}

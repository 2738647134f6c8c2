/*
 * Applies a strategy action to the saved M2MSvcConfig. It sets the strategy type, then replaces
 * exit geofences, beacons and proximity UUIDs, but only for the keys present in the action. Each
 * list is cleared in place before it is refilled. New exit geofences are broadcast to the app, and
 * any UUID list disables tracking. The config is saved at the end in every case.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Intent;

import com.nortafen.m2m.internal.IBeaconConsumerService;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.CP_Location;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.Util;
import com.nortafen.m2m.internal.geofence.locations.IMLocation;
import com.nortafen.m2m.internal.geofence.utils.InternalStorageUtility;
import com.nortafen.m2m.internal.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyActionHandler extends ActionHandler{

    public StrategyActionHandler(JSONObject action) {
        super(action);
    }

    @Override
    protected void handle2(ActionHandlerContext handlerContext) {
        // Update the configuration.
        M2MSvcConfig config   = M2MSvcConfig.loadInstance(handlerContext.getContext());
        // Defaults to "original". "in-store" and "world" are matched case-insensitively and stored
        // in lower case, e.g. "World" becomes "world"; any other value is stored unchanged.
        String strategyType = action.optString("strategy_type", "original");
        if (strategyType.equalsIgnoreCase("in-store")) {
            config.setStrategyType("in-store");
        } else if (strategyType.equalsIgnoreCase("world")) {
            config.setStrategyType("world");
        } else {
            config.setStrategyType(strategyType);
        }
        Log.publicLogger.d("inmarket.M2M", "Update StrategyType "+ config.getStrategyType());
        //parse the exit geofence components passed in from the API
        if ( action.has("exit_geofence")){
            try {
                // Reading the raw value lets both an array of locations and a single location
                // object be accepted.
                Object object = action.get("exit_geofence");
                // clear the existing locations
                List<CP_Location> exitGeofences = config.getLocationsList();

                // The list is cleared before parsing, so an exception partway through leaves only
                // the entries parsed before it.
                exitGeofences.clear();
                if ( object instanceof JSONArray ){
                    JSONArray merchArr = action.getJSONArray("exit_geofence");
                    for(int i=0;i<merchArr.length();i++) {
                        JSONObject jsonObj = merchArr.getJSONObject(i);
                        // Entries without location_id are skipped and chain_name is optional, but
                        // a missing lat or lon throws a JSONException, which is caught below.
                        if ( jsonObj.has("location_id")) {
                            CP_Location cpLoc = new CP_Location();
                            CP_Location.Field.valueOf("location_id").assignValue(jsonObj.getString("location_id"), cpLoc);
                            if ( jsonObj.has("chain_name"))
                                CP_Location.Field.valueOf("chain_name").assignValue(jsonObj.getString("chain_name"), cpLoc);
                            CP_Location.Field.valueOf("lat").assignValue(jsonObj.getString("lat"), cpLoc);
                            CP_Location.Field.valueOf("lon").assignValue(jsonObj.getString("lon"), cpLoc);
                            exitGeofences.add(cpLoc);
                        }
                    }
                } else if (object instanceof JSONObject){
                    JSONObject jsonObj = action.getJSONObject("exit_geofence");
                    if ( jsonObj.has("location_id")) {
                        CP_Location cpLoc = new CP_Location();
                        CP_Location.Field.valueOf("location_id").assignValue(jsonObj.getString("location_id"), cpLoc);
                        if ( jsonObj.has("chain_name"))
                            CP_Location.Field.valueOf("chain_name").assignValue(jsonObj.getString("chain_name"), cpLoc);
                        CP_Location.Field.valueOf("lat").assignValue(jsonObj.getString("lat"), cpLoc);
                        CP_Location.Field.valueOf("lon").assignValue(jsonObj.getString("lon"), cpLoc);
                        exitGeofences.add(cpLoc);
                    }
                }
                // broadcast the new exit geofences as locations
                if ( exitGeofences != null && exitGeofences.size() != 0) {
                    ArrayList<IMLocation> imLocations = new ArrayList<IMLocation>();
                    for (CP_Location loc : exitGeofences) {
                        // Each location keeps its own radius, and a serialized copy of the
                        // CP_Location is attached as its payload.
                        imLocations.add(new IMLocation(loc.latitude, loc.longitude, loc.radius, InternalStorageUtility.serializeObject(loc)));
                    }
                    Intent intent = new Intent("LOCATIONS_REQUEST_ACTION_NEW");
                    // Restricting the package keeps the broadcast within this app.
                    intent.setPackage(handlerContext.getContext().getPackageName());
                    intent.putExtra("locations", InternalStorageUtility.serializeObject(imLocations));

                    // The intent is signed before it is sent.
                    Util.signIntent(handlerContext.getContext().getApplicationContext(), intent);

                    Log.verbose("BROADCASTS", String.format("StrategyActionHandler::handle() - sending action %s", "LOCATIONS_REQUEST_ACTION_NEW"));
                    handlerContext.getContext().getApplicationContext().sendBroadcast(intent);
                }
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        if ( action.has("beacons")){
            try {
                List<IBeacon> beacons = config.getBeaconsList();
                beacons.clear();
                // Here beacons must be an array; any other type throws and is caught, which leaves
                // the cleared list empty.
                JSONArray beaconsJson = action.getJSONArray("beacons");
                for(int i=0;i<beaconsJson.length();i++){
                    JSONObject jsonObj = beaconsJson.getJSONObject(i);
                    // Entries lacking proximity_uuid are skipped; major and minor are read as
                    // strings and must be present.
                    if ( jsonObj.has("proximity_uuid")){
                        IBeacon beacon = new IBeacon();
                        IBeacon.Field.valueOf("proximity_uuid").assignValue(jsonObj.getString("proximity_uuid"), beacon);
                        IBeacon.Field.valueOf("major").assignValue(jsonObj.getString("major"), beacon);
                        IBeacon.Field.valueOf("minor").assignValue(jsonObj.getString("minor"), beacon);
                        beacons.add(beacon);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean basedUUIDsChanged = false;
        if ( action.has("uuids")){
            // parse out all the UUIDs
            try {
                JSONArray uuids = action.getJSONArray("uuids");
                // The flag is set as soon as the key parses as an array, even if a later element
                // fails to read.
                basedUUIDsChanged = true;
                List<String> uuidsList = config.getProximityUuids();
                uuidsList.clear();
                for(int i=0;i<uuids.length();i++)
                    uuidsList.add(uuids.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if ( basedUUIDsChanged ){
            // Tracking is disabled whenever a UUID array was supplied, even if it matches the
            // stored list.
            State.getInstance().setTrackingDisabled(true);
        }
        // save the config
        config.save(handlerContext.getContext());
        // log it
        Log.d(IBeaconConsumerService.logTag, "MConfig Commit ");
    }
}

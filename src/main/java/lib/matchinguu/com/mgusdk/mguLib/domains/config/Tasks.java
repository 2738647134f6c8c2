/*
 * Groups one configuration object per device task (location, sensors, battery, network, beacons,
 * NFC and others) into a single container that maps to one JSON object. Each field is annotated
 * for Gson, and since none carries @SerializedName, each Java field name is its JSON key. A key
 * missing from the input leaves its field null. The accessors only read or replace the field they
 * belong to, so the fields are the only state, and the calls can be made in any order.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.annotations.Expose;

/**
 * Provides tasks for running sensors
 */
public class Tasks {
    @Expose
    private GetLocation getLocation;
    @Expose
    private GetPositionSensors getPositionSensors;
    @Expose
    private GetGeoHashLocation getGeoHashLocation;
    @Expose
    private GetGeoFence getGeoFence;
    @Expose
    private GetFusedLocation getFusedLocation;
    @Expose
    private GetMotionSensors getMotionSensors;
    @Expose
    private GetBehaviorSensors getBehaviorSensors;
    @Expose
    private GetAvailableMemory getAvailableMemory;
    @Expose
    private GetBatteryLevel getBatteryLevel;
    @Expose
    private GetChargingState getChargingState;
    @Expose
    private GetNetworkProvider getNetworkProvider;
    @Expose
    private GetNetworkSignal getNetworkSignal;
    @Expose
    private GetWLANState getWLANState;
    @Expose
    private GetBTState getBTState;
    @Expose
    private GetNetworkCell getNetworkCell;
    @Expose
    private GetCDMANetworkCell getCDMANetworkCell;
    @Expose
    private GetBeaconState getBeaconState;
    @Expose
    private GetDataTrafficNetwork getDataTrafficNetwork;
    @Expose
    private GetLocalBoxState getLocalBoxState;
    @Expose
    private GetNFCInfo getNFCInfo;
    /**
     * Last of the exposed fields. Order of declaration does not affect matching, because Gson
     * matches keys by name, but it does set the order in which keys are written out.
     */
    @Expose
    private GetEnvironmentSensors getEnvironmentSensors;

    /**
     *
     * @return
     * The getLocation
     */
    public GetLocation getGetLocation() {
        // Returns null when the input had no "getLocation" key or when the setter was last given
        // null. Callers must check for null before use, and the same holds for every getter in
        // this class.
        return getLocation;
    }

    /**
     *
     * @param getLocation
     * The getLocation
     */
    public void setGetLocation(GetLocation getLocation) {
        // Stores the passed reference as is, with no copy and no null check. Later changes to that
        // object are therefore seen through this container, and passing null clears the task.
        this.getLocation = getLocation;
    }

    /**
     *
     * @return
     * The getPositionSensors
     */
    public GetPositionSensors getGetPositionSensors() {
        return getPositionSensors;
    }

    /**
     *
     * @param getPositionSensors
     * The getPositionSensors
     */
    public void setGetPositionSensors(GetPositionSensors getPositionSensors) {
        this.getPositionSensors = getPositionSensors;
    }

    /**
     *
     * @return
     * The getGeoHashLocation
     */
    public GetGeoHashLocation getGetGeoHashLocation() {
        // Accessor names carry a doubled "Get" because they prefix field names that already begin
        // with "get". Gson reads and writes the fields directly rather than through these methods,
        // so renaming an accessor leaves the JSON unchanged.
        return getGeoHashLocation;
    }

    /**
     *
     * @param getGeoHashLocation
     * The getGeoHashLocation
     */
    public void setGetGeoHashLocation(GetGeoHashLocation getGeoHashLocation) {
        this.getGeoHashLocation = getGeoHashLocation;
    }

    /**
     *
     * @return
     * The getGeoFence
     */
    public GetGeoFence getGetGeoFence() {
        return getGeoFence;
    }

    /**
     *
     * @param getGeoFence
     * The getGeoFence
     */
    public void setGetGeoFence(GetGeoFence getGeoFence) {
        this.getGeoFence = getGeoFence;
    }

    /**
     *
     * @return
     * The getFusedLocation
     */
    public GetFusedLocation getGetFusedLocation() {
        return getFusedLocation;
    }

    /**
     *
     * @param getFusedLocation
     * The getFusedLocation
     */
    public void setGetFusedLocation(GetFusedLocation getFusedLocation) {
        this.getFusedLocation = getFusedLocation;
    }

    /**
     *
     * @return
     * The getMotionSensors
     */
    public GetMotionSensors getGetMotionSensors() {
        return getMotionSensors;
    }

    /**
     *
     * @param getMotionSensors
     * The getMotionSensors
     */
    public void setGetMotionSensors(GetMotionSensors getMotionSensors) {
        this.getMotionSensors = getMotionSensors;
    }

    /**
     *
     * @return
     * The getBehaviorSensors
     */
    public GetBehaviorSensors getGetBehaviorSensors() {
        return getBehaviorSensors;
    }

    /**
     *
     * @param getBehaviorSensors
     * The getBehaviorSensors
     */
    public void setGetBehaviorSensors(GetBehaviorSensors getBehaviorSensors) {
        this.getBehaviorSensors = getBehaviorSensors;
    }

    /**
     *
     * @return
     * The getAvailableMemory
     */
    public GetAvailableMemory getGetAvailableMemory() {
        return getAvailableMemory;
    }

    /**
     *
     * @param getAvailableMemory
     * The getAvailableMemory
     */
    public void setGetAvailableMemory(GetAvailableMemory getAvailableMemory) {
        this.getAvailableMemory = getAvailableMemory;
    }

    /**
     *
     * @return
     * The getBatteryLevel
     */
    public GetBatteryLevel getGetBatteryLevel() {
        return getBatteryLevel;
    }

    /**
     *
     * @param getBatteryLevel
     * The getBatteryLevel
     */
    public void setGetBatteryLevel(GetBatteryLevel getBatteryLevel) {
        this.getBatteryLevel = getBatteryLevel;
    }

    /**
     *
     * @return
     * The getChargingState
     */
    public GetChargingState getGetChargingState() {
        return getChargingState;
    }

    /**
     *
     * @param getChargingState
     * The getChargingState
     */
    public void setGetChargingState(GetChargingState getChargingState) {
        this.getChargingState = getChargingState;
    }

    /**
     *
     * @return
     * The getNetworkProvider
     */
    public GetNetworkProvider getGetNetworkProvider() {
        return getNetworkProvider;
    }

    /**
     *
     * @param getNetworkProvider
     * The getNetworkProvider
     */
    public void setGetNetworkProvider(GetNetworkProvider getNetworkProvider) {
        this.getNetworkProvider = getNetworkProvider;
    }

    /**
     *
     * @return
     * The getNetworkSignal
     */
    public GetNetworkSignal getGetNetworkSignal() {
        return getNetworkSignal;
    }

    /**
     *
     * @param getNetworkSignal
     * The getNetworkSignal
     */
    public void setGetNetworkSignal(GetNetworkSignal getNetworkSignal) {
        this.getNetworkSignal = getNetworkSignal;
    }

    /**
     *
     * @return
     * The getWLANState
     */
    public GetWLANState getGetWLANState() {
        // Returns the same object instance on every call until the setter replaces it, so callers
        // that change its contents change the configuration held here.
        return getWLANState;
    }

    /**
     *
     * @param getWLANState
     * The getWLANState
     */
    public void setGetWLANState(GetWLANState getWLANState) {
        this.getWLANState = getWLANState;
    }

    /**
     *
     * @return
     * The getBTState
     */
    public GetBTState getGetBTState() {
        return getBTState;
    }

    /**
     *
     * @param getBTState
     * The getBTState
     */
    public void setGetBTState(GetBTState getBTState) {
        // Replacing this value affects only this field. No other task object is checked or updated
        // alongside it.
        this.getBTState = getBTState;
    }

    /**
     *
     * @return
     * The getNetworkCell
     */
    public GetNetworkCell getGetNetworkCell() {
        return getNetworkCell;
    }

    /**
     *
     * @param getNetworkCell
     * The getNetworkCell
     */
    public void setGetNetworkCell(GetNetworkCell getNetworkCell) {
        this.getNetworkCell = getNetworkCell;
    }

    /**
     *
     * @return
     * The getCDMANetworkCell
     */
    public GetCDMANetworkCell getGetCDMANetworkCell() {
        return getCDMANetworkCell;
    }

    /**
     *
     * @param getCDMANetworkCell
     * The getCDMANetworkCell
     */
    public void setGetCDMANetworkCell(GetCDMANetworkCell getCDMANetworkCell) {
        this.getCDMANetworkCell = getCDMANetworkCell;
    }

    /**
     *
     * @return
     * The getBeaconState
     */
    public GetBeaconState getGetBeaconState() {
        return getBeaconState;
    }

    /**
     *
     * @param getBeaconState
     * The getBeaconState
     */
    public void setGetBeaconState(GetBeaconState getBeaconState) {
        this.getBeaconState = getBeaconState;
    }

    /**
     *
     * @return
     * The getDataTrafficNetwork
     */
    public GetDataTrafficNetwork getGetDataTrafficNetwork() {
        return getDataTrafficNetwork;
    }

    /**
     *
     * @param getDataTrafficNetwork
     * The getDataTrafficNetwork
     */
    public void setGetDataTrafficNetwork(GetDataTrafficNetwork getDataTrafficNetwork) {
        this.getDataTrafficNetwork = getDataTrafficNetwork;
    }

    /**
     *
     * @return
     * The getLocalBoxState
     */
    public GetLocalBoxState getGetLocalBoxState() {
        return getLocalBoxState;
    }

    /**
     *
     * @param getLocalBoxState
     * The getLocalBoxState
     */
    public void setGetLocalBoxState(GetLocalBoxState getLocalBoxState) {
        this.getLocalBoxState = getLocalBoxState;
    }

    /**
     *
     * @return
     * The getNFCInfo
     */
    public GetNFCInfo getGetNFCInfo() {
        return getNFCInfo;
    }

    /**
     *
     * @param getNFCInfo
     * The getNFCInfo
     */
    public void setGetNFCInfo(GetNFCInfo getNFCInfo) {
        this.getNFCInfo = getNFCInfo;
    }

    /**
     *
     * @return
     * The getEnvironmentSensors
     */
    public GetEnvironmentSensors getGetEnvironmentSensors() {
        // Like the other getters, this yields null unless "getEnvironmentSensors" was present in
        // the parsed JSON or was set in code.
        return getEnvironmentSensors;
    }

    /**
     *
     * @param getEnvironmentSensors
     * The getEnvironmentSensors
     */
    public void setGetEnvironmentSensors(GetEnvironmentSensors getEnvironmentSensors) {
        // Setting null here means Gson omits the key when writing, unless the Gson instance is
        // configured to serialize nulls.
        this.getEnvironmentSensors = getEnvironmentSensors;
    }

}

/*
 * Value holder for one beacon sighting: proximity UUID, proximity, major, minor, distance, signal
 * values, type, name and description. Instances sort by UUID alone.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.api;

public class BeaconInfo implements Comparable<BeaconInfo>{
    String beaconType;
    String description;
    Double distance;
    Integer major;
    Integer minor;
    String name;
    Integer proximity;
    String proximiutyUuid;
    int rssi;
    int tx;


    /**
     * The parameter order differs from the field order: UUID, proximity, major, minor, distance,
     * rssi, tx, type, name, description. The four Integer/Double values are boxed and may be null,
     * while rssi and tx are primitives.
     */
    public BeaconInfo(String proximiutyUuid, Integer proximity, Integer major, Integer
            minor, Double distance, int rssi, int tx, String beaconType, String name,
                      String description){
        this.proximiutyUuid = proximiutyUuid;
        this.proximity = proximity;
        this.major = major;
        this.minor = minor;
        this.distance = distance;
        this.rssi = rssi;
        this.tx = tx;
        this.beaconType = beaconType;
        this.name = name;
        this.description = description;
    }

    /**
     * Compares UUID strings case-sensitively. Two beacons that share a UUID but differ in major or
     * minor compare as 0, so a TreeSet keeps only one of them. A null UUID on this object throws
     * NullPointerException.
     */
    @Override
    public int compareTo(BeaconInfo t2) {
        return getProximiutyUuid().compareTo(t2.getProximiutyUuid());
    }

    public String getBeaconType() {
        return beaconType;
    }

    public String getDescription() {
        return description;
    }

    public Double getDistance() {
        return distance;
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    public String getName() {
        return name;
    }

    public Integer getProximity() {
        return proximity;
    }

    public String getProximiutyUuid() {
        return proximiutyUuid;
    }

    public int getRssi() {
        return rssi;
    }

    public int getTx() {
        return tx;
    }

    public void setBeaconType(String beaconType) {
        this.beaconType = beaconType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setMajor(Integer major) {
        this.major = major;
    }

    public void setMinor(Integer minor) {
        this.minor = minor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProximity(Integer proximity) {
        this.proximity = proximity;
    }

    public void setProximiutyUuid(String proximiutyUuid) {
        this.proximiutyUuid = proximiutyUuid;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setTx(int tx) {
        this.tx = tx;
    }

    /**
     * Prints only the UUID, so log lines do not tell apart beacons that share a UUID.
     */
    @Override
    public String toString() {
        return "BeaconInfo{" + "proximiutyUuid='" + proximiutyUuid + '\'' + '}';
    }
}

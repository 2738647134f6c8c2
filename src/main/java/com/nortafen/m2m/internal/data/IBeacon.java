/*
 * Value type for one sighted beacon, holding its identity (proximity UUID, major, minor, MAC
 * address) plus rssi, txPower, a timestamp and a count. Only the identity feeds equals and
 * hashCode, so sightings that differ only in signal, timestamp or count compare equal and collapse
 * in hash-based collections. Every path that stores a non-null UUID upper-cases it, so text from
 * any source compares consistently. Field.assignValue fills the identity fields from text columns.
 */
package com.nortafen.m2m.internal.data;

import java.io.Serializable;

public class IBeacon implements Serializable {

    private static final long serialVersionUID = 6177104401823400603L;
    private String proximityUuid;
    private int major;
    private int minor;
    private int txPower;
    private int rssi;
    private String macAddress;
    private long timestamp;
    private long count;

    /**
     * -1 marks major and minor as not yet known, and count starts at one sighting.
     */
    public IBeacon() {
        major = -1;
        minor = -1;
        count = 1L;
    }

    /**
     * The source beacon must have a non-null UUID, because it is upper-cased again here.
     */
    public IBeacon(IBeacon beacon) {
        this.proximityUuid = beacon.getProximityUuid().toUpperCase();
        this.major = beacon.getMajor();
        this.minor = beacon.getMinor();
        this.txPower = beacon.getTxPower();
        this.rssi = beacon.getRssi();
        this.macAddress = beacon.getMacAddress();
    }

    /**
     * Converts from the scanning library's beacon type: its Bluetooth address becomes the MAC
     * address, and the result counts as one sighting.
     */
    public IBeacon(com.nortafen.m2m.internal.radiusnetworks.ibeacon.IBeacon beacon) {
        proximityUuid = beacon.getProximityUuid().toUpperCase();
        major = beacon.getMajor();
        minor = beacon.getMinor();
        txPower = beacon.getTxPower();
        rssi = beacon.getRssi();
        macAddress = beacon.getBluetoothAddress();
        count = 1L;
    }

    public String getProximityUuid() {
        return proximityUuid;
    }

    public void setProximityUuid(String proximityUuid) {
        this.proximityUuid = proximityUuid.toUpperCase();
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IBeacon) {
            if (o.hashCode() == this.hashCode()) {
                IBeacon beacon = (IBeacon) o;
                return (beacon.getMajor()) == this.getMajor() && (beacon.getMinor() == this.getMinor()) && (beacon.getProximityUuid().equals(this.getProximityUuid())) && (beacon.getMacAddress().equals(this.getMacAddress()));
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR makes swapped major and minor hash the same: major 3 with minor 5, and major 5 with
        // minor 3, both contribute 3^5 = 6. The field checks in equals still tell the two apart.
        return proximityUuid.hashCode() ^ major ^ minor ^ macAddress.hashCode();
    }

    @Override
    public String toString() {
        return "i.b{" + proximityUuid + "-" + major + "-" + minor + "-" + macAddress + "}";
    }

    public enum Field {
        proximity_uuid, major, minor;
        /**
         * Fills one identity field from text, turning the literal "null" into null first.
         */
        public void assignValue(String stringValue, IBeacon beacon) {
            if("null".equals(stringValue)){
                stringValue = null;
            }
            switch (this) {
                case proximity_uuid:
                    // Upper-cased like the setter and constructors, so it compares equal to
                    // them in equals. The text "null" stays null.
                    beacon.proximityUuid = stringValue == null ? null : stringValue.toUpperCase();
                    break;
                case major:
                    // The text is parsed as a long and then narrowed to int, so values outside int
                    // range wrap: "4294967297" becomes 1. The text "null" throws
                    // NumberFormatException.
                    beacon.major = (int) Long.parseLong(stringValue);
                    break;
                case minor:
                    beacon.minor = (int) Long.parseLong(stringValue);
                    break;
            }
        }
    }
}

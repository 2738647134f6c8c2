/*
 * Holds one registration record in public mutable fields, filled by constructors that each set a
 * different subset and leave the rest at default values (0 or null). The toString output covers
 * only the older fields.
 */
package com.garratro.app_server.gcm;

/**
 * @api {class} DsGcm
 * @apiGroup Gcm
 * @apiParam {Number} id
 * @apiParam {String} regId
 * @apiParam {String} packageName
 * @apiParam {String} timestamp
 * @apiParam {int} density
 * @apiParam {int} versionNumber
 */
public class DsGcm {

    public int id;
    public String regId;
    public String packageName;
    public String timestamp;
    public int density;

    /**
     * Only the four- and six-argument constructors set this field; the five-argument constructor
     * leaves it at 0.
     */
    @Deprecated
    public int versionNumber;
    public int gcmVersionNo;
    public int appVersionNo;

    public DsGcm() {
    }

    /**
     * @deprecated use the constructor with gcmVersionNo and appVersionNo
     */
    @Deprecated
    public DsGcm(String regId, String packageName, int density, int versionNumber) {
        this.regId = regId;
        this.packageName = packageName;
        this.density = density;
        this.versionNumber = versionNumber;
    }

    /**
     * Leaves id at 0 and timestamp null, so it suits records that have not yet been assigned those
     * values.
     */
    public DsGcm(String regId, String packageName, int density, int gcmVersionNo, int appVersionNo) {
        this.regId = regId;
        this.packageName = packageName;
        this.density = density;
        this.gcmVersionNo = gcmVersionNo;
        this.appVersionNo = appVersionNo;
    }

    /**
     * Sets id and timestamp, but gcmVersionNo and appVersionNo stay 0.
     */
    public DsGcm(int id, String regId, String packageName, String timestamp, int density, int versionNumber) {
        this.id = id;
        this.regId = regId;
        this.packageName = packageName;
        this.timestamp = timestamp;
        this.density = density;
        this.versionNumber = versionNumber;
    }

    @Override
    public String toString() {
        // Prints versionNumber but not gcmVersionNo or appVersionNo, so a record built by the
        // five-argument constructor shows versionNumber=0.
        return "DsGcm{" +
                "id=" + id +
                ", regId='" + regId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", density=" + density +
                ", versionNumber=" + versionNumber +
                '}';
    }
}

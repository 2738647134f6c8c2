/* Part of the Countly stand-in (see Countly.java): one remote-config value. */
package ly.count.android.sdk;

public class RCData {
    public Object value;
    public boolean isCurrentUsersData;

    public RCData(Object value, boolean isCurrentUsersData) {
        this.value = value;
        this.isCurrentUsersData = isCurrentUsersData;
    }
}

package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

/**
 * Groups the customer and host-app credentials. Every field is a plain string, stored and returned
 * exactly as set, with no trimming or validation.
 */
public class Authentication {

    @a_2
    private String customerID;
    @a_2
    private String customerKey;
    @a_2
    private String customerName;
    @a_2
    private String customerToken;
    @a_2
    private String hostAppID;

    /**
     * 
     * @return
     *     The customerID
     */
    public String getCustomerID() {
        return customerID;
    }

    /**
     * 
     * @return
     *     The customerKey
     */
    public String getCustomerKey() {
        return customerKey;
    }

    /**
     * 
     * @return
     *     The customerName
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * 
     * @return
     *     The customerToken
     */
    public String getCustomerToken() {
        // Returns the stored token unchanged. A token that was never set is null, not an empty
        // string.
        return customerToken;
    }

    /**
     * 
     * @return
     *     The hostAppID
     */
    public String getHostAppID() {
        return hostAppID;
    }

    /**
     * 
     * @param customerID
     *     The customerID
     */
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    /**
     * 
     * @param customerKey
     *     The customerKey
     */
    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    /**
     * 
     * @param customerName
     *     The customerName
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * 
     * @param customerToken
     *     The customerToken
     */
    public void setCustomerToken(String customerToken) {
        this.customerToken = customerToken;
    }

    /**
     * 
     * @param hostAppID
     *     The hostAppID
     */
    public void setHostAppID(String hostAppID) {
        this.hostAppID = hostAppID;
    }

}

/*
 * Serializable record tying a client ID and host app ID to a push token, together with the
 * registration date and locale; it only stores what its constructors and setters are given and
 * checks none of it.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.backend;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable push registration data
 * This maps the client ID to the push token
 */
public class PushToken implements Serializable {

    private String clientId;
    private String hostAppId;
    private String locale;
    private Date registrationDate;
    private String token;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public PushToken() {

    }

    /**
     * The argument order differs from the field order: the token comes second and the locale last,
     * so positional calls must follow this signature.
     */
    public PushToken(String clientId, String token, String hostAppId, Date registrationDate,String locale) {
        this.clientId = clientId;
        this.token = token;
        this.hostAppId = hostAppId;
        this.registrationDate = registrationDate;
        this.locale = locale;
    }

    public String getClientId() {
        return clientId;
    }

    public String getHostAppId() {
        return hostAppId;
    }

    public String getLocale() {
        return locale;
    }

    public Date getRegistrationDate() {
        return registrationDate;
    }

    public String getToken() {
        return token;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setHostAppId(String hostAppId) {
        this.hostAppId = hostAppId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setToken(String token) {
        this.token = token;
    }


}

package com.garratro.app_server.couchbaseAppServer;

/**
 * The sync server's answer to a session request, as Sync Gateway's session call gives it (the
 * session's id, its cookie name and expiry) with the user's uuid; the status code of the HTTP
 * answer and the reason of a refusal.
 */
public class SessionResponse {

    private String session_id;
    private String cookie_name;
    private String expires;
    private String uuid;
    private String reason;
    private int statusCode;

    public String getSession_id() {
        return session_id;
    }

    public String getCookie_name() {
        return cookie_name;
    }

    public String getExpires() {
        return expires;
    }

    public String getUuid() {
        return uuid;
    }

    public String getReason() {
        return reason;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "SessionResponse{" +
                "session_id='" + session_id + '\'' +
                ", cookie_name='" + cookie_name + '\'' +
                ", expires='" + expires + '\'' +
                ", uuid='" + uuid + '\'' +
                ", reason='" + reason + '\'' +
                ", statusCode=" + statusCode +
                '}';
    }
}

package com.garratro.app_server.couchbaseAppServer;

public class AdminRequest {

    public String adminUUID;
    public String adminPassword;
    public int authProvider;

    @Override
    public String toString() {
        return "AdminRequest{" +
                "adminUUID='" + adminUUID + '\'' +
                ", adminPassword='" + adminPassword + '\'' +
                ", authProvider=" + authProvider +
                '}';
    }
}

package com.garratro.app_server.couchbaseAppServer;

import java.util.Arrays;

public class User {

    private String name;
    private String[] admin_channels;

    public User() {
    }

    public User(String name, String[] admin_channels) {
        this.name = name;
        this.admin_channels = admin_channels;
    }

    public String[] getAdmin_channels() {
        return admin_channels;
    }

    public String getName() {
        return name;
    }

    public void setAdmin_channels(String[] admin_channels) {
        this.admin_channels = admin_channels;
    }

    @Override
    public String toString() {
        return "SignUpRequestChannel{" +
                "name='" + name + '\'' +
                ", admin_channels=" + Arrays.toString(admin_channels) +
                '}';
    }
}

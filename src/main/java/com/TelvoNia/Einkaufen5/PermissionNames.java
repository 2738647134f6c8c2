/*
 * Holds the custom permission name string used for cloud messaging, grouped in a nested constant
 * class.
 */
package com.TelvoNia.Einkaufen5;

/**
 * Custom Permissions
 */
public final class PermissionNames{

    /**
     * Permission for GoogleCloudMessaging
     */
    public static final class C2dPermission {
        public static final String C2D_MESSAGE = "com.TelvoNia.Einkaufen5.permission.C2D_MESSAGE";
    }
}

/*
 * Request codes of the screens that the overview starts for a result.
 */
package com.TelvoNia.Einkaufen5.utils;

public class RequestCodes {
    public static final int REQUEST_CODE_TODO = 22;
}

/*
 * Checks a text against an MD5 checksum (hex, as UtilHash gives it), such as the checksum that a
 * shared list's link carries for the list it names.
 */
package com.TelvoNia.Einkaufen5.utils;

import com.TelvoNia.Einkaufen5.util.UtilHash;

public class Md5Hasher {

    /**
     * @return true when the MD5 of input is md5 (case ignored)
     */
    public static boolean checkMd5(String input, String md5) {
        return input != null && md5 != null && UtilHash.INSTANCE.hashUserInput(input).equalsIgnoreCase(md5);
    }
}

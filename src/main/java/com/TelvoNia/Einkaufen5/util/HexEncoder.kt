/*
 * Converts each byte to two lowercase hex digits, masking off sign extension.
 */
package com.TelvoNia.Einkaufen5.util

fun ByteArray.toHexString(): String {
    val sb: StringBuilder = StringBuilder()
    for (byte in this) {
        var s: String = String.format("%02x", byte.toInt() and 0xff)
        sb.append(s)
    }

    return sb.toString()
}

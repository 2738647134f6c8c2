/*
 * Types with a string key, which CommonUtils.findByKey accepts in arrays.
 */
package io.bidmachine.util

interface KeyHolder {

    val key: String

}

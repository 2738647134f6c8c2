/*
 * Supplies a time zone id, which may be null, and the current time in milliseconds.
 */
package app.time2

interface ConfigSource {
    fun getTimeZoneId(): String?
    fun currentTimeMillis(): Long
}

/*
 * Answers from the JVM's default time zone and the system clock.
 */
package app.time2

import java.util.TimeZone

class DefaultConfig : ConfigSource {
    override fun getTimeZoneId(): String? = TimeZone.getDefault().id
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}

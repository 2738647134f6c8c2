/*
 * Date and time helpers for scheduling and date checks, reached through a replaceable shared
 * instance. The two parsing methods share one lazily built, case-insensitive ISO formatter that
 * accepts an optional offset, and they turn strings into LocalDateTime values. The formatting
 * methods go the other way, to UTC or offset strings. The day-of-week helpers convert between ISO
 * numbering (Monday 1 to Sunday 7) and calendar grid positions, which depend on the locale's first
 * day of week. The date checks all compare against the device's current local date.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class AlarmTimeCalculator {
    companion object {
        /**
         * Shared instance returned by getInstance; setInstance swaps it, so every caller that goes
         * through getInstance afterwards gets the replacement.
         */
        private var instance: AlarmTimeCalculator = AlarmTimeCalculator()
        /**
         * Built on the first parse by either parse method and then reused by both; the two
         * builders are identical, so it makes no difference which one fills it first.
         */
        private var isoFormatter: DateTimeFormatter? = null

        fun getInstance(): AlarmTimeCalculator {
            return instance
        }

        fun setInstance(c: AlarmTimeCalculator) {
            instance = c
        }

    }

    private fun parseIsoDateTime(isoDateTimeString: String): LocalDateTime {
        val formatter = isoFormatter ?: run {
            DateTimeFormatterBuilder()
                .parseCaseInsensitive()
                .append(DateTimeFormatter.ISO_DATE_TIME)
                .optionalStart()
                .appendOffsetId()  // +00:00, +01:00, etc.
                .optionalEnd()
                .toFormatter().also { isoFormatter = it }
        }

        // LocalDateTime.from keeps only the wall-clock fields, so any parsed offset is dropped: a
        // value ending in 10:00+02:00 yields 10:00.
        return LocalDateTime.from(formatter.parse(isoDateTimeString))
    }

    /**
     * Calculates the number of milliseconds until the next occurrence of a specific day and time of week in local time.
     *
     * @param dayOfWeek The requested day of week (1–7, ISO-8601 standard: 1 = Monday, 7 = Sunday)
     * @param hour The hour of day (0–23)
     * @param minute The minute (0–59)
     * @param paramNextOrSame if true, allow scheduling for today if the time hasn't passed yet
     * @return Milliseconds until the target time
     */
    fun millisUntilNextDayTime(
        dayOfWeek: Int,
        hour: Int,
        minute: Int,
        paramNextOrSame: Boolean = false
    ): Long {
        require(isValidIsoDay(dayOfWeek)) { "Invalid ISO day of week: $dayOfWeek" }

        val now = LocalDateTime.now()
        // If today's target time has already passed, nextOrSame would land on a moment earlier
        // today, so the flag is cleared to force the next week's occurrence. For example, now is
        // 10:30, the target is the same weekday at 10:15 and the flag is set: the hours are equal
        // and 30 > 15 clears the flag, so the result is seven days minus fifteen minutes. When the
        // hour and minute match exactly, the flag stays set and the result is zero.
        val updatedParamNextOrSame = if (now.hour > hour) false else paramNextOrSame
        val updatedParamNextOrSame2 = if (now.hour == hour && now.minute > minute) false else updatedParamNextOrSame

        // Only the hour and minute are replaced, so the seconds and nanoseconds come from now and
        // the difference is a whole number of minutes.
        val next = if (updatedParamNextOrSame2) {
            now.with(TemporalAdjusters.nextOrSame(DayOfWeek.of(dayOfWeek)))
                .withHour(hour)
                .withMinute(minute)
        } else {
            now.with(TemporalAdjusters.next(DayOfWeek.of(dayOfWeek)))
                .withHour(hour)
                .withMinute(minute)
        }

        // The result is positive whenever the chosen moment lies ahead; next() always moves at
        // least one day forward.
        return Duration.between(now, next).toMillis()
    }


    fun currentTimeSeconds(): Long {
        // Integer division truncates, so 1999 ms reads as 1 second.
        return System.currentTimeMillis() / 1000
    }


    fun parseUtcToLocal(isoDateTimeString: String?): LocalDateTime {
        return try {
            val formatter = isoFormatter ?: run {
                DateTimeFormatterBuilder()
                    .parseCaseInsensitive()
                    .append(DateTimeFormatter.ISO_DATE_TIME)
                    .optionalStart()
                    .appendOffsetId()  // +00:00, +01:00, etc.
                    .optionalEnd()
                    .toFormatter().also { isoFormatter = it }
            }

            val parsedTime = LocalDateTime.from(formatter.parse(isoDateTimeString))

            // The parsed fields are read as UTC even when the string carried another offset, then
            // shifted to the device zone; for example, 10:00 becomes 12:00 in a UTC+2 zone.
            val localTime = parsedTime
                .atZone(ZoneOffset.UTC)
                .withZoneSameInstant(ZoneId.systemDefault())
                .toLocalDateTime()

            localTime
        } catch (e: Exception) {
            // Null or unparsable input does not propagate: it is recorded and the current local
            // time is returned, so a caller cannot tell a failure from a timestamp of now.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            LocalDateTime.now()
        }
    }

    fun formatUtc(localDateTime: LocalDateTime): String {
        // Treat input as local time, convert to UTC, and format as ISO-8601 UTC
        val utcInstant = localDateTime
            .atZone(ZoneId.systemDefault())
            .withZoneSameInstant(ZoneOffset.UTC)
            .toOffsetDateTime()

        // The XXX pattern prints Z for a zero offset, so the result always ends in Z; for example,
        // local 12:00 in a UTC+2 zone gives T10:00:00Z.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
        return utcInstant.format(formatter)
    }

    // Converts timestamp in 'seconds' to a readable date string
    fun formatTimestamp(timestamp: Long): CharSequence {
        val date = Date(timestamp * 1000)  // Convert to milliseconds

        // Default-style date with no time part, in the default locale, evaluated in UTC. Near
        // midnight the shown day can therefore differ from the local day.
        val format = (DateFormat.getDateInstance() as SimpleDateFormat)
        format.timeZone = TimeZone.getTimeZone("Etc/GMT+0")  // Set to UTC

        return format.format(date)
    }

    // Returns ISO 8601 timestamp with the local offset, without nanoseconds
    fun nowIsoTimestamp(): String {
        return ZonedDateTime.now()
            .withNano(0)
            .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }

    fun getFirstDayOfWeek(locale: Locale = Locale.getDefault()): DayOfWeek {
        // Depends on the locale, for example Sunday for the US and Monday for Germany; it is the
        // default for both display-index conversions below.
        return WeekFields.of(locale).firstDayOfWeek
    }


    fun isStoredDateOutdated(prefKey: String?, context: Context?): Boolean {
        // A missing key falls back to a fixed old date, so an unset key always counts as outdated.
        // The context must be non-null, and the stored value must match yyyy-MM-dd or parsing
        // throws.
        val storedDate = LocalDate.parse(
            AppPreferences.getInstance(context!!).getString(prefKey, "2000-01-01"),
            DateTimeFormatter.ofPattern("yyyy-MM-dd")
        )
        val year = storedDate.year
        val month = storedDate.monthValue
        val dayOfMonth = storedDate.dayOfMonth

        // Any stored date other than today, including a future one, counts as outdated.
        return !isToday(year, month, dayOfMonth)
    }


    fun isPastDate(year: Int, month: Int, dayOfMonth: Int): Boolean {
        val today = LocalDate.now()
        // LocalDate.of throws for impossible dates such as month 13; the same holds for the other
        // year-month-day checks.
        val dateToCheck = LocalDate.of(year, month, dayOfMonth)

        // The date must be strictly before today; today itself is not past.
        return today.isAfter(dateToCheck)
    }

    fun isPastDateTime(dateString: String?): Boolean {
        if (dateString == null) return false

        val comparisonTime = parseIsoDateTime(dateString)

        // The parsed wall-clock value is compared with the current UTC wall clock, so the input is
        // in effect read as UTC.
        val currentTimeUTC = LocalDateTime.now(ZoneOffset.UTC)

        return currentTimeUTC.isAfter(comparisonTime)

    }

    fun isFutureDate(year: Int, month: Int, dayOfMonth: Int): Boolean {
        val today = LocalDate.now()
        val dateToCheck = LocalDate.of(year, month, dayOfMonth)

        return today.isBefore(dateToCheck)
    }

    fun isFutureDateString(date: String?): Boolean {
        // Throws on null or on text not in yyyy-MM-dd form; a date equal to today returns false.
        val localDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        return isFutureDate(localDate.year, localDate.monthValue, localDate.dayOfMonth)
    }

    /** True until the end of the given yyyy-MM-dd day. */
    fun isValidUntil(date: String?): Boolean {
        val localDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        return !isPastDate(localDate.year, localDate.monthValue, localDate.dayOfMonth)
    }

    fun isTodayInRange(yearStart: Int, monthStart: Int, dayOfMonthStart: Int, yearEnd: Int, monthEnd: Int, dayOfMonthEnd: Int): Boolean {
        val today = LocalDate.now()
        val dateFrom = LocalDate.of(yearStart, monthStart, dayOfMonthStart)

        // Both ends are inclusive. If the start lies after the end, only the two equality checks
        // can return true. For example, a start on the 1st, an end on the 10th and today the 5th
        // gives true.
        if(today.isEqual(dateFrom)) {
            return true
        }

        val dateTo = LocalDate.of(yearEnd, monthEnd, dayOfMonthEnd)

        if(today.isEqual(dateTo)) {
            return true
        }

        return today.isBefore(dateTo) && today.isAfter(dateFrom)

    }

    fun isToday(year: Int, month: Int, dayOfMonth: Int): Boolean {
        val today = LocalDate.now()
        val dateToCheck = LocalDate.of(year, month, dayOfMonth)

        return today.compareTo(dateToCheck) == 0
    }

    fun isValidIsoDay(dayOfWeek: Int): Boolean =
        dayOfWeek in DayOfWeek.MONDAY.value..DayOfWeek.SUNDAY.value


    // Compare date to a specified DayOfWeek
    fun isOnWeekday(date: LocalDate, weekday: DayOfWeek): Boolean {
        return date.getDayOfWeek() == weekday
    }

    // Convert from 'display index' of calender (starts with sunday if first day is sunday) to ISO day-of-week (Monday = 1)
    fun toIsoDayFromDisplayIndex(displayedDayIndex: Int, firstDayOfWeek: DayOfWeek = getFirstDayOfWeek()): Int {
        // displayedDayIndex: 1 = first day in calendar grid, 7 = last
        require(displayedDayIndex in 1..7) { "Invalid displayed day index: $displayedDayIndex" }

        val offset = firstDayOfWeek.value - 1  // e.g. Monday = 0, Sunday = 6
        // For a Sunday-first locale the offset is 6: index 1 gives (6+0)%7+1 = 7 (Sunday) and
        // index 2 gives (6+1)%7+1 = 1 (Monday). With Monday first, the index is returned
        // unchanged.
        val isoDay = ((offset + (displayedDayIndex - 1)) % 7) + 1
        return isoDay
    }


    // Convert ISO day-of-week to 'display index' of calender (depending on if first day is sunday or monday)
    fun toDisplayIndex(dayOfWeek: Int, firstDayOfWeek: DayOfWeek = getFirstDayOfWeek()): Int {
        require(isValidIsoDay(dayOfWeek)) { "Invalid ISO day of week: $dayOfWeek" }

        // Calculate offset from firstDay to dayOfWeek modulo 7 + 1 (to be 1-based)
        val offset = (dayOfWeek - firstDayOfWeek.value + 7) % 7

        // Inverse of toIsoDayFromDisplayIndex; adding 7 before the modulo keeps the offset
        // non-negative. For a Sunday-first locale, Monday gives (1-7+7)%7+1 = 2 and Sunday gives
        // 1.
        return offset + 1
    }

}

package com.TelvoNia.Einkaufen5.util

import java.time.LocalDate

/**
 * Compares today's date with calendar dates given as year, month (1-12) and day.
 */
class DateChecker {

    /** True while today lies before the given date. */
    fun isTodayBefore(year: Int, month: Int, day: Int): Boolean {
        return LocalDate.now().isBefore(LocalDate.of(year, month, day))
    }

    /** True from the first date through the second, both days included. */
    fun isTodayBetween(year1: Int, month1: Int, day1: Int, year2: Int, month2: Int, day2: Int): Boolean {
        val today = LocalDate.now()
        return !today.isBefore(LocalDate.of(year1, month1, day1)) && !today.isAfter(LocalDate.of(year2, month2, day2))
    }
}

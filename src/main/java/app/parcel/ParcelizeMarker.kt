/*
 * Marks properties; the compiler drops it, so it exists only in source.
 */
package app.parcel

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.PROPERTY

@Target(PROPERTY)
@Retention(SOURCE)
annotation class ParcelizeMarker

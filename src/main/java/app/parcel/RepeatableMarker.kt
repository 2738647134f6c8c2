/*
 * Marks classes or properties, may repeat on one element, and exists only in source.
 */
package app.parcel

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.PROPERTY

@Repeatable
@Target(CLASS, PROPERTY)
@Retention(SOURCE)
annotation class RepeatableMarker

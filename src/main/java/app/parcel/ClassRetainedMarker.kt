/*
 * Marks classes; kept in compiled binaries but not visible to reflection.
 */
package app.parcel

import kotlin.annotation.AnnotationRetention.BINARY
import kotlin.annotation.AnnotationTarget.CLASS

@Target(CLASS)
@Retention(BINARY)
annotation class ClassRetainedMarker

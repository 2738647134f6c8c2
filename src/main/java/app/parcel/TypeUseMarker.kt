/*
 * Annotates type usages; kept in compiled binaries but not visible to reflection.
 */
package app.parcel

import kotlin.annotation.AnnotationRetention.BINARY
import kotlin.annotation.AnnotationTarget.TYPE

@Target(TYPE)
@Retention(BINARY)
annotation class TypeUseMarker

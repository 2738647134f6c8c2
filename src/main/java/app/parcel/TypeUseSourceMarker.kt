/*
 * Annotates type usages and is dropped at compile time, never reaching binaries.
 */
package app.parcel

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.TYPE

@Target(TYPE)
@Retention(SOURCE)
annotation class TypeUseSourceMarker

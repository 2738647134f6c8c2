/*
 * Describes a menu entry: icon, enum name, id, sort order, string resource.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import android.graphics.drawable.Drawable

data class DsMenuItem(
    val drawableResource: Drawable,
    val enumName: String,
    val id: Int,
    val sortOrder: Int,
    var stringResource: Int
)

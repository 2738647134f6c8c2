package com.TelvoNia.Einkaufen5.util.view

import android.content.res.Resources
import android.util.TypedValue

// Extension function to convert DP (Float) dimensions to px
fun Float.dpToPxFloat(): Float {
    // Uses the system resources, so it ignores any per-context density override.
    val displayMetrics = Resources.getSystem().displayMetrics
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, displayMetrics)
    return px
}

// Extension function to convert DP (Int) dimensions to px
fun Int.dpToPxInt(): Int {
    val displayMetrics = Resources.getSystem().displayMetrics
    // Truncates toward zero, so 1.5px becomes 1.
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), displayMetrics).toInt()
    return px
}

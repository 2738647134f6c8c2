package com.TelvoNia.Einkaufen5.view.misc.expandableTextView

import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Precomputes [text] in the background, applies it to this view on the main thread
 * and reports the resulting line count.
 */
fun TextView.getTextLineCount(
    text: String,
    lineCount: (lines: Int) -> Unit,
) {
    // Metrics are read on the calling thread so they match this view's current styling.
    val params = TextViewCompat.getTextMetricsParams(this)
    // A weak reference lets the view be collected while the background work is still running.
    val textViewWeakReference: WeakReference<TextView?> = WeakReference(this)

    GlobalScope.launch(Dispatchers.Default) {
        // Line breaking and measuring happen off the main thread.
        val precomputedText = PrecomputedTextCompat.create(text, params)
        GlobalScope.launch(Dispatchers.Main) {
            // When the view has been collected, the text is not applied and the callback never
            // runs.
            textViewWeakReference.get()?.let { textView: TextView ->
                TextViewCompat.setPrecomputedText(textView, precomputedText)
                lineCount(textView.lineCount)
            }
        }
    }
}

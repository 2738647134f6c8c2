/*
 * Keeps a ViewSwitcher in step with an EditText: child 0 shows while the field is empty and child
 * 1 once it holds text. installTextWatcher only builds the watcher and stores it in textWatcher.
 * It has no effect until it is registered on the field.
 */
package com.TelvoNia.Einkaufen5.controller.allItems

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ViewSwitcher

class SearchFieldSwitcher(private val editText: EditText, private val viewSwitcher: ViewSwitcher) {
    /**
     * Reading this before installTextWatcher runs throws UninitializedPropertyAccessException.
     */
    lateinit var textWatcher: TextWatcher

    fun installTextWatcher() {
        textWatcher = object : TextWatcher {
            // Remembers whether child 1 was already shown, so further typing does not reapply it
            // on every keystroke. An empty field always resets to child 0.
            var hasText = false
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // Toggle the switcher's child depending on whether the field has text.
                if (editText.text.toString().isNotEmpty() && !hasText) {
                    updateSwitcherChild(true)
                    hasText = true
                }
                if (editText.text.toString().isEmpty()) {
                    updateSwitcherChild(false)
                    hasText = false
                }
            }

            // Changes displayedChild only when it differs, and assumes the switcher's children sit
            // at indexes 0 and 1.
            private fun updateSwitcherChild(hasText: Boolean) {
                if (!hasText) {
                    if (viewSwitcher.displayedChild == 1) {
                        viewSwitcher.displayedChild = 0
                    }
                } else {
                    if (viewSwitcher.displayedChild == 0) {
                        viewSwitcher.displayedChild = 1
                    }
                }
            }
        }
    }
}

/*
 * Declares two parameterless callbacks, onNext and onBack, with no default behavior.
 */
package com.TelvoNia.Einkaufen5.view.onboarding

interface OnboardingCallback {
    fun onNext()
    fun onBack()
}

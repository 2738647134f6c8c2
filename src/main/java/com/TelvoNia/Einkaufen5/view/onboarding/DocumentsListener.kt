package com.TelvoNia.Einkaufen5.view.onboarding

/**
 * Listens to progress events while documents are being created from onboarding.
 */
interface DocumentsListener {
    /**
     * Called once when every document has been created.
     */
    fun onComplete()
    /**
     * Called once for each finished step while creating.
     */
    fun onProgress()
}

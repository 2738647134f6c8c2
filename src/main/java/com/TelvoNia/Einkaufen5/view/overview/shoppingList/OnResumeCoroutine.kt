/*
 * Picks at most one resume action in a fixed priority order. The first check that holds ends the
 * call, and the add-from-ad and cross-off cases also set the pending flag.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Handles the coroutine logic for onResume.
 */
internal suspend fun ShoppingListScreen.onResumeCoroutine() {
    // A lower check runs only if every earlier one returned false.
    when {
        shouldSyncOnResume() -> return
        shouldRefreshGroups() -> return
        hasPendingDialog() -> return
        hasPendingInvite() -> return
        hasPendingBackup() -> return
        hasPendingMerge() -> return
        hasPendingShare() -> return
        hasPendingAddFromAd() -> {
            setPendingFlag(true)
            return
        }
        hasPendingCrossOff() -> {
            setPendingFlag(true)
            return
        }
        else -> {
            if (shouldOpenGroupChat()) {
                // The launched coroutine calls updateOverviewData; refreshOverview below runs
                // without waiting for it to finish.
                lifecycleScope.launch {
                    onResumeInnerCoroutine()
                }
            }

            refreshOverview()
        }
    }
}

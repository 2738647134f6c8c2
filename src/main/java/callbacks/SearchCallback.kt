/*
 * Contract for a search and deals screen; members written with an empty body are optional no-ops,
 * so implementers need to override only the rest, such as setSavedAmount, showAchievement, the
 * click handlers, onRestoreState and openSearch.
 */
package callbacks

import android.os.Bundle

interface SearchCallback {
    fun onServerShutdown() {}

    fun setSavedAmount(savedAmount: String?)

    fun setTarget(target: String?) {}

    fun setRequiredAmount(requiredAmount: String?)

    fun initViews() {}

    fun showEmptyView() {}

    fun hideEmptyView() {}

    fun refreshView() {}

    fun showAchievement(achievementName: String)

    fun openWithBundle(bundle: Bundle) {}

    fun showProgress() {}

    fun hideProgress() {}

    fun finishView() {}

    /**
     * This method and openSearch both default their term to null, so callers may leave it out
     * entirely.
     */
    fun onSearchFieldClicked(searchTermFromOverview: String? = null) {}

    // The deals feed's cards: location, savings target, the screens below the feed.
    fun onLocationClicked()

    fun openTarget(target: String?)

    fun onNewItemClicked()

    fun onScanClicked()

    fun onSettingsClicked()

    fun onHelpClicked()

    fun onRestoreState(bundle: Bundle)

    fun onLoginClicked()

    fun onLogoutClicked()

    fun onSyncClicked()

    fun openSearch(searchTerm: String? = null)
}

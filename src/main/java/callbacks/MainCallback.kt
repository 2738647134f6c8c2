/*
 * Main screen hooks: progress, empty state, refresh, back, settings, share and help, plus title
 * and FAB visibility setters.
 */
package callbacks

interface MainCallback {
    fun showProgress()

    fun hideProgress()

    fun onRefresh()

    fun setTitle(title: String)

    fun onBack()

    fun setFabVisible(isVisible: Boolean)

    fun showEmptyState()

    fun onSettings()

    fun onShare()

    fun onHelp()
}

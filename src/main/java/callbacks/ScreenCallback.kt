package callbacks

interface ScreenCallback {
    fun onStoreData()

    fun onInitOrRefreshViewDependingOnPreferences()

    fun hideEmptyView()

    fun setToolbarTitle(title: String)

    fun refreshView()

    fun setFabVisible(isVisible: Boolean)

    fun showProgress()

    fun hideProgress()
}

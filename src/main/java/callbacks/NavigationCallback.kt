package callbacks

interface NavigationCallback {
    fun initViews()

    fun showEmptyView()

    fun hideEmptyView()

    fun setToolbarTitle(title: String)

    fun refreshView()

    fun setFabVisible(isVisible: Boolean)

    fun showProgress()

    fun hideProgress()

    fun finishView()
}

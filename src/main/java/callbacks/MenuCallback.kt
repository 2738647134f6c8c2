package callbacks

interface MenuCallback {
    fun initViews()

    fun showEmptyView()

    fun onDone()

    fun setToolbarTitle(title: String)

    fun refreshView()

    fun setFabVisible(isVisible: Boolean)

    fun showProgress()

    fun hideProgress()

    fun finishView()

    fun showError()

    fun closeView()
}

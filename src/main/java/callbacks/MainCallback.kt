package callbacks

interface MainCallback {
    fun initViews()

    fun showEmptyView()

    fun enableSelectableMode()

    fun setToolbarTitle(title: String)

    fun restoreTitle()

    fun setFabVisible(isVisible: Boolean)

    fun showProgress()

    fun disableItemEntry()

    fun hideProgress()

    fun refreshView()
}

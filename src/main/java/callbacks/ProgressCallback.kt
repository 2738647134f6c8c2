package callbacks

interface ProgressCallback {
    fun updateTaskTotalTimeLabel()

    fun showEmptyView()

    fun hideEmptyView()

    fun setToolbarTitle(title: String)

    fun refreshView()

    fun setFabVisible(isVisible: Boolean)

    fun showProgress()

    fun hideProgress()
}

package callbacks

interface LifecycleCallback {
    fun initViews()

    fun onStoreData()

    fun onFinishProgress()

    fun setToolbarTitle(title: String)

    fun refreshView()

    fun setFabVisible(isVisible: Boolean)

    fun showProgress()

    fun hideProgress()
}

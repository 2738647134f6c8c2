package callbacks

interface DialogCallback {
    fun onBeforeClose()

    fun onConfirm()

    fun onCancel()

    fun setToolbarTitle(title: String?)

    fun refreshView()

    fun setFabVisible(isVisible: Boolean)

    fun showProgress()

    fun hideProgress()
}

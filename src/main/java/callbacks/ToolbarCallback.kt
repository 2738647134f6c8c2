package callbacks

interface ToolbarCallback {
    fun initViews()

    fun onIgnoreClicked()

    fun onGoToSettingsClicked()

    fun setToolbarTitle(title: String)

    fun refreshView()
}

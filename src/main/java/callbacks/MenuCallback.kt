package callbacks

/**
 * The contextual action bar of the shopping list items and the selection states behind it.
 */
interface MenuCallback {
    fun setMenuTitle(title: String)

    fun onMenuEdit()

    fun onMenuClose()

    fun setMenuVisible(isVisible: Boolean)

    fun onMenuOpen()

    fun onMenuShare()

    fun onMenuReset()

    fun onMenuSettings()

    fun onMenuHelp()

    fun onMenuItemClicked()

    fun onMenuRefresh()
}

/*
 * Navigation events up, back and home, plus title, visibility, selection, reset and refresh hooks.
 */
package callbacks

interface NavigationCallback {
    fun onNavigateUp()

    fun onNavigateBack()

    fun onNavigateHome()

    fun setNavTitle(title: String)

    fun onNavOpen()

    fun setNavVisible(isVisible: Boolean)

    fun onNavSelected()

    fun onNavReset()

    fun onNavRefresh()
}

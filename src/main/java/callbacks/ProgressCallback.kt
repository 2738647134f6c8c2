/*
 * Show, hide, refresh, back, edit and delete hooks, plus title and visibility setters.
 */
package callbacks

interface ProgressCallback {
    fun show()

    fun hide()

    fun onRefresh()

    fun setTitle(title: String)

    fun onBack()

    fun setVisible(isVisible: Boolean)

    fun onEdit()

    fun onDelete()
}

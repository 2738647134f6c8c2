/*
 * Toolbar title setter plus loading, retry and dismiss hooks, all with no return values.
 */
package callbacks

interface ToolbarCallback {
    fun setToolbarTitle(title: String)

    fun showLoading()

    fun hideLoading()

    fun onRetry()

    fun onDismiss()
}

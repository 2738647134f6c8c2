/*
 * One callback that passes the new servings count as an integer.
 */
package callbacks

interface ServingsCallback {
    fun onServingsChanged(newServings: Int)
}

/*
 * One callback named noPref that takes no arguments and returns nothing.
 */
package callbacks

interface LoadedCallback {
    fun noPref()
}

/*
 * Text input events; only the name change may carry null, and the other strings are non-null.
 */
package callbacks

interface TextInputCallback {
    fun onNameChanged(name: String?)

    fun onSearchChanged(text: String)

    fun onCancel()

    fun onDone()

    fun onSubmit(text: String)

    fun onInputClear()
}

/*
 * Reports edited text and a selected file name, both as plain strings.
 */
package callbacks

interface FileCallback {
    fun onTextChanged(text: String)

    fun onFileSelected(fileName: String)
}

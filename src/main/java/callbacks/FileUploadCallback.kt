/*
 * Text, number, search and reset events, plus an upload of raw bytes under a uuid string that may
 * throw IOException.
 */
package callbacks

import java.io.IOException

interface FileUploadCallback {
    fun onTextEntered(text: String)

    fun onNumberSelected(number: Int)

    fun onReset()

    @Throws(IOException::class)
    fun uploadFile(uuid: String, data: ByteArray)

    fun onSearch(text: String)
}

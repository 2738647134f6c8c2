package callbacks

import java.io.IOException

interface FileUploadCallback {
    fun onPositive(text: String)

    fun onNumberSelected(number: Int)

    fun onReset()

    /**
     * May throw IOException; callers have to handle it.
     */
    @Throws(IOException::class)
    fun perform(uuid: String, data: ByteArray)

    fun onError(text: String)
}

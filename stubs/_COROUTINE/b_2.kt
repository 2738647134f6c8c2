// Stand-in for a private helper of kotlinx-coroutines' _COROUTINE package (the served jar keeps it private): builds the marker frames for _COROUTINE/a_2.
package _COROUTINE

/**
 * Builds the marker stack frames that a_2 hands out.
 */
object b_2 {

    /**
     * A frame of class "_COROUTINE.[name]" and method "_", at the file and line where [exception] was made.
     */
    @JvmStatic
    fun a(exception: Exception, name: String): StackTraceElement {
        val top = exception.stackTrace[0]
        return StackTraceElement("_COROUTINE.$name", "_", top.fileName, top.lineNumber)
    }
}

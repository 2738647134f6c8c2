package callbacks

interface StatusCallback {
    fun onStatus(statusCode: Int)
}

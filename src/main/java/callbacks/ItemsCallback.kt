package callbacks

interface ItemsCallback {
    fun onItemSelected()
}

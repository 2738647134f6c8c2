package callbacks

fun interface ViewTypeListener {
    fun onViewTypeChanged(viewType: Int)
}

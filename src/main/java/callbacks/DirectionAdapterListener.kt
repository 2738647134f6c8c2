package callbacks

interface DirectionAdapterListener {
    fun onEditDirection()
}

package callbacks

interface ItemActionsCallback {
    fun onDelete()

    fun onUpdate()

    fun onMoveUp()

    fun onMoveDown()

    fun onCancel()
}

package callbacks

interface ActionCallback2 {
    fun onUnitSelected()
}

package callbacks

interface ServingsCallback {
    fun onNoOfServingsChanged(noOfServings: Int)
}

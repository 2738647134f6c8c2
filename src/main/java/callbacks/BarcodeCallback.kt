package callbacks

interface BarcodeCallback {
    fun onResponse(barcode: String)
}

package callbacks

interface BarcodeListener {
    fun onBarcodeSelected(selectedBarcodeName: String)
}

/*
 * One callback that receives the scanned barcode as a plain string.
 */
package callbacks

interface BarcodeCallback {
    fun onBarcodeScanned(barcode: String)
}

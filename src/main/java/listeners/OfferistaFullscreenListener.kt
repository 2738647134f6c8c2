package listeners

/**
 * What the full-screen brochure pages tell their screen: the "previous brochure" page was tapped,
 * and the link overlays were hidden or shown again by zooming.
 */
fun interface OfferistaFullscreenListener {
    fun onPreviousCatalogClicked()

    fun onOverlayVisibilityChanged(visibility: Int) {}
}

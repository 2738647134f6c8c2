package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import listeners.OfferistaFullscreenListener

class ViewVisibilityListener(
    private val notification: FrgOfferistaCatalogNotification
) : OfferistaFullscreenListener {

    override fun onOverlayVisibilityChanged(visibility: Int) {
        val binding = notification.getBinding()
        // The controls of the first page are left untouched.
        if (binding.viewPager.currentItem == 0) return
        binding.nextButton.visibility = visibility
        binding.cropButton.visibility = visibility
    }

    /**
     * The previous-brochure page was tapped: the brochure before this one opens.
     */
    override fun onPreviousCatalogClicked() {
        notification.showPreviousOffer()
    }

}

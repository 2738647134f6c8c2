package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import listeners.OfferistaFullscreenListener

class ViewVisibilityListener(
    private val notification: FrgOfferistaCatalogNotification
) : OfferistaFullscreenListener {

    override fun setViewsVisibility(visibility: Int) {
        val binding = notification.getBinding()
        // The controls of the first page are left untouched.
        if (binding.viewPager.currentItem == 0) return
        binding.previousButton.visibility = visibility
        binding.nextButton.visibility = visibility
        binding.cropButton.visibility = visibility
        binding.footer.visibility = visibility
    }

    /**
     * Once paging has settled, the offer shown before is run again.
     */
    override fun onPagerSettled() {
        notification.runPreviousOffer()
    }

}

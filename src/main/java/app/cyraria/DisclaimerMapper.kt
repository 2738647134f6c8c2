package app.cyraria

import com.explorestack.protobuf.adcom.Ad
import io.bidmachine.internal.i0_2
import io.bidmachine.util.A0

/**
 * This mapper maps the adcom disclaimer asset to the internal object of the bidmachine sdk.
 */
internal class DisclaimerMapper {

    /**
     * Returns null both when the asset has no disclaimer and when building the result throws, so
     * callers never see an exception.
     */
    fun toDisclaimer(asset: Ad.Display.Native.Asset): i0_2? {
        return try {
            if (asset.hasDisclaimer()) {
                val disclaimerAsset = asset.disclaimer
                i0_2(
                    disclaimerAsset.text,
                    disclaimerAsset.percent.A0(100.0F)
                )
            } else {
                null
            }
        } catch (_: Throwable) {
            null
        }
    }
}

/*
 * Builds privacy sheet data from a native asset only when both of its parts resolve: the result of
 * g.c on the asset's data value, and the label produced by LabelMapper. A null from either step,
 * or any thrown error, yields null.
 */
package app.cyraria

import com.explorestack.protobuf.adcom.Ad
import io.bidmachine.PrivacySheetData
import io.bidmachine.rendering.utils.g

/**
 * This mapper maps the adcom data asset to the internal object of the bidmachine sdk.
 */
internal class PrivacySheetMapper(
    private val labelDataMapper: LabelMapper
) {

    fun toPrivacySheetData(data: Ad.Display.Native.Asset): PrivacySheetData? {
        return try {
            val onPrivacy = g.c(data.data.value)
            if (null != onPrivacy) {
                val labelData = labelDataMapper.toLabelData(data.label)
                if (null != labelData) {
                    PrivacySheetData(labelData, onPrivacy)
                } else {
                    null
                }
            } else {
                null
            }
        } catch (_: Throwable) {
            null
        }
    }
}

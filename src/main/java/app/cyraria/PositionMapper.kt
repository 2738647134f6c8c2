/*
 * Converts the four corner values of the native asset position enum into the matching position
 * objects. Any other enum value maps to null, and any exception thrown during the mapping is also
 * turned into null.
 */
package app.cyraria

import com.explorestack.protobuf.adcom.NativeAssetPosition
import io.bidmachine.PositionData

internal class PositionMapper {

    fun toPositionData(data: NativeAssetPosition): PositionData? {
        return try {
            when (data) {
                NativeAssetPosition.ASSET_POSITION_TOP_LEFT -> PositionData.TopLeft
                NativeAssetPosition.ASSET_POSITION_TOP_RIGHT -> PositionData.TopRight
                NativeAssetPosition.ASSET_POSITION_BOTTOM_LEFT -> PositionData.BottomLeft
                NativeAssetPosition.ASSET_POSITION_BOTTOM_RIGHT -> PositionData.BottomRight
                else -> null
            }
        } catch (_: Throwable) {
            null
        }
    }
}

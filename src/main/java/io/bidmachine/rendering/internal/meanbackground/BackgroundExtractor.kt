/*
 * Finds the mean colours of the corners of a view's content. extract picks a target view through
 * ViewExtractor and screenshots it. It then scans the bitmap for content bounds, splits those
 * bounds into corner rectangles and averages each one in parallel, timing every stage with
 * performanceMeasurer. A null screenshot ends the call with no colours and no bitmap, and null
 * bounds end it with no colours but the bitmap kept.
 */
package io.bidmachine.rendering.internal.meanbackground

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import io.bidmachine.rendering.internal.coroutines.DispatcherProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class BackgroundExtractor(
    private val viewExtractor: ViewExtractor,
    private val viewScreenshot: ViewScreenshot,
    private val contentBoundsScanner: ContentBoundsScanner,
    private val contentCornerExtractor: ContentCornerExtractor,
    private val meanColorCalculator: MeanColorCalculator,
    private val performanceMeasurer: PerformanceMeasurer,
) : MeanBackgroundProvider {

    override suspend fun extract(context: CoroutineContext, view: View): MeanBackgroundProvider.ExtractionResult {
        val screenShot = performanceMeasurer.measure("Screenshot") {
            viewScreenshot.capture(viewExtractor.findLargestChild(view))
        } ?: return MeanBackgroundProvider.ExtractionResult(null, null)

        val scanResult = performanceMeasurer.measure("Scan bounds") {
            contentBoundsScanner.scan(screenShot)
        } ?: return MeanBackgroundProvider.ExtractionResult(null, screenShot)

        val meanBackground = performanceMeasurer.measure("Extract content corners") {
            extractCorners(context, scanResult, screenShot)
        }

        return MeanBackgroundProvider.ExtractionResult(meanBackground, screenShot)
    }

    // Computes the mean colour of every corner region of the content bounds in parallel.
    private suspend fun extractCorners(context: CoroutineContext, bounds: Rect, bitmap: Bitmap): List<Int> =
        withContext(context) {
            // The returned list follows the order of the rectangles from splitIntoCorners, because
            // awaitAll keeps the order of the deferred values and not the order in which they
            // finish.
            contentCornerExtractor.splitIntoCorners(bounds)
                .map { rect ->
                    async(context + DispatcherProvider.getInstance().background()) {
                        meanColorCalculator.calculateMeanColor(bitmap, rect)
                    }
                }
                .awaitAll()
        }
}

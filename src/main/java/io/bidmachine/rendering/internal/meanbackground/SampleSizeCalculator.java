/*
 * Computes a bitmap sample size from the bitmap's dimensions and a starting value;
 * RatioSizeCalculator scales the starting value by the shorter side divided by a fixed ratio.
 */
package io.bidmachine.rendering.internal.meanbackground;

import kotlin.ranges.RangesKt;

public interface SampleSizeCalculator {

    int calculate(int bitmapWidth, int bitmapHeight, int originalSampleSize);

    final class RatioSizeCalculator implements SampleSizeCalculator {

        private final int ratio;

        public RatioSizeCalculator(int ratio) {
            this.ratio = ratio;
        }

        public int getRatio() {
            return ratio;
        }

        @Override
        public int calculate(int bitmapWidth, int bitmapHeight, int originalSampleSize) {
            // For a 400x300 bitmap, ratio 600 and original 4: 4 * 300/600 = 2, which is kept
            // within 1..4. An original of 0 or less always yields 1.
            return RangesKt.coerceIn(
                    (int) (originalSampleSize * ((float) Math.min(bitmapWidth, bitmapHeight) / getRatio())),
                    1,
                    Math.max(1, originalSampleSize)
            );

        }
    }

}

/*
 * Holds one snowflake's position, motion values and scaled bitmap, and create fills these with
 * random values for a container of a given width. Scaled bitmaps are shared through a static cache
 * keyed only by size, so every flake of one width reuses one Bitmap. The cache keeps whichever
 * source bitmap was first scaled to that size, even when later calls pass a different original.
 */
package com.TelvoNia.Einkaufen5.libs.snowfall;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Snowflake {
     float x;
     float y;
     float rotation;
     float fallSpeed;
     float sway;
     int size;
     int height;
     Bitmap bitmap;
    static HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

    static Snowflake create(float containerWidth, Bitmap originalBitmap) {
        Snowflake result = new Snowflake();
        // The size is an integer from 5 to 54; for example, a random value of 0.5 gives 5 + 25 =
        // 30.
        result.size = (int) (5f + (float) Math.random() * 50f);
        // The height keeps the source aspect ratio: a 100x200 source at size 30 gives (200/100)*30
        // = 60.
        result.height = (int) (((float) originalBitmap.getHeight() / originalBitmap.getWidth()) * (float) result.size);
        // x falls in [0, containerWidth - size), so the flake starts fully inside the container.
        // It can be negative if the container is narrower than the flake.
        result.x = (float) Math.random() * (containerWidth - (float) result.size);
        // y starts between -2*height and -height, above the top edge; for a height of 60 that is
        // -120 to -60.
        result.y = 0f - (result.height + (float) Math.random() * result.height);
        result.fallSpeed = 50f + (float) Math.random() * 150f;
        // rotation spans -90 to 90, and the next line gives sway -45 to 45. fallSpeed above spans
        // 50 to 200.
        result.rotation = 180f * (float) Math.random() - 90f;
        result.sway = (float) Math.random() * 90f - 45f;
        // Scaled bitmaps are cached per size
        result.bitmap = bitmapCache.get(result.size);
        // Because size runs from 5 to 54, the cache never holds more than 50 entries.
        if (result.bitmap == null) {
            result.bitmap = Bitmap.createScaledBitmap(originalBitmap,
                    result.size, result.height, true);
            bitmapCache.put(result.size, result.bitmap);
        }
        return result;
    }
}

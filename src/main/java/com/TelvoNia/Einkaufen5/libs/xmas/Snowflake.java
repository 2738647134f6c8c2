/*
 * One flake of FlakeView: its position, size, fall speed, rotation and spin, and the bitmap it is
 * drawn with. create places a new flake at a random x inside the view's width, above the top edge,
 * with a random size, speed, angle and spin; bitmaps are scaled once per size and shared.
 */
package com.TelvoNia.Einkaufen5.libs.xmas;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Snowflake {
    float x;
    float y;
    /** Rotation in degrees, as onDraw passes it to postRotate. */
    float angle;
    /** Pixels per second downwards. */
    float speedY;
    /** Degrees per second. */
    float spin;
    int width;
    int height;
    Bitmap bitmap;

    static HashMap<Integer, Bitmap> bitmapMap = new HashMap<>();

    static Snowflake create(int xRange, Bitmap originalBitmap) {
        Snowflake flake = new Snowflake();
        // Width from 5 to 54 px; the height keeps the bitmap's aspect ratio.
        flake.width = (int) (5 + (float) Math.random() * 50);
        float hwRatio = originalBitmap.getHeight() / (float) originalBitmap.getWidth();
        flake.height = (int) (flake.width * hwRatio);
        flake.x = (float) Math.random() * (xRange - flake.width);
        // Starts just above the top edge.
        flake.y = 0 - (flake.height + (float) Math.random() * flake.height);
        flake.speedY = 50 + (float) Math.random() * 150;
        flake.angle = (float) Math.random() * 180 - 90;
        flake.spin = (float) Math.random() * 90 - 45;
        flake.bitmap = bitmapMap.get(flake.width);
        if (flake.bitmap == null) {
            flake.bitmap = Bitmap.createScaledBitmap(originalBitmap, flake.width, flake.height, true);
            bitmapMap.put(flake.width, flake.bitmap);
        }
        return flake;
    }
}

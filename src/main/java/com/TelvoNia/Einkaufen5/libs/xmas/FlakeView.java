/*
 * Animates a field of rotating snowflake bitmaps falling down the view. An endlessly repeating
 * ValueAnimator fires update callbacks, and each callback moves every flake by its speed times the
 * wall-clock seconds since the previous callback, then invalidates so onDraw paints each bitmap
 * through the shared Matrix. The flakes list and the numFlakes count must stay in step: addFlakes,
 * removeFlakes and onSizeChanged change both. The paused flag stops fallen flakes from wrapping to
 * the top and stops onSizeChanged from refilling the list, while resume clears it and seeds 100
 * flakes if the list is empty.
 */
package com.TelvoNia.Einkaufen5.libs.xmas;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.Logger;

import java.util.ArrayList;

public class FlakeView extends View {

    /**
     * Both loops iterate up to this count and call flakes.get(i), so it must never exceed
     * flakes.size(); it changes only through setNumFlakes and the reset in onSizeChanged.
     */
    int numFlakes = 0;
    ArrayList<Snowflake> flakes = new ArrayList<Snowflake>();
    // Times used to compute elapsed time, frame rate (fps), and
    // flake movement amount
    long lastFrameTime;
    /**
     * Start of the current one-second fps window; onSizeChanged sets it together with
     * lastFrameTime.
     */
    long lastFpsTime;
    // An animator drives the animation; the wall-clock time elapsed between
    // its updates is used to compute the next position for each flake
    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    // For computing frames per second performance data
    int frameCount = 0;
    /**
     * Frames counted in the last window divided by that window's length in seconds.
     */
    float fps = 0;
    // Matrix reused in onDraw
    Matrix matrix = new Matrix();
    String fpsText = "";
    String numFlakesText = "";
    /**
     * Set by pause and cleared by resume; read by the update callback and by onSizeChanged.
     */
    private boolean paused = false;
    Bitmap snowflakeBitmap;
    Paint paint;

    public FlakeView(Context context) {
        super(context);
        snowflakeBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_snowflake);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);

        // animator provides a value from 0 to 1 every animation period.
        // We'll use the millisecond timing info from each frame to determine
        // the next position
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every update event, advance the flakes towards the bottom
                // by their speed times the time since the last frame.
                long curTime = System.currentTimeMillis();
                // Example: callbacks at 1000 ms and 1016 ms give 0.016 s, so a flake with speedY
                // 200 moves down 3.2 px.
                float secondsSinceLastFrame = (curTime - lastFrameTime) / 1000f;
                lastFrameTime = curTime;
                for (int i = 0; i < numFlakes; ++i) {
                    Snowflake flake = flakes.get(i);
                    flake.y += (flake.speedY * secondsSinceLastFrame);
                    // Wrapping needs both conditions, so while paused, flakes keep falling past
                    // the bottom edge and stay there.
                    if (flake.y > getHeight() && !paused) {
                        // Off the bottom - recycle to top
                        flake.y = 0 - flake.height;
                    }
                    // postRotate in onDraw takes degrees, so spin is in degrees per second.
                    flake.angle += flake.spin * secondsSinceLastFrame;
                }
                // Force a redraw so that we see the updated flake positions
                invalidate();
            }
        });
        // A repeat count of -1 means repeat indefinitely
        animator.setRepeatCount(-1);
        // This sets only the length of one 0-to-1 cycle; movement uses elapsed wall time, so
        // changing it does not change flake speed.
        animator.setDuration(3000);
    }

    public void pause() {
        paused = true;
    }

    /**
     * New flakes are appended at the end and built against the current getWidth(); the count is
     * raised afterwards, so the loops never index a flake that is not yet in the list.
     */
    public void addFlakes(int numFlakesToAdd) {
        for(int i=0;i<numFlakesToAdd;i++) {
            flakes.add(Snowflake.create(getWidth(), snowflakeBitmap));
        }
        setNumFlakes(numFlakes + numFlakesToAdd);
    }

    public void resume() {
        // Add flakes if there are none yet
        if (flakes.size() == 0) {
            // Seeds flakes only when the list is empty; onSizeChanged already refills it whenever
            // the view is not paused.
            addFlakes(100);
            Logger.log("No flakes - add some");
        }else{
            Logger.log("Flakes already added");
        }

        paused = false;
    }

    public void removeFlakes(int numFlakesToRemove) {
        for (int i = 0; i < numFlakesToRemove; ++i) {
            // Removes from the end: with 10 flakes and 3 to remove, indices 9, 8 and 7 go.
            // numFlakesToRemove must not exceed numFlakes, or a negative index makes
            // ArrayList.remove throw.
            int flakeIndex = numFlakes - i - 1;
            flakes.remove(flakeIndex);
        }
        setNumFlakes(numFlakes - numFlakesToRemove);
    }

    public void stopAnimation() {
        animator.cancel();
    }

    public void startAnimation() {
        animator.start();
    }

    public int getNumFlakes() {
        return numFlakes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each flake bitmap is rotated around its center by its angle and
        // then translated to its x/y screen position.
        for (int i = 0; i < numFlakes; ++i) {
            Snowflake flake = flakes.get(i);
            // Set rotation origin around center of flake
            matrix.setTranslate(-flake.width / 2, -flake.height / 2);
            // Apply rotation angle of flake
            matrix.postRotate(flake.angle);
            // Update flake x/y to screen position
            matrix.postTranslate(flake.width / 2 + flake.x,
                    flake.height / 2 + flake.y);
            canvas.drawBitmap(flake.bitmap, matrix, null);
        }
        // Update the FPS text every second
        ++frameCount;
        long curTime = System.currentTimeMillis();
        long elapsed = curTime - lastFpsTime;
        if (elapsed > 1000) {
            // Example: 62 frames over 1,033 ms give 62 / 1.033 ≈ 60 fps. A window closes only once
            // more than 1000 ms have passed.
            fps = frameCount / (elapsed / 1000f);
            fpsText = "fps: " + fps;
            lastFpsTime = curTime;
            frameCount = 0;
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth,
                                 int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        // The list is rebuilt on every size change because flakes are created against the view
        // width; numFlakes is zeroed first so addFlakes counts up from 0.
        flakes.clear();
        numFlakes = 0;

        if(!paused){
            addFlakes(100);
            Logger.log("Add flakes");
        }else{
            Logger.log("Don't add flakes");
        }

        // Restarts the animator with fresh timestamps, so the first update measures from now
        // rather than from a zero or stale lastFrameTime, which would make every flake jump.
        animator.cancel();
        lastFrameTime = System.currentTimeMillis();
        lastFpsTime = lastFrameTime;
        frameCount = 0;
        animator.start();
    }

    /**
     * Updates only the count and its label, not the list; callers must keep flakes.size() at least
     * this value.
     */
    public void setNumFlakes(int numFlakes) {
        this.numFlakes = numFlakes;
        this.numFlakesText = "numFlakes: " + this.numFlakes;
    }
}

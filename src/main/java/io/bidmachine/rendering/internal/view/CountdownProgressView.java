/*
 * Draws a circular countdown: a filled disc, a progress arc and the remaining whole seconds in the
 * middle. startTimer posts a TickRunnable about every 16 ms through MainThreadPoster. Each tick
 * advances the nested CountdownTimer, pushes progress and seconds through setProgress, which
 * triggers a redraw, and reposts itself until the timer finishes, when it calls notifyFinished. A
 * duration left at 0 counts as finished on the first tick. updateLayout recomputes bounds and text
 * size whenever size or style changes.
 */
package io.bidmachine.rendering.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;

import io.bidmachine.rendering.internal.ActionRunnable;
import io.bidmachine.rendering.internal.RenderingAssets;
import io.bidmachine.rendering.internal.StyleApplicable;
import io.bidmachine.rendering.model.FontStyle;
import io.bidmachine.rendering.model.ModelUtils;
import io.bidmachine.rendering.utils.MainThreadPoster;
import io.bidmachine.util.CommonUtilsKt;

import java.util.concurrent.atomic.AtomicBoolean;

public class CountdownProgressView extends View implements StyleApplicable {

    private final RectF circleBounds = new RectF();
    /**
     * The circle inset by half the stroke width, so the stroked arc stays inside circleBounds.
     */
    private final RectF arcBounds = new RectF();

    // paint fields
    final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint strokePaint;
    final Paint textPaint;

    private float centerX;
    private float centerY;
    private float strokeWidth;
    private int remainingSeconds;

    @Nullable
    private Runnable tickRunnable;

    private final CountdownTimer timer = new CountdownTimer();
    /**
     * Set by notifyFinished when the countdown ends; while it is set, startTimer does nothing, and
     * only restartTimer clears it.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    @Nullable
    private CountdownListener listener;

    /**
     * Elapsed share from 0 to 100; setProgress ignores values outside that range.
     */
    private float progressPercent = 100f;
    /**
     * Sign of the arc sweep: -1 after setClockwise(true), which is also the default, and 1
     * otherwise.
     */
    private byte direction = -1;
    private boolean onlyVisibleWork = false;

    public CountdownProgressView(Context context) {
        super(context);

        fillPaint.setColor(RenderingAssets.backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(RenderingAssets.foregroundColor);
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(RenderingAssets.foregroundColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        initialize(context);
    }

    private void initialize(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        centerX = CommonUtilsKt.dpToPxInt(context, 54f);
        centerY = CommonUtilsKt.dpToPxInt(context, 54f);
        // Default stroke width, from dpToPxInt of 3; applyStyle may replace it with a border
        // width.
        strokeWidth = CommonUtilsKt.dpToPxInt(context, 3f);

        strokePaint.setStrokeWidth(strokeWidth);

        updateLayout();
    }

    private void drawProgress(Canvas canvas) {
        // At 25% with direction -1, the sweep is -(360 - 90) = -270, so the remaining three
        // quarters are drawn counterclockwise from the top of the ring (270 degrees); at 100% the
        // sweep is 0 and no arc shows.
        float angle = direction * (360 - progressPercent * 360f * 0.01f);
        // draw circle shape inside
        canvas.drawArc(circleBounds, 0, 360, false, fillPaint);
        // draw progress arc
        canvas.drawArc(arcBounds, 270, angle, false, strokePaint);
    }

    private void drawCountdown(Canvas canvas) {
        // The baseline sits below the centre by half of -(ascent + descent), which centres the
        // digits vertically; with ascent -30 and descent 8 it is centerY + 11.
        canvas.drawText(String.valueOf(remainingSeconds),
                centerX,
                centerY - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint);
    }

    private void notifyFinished() {
        // compareAndSet lets the callback run at most once until restartTimer clears the flag; the
        // flag is set even when no listener is attached.
        if (running.compareAndSet(false, true) && listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void applyStyle(ModelUtils j) {
        FontStyle fontStyle = j.getFontStyle();

        if (fontStyle != null) {
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, fontStyle.getTypefaceStyle()));
        }

        Integer background = j.getBackgroundColor();

        if (background != null) {
            fillPaint.setColor(background);
        }

        Integer borderWidth = j.getBorderWidth(getContext());

        if (borderWidth != null) {
            strokeWidth = borderWidth;
            strokePaint.setStrokeWidth(strokeWidth);
        }

        Integer borderColor = j.getBorderColor();

        if (borderColor != null) {
            strokePaint.setColor(borderColor);
        }

        updateLayout();
    }

    /**
     * 0.70710677 is 1 divided by the square root of 2, the side of a square inscribed in a circle
     * per unit of diameter, and 0.9 leaves a margin; width 100 with stroke 3 gives (100 - 6) *
     * 0.7071 * 0.9, about 59.8.
     */
    float computeRadius(RectF bounds, boolean includeStroke) {
        float width = bounds.width();

        // fit the text into the square inscribed in the circle
        return (includeStroke ? width - strokeWidth * 2f : width) * 0.70710677f * 0.9f;
    }

    void updateLayout() {
        // For a 120x80 view without padding, size is 80 and the circle spans x 20..100 and y
        // 0..80; padding shrinks size, but centring uses the full view.
        int size = Math.min(
                getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()
        );
        // assign circular "bounding box" for fill and
        // stroke drawing based occupied available space
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;

        circleBounds.set(left, top, left + size, top + size);

        centerX = circleBounds.centerX();
        centerY = circleBounds.centerY();

        // inset bounding box with stroke width for
        // consistent progress arc drawing
        float offset = strokeWidth / 2f;

        arcBounds.set(
                circleBounds.left + offset,
                circleBounds.top + offset,
                circleBounds.right - offset,
                circleBounds.bottom - offset
        );

        // rescale text if needed
        textPaint.setTextSize(computeRadius(circleBounds, true));
    }

    public void setProgress(float percent, int seconds) {
        // An out-of-range percent keeps the previous progress, but the seconds are always updated.
        if (percent >= 0 && percent <= 100) {
            progressPercent = percent;
        }

        remainingSeconds = seconds;

        postInvalidate();
    }

    public void release() {
        stopTimer();

        listener = null;
    }

    public boolean isOnlyVisibleWork() {
        return onlyVisibleWork;
    }

    public void startTimer() {
        // Cancelling any pending tick first keeps a single TickRunnable chain; after a finish,
        // nothing starts again until restartTimer.
        stopTimer();

        if (running.get()) {
            return;
        }

        timer.start();
        MainThreadPoster.postDelayed(
                tickRunnable = new TickRunnable(),
                16 // 60fps
        );
    }

    public void restartTimer() {
        // The finished flag must be cleared before startTimer, which would otherwise return at
        // once; reset puts elapsed back to 0.
        running.set(false);
        timer.reset();

        startTimer();
    }

    public void stopTimer() {
        timer.pause();

        if (tickRunnable == null) {
            return;
        }

        MainThreadPoster.cancel(tickRunnable);
        tickRunnable = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Once remainingSeconds reaches 0, as when elapsed equals duration, the view is left
        // blank.
        if (getWidth() == 0 || getHeight() == 0 || remainingSeconds == 0) {
            return;
        }

        drawProgress(canvas);
        drawCountdown(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        updateLayout();
    }

    public void setClockwise(boolean clockwise) {
        if (clockwise) {
            direction = -1;
        } else {
            direction = 1;
        }
    }

    private class TickRunnable implements ActionRunnable {

        @Override
        public void onRun() {
            // When only visible work is requested and the view is not shown, markTick moves the
            // reference time forward, so the next visible tick counts only the time since the last
            // hidden tick.
            boolean tick = !isOnlyVisibleWork() || isShown();

            if (tick) {
                timer.advance();
            } else {
                timer.markTick();
            }

            long duration = timer.getDuration();
            long elapsed = timer.getElapsed();

            if (tick) {
                // Duration 5000 and elapsed 1200 give ceil(3.8) = 4 seconds and 24% progress; a
                // zero duration gives NaN, which setProgress rejects.
                int remainingSeconds = (int) Math.ceil((duration - elapsed) / 1000.0);

                setProgress(
                        elapsed * 100f / duration,
                        remainingSeconds
                );
            }

            // No further post is made after finishing, so the chain ends until startTimer or
            // restartTimer runs.
            if (timer.isFinished()) {
                notifyFinished();
            } else {
                MainThreadPoster.postDelayed(this, 16); // 60fps
            }
        }

    }

    /**
     * Tracks the elapsed time of the countdown; time only advances while the timer is running.
     */
    static class CountdownTimer {
        private boolean running = false;
        private long duration = 0L; // in milliseconds
        private long elapsed = 0L;
        private long lastTickTime = 0L;

        long now() {
            return SystemClock.elapsedRealtime();
        }

        public void setDuration2(long durationMillis) {
            this.duration = durationMillis;
            reset();
        }

        public long getDuration() {
            return duration;
        }

        public long getElapsed() {
            return elapsed;
        }

        public boolean isRunning() {
            return running;
        }

        public boolean isFinished() {
            return elapsed >= duration;
        }

        public void pause() {
            running = false;
        }

        public void reset() {
            elapsed = 0L;
            lastTickTime = now();
        }

        public void start() {
            running = true;
            lastTickTime = now();
        }

        public void markTick() {
            lastTickTime = now();
        }

        public void advance() {
            // A paused timer ignores ticks. Elapsed is capped at duration, so with a duration of
            // 5000, an elapsed of 4990 plus a 16 ms delta becomes 5000.
            if (!isRunning()) return;

            long now = now();
            long delta = now - lastTickTime;

            elapsed = Math.min(duration, elapsed + delta);
            lastTickTime = now;
        }
    }

    public void setDuration(long duration) {
        timer.setDuration2(duration);
    }

    public void setListener(@Nullable CountdownListener listener) {
        this.listener = listener;
    }

    public void setOnlyVisibleWork(boolean onlyVisibleWork) {
        this.onlyVisibleWork = onlyVisibleWork;
    }

    public interface CountdownListener {
        void onFinished();
    }

}

/*
 * Stand-in for the bubble seek bar library (not served): a plain SeekBar over min..max in whole
 * steps, set up through the library's config builder and reporting to its progress listener. It
 * draws no bubble or section texts.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {
    private float min = 0f;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) listener.onProgressChanged(BubbleSeekBar.this, value(), value(), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener == null) return;
                listener.getProgressOnActionUp(BubbleSeekBar.this, value(), value());
                listener.getProgressOnFinally(BubbleSeekBar.this, value(), value(), true);
            }
        });
    }

    private int value() {
        return Math.round(min) + getProgress();
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder(this);
    }

    public void setCustomSectionTextArray(CustomSectionTextArray array) {
        array.onCustomize(getMax(), new SparseArray<>());
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** The progress listener: onProgressChanged on every change, the other two once the touch ends. */
    public interface OnProgressChangedListener {
        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    /** Range and progress (min, max, progress; build applies them); the look setters change nothing. */
    public static class ConfigBuilder {
        private final BubbleSeekBar bar;
        private float min, max = 100f, progress;

        ConfigBuilder(BubbleSeekBar bar) {
            this.bar = bar;
        }

        public ConfigBuilder min(float min) { this.min = min; return this; }
        public ConfigBuilder max(float max) { this.max = max; return this; }
        public ConfigBuilder progress(int progress) { this.progress = progress; return this; }
        public ConfigBuilder sectionCount(int sectionCount) { return this; }
        public ConfigBuilder trackColor(int trackColor) { return this; }
        public ConfigBuilder secondTrackColor(int secondTrackColor) { return this; }
        public ConfigBuilder sectionTextColor(int sectionTextColor) { return this; }
        public ConfigBuilder sectionTextSize(int sectionTextSize) { return this; }
        public ConfigBuilder sectionTextPosition(int sectionTextPosition) { return this; }
        public ConfigBuilder showSectionText() { return this; }
        public ConfigBuilder showSectionMark() { return this; }
        public ConfigBuilder seekStepSection() { return this; }
        public ConfigBuilder touchToSeek() { return this; }
        public ConfigBuilder hideBubble() { return this; }

        public void build() {
            bar.min = min;
            bar.setMax(Math.round(max - min));
            bar.setProgress(Math.round(progress - min));
        }
    }
}

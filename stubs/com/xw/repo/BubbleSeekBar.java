/*
 * Stand-in for the bubble seek bar library (not served): a plain SeekBar over min..max in whole
 * steps, set up through the library's config builder (under the short names the app's minified
 * code calls) and reporting to its progress listener. It draws no bubble or section texts.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {
    private float min = 0f;
    private k listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) listener.b(BubbleSeekBar.this, value(), value(), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener == null) return;
                listener.a(BubbleSeekBar.this, value(), value());
                listener.c(BubbleSeekBar.this, value(), value(), true);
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

    public void setOnProgressChangedListener(k listener) {
        this.listener = listener;
    }

    /** The progress listener: a on release, b on every change, c once a change is final. */
    public interface k {
        void a(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void b(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void c(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    /** Range and progress (T min, S max, U progress, h applies them); the look setters are kept as given. */
    public static class ConfigBuilder {
        private final BubbleSeekBar bar;
        private float min, max = 100f, progress;

        ConfigBuilder(BubbleSeekBar bar) {
            this.bar = bar;
        }

        public ConfigBuilder T(float min) { this.min = min; return this; }
        public ConfigBuilder S(float max) { this.max = max; return this; }
        public ConfigBuilder U(int progress) { this.progress = progress; return this; }
        public ConfigBuilder Y(int sectionCount) { return this; }
        public ConfigBuilder p0(int trackColor) { return this; }
        public ConfigBuilder W(int secondTrackColor) { return this; }
        public ConfigBuilder Z(int sectionTextColor) { return this; }
        public ConfigBuilder c0(int sectionTextSize) { return this; }
        public ConfigBuilder b0(int sectionTextPosition) { return this; }
        public ConfigBuilder h0() { return this; }
        public ConfigBuilder g0() { return this; }
        public ConfigBuilder e0() { return this; }
        public ConfigBuilder o0() { return this; }
        public ConfigBuilder F() { return this; }

        public void h() {
            bar.min = min;
            bar.setMax(Math.round(max - min));
            bar.setProgress(Math.round(progress - min));
        }
    }
}

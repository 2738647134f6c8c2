// Stand-in for MPAndroidChart (not served by Maven Central): only what the app calls.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { Linear }
}

// Stand-in for MPAndroidChart (not served by Maven Central): only what the app calls.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    protected boolean wordWrapEnabled;

    public void setWordWrapEnabled(boolean enabled) { this.wordWrapEnabled = enabled; }
}

// Stand-in for CropMe's R class (CropMe is not served by Maven Central): like a library's own R,
// it carries the theme attributes the app reads through it. colorAccent is the platform's, which
// the AppCompat and Material themes set to their accent colour.
package com.takusemba.cropme;

public final class R {
    public static final class attr {
        public static final int colorAccent = android.R.attr.colorAccent;
    }
}

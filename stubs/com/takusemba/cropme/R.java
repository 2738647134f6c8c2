// Stand-in for CropMe's R class (CropMe is not served by Maven Central): like a library's own R,
// it carries the attributes of the libraries it builds on that the app reads through it.
package com.takusemba.cropme;

public final class R {
    public static final class attr {
        public static int colorAccent = androidx.appcompat.R.attr.colorAccent;
    }
}

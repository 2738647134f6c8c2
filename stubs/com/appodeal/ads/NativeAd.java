/* Part of the Appodeal stand-in (see Appodeal.java): a native ad; the stand-in loads none, so none is ever made. */
package com.appodeal.ads;

public class NativeAd {
}

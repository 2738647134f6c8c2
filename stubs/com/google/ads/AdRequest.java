/* Part of the legacy AdMob stand-in (see AdView.java): an ad request, which nothing serves. */
package com.google.ads;

public class AdRequest {
    public AdRequest() {
    }
}

/*
 * Stand-in for the VeldaRix ad SDK (no public artifact): the content of a shown ad. a() is the
 * SDK's (obfuscated) call that records a click on it; nothing is recorded here.
 */
package com.veldarix.android.sdk.ui.model;

public class AdContent {

    public void a() {
    }
}

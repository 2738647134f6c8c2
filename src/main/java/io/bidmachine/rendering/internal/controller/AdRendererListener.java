/*
 * Receives a renderer when it is attached, and renderer events that carry an AdError2.
 */
package io.bidmachine.rendering.internal.controller;

import io.bidmachine.rendering.model.AdError2;

public interface AdRendererListener {

    void onRendererAttached(AdRenderer adRenderer);

    void onRendererEvent(AdRenderer adRenderer, AdError2 adErrorModel);
}

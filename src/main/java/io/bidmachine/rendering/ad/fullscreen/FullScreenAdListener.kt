/*
 * Specializes the generic event listener so its callbacks receive a FullScreenAd.
 */
package io.bidmachine.rendering.ad.fullscreen

import listener.EventListener

interface FullScreenAdListener : EventListener<FullScreenAd>

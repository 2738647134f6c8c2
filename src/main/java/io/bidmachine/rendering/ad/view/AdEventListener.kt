/*
 * Fixes the generic EventListener type parameter to AdView, so each callback receives the ad view
 * as its source.
 */
package io.bidmachine.rendering.ad.view

import events.EventListener

interface AdEventListener : EventListener<AdView>

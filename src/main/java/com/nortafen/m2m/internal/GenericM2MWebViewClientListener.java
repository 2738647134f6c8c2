/*
 * Every callback of the web view client listener has an empty body, so an instance can be handed
 * to anything that needs a listener and all events, errors included, are ignored; a subclass
 * overrides only the callbacks it cares about.
 */
package com.nortafen.m2m.internal;

import android.content.Intent;

import com.nortafen.m2m.internal.geofence.utils.M2MError;

/**
 * No-op implementation of {@link M2MWebViewClientListener}.
 */
public class GenericM2MWebViewClientListener implements M2MWebViewClientListener {
  @Override
  public void beginUnload(M2MWebView view) {
  }

  @Override
  public void fireIntent(M2MWebView view, Intent intent) {
  }

  @Override
  public void loadFinished(M2MWebView view) {
  }

  @Override
  public void onError(M2MError error, M2MWebView view) {
  }

  @Override
  public void onPageLoadFinished(M2MWebView view) {
  }

  @Override
  public void preloadCompleted(M2MWebView view) {
  }

  @Override
  public void rangeBeacons(M2MWebView view) {
  }

  @Override
  public void removeM2MWebViewActivity(M2MWebView view) {
  }

  @Override
  public void show(M2MWebView view) {
  }

  @Override
  public void showPendingAd(M2MWebView view) {
  }

  @Override
  public void willSendRequestWithUrl(M2MWebView view, String url) {
  }
}

package com.nortafen.m2m.internal;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.log.Log;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class M2MWebViewClient extends WebViewClient {
	private final static String logTag = "inmarket."+ M2MWebViewClient.class.getSimpleName();
	/**
	 * Reflection target for dispatchEvent; every event name passed there must be a public method
	 * declared on this type.
	 */
	private final static Class listenerClass = com.nortafen.m2m.internal.M2MWebViewClientListener.class;
	/**
	 * Set by onPageFinished and cleared by onPageStarted; while false, shouldOverrideUrlLoading
	 * leaves every URL to the WebView.
	 */
	private boolean pageLoaded = false;
	/**
	 * Read and changed only from runnables on the main looper, so the loop in invokeOnListeners
	 * never runs at the same time as an add or remove.
	 */
	private List<M2MWebViewClientListener> listeners = new ArrayList<>();
	private M2MWebView webView;
	/**
	 * Bound to the main looper, so listener callbacks and registration changes run on the UI
	 * thread whatever thread raised the event.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public M2MWebViewClient(M2MWebView webView) {
		super();
		this.webView = webView;

	}

	/**
	 * The change is queued rather than applied here, so a listener added while an event is being
	 * delivered is not part of that delivery; the lock only covers the post call.
	 */
	private void postListenerUpdate(final M2MWebViewClientListener listener, final boolean add) {
		synchronized (listeners) {
			handler.post(()-> updateListenerRegistration(add, listener));
		}
	}
	/**
	 * Parameter types come from each argument's runtime class, so the listener method must declare
	 * exactly those classes; e.g. dispatchEvent("loadFinished", webView) looks up
	 * loadFinished(M2MWebView). A null argument throws NullPointerException at getClass. A missing
	 * method raises NoSuchMethodException, which is only printed, and the event is dropped.
	 */
	private synchronized void dispatchEvent( final String methodName, final Object... args) {
		//get class array of args
		Class []parameters = new Class[args.length ];

		for(int i = 0; i < args.length; i++) {
			parameters[i] = args[i].getClass();
			Log.logger.debug(logTag, "Class for method " + methodName + ": " +  parameters[i].getSimpleName());

		}
		try {
			// The lookup runs on the calling thread; only the invocation is posted.
			final Method method = listenerClass.getMethod(methodName, parameters);
			handler.post(()-> invokeOnListeners(method, args));
		} catch (NoSuchMethodException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Each listener is called on its own: an exception from one (wrapped as
	 * InvocationTargetException) is printed and delivery goes on to the rest.
	 */
	private void invokeOnListeners(final Method method, final Object[] args) {
		synchronized (listeners) {
			for (M2MWebViewClientListener listener : listeners) {
				try {
					method.invoke(listener, args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adding is idempotent: a listener already present (by equals) is not added twice, so it gets
	 * each event once. Removing an absent listener does nothing.
	 */
	private void updateListenerRegistration(final boolean add, final M2MWebViewClientListener listener) {
		if(add) {
			if(!listeners.contains(listener)) {
				listeners.add(listener);
			}
		} else {
			listeners.remove(listener);
		}
	}

	/**
	 * Returns this for chaining. The listener counts as registered only once the posted update
	 * runs, so events posted to the main looper before it won't reach it.
	 */
	public M2MWebViewClient addListener(final M2MWebViewClientListener listener) {
		postListenerUpdate(listener, true);
		return this;
	}

	/**
	 * Sends the same loadFinished event as onPageFinished, without touching pageLoaded or the view
	 * state.
	 */
	void notifyLoadFinished() {
		dispatchEvent("loadFinished", webView);
	}

	public void removeListener(final M2MWebViewClientListener listener) {
		postListenerUpdate(listener, false);
	}
    
	/**
	 * Sets pageLoaded first, which turns on URL interception in shouldOverrideUrlLoading, then
	 * moves the view to SETUPCOMPLETE and queues loadFinished.
	 */
	@Override
	public synchronized void onPageFinished(WebView view, String url) {
		pageLoaded = true;
		final String logMessage = "finished loading " +  url + " at " +new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date());
		Log.logger.debug(logTag, logMessage);
		webView.setState(M2MWebView.State.SETUPCOMPLETE);
		dispatchEvent("loadFinished", webView) ;
		super.onPageFinished(view, url);
		
	}
	/**
	 * Clears pageLoaded so navigations during the new load go to the WebView untouched, and resets
	 * the view to INITIALIZING; no listener event is sent here.
	 */
	@Override
	public synchronized void onPageStarted(WebView view, String url, Bitmap favicon) {
		pageLoaded = false;
		final String logMessage = "started loading " +  url + " at " +new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date()) ;
		Log.logger.debug(logTag, logMessage);
		webView.setState(M2MWebView.State.INITIALIZING);
		super.onPageStarted(view, url, favicon);
	}
	
	/**
	 * Older error callback; reports the failure to listeners as onError(M2MError, M2MWebView).
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		android.util.Log.e(logTag, "Received Error for url  " + failingUrl + " error : code " + errorCode + "error message: " + description);
		dispatchEvent("onError", new M2MError(errorCode, description), webView);
	}
	
	/**
	 * API 23+ form of the same report; the CharSequence description is turned into a String to
	 * build the M2MError.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        android.util.Log.e(logTag, "Received Error for url  " + request.getUrl().toString() + " error : code " + error.getErrorCode() + "error message: " + error.getDescription());
        dispatchEvent("onError", new M2MError(error.getErrorCode(), error.getDescription().toString()), webView);
    }


    @Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = null;
		// Written into the fired intent as dismiss_on_success; only the click targets
		// browser_close and deeplink set it.
		boolean dismissOnSuccess = false;
		boolean handled = false;
		Uri uri;
		
		Log.logger.debug(logTag,  "Pre finished " + url );
		// Same lock as the synchronized page callbacks, so this read sees their latest write to
		// pageLoaded.
		synchronized (this) {
			if(!pageLoaded) {
				return handled;
			}
		}

	    android.util.Log.v(logTag, "in shouldOverrideUrlLoading for url: " + url );
       
		if(url.startsWith("http://") || url.startsWith("https://")){
			dispatchEvent("willSendRequestWithUrl", webView, url);
			handled = true;
		}else if(url.startsWith("m2m://")){
			M2mURI m2mURI = M2mURI.parse(url);
	        android.util.Log.d(logTag," host " + m2mURI.getHost());
	        if(m2mURI.getHost() == M2mURI.Type.INTERSTITIAL) {
	        	// For INTERSTITIAL, the command name is the first path segment, matched ignoring
	        	// case except for range, which must match exactly.
	        	final String path = (String) m2mURI.getPathSegments().get(0);
	        	
	            if (path != null) {
	            	android.util.Log.d(logTag,"path "+ m2mURI.getPathSegments().get(0));
	            	
	                if (path.equalsIgnoreCase("didFinishPreload")) {
	                	// The view is set to PRELOADCOMPLETE before preloadCompleted is queued, so
	                	// listeners already see the new state.
	                	this.webView.setState(M2MWebView.State.PRELOADCOMPLETE);
	            		dispatchEvent("preloadCompleted", webView);
		                
	                }else if (path.equalsIgnoreCase("didFinishPrepareToShow")) {
	                	dispatchEvent("show", webView);
	                }else if (path.equalsIgnoreCase("didFinishLoad")) {
	                	dispatchEvent("loadFinished", webView);
	                }else if (path.equalsIgnoreCase("didFinishShow")) {
	                	// Showing clears the referrer URL in State and the view's pending content;
	                	// no listener event is sent for this command.
	                	this.webView.setState(M2MWebView.State.SHOWING);
	            		State.getInstance().setReferrerUrl(null);
	                	webView.pendingContent = null;
	                	
	                }else if (path.equalsIgnoreCase("didFinishUnload")) {
	                	// Unload resets the view to CLEAN and asks listeners to remove the hosting
	                	// activity.
	                	this.webView.setState(M2MWebView.State.CLEAN);
	                	dispatchEvent("removeM2MWebViewActivity", webView);
	                }else if (path.equalsIgnoreCase("didFinishHide")) {
	                	//inform the activity that it should unload
	                	dispatchEvent("beginUnload", webView);
	                	// beginUnload is queued before fireIntent, so listeners get the unload
	                	// request first. The optional url query becomes an ACTION_VIEW intent that
	                	// is fired at once and has no dismiss_on_success extra.
	                	if(m2mURI.hasQuery()) {
	                		String urlMsg  = m2mURI.getQueryParameter("url");
	                		if(urlMsg != null) {
	                			Intent hideIntent = new Intent(Intent.ACTION_VIEW);
	                			uri = Uri.parse(m2mURI.getQueryParameter("url"));
	                			hideIntent.setData(uri);
	                			dispatchEvent("fireIntent", webView, hideIntent);
	                		}
	                	}
	                	
	                }else if (path.equalsIgnoreCase("openBrowser")) {
	                    // dismissWebApp=true (any case) queues beginUnload. The url becomes the
	                    // intent fired after the branch, with dismiss_on_success false.
	                    String openUrl = m2mURI.getQueryParameter("url");
	                    String dismissWebStr = m2mURI.getQueryParameter("dismissWebApp");
		                if(dismissWebStr != null && dismissWebStr.equalsIgnoreCase("true")) {
		                	//inform the activity that it should unload
		                	dispatchEvent("beginUnload", webView);
		                }
				        if (openUrl != null) {
							uri = Uri.parse(openUrl);
					        intent = new Intent(Intent.ACTION_VIEW, uri);
					        
					    }

	                } else if (path.equalsIgnoreCase("click")) {
	                	String action = m2mURI.getQueryParameter("target");
	                	String openUrl = m2mURI.getQueryParameter("url");
	        	    	// A missing target becomes the empty string, so the switch can't throw and
	        	    	// falls to default. browser_close falls through into browser after setting
	        	    	// dismissOnSuccess: target=browser_close with a url gives a view intent
	        	    	// with dismiss_on_success true, and target=browser gives the same intent
	        	    	// with false.
	        	    	switch (action == null ? "" : action) {
	    	    			case "browser_close":
	    	    				dismissOnSuccess = true;
	    	    			case "browser":
	                			if (openUrl == null) break;
	                		
	                			uri = Uri.parse(openUrl);
	                			intent = new Intent(Intent.ACTION_VIEW, uri);
	                			break;
	    	    			case "deeplink":
	                			// For deeplink, dismissOnSuccess is set only when a url is
	                			// present, so a url-less deeplink fires nothing.
	                			if (openUrl == null) break;
	                			dismissOnSuccess = true;
	                			uri = Uri.parse(openUrl);
	                			intent = new Intent(Intent.ACTION_VIEW, uri);
	                			break;
	    	        		default:
	    	        			android.util.Log.d(logTag, "unhandled click_action "+ action);
	        	    	}
	                	
	                	
	                }else if(path.equals("range")) {

	                	dispatchEvent("rangeBeacons", webView);
	                }else {
	                	android.util.Log.d(logTag, "unhandled");
	                }
	            }
	        }else if(m2mURI.getHost() == M2mURI.Type.BEACONS) {
	        	// The BEACONS host sends the same rangeBeacons event as the interstitial range
	        	// command.
	        	dispatchEvent("rangeBeacons", webView);
	        }
	        // Every m2m URL is consumed, recognised or not, so the WebView never tries to load
	        // one.
	        handled = true;
        }else if (url.startsWith("about"))  {
    	   	//innocuous
        } else {
        	//launch whatever intent the invoked url represents
            uri = Uri.parse(url);
            // The intent goes to the system through M2mURI.launchIntent; beginUnload is sent only
            // if that reports a launch. handled stays false here.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
            if(M2mURI.launchIntent(view.getContext(), viewIntent)) {
            	dispatchEvent("beginUnload", webView);
            }
        }

	    // Common exit for the intents built by openBrowser and click; the extra is added here so
	    // both paths carry it.
	    if(intent != null) {
            android.util.Log.v(logTag, "Putting boolean extra");
	    	intent.putExtra("dismiss_on_success", dismissOnSuccess);
	    	dispatchEvent("fireIntent", webView, intent);
	    }
	    
	    return handled;
	}
	
}

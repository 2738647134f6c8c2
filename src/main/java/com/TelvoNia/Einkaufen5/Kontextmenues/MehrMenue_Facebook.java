/*
 * Shows two buttons. One opens a social page in the browser, picked by the device language. The
 * other starts FacebookSeite. Every resume starts an analytics session, logs a page view and
 * dispatches it, then looks up the buttons and attaches their listeners. The session is stopped in
 * onStop and also on back press.
 */
package com.TelvoNia.Einkaufen5.Kontextmenues;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.SozialeNetzwerke.FacebookSeite;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Locale;

public class MehrMenue_Facebook extends Activity implements Tracker {

	// Die Buttons
	private Button facebookLike;
	private Button facebookConnect;

	// Google Analytics Tracker
	private GoogleAnalyticsTracker tracker;

	// Klassenname Ungekürzt
	private String klassenNameUngekuerztString;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_auswahl_seite);

	}

	/*
	 * Wird nach dem onStart() aufgerufen
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {

		// Runs on every return to the foreground, so each return counts as a new session and a new
		// page view.
		ladeLayout();

		super.onResume();
	}

	private void ladeLayout() {

		// The tracker has to exist before sendeDaten, and onStop relies on it being set.
		ladeTracker();
		sendeDaten();

		ladeButtons();
		ladeOnClickListener();
	}

	private void ladeTracker() {

		// Google Analytics Tracker
		tracker = GoogleAnalyticsTracker.getInstance();
		// Hier die Webproperty ID eingeben
		tracker.startNewSession("UA-XXXXXXXX-X", this);

	}

	private void sendeDaten() {

		// Die Pfadangabe zum Tracker
		tracker.trackPageView("/MehrMenue_Facebook");

		tracker.dispatch();

	}

	private void ladeButtons() {

		facebookLike = (Button) findViewById(R.id.button_facebook_like);
		facebookConnect = (Button) findViewById(R.id.button_facebook_connect);
	}

	private void ladeOnClickListener() {

		// Like
		facebookLike.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent browserIntent;
				// getDisplayLanguage names the language in the default locale itself, so a German
				// locale yields "Deutsch". Any other language, such as English, takes the else
				// branch.
				if (Locale.getDefault().getDisplayLanguage().compareTo("Deutsch") == 0) {
					browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://social.example/pages/app-de"));
				} else {
					browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://social.example/pages/app-en"));

				}
				// If no app on the device handles ACTION_VIEW for the link, startActivity throws
				// ActivityNotFoundException.
				startActivity(browserIntent);
			}
		});

		// Connect
		facebookConnect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent meineSeite = new Intent(MehrMenue_Facebook.this, FacebookSeite.class);
				startActivity(meineSeite);

			}
		});
	}

	@Override
	protected void onStop() {

		tracker.stopSession();

		super.onStop();
	}

	/**
	 * Wird ausgeführt wenn der User den Backbutton drückt
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, and onStop then runs, so stopSession is
		// called a second time.
		tracker.stopSession();
		super.onBackPressed();
	}
}

package com.TelvoNia.Einkaufen5.Kontextmenues;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Zeigt das Impressums-Layout an
 */
public class MehrMenue_Impressum extends Activity implements Tracker {

	// Objekte
	private Button buttonMoreDrama;
	private GoogleAnalyticsTracker tracker;

	/**
	 * The layout is only inflated here; views are looked up, listeners set and the page view sent
	 * in onResume, so each return to this screen sends again.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.impressum);
	}

	@Override
	protected void onResume() {
		// Laedt die Objekte im Layout
		ladeLayout();

		// ladeLayout runs before super.onResume, so the tracker session is already open when the
		// activity becomes active.
		super.onResume();
	}

	/**
	 * Laedt die verschiedene Elemente die im Layout sind
	 */
	private void ladeLayout() {
		// Ladet die Buttons im Layout
		ladeButtons();

		// Ladet die OnClick-Listener der verschiedenen Buttons
		ladeOnClickListener();

		// Ladet den Tracker
		ladeTracker();

		// Schickt die Daten ab
		sendeDaten();
	}

	/**
	 * Ladet die Buttons im Layout
	 */
	private void ladeButtons() {
		this.buttonMoreDrama = (Button) findViewById(R.id.more_drama);

	}

	/**
	 * Ladet die OnClick-Listener aller Buttons..
	 */
	private void ladeOnClickListener() {
		// Button listener
		this.buttonMoreDrama.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View vs) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://market.android.com/search?q=pub:Example%20Studio"));
				// The page view is recorded after startActivity returns, so it is sent even if no
				// app handles the link.
				startActivity(browserIntent);

				// Versendet die Tracker-Daten
				MehrMenue_Impressum.this.tracker.trackPageView("/MoreDrama");
				MehrMenue_Impressum.this.tracker.dispatch();
			}
		});

	}

	/**
	 * Ladet die Tracker..
	 */
	private void ladeTracker() {
		this.tracker = GoogleAnalyticsTracker.getInstance();
		// A new session starts on every onResume and is closed in onStop; sendeDaten and the click
		// listener rely on this having run first.
		this.tracker.startNewSession("UA-XXXXXXXX-X", this);
	}

	/**
	 * Schickt die Trackerdaten aus
	 */
	private void sendeDaten() {
		this.tracker.trackPageView("/Impressum");
		this.tracker.dispatch();
	}

	/**
	 * Ends the session opened in ladeTracker; onStop only runs after onResume, so tracker is set
	 * by then.
	 */
	@Override
	protected void onStop() {
		// Schickt die verbliebenen Daten ab
		this.tracker.stopSession();
		super.onStop();
	}
}

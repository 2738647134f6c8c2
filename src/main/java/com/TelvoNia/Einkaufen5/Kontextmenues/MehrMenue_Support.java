package com.TelvoNia.Einkaufen5.Kontextmenues;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Zeigt das Layout an, welches verschiedene Moeglichkeiten zum Support anbietet
 */
public class MehrMenue_Support extends Activity implements Tracker {

	// Objekte
	private Button buttonEmail;
	private Button buttonMarketLink;

	private Button buttonPayPal;

	private AdView adView;
	private GoogleAnalyticsTracker tracker;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support);

	}

	/**
	 * Buttons, listeners and tracker are rebuilt on each resume, which replaces the earlier
	 * listeners rather than adding more.
	 */
	@Override
	protected void onResume() {
		// Laedt die Objekte im Layout
		ladeLayout();

		// adView is only assigned inside ladeLayout, so the ad request has to come after it.
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		super.onResume();
	}

	/**
	 * adView is first assigned in onResume; destroy here assumes onResume ran at least once.
	 */
	@Override
	public void onDestroy() {
		// Ads
		adView.destroy();
		super.onDestroy();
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
		this.buttonEmail = (Button) findViewById(R.id.supportEmail);
		this.buttonMarketLink = (Button) findViewById(R.id.supportMarketLink);
		this.buttonPayPal = (Button) findViewById(R.id.supportPayPal);

		this.adView = (AdView) findViewById(R.id.adView);
	}

	/**
	 * Ladet die OnClick-Listener aller Buttons..
	 */
	private void ladeOnClickListener() {
		// Button listener
		this.buttonEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View vs) {
				// Each address list holds exactly one string resource, so To, CC and BCC get one
				// address each.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);

				// Adress-Strings (Mail)
				String aEmailList[] = { getResources().getString(
						R.string.email_address) };
				String aEmailCCList[] = { getResources().getString(
						R.string.email_address_cc) };
				String aEmailBCCList[] = { getResources().getString(
						R.string.email_address_bcc) };

				// Fuellt die Adresslisten mit daten
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						aEmailList);
				emailIntent.putExtra(android.content.Intent.EXTRA_CC,
						aEmailCCList);
				emailIntent.putExtra(android.content.Intent.EXTRA_BCC,
						aEmailBCCList);

				// Subject
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
						.getString(R.string.email_subject));

				// The type is set before EXTRA_TEXT, but the order of putExtra and setType does
				// not matter for the intent.
				emailIntent.setType("text/plain");
				// Text der E-mail
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						getResources().getString(R.string.email_message));

				// Startet die Aktivity (Email)
				startActivity(emailIntent);
			}
		});

		this.buttonMarketLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View vs) {
				// Opens this app's own store entry; the package name is written out here, not read
				// from the context.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id="
								+ "com.TelvoNia.Einkaufen5"));
				startActivity(browserIntent);
			}
		});

		this.buttonPayPal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View vs) {
				// Startet die Browser-Anwendung
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID"));
				startActivity(browserIntent);
			}
		});

		// The page view only records taps that reach this listener on the ad view.
		this.adView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				MehrMenue_Support.this.tracker
						.trackPageView("/Ad-Banner");
				MehrMenue_Support.this.tracker.dispatch();
			}
		});
	}

	/**
	 * Ladet den GoogleAnalytics-Tracker
	 */
	private void ladeTracker() {
		this.tracker = GoogleAnalyticsTracker.getInstance();
		// The session is started on each onResume and closed in onStop, matching
		// MehrMenue_Impressum.
		this.tracker.startNewSession("UA-XXXXXXXX-X", this);

	}

	/**
	 * Sendet die verschiedenen Tracker-Daten
	 */
	private void sendeDaten() {
		this.tracker.trackPageView("/Support");
		this.tracker.dispatch();
	}

	@Override
	protected void onStop() {
		// Schickt die verbliebenen Daten ab
		this.tracker.stopSession();
		super.onStop();
	}
}

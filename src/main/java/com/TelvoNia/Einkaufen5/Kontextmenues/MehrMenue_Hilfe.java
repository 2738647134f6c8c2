package com.TelvoNia.Einkaufen5.Kontextmenues;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Help screen with expandable answers plus feedback and support links.
 */
public class MehrMenue_Hilfe extends Activity implements Tracker {

	// Variablen
	private boolean renameListIsClicked = false;
	private boolean renameItemIsClicked = false;
	private boolean permissionSDIsClicked = false;
	private boolean permissionInternetIsClicked = false;

	// Helpinformation Buttons
	private Button renameListButton;
	private Button renameItemButton;
	private Button permissionSDButton;
	private Button permissionInternetButton;
	private Button feedback;
	private Button antworten;

	// TextViews
	private TextView textView_renameList;
	private TextView textView_renameItem;
	private TextView textView_permissionSD;
	private TextView textView_permissionInternet;

	// Google Analytics Tracker
	private GoogleAnalyticsTracker tracker;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mehr_menue_hilfe);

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

		ladeLayout();

		super.onResume();
	}

	private void ladeLayout() {

		ladeLayoutElemente();
		ladeOnClickListener();
		ladeTracker();
		sendeDaten();
	}

	/**
	 * The views are looked up again on every resume, which resets the texts to hidden together
	 * with their flags, so the first tap after a return shows the answer.
	 */
	private void ladeLayoutElemente() {

		renameListButton = (Button) findViewById(R.id.renameList);
		renameItemButton = (Button) findViewById(R.id.renameItem);
		permissionSDButton = (Button) findViewById(R.id.permissionSD);
		permissionInternetButton = (Button) findViewById(R.id.permissionInternet);
		feedback = (Button) findViewById(R.id.feed);
		antworten = (Button) findViewById(R.id.ideas);

		textView_renameList = (TextView) findViewById(R.id.textView_renameList);
		textView_renameItem = (TextView) findViewById(R.id.textView_renameItem);
		textView_permissionSD = (TextView) findViewById(R.id.textView_permissionSD);
		textView_permissionInternet = (TextView) findViewById(R.id.textView_permissionInternet);

		// All answers start hidden each time the layout is loaded on resume.
		textView_renameList.setVisibility(View.GONE);
		textView_renameItem.setVisibility(View.GONE);
		textView_permissionSD.setVisibility(View.GONE);
		textView_permissionInternet.setVisibility(View.GONE);
		renameListIsClicked = false;
		renameItemIsClicked = false;
		permissionSDIsClicked = false;
		permissionInternetIsClicked = false;
	}

	private void ladeOnClickListener() {

		// Button Listener für renameListButton
		renameListButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A tap hides a shown answer and shows a hidden one.
				if (renameListIsClicked) {
					textView_renameList.setVisibility(View.GONE);
					renameListIsClicked = false;
				} else {
					textView_renameList.setVisibility(View.VISIBLE);
					renameListIsClicked = true;
				}

			}
		});

		// Button Listener für renameItemButton
		renameItemButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (renameItemIsClicked) {
					textView_renameItem.setVisibility(View.GONE);
					renameItemIsClicked = false;
				} else {
					textView_renameItem.setVisibility(View.VISIBLE);
					renameItemIsClicked = true;
				}
			}
		});

		// Button Listener für permissionSDButton
		permissionSDButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (permissionSDIsClicked) {
					textView_permissionSD.setVisibility(View.GONE);
					permissionSDIsClicked = false;
				} else {
					textView_permissionSD.setVisibility(View.VISIBLE);
					permissionSDIsClicked = true;
				}

			}
		});

		// Button Listener für permissionInternetButton
		permissionInternetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (permissionInternetIsClicked) {
					textView_permissionInternet.setVisibility(View.GONE);
					permissionInternetIsClicked = false;
				} else {
					textView_permissionInternet.setVisibility(View.VISIBLE);
					permissionInternetIsClicked = true;
				}
			}
		});

		// Button Listener für Feedback schicken
		feedback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Addresses, subject and body come from string resources; the MIME type
				// "text/plain" decides which apps offer to handle the send.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				// Adressen aus den Ressourcen
				String[] aEmailList = { getResources().getString(R.string.email_address) };
				String[] aEmailCCList = { getResources().getString(R.string.email_address_cc) };
				String[] aEmailBCCList = { getResources().getString(R.string.email_address_bcc) };

				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
				emailIntent.putExtra(android.content.Intent.EXTRA_CC, aEmailCCList);
				emailIntent.putExtra(android.content.Intent.EXTRA_BCC, aEmailBCCList);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject));
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.email_message));

				startActivity(emailIntent);

			}
		});

		// Button Listener für antworten
		antworten.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/"));
				startActivity(browserIntent);

			}
		});
	}

	private void ladeTracker() {

		// Google Analytics Tracker
		tracker = GoogleAnalyticsTracker.getInstance();
		// Hier die Webproperty ID eingeben
		tracker.startNewSession("UA-XXXXXXXX-X", this);

	}

	private void sendeDaten() {

		// Die Pfadangabe zum Tracker
		tracker.trackPageView("/Hilfe");

		tracker.dispatch();

	}

	/**
	 * Ends the session that ladeTracker started in onResume.
	 */
	@Override
	protected void onStop() {

		tracker.stopSession();
		super.onStop();
	}
}

package com.TelvoNia.Einkaufen5.Kontextmenues;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Switcher.Switcher;

/**
 * Zeigt die Anleitung auf mehreren Seiten an, zwischen denen ueber die
 * RadioButtons oder durch Wischen gewechselt wird.
 */
public class Tutorial extends Activity {

	// Objekte
	private Switcher mPager;
	private RadioGroup rButton;
	private Button esFile;
	private Button astroFile;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before ladeLayout, because findViewById only searches the content view
		// set here.
		setContentView(R.layout.howto_imexp);

		ladeLayout();
		// The listeners are attached after ladeLayout has filled rButton, mPager and the two
		// buttons. In the other order they would be attached to null fields.
		ladeOnCheckedChangeListener();
		ladeOnScreenSwitchListener();
		ladeOnClickListener();
	}

	/**
	 * Laedt die verschiedenen Elemente im Layout
	 */
	private void ladeLayout() {
		this.rButton = (RadioGroup) findViewById(R.id.tabs);
		this.mPager = (Switcher) findViewById(R.id.horizontal_switcher);

		this.esFile = (Button) findViewById(R.id.buttonLink1);
		this.astroFile = (Button) findViewById(R.id.buttonLink2);
	}

	/**
	 * Ladet die OnClick-Listener
	 */
	private void ladeOnClickListener() {
		this.esFile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View vs) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + "com.estrongs.android.pop"));
				startActivity(browserIntent);
			}
		});

		this.astroFile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View vs) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + "com.metago.astro"));
				startActivity(browserIntent);
			}
		});
	}

	/**
	 * Ladet den OnCheckedChangeListener
	 */
	private void ladeOnCheckedChangeListener() {
		this.rButton.setOnCheckedChangeListener(this.onCheckedChangedListener);
	}

	/**
	 * Ladet den OnScreenSwitchListener
	 */
	private void ladeOnScreenSwitchListener() {
		this.mPager.setOnScreenSwitchListener(this.onScreenSwitchListener);
	}

	/**
	 * Bearbeitet was passiert wenn der Screen gewechselt wurde
	 */
	private final Switcher.OnScreenSwitchListener onScreenSwitchListener = new Switcher.OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(final int screen) {

			// Only screens 0 to 2 have a button, so any other index leaves the selection
			// unchanged. Checking a different button also fires onCheckedChangedListener, which
			// asks the pager for the screen it already shows.
			switch (screen) {
			case 0:
				Tutorial.this.rButton.check(R.id.radio_btn_0);
				break;
			case 1:
				Tutorial.this.rButton.check(R.id.radio_btn_1);
				break;
			case 2:
				Tutorial.this.rButton.check(R.id.radio_btn_2);
				break;
			}
		}
	};

	/**
	 * Bearbeitet was passiert wenn die Buttons gecheckt wurden
	 */
	private final RadioGroup.OnCheckedChangeListener onCheckedChangedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(final RadioGroup group, final int checkedId) {
			// Wechselt die angezeigte Seite
			switch (checkedId) {
			// This mapping must mirror the one in onScreenSwitched, or the radio selection and the
			// visible page drift apart.
			case R.id.radio_btn_0:
				Tutorial.this.mPager.setCurrentScreen(0, true);
				break;
			case R.id.radio_btn_1:
				Tutorial.this.mPager.setCurrentScreen(1, true);
				break;
			case R.id.radio_btn_2:
				Tutorial.this.mPager.setCurrentScreen(2, true);
				break;
			}
		}
	};
}

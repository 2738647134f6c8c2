package com.TelvoNia.Einkaufen5.SozialeNetzwerke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.R;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Dies ist die Klasse die facebook_seite.xml zum laufen bringt!
 */
public class FacebookSeite extends Activity {
	// Facebook-Objekt
	Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	
	// Objekte
	private EditText editText;
	private Button wallPostButton;

	@SuppressWarnings("unused")
	private Class<?> klassenName;
	@SuppressWarnings("unused")
	private String klassenNameString;

	/**
	 * The order is fixed: authorization is started before the views exist, and the post button
	 * works with whatever session results.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_seite);

		// Laedt das Bundel welches aus der letzten Aktivitaet kommt
		ladeBundles();

		// Laedt Facebook
		ladeFacebook();

		// Laedt alle Elemente des Layouts
		ladeLayout();
	}

	/**
	 * Meldet den Nutzer bei Facebook an
	 */
	private void ladeFacebook() {
		// All four callbacks are empty, so a failed or cancelled login gives no feedback; a post
		// will then get a null response or an exception.
		facebook.authorize(this,
				new String[] { "publish_stream" },
				new Facebook.DialogListener() {

					@Override
					public void onFacebookError(FacebookError e) {
					}

					@Override
					public void onError(DialogError e) {
					}

					@Override
					public void onComplete(Bundle values) {
					}

					@Override
					public void onCancel() {
					}
				});
		
	}
	
	/**
	 * Passes the login activity result on to the Facebook object; without this, authorize started
	 * in ladeFacebook cannot finish.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebook.authorizeCallback(requestCode, resultCode, data);
    }

	/**
	 * Laedt alle moeglichen Elemente des Layouts..
	 */
	private void ladeLayout() {
		// Ladet alle Elemente des Layouts
		ladeLayoutElemente();

		// Ladet alle OnClickListener in dem Layout
		ladeOnClickListener();
	}

	/**
	 * Ladet alle Elemente des Layouts (Buttons, EditTexts)
	 */
	private void ladeLayoutElemente() {
		// Buttons
		this.wallPostButton = (Button) findViewById(R.id.facebook_seite_wall_post_button);

		// EditText
		this.editText = (EditText) findViewById(R.id.facebook_seite_edit_text);
	}

	/**
	 * Ladet den OnClickListener des Buttons
	 */
	private void ladeOnClickListener() {
		// Mit diesem Button wird auf die Facebook Wall gepostet..
		this.wallPostButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try 
				{
					// Input is trimmed first, so text of only spaces counts as empty and nothing
					// is sent.
					String postNachricht = editText.getText().toString().trim();
					if (postNachricht.compareTo("") == 0) {
						Toast.makeText(FacebookSeite.this,
								getResources().getString(R.string.leereEingabe),
								Toast.LENGTH_SHORT).show();
					} else {
						//Fuegt den Link zur App ans Ende
						postNachricht = postNachricht + "\n\nLink zur App: http://link.example/einkaufen";
						
						final String nachricht = postNachricht;
						// Both requests go to the network, so they run on a worker thread; the
						// result is shown on the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									facebook.request("me");
									
									Bundle parameters = new Bundle();
									parameters.putString("message", nachricht);
									parameters.putString("description", "test test test");
									//Versendet den Post..
									final String response = facebook.request("me/feed", parameters,
											"POST");
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// A null response means the post failed; the text stays in the
											// field so it can be sent again.
											if (response == null) {
												Toast.makeText(FacebookSeite.this,
														getResources().getString(
																R.string.sendFailed),
														Toast.LENGTH_SHORT).show();
												Log.v("Error", "Blank response");
												editText.setHint(R.string.urPost);
											} else {
												Toast.makeText(FacebookSeite.this,
														getResources().getString(
																R.string.sendSuccess),
														Toast.LENGTH_SHORT).show();
												// The field is cleared only after a successful post.
												editText.setText("");
											}
										}
									});
								} catch (Exception e) {
									// A network error is only printed; the user sees no message.
									e.printStackTrace();
								}
							}
						}).start();

					}
				} catch (Exception e) {
					// Any exception here is only printed; the user sees no message.
					e.printStackTrace();
				}
			}

		});
	}

	private void ladeBundles() {
	}

	/**
	 * Wird aufgerufen wenn BackPressedButton gedrueckt wurde
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; finish is then called a second time.
		super.onBackPressed();
		finish();
	}
}

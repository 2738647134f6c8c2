/*
 * Renders the start page's shopping lists, each row with a name and an optional bought/total
 * counter, and wires the row actions. ArrayAdapter's own getView inflates the row and fills its
 * text, and this class then restyles both TextViews on every bind. A tap closes both database
 * helpers, opens EinkaufsListe with the escaped name wrapped in double quotes and finishes the
 * start page. A long press opens a dialog to delete or rename the list. Both actions escape quotes
 * with pruefeAufSonderZeichen, call DataBaseHelperEinkauf, change the list in place and call
 * aktualisiereListe on the Startseite that the context is cast to.
 */
package com.TelvoNia.Einkaufen5.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperAutoErkennung;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperEinkauf;
import com.TelvoNia.Einkaufen5.EinkaufsListe;
import com.TelvoNia.Einkaufen5.ObjektKlassen.StartseiteObjekte;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Startseite;

import java.util.ArrayList;

/**
 * Klasse StringAdapterStartseite: 
 * 
 * Diese Klasse hat die Aufgabe die Liste der Einkaufslisten an ein View im
 * Layout der Startseite abzugeben.
 * 
 */
public class StringAdapterStartseite extends ArrayAdapter<StartseiteObjekte> {
	private ArrayList<StartseiteObjekte> meineListe;

	private Context context;

	private DataBaseHelperEinkauf myDbHelperEinkaufStartseite;
	private DataBaseHelperAutoErkennung myDbHelperAutoErkennungStartseite;

	private Startseite meineStartseite;

	/**
	 * Holds the most recently opened long-press dialog, shared by all rows, so getDialog and
	 * beendeDialog act on that last one and beendeDialog needs a long press to have happened
	 * first.
	 */
	private Dialog dialog;
	private EditText editText;
	private Button hochButton;
	private Button runterButton;

	private int row_textview;

	private int textGroesse;

	private int color;

	/**
	 * The counter is shown only when this is 1, and any other value hides it.
	 */
	private int fortschrittAnzeige;

	private String schriftArt;

	public StringAdapterStartseite(ArrayList<StartseiteObjekte> meineListe,
			Context context,
			DataBaseHelperEinkauf myDbHelperEinkaufStartseite,
			DataBaseHelperAutoErkennung myDbHelperAutoErkennungStartseite,
			int row_layout, int row_textview, String schriftArt,
			int textGroesse, int color, int fortschrittAnzeige) {
		super(context, row_layout, row_textview, meineListe);
		this.meineListe = meineListe;
		this.myDbHelperEinkaufStartseite = myDbHelperEinkaufStartseite;
		this.myDbHelperAutoErkennungStartseite = myDbHelperAutoErkennungStartseite;
		this.context = context;
		this.meineStartseite = (Startseite) context;
		this.row_textview = row_textview;

		this.schriftArt = schriftArt;
		this.textGroesse = textGroesse;
		this.color = color;
		this.fortschrittAnzeige = fortschrittAnzeige;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or reuses the row and puts the item's toString into
		// row_textview, so this method only styles it.
		View row = super.getView(position, convertView, parent);
		TextView textView = (TextView) row.findViewById(row_textview);

		
		// No holder caches the font here, so it is loaded from assets again on each bind.
		Typeface typeFace = Typeface.createFromAsset(textView.getContext()
				.getAssets(), schriftArt);
		
		textView.setTypeface(typeFace);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textGroesse);
		textView.setTextColor(color);
		
		// row_layout must contain this second TextView, or t2 is null and the next call throws.
		TextView t2 = (TextView) row.findViewById(R.id.row_thema_textview_2);
		t2.setText(meineListe.get(position).getElementegekauft() + "/"
				+ meineListe.get(position).getElementeInsgesamt());
		
		
		
		t2.setTypeface(typeFace);
		t2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textGroesse);
		t2.setTextColor(color);
		if (fortschrittAnzeige != 1) {
			t2.setVisibility(View.GONE);
		}
		
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both helpers are closed here because the start page is finished right after the
				// new activity starts.
				myDbHelperEinkaufStartseite.close();
				myDbHelperAutoErkennungStartseite.close();
				Intent intent = new Intent(context, EinkaufsListe.class);
				String einkaufsListenName = meineListe.get(position).getName();

				// Each quote is doubled before the name is wrapped in double quotes, so Tom's
				// "Liste" is sent as "Tom''s ""Liste""".
				einkaufsListenName = pruefeAufSonderZeichen(einkaufsListenName);

				intent.putExtra("Einkaufslistenname", "\"" + einkaufsListenName
						+ "\"");
				intent.putExtra("Leere Liste?", false);
				context.startActivity(intent);
				meineStartseite.finish();
			}
		});
		
		row.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A new dialog is built on each long press and replaces the one kept in the field.
				dialog = new Dialog(context);
				dialog.setContentView(R.layout.custom_dialog);
				dialog.setTitle(meineListe.get(position).getName());
				Button buttonLoeschen = (Button) dialog
						.findViewById(R.id.custom_dialog_button_loeschen);
				Button buttonUmbenennen = (Button) dialog
						.findViewById(R.id.custom_dialog_button_umbenennen);
				editText = (EditText) dialog
						.findViewById(R.id.custom_dialog_edittext);

				buttonLoeschen.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The escaped name goes to the database, while the in-memory entry is
						// removed by the position captured when the row was bound.
						String einkaufsListenName = meineListe.get(position)
								.getName();
						einkaufsListenName = pruefeAufSonderZeichen(einkaufsListenName);
						myDbHelperEinkaufStartseite
								.loescheTabelle(einkaufsListenName);

						meineListe.remove(position);

						meineStartseite.aktualisiereListe();
						dialog.dismiss();
					}
				});
				buttonUmbenennen.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Trimming happens before the empty check, so input of only spaces counts
						// as empty, and escaping an empty string leaves it empty.
						String neuerName = editText.getText().toString().trim();

						neuerName = pruefeAufSonderZeichen(neuerName);

						String einkaufsListenName = meineListe.get(position)
								.getName();
						einkaufsListenName = pruefeAufSonderZeichen(einkaufsListenName);

						if (neuerName.compareTo("") != 0) {
							// The existence check gets the escaped name wrapped in quotes, whereas
							// aendereTabellennamen below gets both names escaped but unquoted.
							boolean vergleich = myDbHelperEinkaufStartseite
									.pruefeObListeSchonExistiert("\""
											+ neuerName + "\"");

							if (!vergleich) {

								myDbHelperEinkaufStartseite
										.aendereTabellennamen(
												einkaufsListenName, neuerName);

								// Undoes the doubling so the list shows the name as typed, for
								// example Tom''s becomes Tom's again.
								neuerName = neuerName.replace("\"\"", "\"");
								neuerName = neuerName.replace("''", "'");

								// The new entry keeps the old counts and goes back to the same
								// index, so the order of the lists does not change.
								StartseiteObjekte so = new StartseiteObjekte(
										neuerName, meineListe.get(position)
												.getElementeInsgesamt(),
										meineListe.get(position)
												.getElementegekauft());
								meineListe.remove(position);
								meineListe.add(position, so);

								meineStartseite.aktualisiereListe();
								dialog.dismiss();
							} else {
								// On a duplicate or empty name the dialog stays open so the user
								// can correct the input.
								Toast.makeText(context,
										"Eine Liste mit diesem Namen existiert schon!",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "Bitte was eingeben!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				dialog.show();
				return true;
			}
		});
		return row;
	}

	protected String pruefeAufSonderZeichen(String einkaufsListenName) {
		// Doubles single and then double quotes. The two replacements touch different characters,
		// so a'b"c becomes a''b""c in either order.
		einkaufsListenName = einkaufsListenName.replace("'", "''");
		einkaufsListenName = einkaufsListenName.replace("\"", "\"\"");
		return einkaufsListenName;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Requires that a long press has already created a dialog, because the field is null until
	 * then.
	 */
	public void beendeDialog() {
		this.dialog.dismiss();
	}
}

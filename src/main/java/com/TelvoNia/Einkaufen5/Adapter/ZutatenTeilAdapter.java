/*
 * Shows StringKlasse items as rows and lets a tap toggle each item in or out of a second list that
 * the caller passes in and keeps. An item's isIstAufListe flag and its place in that second list
 * are kept in step, and the flag decides the row color (green when on). A long press opens an edit
 * dialog for that item instead. At construction, doubled quote marks in every name are collapsed
 * in place.
 */
package com.TelvoNia.Einkaufen5.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperAutoErkennung;
import com.TelvoNia.Einkaufen5.Dialoge.MeinDialogZutatenTeil;
import com.TelvoNia.Einkaufen5.ObjektKlassen.StringKlasse;
import com.TelvoNia.Einkaufen5.ZutatenTeil;

import java.util.ArrayList;

public class ZutatenTeilAdapter extends ArrayAdapter<StringKlasse> {

	private ArrayList<StringKlasse> meineListe;
	private ArrayList<StringKlasse> meineListeZuUebergeben;
	private Dialog dialog;
	private EditText editText;
	private DataBaseHelperAutoErkennung myDbHelperAutoErkennungZutatenTeil;
	private Context context;
	private int row_textview;
	private MeinDialogZutatenTeil meinDialogZutatenTeil;
	private ZutatenTeil meinZutatenTeil;
	private String schriftArt;
	private int color;

	public ZutatenTeilAdapter(ArrayList<StringKlasse> meineListe, ArrayList<StringKlasse> meineListeNeu, Context context,
			DataBaseHelperAutoErkennung myDbHelperAutoErkennungZutatenTeil,
			int row_layout, int row_Textview, String schriftArt, int color) {
		super(context, row_layout, row_Textview, meineListe);
		this.meineListe = meineListe;

		this.context = context;
		// The context must be a ZutatenTeil activity, otherwise this cast throws
		// ClassCastException.
		this.meinZutatenTeil = (ZutatenTeil) context;
		// This list is not copied: taps add to it and remove from it directly.
		this.meineListeZuUebergeben = meineListeNeu;
		this.myDbHelperAutoErkennungZutatenTeil = myDbHelperAutoErkennungZutatenTeil;
		this.row_textview = row_Textview;
		this.schriftArt = schriftArt;
		this.color = color;

		// Runs once and changes the caller's items themselves, not copies.
		loeseAnfuehrungsZeichenProblem();

	}

	/**
	 * Replaces each pair of quote marks in a name with a single one, so a""b becomes a"b.
	 */
	private void loeseAnfuehrungsZeichenProblem() {
		String tmp;
		for (int i = 0; i < meineListe.size(); i++) {

			tmp = meineListe.get(i).getName().replace("\"\"", "\"");

			meineListe.get(i).setName(tmp);

		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		final TextView tv = (TextView) row.findViewById(row_textview);


		Typeface typeFace = Typeface.createFromAsset(tv.getContext().getAssets(), schriftArt);
		tv.setTypeface(typeFace);

		// Rows already on the list are shown green, all others in the normal color.
		if (meineListe.get(position).isIstAufListe() == false) {
			tv.setTextColor(color);
		}
		else {
			tv.setTextColor(Color.GREEN);
		}
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// An item is added only while its flag is false, so as long as flag and list agree
				// it never appears twice.
				if (meineListe.get(position).isIstAufListe() == false) {
					meineListeZuUebergeben.add(meineListe.get(position));
					meineListe.get(position).setIstAufListe(true);
					// Only this TextView is recolored; later binds take the color from the flag
					// again.
					tv.setTextColor(Color.GREEN);
				}
				else {
					// ArrayList.remove(Object) removes the first element that equals this item.
					meineListeZuUebergeben.remove(meineListe.get(position));
					meineListe.get(position).setIstAufListe(false);
					tv.setTextColor(color);
				}

			}
		});

		row.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				meinDialogZutatenTeil = new MeinDialogZutatenTeil(dialog, meineListe, position, context, editText, myDbHelperAutoErkennungZutatenTeil, meinZutatenTeil, meineListeZuUebergeben);

				meinDialogZutatenTeil.starteMeinenDialog();

				// Returning true consumes the long press, so the click toggle does not also run.
				return true;
			}
		});

		return row;

	}

	public MeinDialogZutatenTeil getDialog() {
		return meinDialogZutatenTeil;
	}

	public void setDialog(MeinDialogZutatenTeil dialog) {
		this.meinDialogZutatenTeil = dialog;
	}

}

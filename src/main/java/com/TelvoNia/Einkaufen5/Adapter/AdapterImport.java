/*
 * Shows ImportObjekte names in list rows, toggles their selected flag on tap and opens a
 * DialogImport on long press. The constructor casts the context to Import, so the adapter can only
 * be built from that class. Rows reuse the holder pattern of the export adapter, including its
 * ViewHolderExport type. Taps change the flag on the objects in the passed list and recolour the
 * row directly. A long press hands that same list, the position, the name and the Import instance
 * to the dialog.
 */
package com.TelvoNia.Einkaufen5.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.Adapter.ViewHolder.ViewHolderExport;
import com.TelvoNia.Einkaufen5.Dialoge.DialogImport;
import com.TelvoNia.Einkaufen5.Kontextmenues.Import;
import com.TelvoNia.Einkaufen5.ObjektKlassen.ImportObjekte;
import com.TelvoNia.Einkaufen5.R;

import java.util.ArrayList;

/**
 * Klasse AdapterImport:
 * 
 * Diese Klasse hat die Aufgabe eine Liste von Import-Objekten an ein View im
 * Layout abzugeben.
 */
public class AdapterImport extends ArrayAdapter<ImportObjekte> {
	private LayoutInflater inflater;
	private int row_layout;
	private int row_textview;
	private ArrayList<ImportObjekte> meineListe;
	private Import meineKlasse;
	private String schriftArt;
	private int color;
	private int farbe;
	private Context context;

	public AdapterImport(Context context, int row_layout, int row_textview,
			ArrayList<ImportObjekte> alleDateien, String schriftArt, int color) {
		super(context, row_layout, row_textview, alleDateien);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.row_layout = row_layout;
		this.row_textview = row_textview;
		this.context = context;
		meineListe = alleDateien;
		Log.d("vor", "war hier");
		// Throws ClassCastException when the context is not an Import, and the instance is kept so
		// the dialog can call back into it.
		meineKlasse = (Import) context;
		Log.d("nach", "war hier");
		this.schriftArt = schriftArt;
		this.color = color;
		this.farbe = context.getResources().getColor(R.color.meinGruen);
		
		// Logs every entry's name together with the layout and TextView ids, once at construction.
		for(int i = 0;i<meineListe.size();i++){
			Log.d("s", meineListe.get(i).getName()+row_layout+" "+row_textview);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolderExport holder;

		final ViewHolderExport vhi;

		if (convertView == null) {
			convertView = inflater.inflate(row_layout, null);

			holder = new ViewHolderExport();

			holder.setTextView((TextView) convertView
					.findViewById(row_textview));

			Typeface typeFace = Typeface.createFromAsset(holder.getTextView()
					.getContext().getAssets(), schriftArt);

			holder.getTextView().setTypeface(typeFace);

			// Unlike the export adapter, no colour is stored in the holder, because the text
			// colour is set on every bind below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderExport) convertView.getTag();
		}

		holder.getTextView().setText(meineListe.get(position).getName());

		boolean ausgewaehlt = meineListe.get(position).isAusgewaehlt();

		// Both branches are needed so a recycled row does not keep the previous row's selection
		// colour.
		if (ausgewaehlt) {
			holder.getTextView().setTextColor(farbe);
		}
		if (!ausgewaehlt) {
			holder.getTextView().setTextColor(color);
		}

		vhi = holder;

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (meineListe.get(position).isAusgewaehlt()) {
					meineListe.get(position).setAusgewaehlt(false);
					vhi.getTextView().setTextColor(color);
				} else if (!meineListe.get(position).isAusgewaehlt()) {
					meineListe.get(position).setAusgewaehlt(true);
					vhi.getTextView().setTextColor(farbe);
				}
			}
		});
		// Returning true consumes the long press, so releasing the finger does not also fire the
		// tap listener and toggle the selection.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The dialog gets the live list, not a copy, so changes it makes are seen by this
				// adapter.
				DialogImport dialog = new DialogImport(context, meineListe,
						position, meineListe.get(position).getName(),
						meineKlasse);
				dialog.starteDialog();
				return true;
			}
		});
		return convertView;
	}

}

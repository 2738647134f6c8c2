/*
 * Shows a list of strings in rows whose text gets the adapter's font and color. Tapping a row
 * opens an edit dialog for that position, working on the shared list, the auto-detection database
 * helper and the owning ZutatenAlle screen. The dialog of the most recent tap is kept and exposed
 * through getDialog and setDialog.
 */
package com.TelvoNia.Einkaufen5.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperAutoErkennung;
import com.TelvoNia.Einkaufen5.Dialoge.MeinDialogZutatenAlle;
import com.TelvoNia.Einkaufen5.ZutatenAlle;

import java.util.ArrayList;

public class ZutatenAlleAdapter extends ArrayAdapter<String> {

	private ArrayList<String> meineListe;
	private Dialog dialog;
	private MeinDialogZutatenAlle myDialog;
	private EditText editText;
	private DataBaseHelperAutoErkennung myDbHelperAutoErkennungZutatenAlleAdapter;
	private Context context;
	private int row_textview;
	private ZutatenAlle meinZutatenAlle;
	private String schriftArt;
	private int color;

	public ZutatenAlleAdapter(ArrayList<String> meineListe, Context context, DataBaseHelperAutoErkennung myDbHelperAutoErkennungZutatenAlle, int row_layout, int row_Textview, String schriftArt, int color) {
		super(context, row_layout, row_Textview, meineListe);
		this.meineListe = meineListe;

		this.myDbHelperAutoErkennungZutatenAlleAdapter = myDbHelperAutoErkennungZutatenAlle;
		// The context must be a ZutatenAlle activity, otherwise this cast throws
		// ClassCastException.
		this.meinZutatenAlle = (ZutatenAlle) context;
		this.context = context;
		this.row_textview = row_Textview;
		this.schriftArt = schriftArt;
		this.color = color;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The superclass reuses convertView when possible and fills the TextView with the string
		// at position.
		View row = super.getView(position, convertView, parent);




		TextView tv = (TextView) row.findViewById(row_textview);

		Typeface typeFace = Typeface.createFromAsset(tv.getContext().getAssets(), schriftArt);
		tv.setTypeface(typeFace);

		tv.setTextColor(color);

		// The listener is set again on every bind so that a recycled row always refers to its
		// current position.
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Each tap builds a new dialog and replaces the stored one, so getDialog returns
				// the dialog of the last tap.
				myDialog = new MeinDialogZutatenAlle(dialog, meineListe, position, context, editText, myDbHelperAutoErkennungZutatenAlleAdapter, meinZutatenAlle);

				myDialog.starteMyDialog();

			}
		});

		return row;

	}

	public MeinDialogZutatenAlle getDialog() {
		return myDialog;
	}

	public void setDialog(MeinDialogZutatenAlle dialog) {
		this.myDialog = dialog;
	}

}

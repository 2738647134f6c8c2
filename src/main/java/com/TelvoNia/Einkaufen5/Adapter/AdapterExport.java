/*
 * Binds a list of ExportObjekte to list rows, showing each object's name and letting the user
 * toggle its selected flag by tapping. A row view is inflated once, and a ViewHolderExport holding
 * its TextView with the asset font is stored as the view's tag so recycled rows skip the lookup.
 * On each bind the text colour follows the flag: the green resource when selected, the passed
 * colour otherwise. Taps flip the flag on the objects in the list handed to the constructor, so
 * that list is changed in place.
 */
package com.TelvoNia.Einkaufen5.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.Adapter.ViewHolder.ViewHolderExport;
import com.TelvoNia.Einkaufen5.ObjektKlassen.ExportObjekte;
import com.TelvoNia.Einkaufen5.R;

import java.util.ArrayList;

public class AdapterExport extends ArrayAdapter<ExportObjekte> {
	private LayoutInflater inflater;
	private int row_layout;
	private int row_textview;
	private ArrayList<ExportObjekte> meineListe;
	private String schriftArt;
	private int color;
	private int farbe;

	private Context context;

	public AdapterExport(Context context, int row_layout, int row_textview,
			ArrayList<ExportObjekte> alleEinkaufsListenNamen, String schriftArt,
			int color) {
		super(context, row_layout, row_textview, alleEinkaufsListenNamen);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.row_layout = row_layout;
		this.row_textview = row_textview;
		this.context = context;
		this.meineListe = alleEinkaufsListenNamen;
		this.schriftArt = schriftArt;
		this.color = color;
		// Colour for selected rows, while color is used for unselected ones.
		this.farbe = context.getResources().getColor(R.color.meinGruen);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderExport holder;

		final ViewHolderExport export;

		if (convertView == null) {
			convertView = inflater.inflate(row_layout, null);

			holder = new ViewHolderExport();

			holder.setTextView((TextView) convertView
					.findViewById(row_textview));

			// The font is loaded only when a new row is inflated, and recycled rows keep the
			// typeface already set on their TextView.
			Typeface typeFace = Typeface.createFromAsset(holder.getTextView()
					.getContext().getAssets(), schriftArt);

			holder.getTextView().setTypeface(typeFace);
			holder.setColor(color);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderExport) convertView.getTag();
		}

		holder.getTextView().setText(meineListe.get(position).getName());

		boolean ausgewaehlt = meineListe.get(position).isAusgewaehlt();

		// Both cases set a colour because a recycled view still carries the colour of the row it
		// showed before.
		if (ausgewaehlt) {
			holder.getTextView().setTextColor(farbe);
		}
		if (!ausgewaehlt) {
			holder.getTextView().setTextColor(color);
		}

		export = holder;
		// A new listener is set on every bind so the captured position matches the row now shown,
		// and it rereads the flag from the list at click time instead of using the local copy
		// taken during binding.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (meineListe.get(position).isAusgewaehlt()) {
					meineListe.get(position).setAusgewaehlt(false);
					export.getTextView().setTextColor(color);
				} else if (!meineListe.get(position).isAusgewaehlt()) {
					meineListe.get(position).setAusgewaehlt(true);
					export.getTextView().setTextColor(farbe);
				}
			}
		});

		return convertView;
	}
}

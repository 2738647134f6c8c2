/*
 * Binds the ingredients of one shopping list to rows and switches between behaviours using two
 * flags read on every bind. Normally a tap toggles an item's status between 0 and 1, both in the
 * table named einkaufsListenName and in memory, and a long press opens a DialogZutat. In sorting
 * mode the up and down buttons appear, row taps do nothing, and the buttons reorder the in-memory
 * list only. When tippen is set, every row listener becomes a no-op in either mode. Each change
 * ends with aktualisiereListe on the EinkaufsListe that the context is cast to. Flag changes apply
 * only when getView runs again.
 */
package com.TelvoNia.Einkaufen5.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.Adapter.ViewHolder.ViewHolderZutat;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperEinkauf;
import com.TelvoNia.Einkaufen5.Dialoge.DialogZutat;
import com.TelvoNia.Einkaufen5.EinkaufsListe;
import com.TelvoNia.Einkaufen5.ObjektKlassen.Zutat;
import com.TelvoNia.Einkaufen5.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Klasse ZutatAdapter: 
 * 
 * Diese Klasse hat die Aufgabe die Liste der Zutaten an ein
 * View im Layout der Einkaufsliste abzugeben.
 * 
 */
public class ZutatAdapter extends ArrayAdapter<Zutat> {
	private LayoutInflater inflater;
	
	//Boolean ob die Liste gerade mit den Hoch-/Runter-Buttons sortiert wird.
	private boolean sortieren;
	
	//Boolean ob Klicks auf die Zeilen gesperrt sind.
	private boolean tippen;
	
	private int row_textview;
	private int row_layout;
	
	private ArrayList<Zutat> meineListe;

	private EinkaufsListe meineEinkaufsListe;

	private Context context;
	
	private DataBaseHelperEinkauf myDbHelperEinkaufEinkaufsListe;

	/**
	 * Keeps the last dialog opened by a long press, replacing any earlier one.
	 */
	private DialogZutat dialog;
	
	private String schriftArt;
	private int textGroesse;
	private int color;
	
	private String einkaufsListenName;

	/**
	 * Konstruktor für das Array
	 * @param meineListe Liste der Zutaten einer Einkaufsliste
	 * @param context
	 * @param myDbHelperEinkaufEinkaufsListe Datenbank Helfer
	 * @param einkaufsListenName Name der Tabelle
	 * @param row_layout Listen Layout der Zeile
	 * @param row_textview TextView der Zeile
	 * @param schriftArt Schriftart
	 * @param textGroesse Größe der Schrift
	 * @param color Farbe der Schrift
	 */
	public ZutatAdapter(ArrayList<Zutat> meineListe, Context context,
			DataBaseHelperEinkauf myDbHelperEinkaufEinkaufsListe,
			String einkaufsListenName, int row_layout, int row_textview,
			String schriftArt, int textGroesse, int color) {
		super(context, row_layout, row_textview, meineListe);
		sortieren = false;
		tippen = false;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.myDbHelperEinkaufEinkaufsListe = myDbHelperEinkaufEinkaufsListe;
		this.meineListe = meineListe;
		this.einkaufsListenName = einkaufsListenName;
		this.meineEinkaufsListe = (EinkaufsListe) context;

		this.row_textview = row_textview;
		this.row_layout = row_layout;
		this.schriftArt = schriftArt;
		this.textGroesse = textGroesse;
		this.color = color;
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderZutat holder;

		// Font, size and the two buttons are looked up and set once per inflated view, then reused
		// through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(row_layout, null);

			holder = new ViewHolderZutat();
			holder.setTextView((TextView) convertView
					.findViewById(row_textview));
			holder.setTypeFace(holder.getTextView().getContext().getAssets(),
					schriftArt);
			holder.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textGroesse);
			holder.setButtonHoch((Button) convertView
					.findViewById(R.id.row_thema_1_button_hoch));
			holder.setButtonRunter((Button) convertView
					.findViewById(R.id.row_thema_1_button_runter));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderZutat) convertView.getTag();
		}

		holder.getTextView().setText(meineListe.get(position).getName());
		// Status 0 clears the strike-through and uses the normal colour, and any other value
		// strikes the text and greys it. Both branches set the flag explicitly because recycled
		// views keep old paint flags.
		int status = meineListe.get(position).getStatus();
		if (status == 0) {
			holder.getTextView().setTextColor(color);
			holder.getTextView().setPaintFlags(
					holder.getTextView().getPaintFlags()
							& ~Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.getTextView().setPaintFlags(
					holder.getTextView().getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);

			holder.getTextView().setTextColor(Color.GRAY);
		}
		
		//Wenn sortiert wird
		if (sortieren) {
			holder.getButtonHoch().setVisibility(View.VISIBLE);
			holder.getButtonRunter().setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hier wird nichts gemacht.
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Hier wird nichts gemacht.
					return true;
				}
			});
		}
		
		//Wenn nicht sortiert wird
		if (!sortieren) {
			holder.getButtonHoch().setVisibility(View.GONE);
			holder.getButtonRunter().setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The new status is written to the database before the in-memory object, and
					// any non-zero status is reset to 0.
					if (meineListe.get(position).getStatus() == 0) {
						myDbHelperEinkaufEinkaufsListe
								.aendereStatusInDatenbank(meineListe
										.get(position).get_id(), 1,
										einkaufsListenName);
						meineListe.get(position).setStatus(1);
					} else {
						myDbHelperEinkaufEinkaufsListe
								.aendereStatusInDatenbank(meineListe
										.get(position).get_id(), 0,
										einkaufsListenName);
						meineListe.get(position).setStatus(0);
					}
					meineEinkaufsListe.aktualisiereListe();
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					dialog = new DialogZutat(meineListe, position, context,
							myDbHelperEinkaufEinkaufsListe, meineEinkaufsListe,
							einkaufsListenName);
					dialog.starteDialog();

					return true;
				}
			});
		}

		// Nach oben sortieren
		holder.getButtonHoch().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// indexOf returns the first matching element's index. At the top the item wraps to
				// the bottom: for [A,B,C] pressing A appends A and removes index 0, giving
				// [B,C,A]. Otherwise it swaps with its predecessor, so pressing C gives [A,C,B].
				// These button listeners are set in every mode, but outside sorting the buttons
				// are hidden.
				if (meineListe.indexOf(meineListe.get(position)) != 0) {
					int i = meineListe.indexOf(meineListe.get(position));
					Collections.swap(meineListe, i, i - 1);
				} else if (meineListe.indexOf(meineListe.get(position)) == 0) {
					meineListe.add(meineListe.get(position));
					meineListe.remove(0);

				}
				meineEinkaufsListe.aktualisiereListe();
			}
		});

		// Nach unten sortieren
		holder.getButtonRunter().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// If the next item has status 0, the two are swapped. Otherwise a copy is
						// inserted at index 0, which shifts everything by one, so position + 1 now
						// points at the original, which remove(Object) then takes out. With
						// [A,B,C] where C is struck, pressing B gives [B',A,B,C] and then [B',A,C]
						// when Zutat equality is by reference.
						if (meineListe.indexOf(meineListe.get(position)) != (meineListe
								.size() - 1)) {
							int i = meineListe
									.indexOf(meineListe.get(position));
							if (meineListe.get(position + 1).getStatus() == 0) {
								Collections.swap(meineListe, i, i + 1);
							} else {
								meineListe
										.add(0,
												new Zutat(meineListe.get(
														position).get_id(),
														meineListe.get(position)
																.getName(),
														meineListe.get(position)
																.getStatus()));
								meineListe.remove(meineListe.get(position + 1));

							}

						} else if (meineListe.indexOf(meineListe.get(position)) == (meineListe
								.size() - 1)) {
							// The last item wraps to the top: for [A,B,C] pressing C gives
							// [C,A,B,C], and removing the last entry leaves [C,A,B].
							meineListe.add(0, meineListe.get(position));
							meineListe.remove(meineListe.size() - 1);
						}
						meineEinkaufsListe.aktualisiereListe();
					}
				});
		
		//Wenn Klicks gesperrt sind
		if (tippen) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hier wird nichts gemacht.
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Hier wird nichts gemacht.
					return true;
				}
			});
		}
		return convertView;
	}

	public boolean isSortieren() {
		return sortieren;
	}

	/**
	 * Takes effect only on the next getView, so the list must be redrawn before the buttons and
	 * listeners change.
	 */
	public void setSortieren(boolean sortieren) {
		this.sortieren = sortieren;
	}

	public boolean istippen() {
		return tippen;
	}

	/**
	 * Like setSortieren, this applies only when the rows are bound again.
	 */
	public void settippen(boolean tippen) {
		this.tippen = tippen;
	}

	public DialogZutat getDialog() {
		return dialog;
	}

	public void setDialog(DialogZutat dialog) {
		this.dialog = dialog;
	}
}

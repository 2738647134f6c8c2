package com.TelvoNia.Einkaufen5;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Invisible helper view that the shopping list adds to its layout: once the layout is laid out, it
 * tells the list how wide the progress bar is, so the shopping cart can move along it; again only
 * when that width changes.
 */
public class MyCustomView extends View {

	private EinkaufsListe meineEinkaufsListe;
	private int gemeldeteBreite = -1;

	public MyCustomView(Context context, EinkaufsListe meineEinkaufsListe) {
		super(context);
		this.meineEinkaufsListe = meineEinkaufsListe;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		ProgressBar progressBar = (ProgressBar) meineEinkaufsListe.findViewById(R.id.einkaufsliste_progressbar);
		if (progressBar != null && progressBar.getWidth() > 0 && progressBar.getWidth() != gemeldeteBreite) {
			gemeldeteBreite = progressBar.getWidth();
			meineEinkaufsListe.setzeProgressBarBreite(gemeldeteBreite);
		}
	}
}

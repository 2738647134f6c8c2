/*
 * Holds one ingredient row's TextView and its up and down buttons, and styles that TextView with a
 * size and a font loaded from assets. setTextView must be called before either styling method,
 * because both act on the stored TextView. The buttons are only stored and handed back here.
 */
package com.TelvoNia.Einkaufen5.Adapter.ViewHolder;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

public class ViewHolderZutat {

    private TextView textView;
    private Button buttonHoch;
    private Button buttonRunter;


    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Applies textGroesse in dip units; the complexUnitDip argument is not read.
     */
    public void setTextSize(int complexUnitDip, int textGroesse) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textGroesse);


    }

    public void setTypeFace(AssetManager assets, String schriftArt) {

        // Builds a new Typeface from the asset path in schriftArt on every call.
        textView.setTypeface(Typeface.createFromAsset(assets, schriftArt));

    }

    public void setButtonHoch(Button buttonHoch) {
        this.buttonHoch = buttonHoch;
    }

    public void setButtonRunter(Button buttonRunter) {
        this.buttonRunter = buttonRunter;
    }

    public Button getButtonHoch() {
        return buttonHoch;
    }

    public Button getButtonRunter() {
        return buttonRunter;
    }


}

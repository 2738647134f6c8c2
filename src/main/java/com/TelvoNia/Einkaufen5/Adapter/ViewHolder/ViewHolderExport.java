/*
 * Bundles a row's TextView with a font asset path and a text color as plain get/set properties, so
 * these three values can be passed around together.
 */
package com.TelvoNia.Einkaufen5.Adapter.ViewHolder;

import android.widget.TextView;

public class ViewHolderExport {


    private TextView textView;
    private String schriftArt;
    private int color;


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getSchriftArt() {
        return schriftArt;
    }

    public void setSchriftArt(String schriftArt) {
        this.schriftArt = schriftArt;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}

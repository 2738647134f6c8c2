/*
 * Builds an alert dialog with no buttons that shows a title and a note. newInstance keeps both
 * strings in the fragment's arguments so that onCreateDialog can read them back, including after
 * the fragment is recreated.
 */
package com.TelvoNia.Einkaufen5.shoppingList.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class NoteDialog extends DialogFragment {
  public static NoteDialog newInstance(String title, String note) {
    NoteDialog frag = new NoteDialog();
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("note", note);
    frag.setArguments(args);
    return frag;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    String title = getArguments().getString("title");
    String note = getArguments().getString("note");
    
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(title);
    builder.setMessage(note);
    return builder.create();
    
  }
}

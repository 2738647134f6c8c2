/*
 * Shows a dialog with one text field for a price, whose OK button checks the trimmed text through
 * a ValueLookup and then either reports empty input to an ItemResultListener or saves the value
 * and closes. newInstance must run before the dialog is shown, because it stores the caller's
 * Context, cast to both callback types, in static fields that the click handler reads later.
 * onCreateDialog inflates the layout and keeps the EditText. onStart then replaces the OK button's
 * listener, because the button only exists once the dialog has been built.
 */
package com.TelvoNia.Einkaufen5.shoppingList.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.ItemResultListener;
import com.TelvoNia.Einkaufen5.contracts.input.ValueLookup;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;

public class AddPriceDialog extends DialogFragment {
  private EditText priceInput;
  /**
   * Static, so every instance shares the callbacks from the most recent newInstance or onAttach
   * call. A Context that does not implement both interfaces makes the casts in newInstance throw
   * ClassCastException.
   */
  private static ValueLookup presenterCallback;
  private static ItemResultListener itemCallback;
  private View dialogView;
  
  /**
   * The title goes into the arguments Bundle rather than a field, so onCreateDialog can read it
   * back even when the fragment is recreated.
   */
  public static AddPriceDialog newInstance(String title,Context context) {
    presenterCallback = (ValueLookup) context;
    itemCallback = (ItemResultListener) context;
    AddPriceDialog frag = new AddPriceDialog();
    Bundle args = new Bundle();
    args.putString("title", title);
    frag.setArguments(args);
    return frag;
  }
  
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof ValueLookup) {
      presenterCallback = (ValueLookup) context;
    }
    if (context instanceof ItemResultListener) {
      itemCallback = (ItemResultListener) context;
    }
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
    // No parent is passed because the AlertDialog hosts the view through setView.
    dialogView = layoutInflater.inflate(R.layout.dialog_add_price, null);
    bindViews(dialogView);
    String title = getArguments().getString("title");
    
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(dialogView);
    builder.setTitle(title);
    // Real click handling is set in onStart so the dialog can stay open on invalid input
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
      
      }
    });
    
    
    return builder.create();
    
  }
  
  private void bindViews(View mView) {
    priceInput = (EditText) mView.findViewById(R.id.dialog_add_price_edt);
  }
  
  @Override
  public void onActivityCreated(android.os.Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Open keyboard
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }
  
  @Override
  public void onStart() {
    super.onStart();
    
    //Get the alertdialog and its buttons
    final AlertDialog dialog = (AlertDialog) getDialog();
    if (dialog != null) {
      // getButton only returns the button after the dialog has been created and shown, which is
      // why this runs in onStart. Setting a View.OnClickListener on the button itself bypasses
      // AlertDialog's automatic dismiss, so the handler decides when to close.
      Button btnOK = dialog.getButton(Dialog.BUTTON_POSITIVE);
      btnOK.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          //Validate the input of the EditText
          String userInput = priceInput.getText().toString().trim();
          ResultCode result = presenterCallback.validateInput(userInput);
          
          // EMPTY_INPUT keeps the dialog open and hands the dialog view to the listener.
          // EXISTS_ALREADY and every other result both save the input and dismiss.
          if (result == ResultCode.EMPTY_INPUT) {
            itemCallback.onViewAction(dialogView,ResultCode.EMPTY_INPUT);
            
          } else if (result == ResultCode.EXISTS_ALREADY){
            presenterCallback.saveInput(userInput);
            
            dismiss();
          }else{
            presenterCallback.saveInput(userInput);
            
            dismiss();
          }
        }
      });
    }
  }
}

/*
 * Shows an untitled dialog with the dialog_update layout whose OK button only closes it. Because
 * setCancelable is never called, the back key can also close it.
 */
package com.TelvoNia.Einkaufen5.Dialoge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.TelvoNia.Einkaufen5.R;

public class DialogUpdate {
	
	private Context context;
	private Dialog dialog;
	private Button okButton;
	
	public DialogUpdate (Context con) {
		this.context = con;
	}
	
	public void starteDialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_update);	
		
		ladeLayoutElemente();
		ladeOnClickListener();
  	  
		dialog.show();
		
	}
	
	private void ladeLayoutElemente() {
		okButton = (Button)dialog.findViewById(R.id.dialog_update_button_ok);
	}
	
	private void ladeOnClickListener() {
		
		okButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// OK has no other effect; nothing is stored and nothing is reported to the caller.
				dialog.dismiss();
			}
		});
		
	}
	
}

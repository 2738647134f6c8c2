/*
 * Builds typed references to the close button, update button and message text of the
 * frg_force_update layout, over a ConstraintLayout root. Both inflate overloads funnel into bind.
 * bind checks the three children in the order close, update, text and throws at the first one
 * missing. Callers therefore get either every view or an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * Binds the view which tells the user that an update is required.
 */
public final class ForceUpdateBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final Button buttonClose;

	@NonNull
	public final Button buttonUpdate;

	@NonNull
	public final TextView tv;

	private ForceUpdateBinding(@NonNull ConstraintLayout rootView,
	                           @NonNull Button buttonClose, @NonNull Button buttonUpdate,
	                           @NonNull TextView tv) {
		this.rootView = rootView;
		this.buttonClose = buttonClose;
		this.buttonUpdate = buttonUpdate;
		this.tv = tv;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
	                                         @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only provides layout params here; attaching afterwards keeps the layout root
		// as what bind receives, and attachToParent true with a null parent throws at addView.
		View root = inflater.inflate(R.layout.frg_force_update, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ForceUpdateBinding bind(@NonNull View rootView) {
		// Leaves the block with the id of the first required view that is missing.
		int id;
		missingId:
		{
			id = R.id.button_close;
			Button buttonClose = ViewBindings.findChildViewById(rootView, id);
			if (buttonClose == null) {
				break missingId;
			}

			id = R.id.button_update;
			Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
			if (buttonUpdate == null) {
				break missingId;
			}

			id = R.id.tv;
			TextView tv = ViewBindings.findChildViewById(rootView, id);
			if (tv == null) {
				break missingId;
			}

			// The root must be a ConstraintLayout for this cast to succeed.
			return new ForceUpdateBinding((ConstraintLayout) rootView, buttonClose, buttonUpdate, tv);
		}
		// id holds the missing view's id from the last assignment before the break; for example, a
		// missing update button puts the resource name of R.id.button_update in the message and
		// leaves tv unchecked.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

/*
 * Binds a barcode row layout, rooted in a ConstraintLayout, to its delete frame, delete icon and
 * barcode text view. inflate creates the row, optionally attaches it, and calls bind. bind looks
 * the three children up by id in order and throws a NullPointerException naming the first one it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class RowEditItemManagementAllBarcodesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout deleteFrame;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView barcodeText;

  private RowEditItemManagementAllBarcodesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayoutDelete, @NonNull ImageView rowEditItemManagementAllBarcodesIvDelete,
      @NonNull TextView tvBarcode) {
    this.rootView = rootView;
    this.deleteFrame = frameLayoutDelete;
    this.deleteIcon = rowEditItemManagementAllBarcodesIvDelete;
    this.barcodeText = tvBarcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditItemManagementAllBarcodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditItemManagementAllBarcodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false yields layout params that fit the parent
    // yet returns the row root itself, so callers can supply a parent and attach the row later;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_edit_item_management_all_barcodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditItemManagementAllBarcodesBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // If tv_barcode is the only view missing, both earlier checks pass, id ends as
    // R.id.tv_barcode, and the message carries that id's resource name.
    missingId: {
      id = R.id.frame_layout_delete;
      FrameLayout frameLayoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutDelete == null) {
        break missingId;
      }

      id = R.id.row_edit_item_management_all_barcodes_iv_delete;
      ImageView rowEditItemManagementAllBarcodesIvDelete = ViewBindings.findChildViewById(rootView, id);
      if (rowEditItemManagementAllBarcodesIvDelete == null) {
        break missingId;
      }

      id = R.id.tv_barcode;
      TextView tvBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcode == null) {
        break missingId;
      }

      // The root cast is unchecked and runs after all lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new RowEditItemManagementAllBarcodesBinding((ConstraintLayout) rootView,
          frameLayoutDelete, rowEditItemManagementAllBarcodesIvDelete, tvBarcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated screen layout holding three buttons, three divider views and four text views,
 * so callers get typed, non-null references and need no id lookups of their own. Either inflate
 * overload builds the view tree and passes its root to bind, which finds each child by id and only
 * then calls the private constructor. bind can also be called alone on a tree inflated elsewhere.
 * A binding that is returned always holds every view, because bind throws rather than returning
 * with a child absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * Instances are immutable holders: all fields are final and set once by the private constructor,
 * so a binding stays tied to the one view tree it was built from.
 */
public final class ActSamsungTizenWatchBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button batterySaverOffButton;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final Button supportButton;

  @NonNull
  public final View dividerOrEnd;

  @NonNull
  public final View dividerOrStart;

  @NonNull
  public final View dividerScan;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView energySaverOffText;

  @NonNull
  public final TextView orText;

  @NonNull
  public final TextView scanText;

  private ActSamsungTizenWatchBinding(@NonNull ScrollView rootView,
      @NonNull Button batterySaverOffButton, @NonNull Button scanButton,
      @NonNull Button supportButton, @NonNull View dividerOrEnd, @NonNull View dividerOrStart,
      @NonNull View dividerScan, @NonNull TextView description,
      @NonNull TextView energySaverOffText, @NonNull TextView orText, @NonNull TextView scanText) {
    this.rootView = rootView;
    this.batterySaverOffButton = batterySaverOffButton;
    this.scanButton = scanButton;
    this.supportButton = supportButton;
    this.dividerOrEnd = dividerOrEnd;
    this.dividerOrStart = dividerOrStart;
    this.dividerScan = dividerScan;
    this.description = description;
    this.energySaverOffText = energySaverOffText;
    this.orText = orText;
    this.scanText = scanText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSamsungTizenWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActSamsungTizenWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout parameters to the root,
    // while the explicit addView below decides whether the root is actually attached.
    View root = inflater.inflate(R.layout.act_samsung_tizen_watch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSamsungTizenWatchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching, so breaking out of this labeled block leaves id
    // naming the first absent child; the checks run in a fixed order and stop at that child.
    missingId: {
      id = R.id.btn_battery_saver_off;
      Button batterySaverOffButton = ViewBindings.findChildViewById(rootView, id);
      if (batterySaverOffButton == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.btn_support;
      Button supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.divider_or_end;
      View dividerOrEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerOrEnd == null) {
        break missingId;
      }

      id = R.id.divider_or_start;
      View dividerOrStart = ViewBindings.findChildViewById(rootView, id);
      if (dividerOrStart == null) {
        break missingId;
      }

      id = R.id.divider_scan;
      View dividerScan = ViewBindings.findChildViewById(rootView, id);
      if (dividerScan == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_energy_saver_off;
      TextView energySaverOffText = ViewBindings.findChildViewById(rootView, id);
      if (energySaverOffText == null) {
        break missingId;
      }

      id = R.id.tv_or;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.tv_scan;
      TextView scanText = ViewBindings.findChildViewById(rootView, id);
      if (scanText == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ScrollView; any other root type fails here with
      // ClassCastException, even after all children were found.
      return new ActSamsungTizenWatchBinding((ScrollView) rootView, batterySaverOffButton,
          scanButton, supportButton, dividerOrEnd, dividerOrStart, dividerScan, description,
          energySaverOffText, orText, scanText);
    }
    // Converts the numeric id into its full resource name, so a missing scan button yields a
    // message ending in ":id/btn_scan".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the font settings view: a FrameLayout root with a radio group of font choices and a title
 * text. inflate creates the tree and hands its root to bind. In bind, cardFrame is the root
 * itself, and every other field comes from an id lookup. The six radio buttons, the group and the
 * title are checked in a fixed order, and the first one missing leaves the block. Its resource
 * name then goes into a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * A view binding class for the view {@code view_settings_design_fonts_ltr.xml}.
 *
 */
public final class SettingsDesignFontsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Always the same object as rootView, because bind assigns the cast root to it instead of
     * doing a lookup.
     */
    @NonNull
    public final FrameLayout cardFrame;

    /**
     * Five numbered buttons and one default button; bind checks them in that order, 1 to 5 then
     * the default, before the RadioGroup.
     */
    @NonNull
    public final RadioButton fontButton1;

    @NonNull
    public final RadioButton fontButton2;

    @NonNull
    public final RadioButton fontButton3;

    @NonNull
    public final RadioButton fontButton4;

    @NonNull
    public final RadioButton fontButton5;

    @NonNull
    public final RadioButton fontDefaultButton;

    @NonNull
    public final RadioGroup fontRadioGroup;

    @NonNull
    public final TextView titleText;

    private SettingsDesignFontsBinding(@NonNull FrameLayout rootView,
                                       @NonNull FrameLayout cardFrame,
                                       @NonNull RadioButton fontButton1,
                                       @NonNull RadioButton fontButton2,
                                       @NonNull RadioButton fontButton3,
                                       @NonNull RadioButton fontButton4,
                                       @NonNull RadioButton fontButton5,
                                       @NonNull RadioButton fontDefaultButton,
                                       @NonNull RadioGroup fontRadioGroup,
                                       @NonNull TextView titleText) {
        this.rootView = rootView;
        this.cardFrame = cardFrame;
        this.fontButton1 = fontButton1;
        this.fontButton2 = fontButton2;
        this.fontButton3 = fontButton3;
        this.fontButton4 = fontButton4;
        this.fontButton5 = fontButton5;
        this.fontDefaultButton = fontDefaultButton;
        this.fontRadioGroup = fontRadioGroup;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsDesignFontsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsDesignFontsBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_settings_design_fonts_ltr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsDesignFontsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Casting first means a root that is not a FrameLayout throws ClassCastException
            // before any child lookup runs.
            FrameLayout cardFrame = (FrameLayout) rootView;

            // For example, if only font_4 is absent, buttons 1 to 3 are found and the exception
            // names the font_4 resource.
            id = R.id.view_settings_design_radio_button_font_1;
            RadioButton fontButton1 = ViewBindings.findChildViewById(rootView, id);
            if (fontButton1 == null) {
                break missingId;
            }

            id = R.id.view_settings_design_radio_button_font_2;
            RadioButton fontButton2 = ViewBindings.findChildViewById(rootView, id);
            if (fontButton2 == null) {
                break missingId;
            }

            id = R.id.view_settings_design_radio_button_font_3;
            RadioButton fontButton3 = ViewBindings.findChildViewById(rootView, id);
            if (fontButton3 == null) {
                break missingId;
            }

            id = R.id.view_settings_design_radio_button_font_4;
            RadioButton fontButton4 = ViewBindings.findChildViewById(rootView, id);
            if (fontButton4 == null) {
                break missingId;
            }

            id = R.id.view_settings_design_radio_button_font_5;
            RadioButton fontButton5 = ViewBindings.findChildViewById(rootView, id);
            if (fontButton5 == null) {
                break missingId;
            }

            id = R.id.view_settings_design_radio_button_font_default;
            RadioButton fontDefaultButton = ViewBindings.findChildViewById(rootView, id);
            if (fontDefaultButton == null) {
                break missingId;
            }

            // The group is resolved by its own id after the buttons, so its presence is checked
            // separately from theirs.
            id = R.id.view_settings_design_radio_group_font;
            RadioGroup fontRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (fontRadioGroup == null) {
                break missingId;
            }

            id = R.id.view_settings_design_tv_title_font;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast again here; it already went through the same cast into cardFrame,
            // so both fields refer to one FrameLayout.
            return new SettingsDesignFontsBinding((FrameLayout) rootView, cardFrame, fontButton1,
                    fontButton2, fontButton3, fontButton4, fontButton5, fontDefaultButton,
                    fontRadioGroup, titleText);
        }
        // getResourceName turns the id into the package:id/name form; an id unknown to these
        // resources would throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a layout rooted in a ScrollView that contains four ViewStub placeholders, so callers can
 * inflate each stub's content on demand through its field. inflate creates the tree and passes the
 * root to bind, which requires all four stubs to be present at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class FrgTipsBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Holds the stub itself. ViewStub.inflate removes the stub from the hierarchy and returns the
     * inflated view, so afterwards this field no longer points at anything in the tree, and a
     * second inflate on it throws IllegalStateException.
     */
    @NonNull
    public final ViewStub frgTipsViewStubTip1;

    @NonNull
    public final ViewStub frgTipsViewStubTip2;

    @NonNull
    public final ViewStub frgTipsViewStubTip3;

    @NonNull
    public final ViewStub frgTipsViewStubTip4;

    private FrgTipsBinding(@NonNull ScrollView rootView, @NonNull ViewStub frgTipsViewStubTip1,
            @NonNull ViewStub frgTipsViewStubTip2, @NonNull ViewStub frgTipsViewStubTip3,
            @NonNull ViewStub frgTipsViewStubTip4) {
        this.rootView = rootView;
        this.frgTipsViewStubTip1 = frgTipsViewStubTip1;
        this.frgTipsViewStubTip2 = frgTipsViewStubTip2;
        this.frgTipsViewStubTip3 = frgTipsViewStubTip3;
        this.frgTipsViewStubTip4 = frgTipsViewStubTip4;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FrgTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrgTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the ScrollView root that bind casts, not
        // the parent.
        View root = inflater.inflate(R.layout.frg_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrgTipsBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // A stub that was already inflated has left the tree, so binding such a root again can
            // fail for its ID.
            id = R.id.frg_tips_view_stub_tip_1;
            ViewStub frgTipsViewStubTip1 = ViewBindings.findChildViewById(rootView, id);
            if (frgTipsViewStubTip1 == null) {
                break missingId;
            }

            id = R.id.frg_tips_view_stub_tip_2;
            ViewStub frgTipsViewStubTip2 = ViewBindings.findChildViewById(rootView, id);
            if (frgTipsViewStubTip2 == null) {
                break missingId;
            }

            id = R.id.frg_tips_view_stub_tip_3;
            ViewStub frgTipsViewStubTip3 = ViewBindings.findChildViewById(rootView, id);
            if (frgTipsViewStubTip3 == null) {
                break missingId;
            }

            id = R.id.frg_tips_view_stub_tip_4;
            ViewStub frgTipsViewStubTip4 = ViewBindings.findChildViewById(rootView, id);
            if (frgTipsViewStubTip4 == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ScrollView.
            return new FrgTipsBinding((ScrollView) rootView, frgTipsViewStubTip1,
                    frgTipsViewStubTip2, frgTipsViewStubTip3, frgTipsViewStubTip4);
        }
        // With tip 1 present and tip 2 absent, id still holds the tip-2 ID and the message names
        // it. Tips 3 and 4 are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

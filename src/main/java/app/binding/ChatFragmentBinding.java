/*
 * Gives typed access to the seven required child views of a chat layout whose root is a
 * RelativeLayout. Among them are a toolbar, a swipe-refresh container, a list, a snackbar host and
 * a stub for the input area. Layouts come in through either inflate overload, which always
 * inflates unattached and then optionally adds the root to the parent, or directly through bind on
 * an existing root. bind checks the children one by one and throws on the first missing ID, so a
 * holder exists only when all seven were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ChatFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout chatRootLayout;

  /**
   * Kept as a ViewStub, so the input layout is not in the view tree until a caller inflates the
   * stub. After that, this reference still points at the stub that was replaced, not at the
   * inflated layout.
   */
  @NonNull
  public final ViewStub inputStub;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CoordinatorLayout snackbarLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View shadowView;

  private ChatFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout frgChatRootConstraintLayout,
      @NonNull ViewStub frgChatViewStubInputLayout, @NonNull RecyclerView rv,
      @NonNull CoordinatorLayout snackbar, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull MaterialToolbar toolbar, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.chatRootLayout = frgChatRootConstraintLayout;
    this.inputStub = frgChatViewStubInputLayout;
    this.recyclerView = rv;
    this.snackbarLayout = snackbar;
    this.swipeRefresh = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.shadowView = viewShadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFragmentBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.frg_chat_root_constraint_layout;
      ConstraintLayout frgChatRootConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgChatRootConstraintLayout == null) {
        break missingId;
      }

      id = R.id.frg_chat_viewStub_input_layout;
      ViewStub frgChatViewStubInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgChatViewStubInputLayout == null) {
        break missingId;
      }

      // rv is also the ID name used in the preview row and chooser dialog layouts. The search is
      // scoped to this root, so views with that ID elsewhere on screen are not picked up.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.snackbar;
      CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // All seven lookups passed, so every argument here is non-null; the root cast requires a
      // RelativeLayout.
      return new ChatFragmentBinding((RelativeLayout) rootView, frgChatRootConstraintLayout,
          frgChatViewStubInputLayout, rv, snackbar, swipeRefreshLayout, toolbar, viewShadow);
    }
    // Reached only through a break, so id is the first missing ID in the lookup order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds activity_band_select, a ConstraintLayout root holding an included header and a
 * RecyclerView. Callers inflate through either overload or call bind on an existing root. bind
 * finds both children, passes the header view to IncludeHeaderBinding.bind and returns the
 * binding, or throws if either child is absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

@SuppressWarnings("CanBeFinal")
public final class ActivityBandSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built from the included header, not the raw view that bind found under
   * R.id.headerbar.
   */
  @NonNull
  public final IncludeHeaderBinding headerbar;

  @NonNull
  public final RecyclerView listview;

  private ActivityBandSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeHeaderBinding headerbar, @NonNull RecyclerView listview) {
    this.rootView = rootView;
    this.headerbar = headerbar;
    this.listview = listview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBandSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBandSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below; attachToParent true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.activity_band_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBandSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.headerbar;
      View headerbar = ViewBindings.findChildViewById(rootView, id);
      if (headerbar == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_headerbar = IncludeHeaderBinding.bind(headerbar);

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws.
      return new ActivityBandSelectBinding((ConstraintLayout) rootView, binding_headerbar, listview
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

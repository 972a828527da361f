/*
 * Binds a list screen with an included header section and a ListView under a LinearLayout root.
 * Both inflate methods end in bind. bind finds the header, wraps it in its own binding, then finds
 * the list, and throws on the first missing child. The result holds non-null references to both.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityTiZhiChenTypeSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the header's binding rather than the bare View found under the header ID.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final ListView listView;

  private ActivityTiZhiChenTypeSetBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeHeaderBinding header, @NonNull ListView listView) {
    this.rootView = rootView;
    this.header = header;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTiZhiChenTypeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTiZhiChenTypeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root manually only on request. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ti_zhi_chen_type_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTiZhiChenTypeSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      // The header is looked up first. If both children are missing, the message names only the
      // header.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Wraps the header before list_view is searched, so any failure inside the header binding
      // surfaces first.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root element, or a ClassCastException is thrown.
      return new ActivityTiZhiChenTypeSetBinding((LinearLayout) rootView, binding_header, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

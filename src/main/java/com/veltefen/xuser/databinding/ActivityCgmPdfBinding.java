/*
 * Binds the activity_cgm_pdf layout, whose root must be a LinearLayout, to a single included
 * header. bind finds the header's root view by id, wraps it in its own IncludeHeaderBinding, and
 * stores that nested binding, so callers reach the header's views through header.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityCgmPdfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeHeaderBinding header;

  private ActivityCgmPdfBinding(@NonNull LinearLayout rootView, @NonNull IncludeHeaderBinding header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCgmPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCgmPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned here rather than parent because attachToRoot is false; attachment
    // follows only if requested.
    View root = inflater.inflate(R.layout.activity_cgm_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCgmPdfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      // Found as a plain View because the id marks the included layout's root; its child views are
      // resolved by the nested binding, not here.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludeHeaderBinding headerBinding = IncludeHeaderBinding.bind(header);

      // The cast requires a LinearLayout root; any other root class throws a ClassCastException.
      return new ActivityCgmPdfBinding((LinearLayout) rootView, headerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

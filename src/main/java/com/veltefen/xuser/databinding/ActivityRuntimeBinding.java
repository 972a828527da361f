/*
 * Binds the runtime screen's layout, whose root is a RelativeLayout, to an included header and a
 * list view. bind finds the include6 view and wraps it with IncludeHeaderBinding.bind before it
 * looks up listView. The object is built only when both ids are found; a missing id is reported by
 * name in a NullPointerException.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityRuntimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding built by IncludeHeaderBinding.bind from the view found under
   * include6, not that view itself.
   */
  @NonNull
  public final IncludeHeaderBinding include6;

  @NonNull
  public final ListView listView;

  private ActivityRuntimeBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeHeaderBinding include6, @NonNull ListView listView) {
    this.rootView = rootView;
    this.include6 = include6;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRuntimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRuntimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_runtime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRuntimeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.include6;
      // Looked up as a plain View because only IncludeHeaderBinding.bind needs its contents.
      View include6 = ViewBindings.findChildViewById(rootView, id);
      if (include6 == null) {
        break missingId;
      }
      // Any exception thrown by IncludeHeaderBinding.bind propagates directly rather than through
      // the missing-id message below.
      IncludeHeaderBinding binding_include6 = IncludeHeaderBinding.bind(include6);

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivityRuntimeBinding((RelativeLayout) rootView, binding_include6, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

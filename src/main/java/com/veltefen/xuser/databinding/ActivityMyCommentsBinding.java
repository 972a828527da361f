/*
 * Binds the activity_my_comments layout, whose root is a RelativeLayout, to an XListView found by
 * id comments and a binding for the included header. Both inflate overloads end in bind, which
 * checks comments first and then header and throws naming the first one absent, so a returned
 * instance always has both.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityMyCommentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XListView comments;

  @NonNull
  public final IncludeHeaderBinding header;

  private ActivityMyCommentsBinding(@NonNull RelativeLayout rootView, @NonNull XListView comments,
      @NonNull IncludeHeaderBinding header) {
    this.rootView = rootView;
    this.comments = comments;
    this.header = header;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent only lends layout parameters, and when attachToParent is true it
    // must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_my_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCommentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.comments;
      XListView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.header;
      // The header view is fetched as a plain View and only IncludeHeaderBinding.bind's result is
      // kept; because comments is checked first, the error names comments when both views are
      // missing.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      return new ActivityMyCommentsBinding((RelativeLayout) rootView, comments, binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_steps layout: a ConstraintLayout root holding an included header, the
 * RecyclerView listview and the noDataTip TextView. inflate creates the tree and passes its root
 * to bind. bind looks up the three ids in order and nests an IncludeHeaderBinding for the header
 * before checking the rest.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityStepsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeHeaderBinding headerbar;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final TextView noDataTip;

  private ActivityStepsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeHeaderBinding headerbar, @NonNull RecyclerView listview,
      @NonNull TextView noDataTip) {
    this.rootView = rootView;
    this.headerbar = headerbar;
    this.listview = listview;
    this.noDataTip = noDataTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStepsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.headerbar;
      // The header is fetched as a plain View and handed to IncludeHeaderBinding.bind, which
      // receives the include's root rather than rootView.
      View headerbar = ViewBindings.findChildViewById(rootView, id);
      if (headerbar == null) {
        break missingId;
      }
      // This runs before listview and noDataTip are checked, so any failure raised while binding
      // the header surfaces first.
      IncludeHeaderBinding binding_headerbar = IncludeHeaderBinding.bind(headerbar);

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.noDataTip;
      TextView noDataTip = ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityStepsBinding((ConstraintLayout) rootView, binding_headerbar, listview,
          noDataTip);
    }
    // id holds whichever of headerbar, listview or noDataTip was searched last, which is the one
    // that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

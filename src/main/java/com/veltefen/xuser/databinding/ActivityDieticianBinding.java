/*
 * Binds activity_dietician: a LinearLayout root holding an XListView from a widget library and a
 * LinearLayout noDataArea. inflate builds the tree and optionally attaches it. bind requires both
 * views before it constructs the binding, and throws otherwise.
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
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityDieticianBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XListView listView;

  @NonNull
  public final LinearLayout noDataArea;

  private ActivityDieticianBinding(@NonNull LinearLayout rootView, @NonNull XListView listView,
      @NonNull LinearLayout noDataArea) {
    this.rootView = rootView;
    this.listView = listView;
    this.noDataArea = noDataArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDieticianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDieticianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. A null parent is fine only when attachToParent is false, since addView is
    // called on it otherwise.
    View root = inflater.inflate(R.layout.activity_dietician, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDieticianBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      // listView is checked before noDataArea, so if both are missing the exception names
      // listView.
      id = R.id.listView;
      XListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.noDataArea;
      LinearLayout noDataArea = ViewBindings.findChildViewById(rootView, id);
      if (noDataArea == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new ActivityDieticianBinding((LinearLayout) rootView, listView, noDataArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

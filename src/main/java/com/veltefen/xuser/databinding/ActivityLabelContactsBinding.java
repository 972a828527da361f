/*
 * Binds the activity_label_contacts layout into typed fields: a LinearLayout root with a Button, a
 * ClearEditText and a NoScrollGridView. bind looks up the three by id in declaration order and
 * throws NullPointerException with the resource name of the first missing one. inflate parses the
 * layout, optionally adds it to a parent, then calls bind.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.ClearEditText;
import com.daltenex.widgets.NoScrollGridView;

public final class ActivityLabelContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button delBtn;

  @NonNull
  public final ClearEditText labelName;

  /**
   * A widget type from the widgets package; the view under R.id.userGrid must be a
   * NoScrollGridView.
   */
  @NonNull
  public final NoScrollGridView userGrid;

  private ActivityLabelContactsBinding(@NonNull LinearLayout rootView, @NonNull Button delBtn,
      @NonNull ClearEditText labelName, @NonNull NoScrollGridView userGrid) {
    this.rootView = rootView;
    this.delBtn = delBtn;
    this.labelName = labelName;
    this.userGrid = userGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLabelContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLabelContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so inflation can build layout parameters, but attach is false, leaving
    // addView below as the only place the root joins the parent.
    View root = inflater.inflate(R.layout.activity_label_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLabelContactsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress. For example, with delBtn and labelName
    // present but userGrid missing, the break leaves id as R.id.userGrid.
    missingId: {
      id = R.id.delBtn;
      Button delBtn = ViewBindings.findChildViewById(rootView, id);
      if (delBtn == null) {
        break missingId;
      }

      id = R.id.labelName;
      ClearEditText labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.userGrid;
      NoScrollGridView userGrid = ViewBindings.findChildViewById(rootView, id);
      if (userGrid == null) {
        break missingId;
      }

      return new ActivityLabelContactsBinding((LinearLayout) rootView, delBtn, labelName,
          userGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_cal_template layout: a LinearLayout root with a CheckBox, three TextViews and two
 * nested LinearLayouts. inflate creates the tree and delegates to bind, which searches for all six
 * children in a fixed order. bind returns an immutable holder only when every ID resolves, and
 * otherwise throws a NullPointerException naming the first missing ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemCalTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chk;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView name;

  /**
   * nameArea and selectStartDate are LinearLayout containers, not text views, so the layout must
   * declare them as that type under these IDs.
   */
  @NonNull
  public final LinearLayout nameArea;

  @NonNull
  public final LinearLayout selectStartDate;

  @NonNull
  public final TextView startDate;

  /**
   * Six children are passed in the same order bind resolves them; keeping that order avoids
   * swapping fields of the same type, such as desc, name and startDate, which are all TextViews.
   */
  private ItemCalTemplateBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chk,
      @NonNull TextView desc, @NonNull TextView name, @NonNull LinearLayout nameArea,
      @NonNull LinearLayout selectStartDate, @NonNull TextView startDate) {
    this.rootView = rootView;
    this.chk = chk;
    this.desc = desc;
    this.name = name;
    this.nameArea = nameArea;
    this.selectStartDate = selectStartDate;
    this.startDate = startDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the item is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters; attaching is done by addView below when
    // requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_cal_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalTemplateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, a layout that has chk, desc and name but lacks nameArea stops at the fourth
    // lookup, reports nameArea, and never searches selectStartDate or startDate.
    missingId: {
      id = R.id.chk;
      CheckBox chk = ViewBindings.findChildViewById(rootView, id);
      if (chk == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameArea;
      LinearLayout nameArea = ViewBindings.findChildViewById(rootView, id);
      if (nameArea == null) {
        break missingId;
      }

      id = R.id.selectStartDate;
      LinearLayout selectStartDate = ViewBindings.findChildViewById(rootView, id);
      if (selectStartDate == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      // The root is cast after all lookups, so a wrong root type only shows up once every child
      // has been found.
      return new ItemCalTemplateBinding((LinearLayout) rootView, chk, desc, name, nameArea,
          selectStartDate, startDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

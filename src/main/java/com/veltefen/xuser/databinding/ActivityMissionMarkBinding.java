/*
 * Binds the activity_mission_mark layout, whose root is a RelativeLayout, to typed references for
 * a CheckBox, two TextViews, a LinearLayout, an XListView and an included header. inflate builds
 * the tree and hands its root to bind. bind finds each child by ID, wraps the header view in its
 * own IncludeHeaderBinding, and passes everything to the private constructor. A missing view ends
 * in a NullPointerException naming the first absent ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityMissionMarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkAll;

  @NonNull
  public final TextView delete;

  @NonNull
  public final LinearLayout editLayout;

  /**
   * Holds a nested binding for the included header rather than a plain view, so its children are
   * reached through that binding's own fields.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final XListView markList;

  @NonNull
  public final TextView selectAll;

  private ActivityMissionMarkBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkAll, @NonNull TextView delete, @NonNull LinearLayout editLayout,
      @NonNull IncludeHeaderBinding header, @NonNull XListView markList,
      @NonNull TextView selectAll) {
    this.rootView = rootView;
    this.checkAll = checkAll;
    this.delete = delete;
    this.editLayout = editLayout;
    this.header = header;
    this.markList = markList;
    this.selectAll = selectAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMissionMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMissionMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching depends on attachToParent, and passing
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_mission_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMissionMarkBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.check_all;
      CheckBox checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.editLayout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.header;
      // The include is looked up as a plain View, and IncludeHeaderBinding.bind then reads that
      // view's children.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs before mark_list and select_all are looked up, so any exception from the header
      // binding is raised before those two are checked.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.mark_list;
      XListView markList = ViewBindings.findChildViewById(rootView, id);
      if (markList == null) {
        break missingId;
      }

      id = R.id.select_all;
      TextView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      // Casting to RelativeLayout matches getRoot's return type; a root of any other class throws
      // ClassCastException here.
      return new ActivityMissionMarkBinding((RelativeLayout) rootView, checkAll, delete, editLayout,
          binding_header, markList, selectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_glp_feel_history layout and holds its LinearLayout root, hintTxt, an
 * XListView, and the LinearLayout with ID layout, which is stored in layout_2. inflate builds the
 * tree, may attach it, and then calls bind. bind looks up the three IDs in order and constructs
 * the binding only when all are present; otherwise it throws with the resource name of the first
 * one missing.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityGlpFeelHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hintTxt;

  /**
   * Holds the view whose ID is layout; the field name differs from the ID, so a search for the
   * ID's name will not turn up this field.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final XListView xListView;

  private ActivityGlpFeelHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView hintTxt,
      @NonNull LinearLayout layout_2, @NonNull XListView xListView) {
    this.rootView = rootView;
    this.hintTxt = hintTxt;
    this.layout_2 = layout_2;
    this.xListView = xListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlpFeelHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlpFeelHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, so the value returned is the new root,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.activity_glp_feel_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlpFeelHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      // Checked after hintTxt, so when both views are missing the error names hintTxt.
      id = R.id.layout;
      LinearLayout layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      return new ActivityGlpFeelHistoryBinding((LinearLayout) rootView, hintTxt, layout_2, xListView);
    }
    // Converts the failing ID back into its resource name so the exception message identifies the
    // view, for example a name ending in id/xListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

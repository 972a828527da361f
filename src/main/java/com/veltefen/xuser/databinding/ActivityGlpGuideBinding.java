/*
 * Binds the activity_glp_guide layout to its LinearLayout root, an XListView with ID
 * guideListView, and the hintTxt text view. inflate creates the tree, may add it to a parent, and
 * then calls bind. bind throws a NullPointerException naming the first absent ID instead of
 * returning a partly filled binding.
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

public final class ActivityGlpGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XListView guideListView;

  @NonNull
  public final TextView hintTxt;

  private ActivityGlpGuideBinding(@NonNull LinearLayout rootView,
      @NonNull XListView guideListView, @NonNull TextView hintTxt) {
    this.rootView = rootView;
    this.guideListView = guideListView;
    this.hintTxt = hintTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlpGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlpGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching happens separately below, so root
    // stays the inflated view that is passed to bind.
    View root = inflater.inflate(R.layout.activity_glp_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlpGuideBinding bind(@NonNull View rootView) {
    int id;
    // On success the block returns early; a break leaves id set to the missing view, for example
    // hintTxt when only the list was found.
    missingId: {
      id = R.id.guideListView;
      XListView guideListView = ViewBindings.findChildViewById(rootView, id);
      if (guideListView == null) {
        break missingId;
      }

      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      return new ActivityGlpGuideBinding((LinearLayout) rootView, guideListView, hintTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_walking_ranking_list layout, a LinearLayout root with seven children, to
 * typed fields: month and year layouts, texts and views, plus an XListView. inflate builds the
 * tree and passes it to bind, which can also be given a tree inflated elsewhere. bind looks the
 * children up in a fixed order and throws with the first absent id. A returned binding therefore
 * has every field set.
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

public final class ActivityWalkingRankingListBinding implements ViewBinding {
  /**
   * Cast to LinearLayout in bind; a root of another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutMonth;

  @NonNull
  public final LinearLayout layoutYear;

  @NonNull
  public final TextView textMonth;

  @NonNull
  public final TextView textYear;

  /**
   * viewMonth and viewYear are declared as plain View, so any view class under these ids is
   * accepted and their lookups cannot fail on type.
   */
  @NonNull
  public final View viewMonth;

  @NonNull
  public final View viewYear;

  /**
   * XListView comes from the com.daltenex widgets library. bind assigns the view found under
   * R.id.xListView to this type.
   */
  @NonNull
  public final XListView xListView;

  /**
   * Private, so instances come only from bind once every lookup is non-null.
   */
  private ActivityWalkingRankingListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMonth, @NonNull LinearLayout layoutYear,
      @NonNull TextView textMonth, @NonNull TextView textYear, @NonNull View viewMonth,
      @NonNull View viewYear, @NonNull XListView xListView) {
    this.rootView = rootView;
    this.layoutMonth = layoutMonth;
    this.layoutYear = layoutYear;
    this.textMonth = textMonth;
    this.textYear = textYear;
    this.viewMonth = viewMonth;
    this.viewYear = viewYear;
    this.xListView = xListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalkingRankingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent with attachToRoot false, so it returns the inflated root itself,
   * which bind needs. Attaching is done by hand, and a true attachToParent requires a non-null
   * parent.
   */
  @NonNull
  public static ActivityWalkingRankingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_walking_ranking_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches beneath rootView.
   */
  @NonNull
  public static ActivityWalkingRankingListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if textYear and xListView are both absent, the break at the textYear check
    // leaves id at R.id.textYear, and only that id is reported.
    missingId: {
      id = R.id.layoutMonth;
      LinearLayout layoutMonth = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonth == null) {
        break missingId;
      }

      id = R.id.layoutYear;
      LinearLayout layoutYear = ViewBindings.findChildViewById(rootView, id);
      if (layoutYear == null) {
        break missingId;
      }

      id = R.id.textMonth;
      TextView textMonth = ViewBindings.findChildViewById(rootView, id);
      if (textMonth == null) {
        break missingId;
      }

      id = R.id.textYear;
      TextView textYear = ViewBindings.findChildViewById(rootView, id);
      if (textYear == null) {
        break missingId;
      }

      id = R.id.viewMonth;
      View viewMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewMonth == null) {
        break missingId;
      }

      id = R.id.viewYear;
      View viewYear = ViewBindings.findChildViewById(rootView, id);
      if (viewYear == null) {
        break missingId;
      }

      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new ActivityWalkingRankingListBinding((LinearLayout) rootView, layoutMonth, layoutYear,
          textMonth, textYear, viewMonth, viewYear, xListView);
    }
    // Converts the recorded id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the activity_walking_month_detail layout and keeps typed references to ten of its child
 * views plus its LinearLayout root, so callers read views through fields instead of repeated
 * lookups. A caller either calls inflate, which creates the view tree and hands it to bind, or
 * calls bind directly on a tree inflated elsewhere. bind resolves each child by id in a fixed
 * order. It returns a binding only when every lookup succeeds and otherwise throws, so no instance
 * ever holds a missing view.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.HorizontalListView;

public final class ActivityWalkingMonthDetailBinding implements ViewBinding {
  /**
   * The root handed to bind, returned by getRoot; bind casts it to LinearLayout, so a root of
   * another class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final LinearLayout itemView;

  /**
   * Typed as the app's own HorizontalListView; the view found under R.id.monthList is assigned to
   * this type in bind, so a view of an unrelated class under that id fails at that assignment.
   */
  @NonNull
  public final HorizontalListView monthList;

  @NonNull
  public final RelativeLayout noItemView;

  @NonNull
  public final ListView recordsList;

  @NonNull
  public final TextView yearChallenges;

  @NonNull
  public final TextView yearDistance;

  @NonNull
  public final TextView yearRecords;

  @NonNull
  public final TextView yearText;

  @NonNull
  public final TextView yearshow;

  /**
   * Private, so instances come only from bind, which passes a view for every argument only after
   * checking each lookup against null.
   */
  private ActivityWalkingMonthDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView5, @NonNull LinearLayout itemView,
      @NonNull HorizontalListView monthList, @NonNull RelativeLayout noItemView,
      @NonNull ListView recordsList, @NonNull TextView yearChallenges,
      @NonNull TextView yearDistance, @NonNull TextView yearRecords, @NonNull TextView yearText,
      @NonNull TextView yearshow) {
    this.rootView = rootView;
    this.imageView5 = imageView5;
    this.itemView = itemView;
    this.monthList = monthList;
    this.noItemView = noItemView;
    this.recordsList = recordsList;
    this.yearChallenges = yearChallenges;
    this.yearDistance = yearDistance;
    this.yearRecords = yearRecords;
    this.yearText = yearText;
    this.yearshow = yearshow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is not attached anywhere and its layout
   * parameters come from no parent until it is added to one.
   */
  @NonNull
  public static ActivityWalkingMonthDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false: the root can then take layout
   * parameters from the parent, and the inflater returns the inflated root itself rather than the
   * parent, which is the view bind needs. Attaching is then done by hand. With attachToParent
   * true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ActivityWalkingMonthDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_walking_month_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches beneath rootView and yields null when nothing matches.
   * The labelled block lets every failure share one throw.
   */
  @NonNull
  public static ActivityWalkingMonthDetailBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if both monthList and yearText are absent, the break at the monthList check
    // leaves id at R.id.monthList, so only that id is reported.
    missingId: {
      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.itemView;
      LinearLayout itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.monthList;
      HorizontalListView monthList = ViewBindings.findChildViewById(rootView, id);
      if (monthList == null) {
        break missingId;
      }

      id = R.id.noItemView;
      RelativeLayout noItemView = ViewBindings.findChildViewById(rootView, id);
      if (noItemView == null) {
        break missingId;
      }

      id = R.id.recordsList;
      ListView recordsList = ViewBindings.findChildViewById(rootView, id);
      if (recordsList == null) {
        break missingId;
      }

      id = R.id.yearChallenges;
      TextView yearChallenges = ViewBindings.findChildViewById(rootView, id);
      if (yearChallenges == null) {
        break missingId;
      }

      id = R.id.yearDistance;
      TextView yearDistance = ViewBindings.findChildViewById(rootView, id);
      if (yearDistance == null) {
        break missingId;
      }

      id = R.id.yearRecords;
      TextView yearRecords = ViewBindings.findChildViewById(rootView, id);
      if (yearRecords == null) {
        break missingId;
      }

      id = R.id.yearText;
      TextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      id = R.id.yearshow;
      TextView yearshow = ViewBindings.findChildViewById(rootView, id);
      if (yearshow == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new ActivityWalkingMonthDetailBinding((LinearLayout) rootView, imageView5, itemView,
          monthList, noItemView, recordsList, yearChallenges, yearDistance, yearRecords, yearText,
          yearshow);
    }
    // Turns the numeric id into its resource name for the message. The exception type is
    // NullPointerException even though the cause is a view absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

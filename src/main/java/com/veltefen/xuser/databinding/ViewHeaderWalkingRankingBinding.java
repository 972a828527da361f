/*
 * Inflates or binds the walking ranking header and exposes the root plus twelve child views as
 * final fields. The children form three parallel groups of four, one each for rank1, rank2 and
 * rank3. inflate builds the view tree and passes it to bind. bind resolves the children by id in
 * rank order. It then either builds the binding through the private constructor or throws a
 * NullPointerException naming the first id not found.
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
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ViewHeaderWalkingRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each rankN group is bound the same way: an Avator image, Distance and Name texts, and a Layout
   * container. Only the number N differs between the groups.
   */
  @NonNull
  public final RoundedImageView rank1Avator;

  @NonNull
  public final TextView rank1Distance;

  @NonNull
  public final LinearLayout rank1Layout;

  @NonNull
  public final TextView rank1Name;

  @NonNull
  public final RoundedImageView rank2Avator;

  @NonNull
  public final TextView rank2Distance;

  @NonNull
  public final LinearLayout rank2Layout;

  @NonNull
  public final TextView rank2Name;

  @NonNull
  public final RoundedImageView rank3Avator;

  @NonNull
  public final TextView rank3Distance;

  @NonNull
  public final LinearLayout rank3Layout;

  @NonNull
  public final TextView rank3Name;

  /**
   * Parameter order matches the field order and the order of lookups in bind: all of rank 1, then
   * rank 2, then rank 3.
   */
  private ViewHeaderWalkingRankingBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView rank1Avator, @NonNull TextView rank1Distance,
      @NonNull LinearLayout rank1Layout, @NonNull TextView rank1Name,
      @NonNull RoundedImageView rank2Avator, @NonNull TextView rank2Distance,
      @NonNull LinearLayout rank2Layout, @NonNull TextView rank2Name,
      @NonNull RoundedImageView rank3Avator, @NonNull TextView rank3Distance,
      @NonNull LinearLayout rank3Layout, @NonNull TextView rank3Name) {
    this.rootView = rootView;
    this.rank1Avator = rank1Avator;
    this.rank1Distance = rank1Distance;
    this.rank1Layout = rank1Layout;
    this.rank1Name = rank1Name;
    this.rank2Avator = rank2Avator;
    this.rank2Distance = rank2Distance;
    this.rank2Layout = rank2Layout;
    this.rank2Name = rank2Name;
    this.rank3Avator = rank3Avator;
    this.rank3Distance = rank3Distance;
    this.rank3Layout = rank3Layout;
    this.rank3Name = rank3Name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderWalkingRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderWalkingRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed; parent only supplies layout params here, and attaching is the
    // separate step below.
    View root = inflater.inflate(R.layout.view_header_walking_ranking, parent, false);
    if (attachToParent) {
      // When attachToParent is true and parent is null, this throws a NullPointerException before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderWalkingRankingBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    missingId: {
      // Lookups stop at the first failure. For example, if rank2Name and rank3Avator were both
      // absent, id ends as R.id.rank2Name and no rank 3 id is searched.
      id = R.id.rank1Avator;
      RoundedImageView rank1Avator = ViewBindings.findChildViewById(rootView, id);
      if (rank1Avator == null) {
        break missingId;
      }

      id = R.id.rank1Distance;
      TextView rank1Distance = ViewBindings.findChildViewById(rootView, id);
      if (rank1Distance == null) {
        break missingId;
      }

      // rank1Layout is looked up from the root like its siblings, so the avatar and texts are
      // found by id whether or not they sit inside it.
      id = R.id.rank1Layout;
      LinearLayout rank1Layout = ViewBindings.findChildViewById(rootView, id);
      if (rank1Layout == null) {
        break missingId;
      }

      id = R.id.rank1Name;
      TextView rank1Name = ViewBindings.findChildViewById(rootView, id);
      if (rank1Name == null) {
        break missingId;
      }

      id = R.id.rank2Avator;
      RoundedImageView rank2Avator = ViewBindings.findChildViewById(rootView, id);
      if (rank2Avator == null) {
        break missingId;
      }

      id = R.id.rank2Distance;
      TextView rank2Distance = ViewBindings.findChildViewById(rootView, id);
      if (rank2Distance == null) {
        break missingId;
      }

      id = R.id.rank2Layout;
      LinearLayout rank2Layout = ViewBindings.findChildViewById(rootView, id);
      if (rank2Layout == null) {
        break missingId;
      }

      id = R.id.rank2Name;
      TextView rank2Name = ViewBindings.findChildViewById(rootView, id);
      if (rank2Name == null) {
        break missingId;
      }

      // Rank 3 is checked last, so a layout that lacks only rank 3 views fails after all eight
      // rank 1 and rank 2 views were found.
      id = R.id.rank3Avator;
      RoundedImageView rank3Avator = ViewBindings.findChildViewById(rootView, id);
      if (rank3Avator == null) {
        break missingId;
      }

      id = R.id.rank3Distance;
      TextView rank3Distance = ViewBindings.findChildViewById(rootView, id);
      if (rank3Distance == null) {
        break missingId;
      }

      id = R.id.rank3Layout;
      LinearLayout rank3Layout = ViewBindings.findChildViewById(rootView, id);
      if (rank3Layout == null) {
        break missingId;
      }

      id = R.id.rank3Name;
      TextView rank3Name = ViewBindings.findChildViewById(rootView, id);
      if (rank3Name == null) {
        break missingId;
      }

      // All twelve lookups have succeeded here. The root is cast to LinearLayout only now, so a
      // wrong root type shows up after every child resolves.
      return new ViewHeaderWalkingRankingBinding((LinearLayout) rootView, rank1Avator, rank1Distance,
          rank1Layout, rank1Name, rank2Avator, rank2Distance, rank2Layout, rank2Name, rank3Avator,
          rank3Distance, rank3Layout, rank3Name);
    }
    // The int id is turned into its resource name, so the message shows which of the twelve ids
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

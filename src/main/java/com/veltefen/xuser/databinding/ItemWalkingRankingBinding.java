/*
 * Binds the item_walking_ranking layout: a LinearLayout root with a RoundedImageView in avator and
 * three TextViews in distance, name and rankNum. inflate builds the tree and passes its root to
 * bind. bind looks up the four ids in that order and constructs the binding only if every one is
 * present. The first absent id ends the lookup and is named in the thrown exception.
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

public final class ItemWalkingRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RoundedImageView, so a view of another class under R.id.avator would make the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RoundedImageView avator;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView rankNum;

  private ItemWalkingRankingBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView avator, @NonNull TextView distance, @NonNull TextView name,
      @NonNull TextView rankNum) {
    this.rootView = rootView;
    this.avator = avator;
    this.distance = distance;
    this.name = name;
    this.rankNum = rankNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalkingRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalkingRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterwards means bind always receives the layout's root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_walking_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalkingRankingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avator;
      RoundedImageView avator = ViewBindings.findChildViewById(rootView, id);
      if (avator == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rankNum;
      TextView rankNum = ViewBindings.findChildViewById(rootView, id);
      if (rankNum == null) {
        break missingId;
      }

      // Every argument is non-null here, because each lookup above breaks out on null.
      return new ItemWalkingRankingBinding((LinearLayout) rootView, avator, distance, name, rankNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

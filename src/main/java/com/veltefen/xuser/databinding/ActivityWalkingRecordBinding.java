/*
 * Binds the activity_walking_record layout, a LinearLayout root with twelve named children, to
 * typed fields for its texts, layouts and image. inflate creates the tree and hands it to bind;
 * bind can also be called on a tree inflated elsewhere. bind resolves the children one by one and
 * throws with the first absent id, so a returned binding has every field set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityWalkingRecordBinding implements ViewBinding {
  /**
   * Cast to LinearLayout in bind; a root of another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkDetailLayout;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView heat;

  @NonNull
  public final LinearLayout hideView;

  @NonNull
  public final RelativeLayout indoorLayout;

  /**
   * A child found under R.id.linearLayout, separate from the root LinearLayout held in rootView.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView stepDistance;

  @NonNull
  public final TextView stepFrequence;

  @NonNull
  public final TextView steps;

  @NonNull
  public final TextView time;

  /**
   * Private, so instances come only from bind after all twelve lookups succeeded.
   */
  private ActivityWalkingRecordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkDetailLayout, @NonNull TextView distance, @NonNull TextView heat,
      @NonNull LinearLayout hideView, @NonNull RelativeLayout indoorLayout,
      @NonNull LinearLayout linearLayout, @NonNull ImageView more, @NonNull TextView speed,
      @NonNull TextView stepDistance, @NonNull TextView stepFrequence, @NonNull TextView steps,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.checkDetailLayout = checkDetailLayout;
    this.distance = distance;
    this.heat = heat;
    this.hideView = hideView;
    this.indoorLayout = indoorLayout;
    this.linearLayout = linearLayout;
    this.more = more;
    this.speed = speed;
    this.stepDistance = stepDistance;
    this.stepFrequence = stepFrequence;
    this.steps = steps;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityWalkingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so the inflater returns the inflated root, not the parent, while the
   * parent can still supply layout parameters. A true attachToParent calls addView on parent, so
   * parent must then be non-null.
   */
  @NonNull
  public static ActivityWalkingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_walking_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first null.
   */
  @NonNull
  public static ActivityWalkingRecordBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if checkDetailLayout, distance and heat are found but hideView is not, the
    // break leaves id at R.id.hideView. The later ids, including indoorLayout and time, are never
    // checked.
    missingId: {
      id = R.id.checkDetailLayout;
      LinearLayout checkDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkDetailLayout == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.heat;
      TextView heat = ViewBindings.findChildViewById(rootView, id);
      if (heat == null) {
        break missingId;
      }

      id = R.id.hideView;
      LinearLayout hideView = ViewBindings.findChildViewById(rootView, id);
      if (hideView == null) {
        break missingId;
      }

      id = R.id.indoorLayout;
      RelativeLayout indoorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indoorLayout == null) {
        break missingId;
      }

      // The same search as the others; the child under R.id.linearLayout must exist even though
      // the root is also a LinearLayout.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.stepDistance;
      TextView stepDistance = ViewBindings.findChildViewById(rootView, id);
      if (stepDistance == null) {
        break missingId;
      }

      id = R.id.stepFrequence;
      TextView stepFrequence = ViewBindings.findChildViewById(rootView, id);
      if (stepFrequence == null) {
        break missingId;
      }

      id = R.id.steps;
      TextView steps = ViewBindings.findChildViewById(rootView, id);
      if (steps == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when every lookup returned a non-null view.
      return new ActivityWalkingRecordBinding((LinearLayout) rootView, checkDetailLayout, distance,
          heat, hideView, indoorLayout, linearLayout, more, speed, stepDistance, stepFrequence,
          steps, time);
    }
    // Resolves the recorded id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_follow_learn_banner_page layout, whose root is a plain ConstraintLayout rather
 * than a Shape layout, to five children: an ImageView, two ShapeTextViews, a FrameLayout and a
 * TextView. Both inflate overloads funnel into bind. bind resolves every child by ID in order and
 * throws with the first missing ID's resource name, so any returned binding has all six references
 * set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;

public final class ItemFollowLearnBannerPageBinding implements ViewBinding {

  /**
   * getRoot returns this as a ConstraintLayout, so callers get that type without a cast.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStudyDone;

  @NonNull
  public final ShapeTextView stStudyAdd;

  @NonNull
  public final FrameLayout studyActionEnd;

  @NonNull
  public final TextView tvStudyContent;

  @NonNull
  public final ShapeTextView tvStudyGoComplete;

  private ItemFollowLearnBannerPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivStudyDone, @NonNull ShapeTextView stStudyAdd,
      @NonNull FrameLayout studyActionEnd, @NonNull TextView tvStudyContent,
      @NonNull ShapeTextView tvStudyGoComplete) {
    this.rootView = rootView;
    this.ivStudyDone = ivStudyDone;
    this.stStudyAdd = stStudyAdd;
    this.studyActionEnd = studyActionEnd;
    this.tvStudyContent = tvStudyContent;
    this.tvStudyGoComplete = tvStudyGoComplete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowLearnBannerPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowLearnBannerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent, so bind always receives the inflated
    // root; the layout params still come from parent when one is given.
    View root = inflater.inflate(R.layout.item_follow_learn_banner_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowLearnBannerPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in the order iv_study_done, st_study_add, study_action_end, tv_study_content,
    // tv_study_go_complete. The first absent one breaks out with its ID left in id, and later ones
    // are not searched.
    missingId: {
      id = R.id.iv_study_done;
      ImageView ivStudyDone = ViewBindings.findChildViewById(rootView, id);
      if (ivStudyDone == null) {
        break missingId;
      }

      id = R.id.st_study_add;
      ShapeTextView stStudyAdd = ViewBindings.findChildViewById(rootView, id);
      if (stStudyAdd == null) {
        break missingId;
      }

      id = R.id.study_action_end;
      FrameLayout studyActionEnd = ViewBindings.findChildViewById(rootView, id);
      if (studyActionEnd == null) {
        break missingId;
      }

      id = R.id.tv_study_content;
      TextView tvStudyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyContent == null) {
        break missingId;
      }

      id = R.id.tv_study_go_complete;
      ShapeTextView tvStudyGoComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyGoComplete == null) {
        break missingId;
      }

      // The cast matches the field type; a root of any other class throws ClassCastException here
      // instead of the missing-view exception.
      return new ItemFollowLearnBannerPageBinding((ConstraintLayout) rootView, ivStudyDone,
          stStudyAdd, studyActionEnd, tvStudyContent, tvStudyGoComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the view tree of the activity_glp1 layout and holds direct references to the LinearLayout
 * root and 23 child views, so callers reach them without repeated lookups. A caller either uses
 * inflate, which builds the tree from the layout resource, may add it to a parent, and then hands
 * it to bind, or calls bind on a tree it already has. bind resolves every required ID in a fixed
 * order. It constructs the object only when all of them are found, and otherwise throws with the
 * name of the first missing ID. All fields are final and set once, so one binding always describes
 * one inflated tree.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.HorizontalListView;

public final class ActivityGlp1Binding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout because bind casts the root to that type; callers reach
   * it through getRoot, which returns this same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null by construction: bind throws before calling the constructor
   * if any lookup fails, so users of these fields need no null checks.
   */
  @NonNull
  public final ScrollView allLayout;

  @NonNull
  public final RelativeLayout askLayout;

  @NonNull
  public final LinearLayout bloodSugarLayout;

  @NonNull
  public final TextView diseaseTxt;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout eatLayout;

  @NonNull
  public final LinearLayout guideLayout;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final TextView hintTxt;

  @NonNull
  public final HorizontalListView horizonListview;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView img3;

  @NonNull
  public final LinearLayout medicationLayout;

  @NonNull
  public final RelativeLayout questionLayout;

  @NonNull
  public final TextView sign;

  @NonNull
  public final TextView txt1;

  @NonNull
  public final ImageView videoImg;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final ImageView videoPlay;

  @NonNull
  public final TextView videoText;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final LinearLayout weightLayout;

  /**
   * Private so that instances come only from bind, which has already found every argument; the
   * constructor stores the references without checking them again.
   */
  private ActivityGlp1Binding(@NonNull LinearLayout rootView, @NonNull ScrollView allLayout,
      @NonNull RelativeLayout askLayout, @NonNull LinearLayout bloodSugarLayout,
      @NonNull TextView diseaseTxt, @NonNull View divider, @NonNull LinearLayout eatLayout,
      @NonNull LinearLayout guideLayout, @NonNull TextView guideText, @NonNull TextView hintTxt,
      @NonNull HorizontalListView horizonListview, @NonNull ImageView img1, @NonNull ImageView img2,
      @NonNull ImageView img3, @NonNull LinearLayout medicationLayout,
      @NonNull RelativeLayout questionLayout, @NonNull TextView sign, @NonNull TextView txt1,
      @NonNull ImageView videoImg, @NonNull RelativeLayout videoLayout,
      @NonNull ImageView videoPlay, @NonNull TextView videoText, @NonNull VideoView videoView,
      @NonNull LinearLayout weightLayout) {
    this.rootView = rootView;
    this.allLayout = allLayout;
    this.askLayout = askLayout;
    this.bloodSugarLayout = bloodSugarLayout;
    this.diseaseTxt = diseaseTxt;
    this.divider = divider;
    this.eatLayout = eatLayout;
    this.guideLayout = guideLayout;
    this.guideText = guideText;
    this.hintTxt = hintTxt;
    this.horizonListview = horizonListview;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.medicationLayout = medicationLayout;
    this.questionLayout = questionLayout;
    this.sign = sign;
    this.txt1 = txt1;
    this.videoImg = videoImg;
    this.videoLayout = videoLayout;
    this.videoPlay = videoPlay;
    this.videoText = videoText;
    this.videoView = videoView;
    this.weightLayout = weightLayout;
  }

  /**
   * Returns the root that bind received, which is the top of the tree that inflate builds and the
   * view to display or attach elsewhere.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent;
   * use the three-argument form when a parent's params matter.
   */
  @NonNull
  public static ActivityGlp1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlp1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off lets the inflater build layout params from parent while
    // leaving the tree detached, so the returned view is the new root rather than parent, and bind
    // runs on the right view.
    View root = inflater.inflate(R.layout.activity_glp1, parent, false);
    // parent is dereferenced only here, so a null parent works only when attachToParent is false;
    // when it is true, addView places the new root as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child among the descendants of rootView and stops at the first one that
   * is missing; rootView must also be a LinearLayout, because the cast at construction would
   * otherwise throw ClassCastException.
   */
  @NonNull
  public static ActivityGlp1Binding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still holds the ID that could not be
    // found, and the code after the block turns it into a readable name.
    int id;
    // Labeled block used as a jump target: any failed lookup breaks out to the error path, while
    // success returns from inside, so the lines after the block run only on failure.
    missingId: {
      // Lookups run in this fixed order; if both ask_layout and divider were missing, the error
      // would name ask_layout because it is checked first.
      id = R.id.all_layout;
      ScrollView allLayout = ViewBindings.findChildViewById(rootView, id);
      if (allLayout == null) {
        break missingId;
      }

      id = R.id.ask_layout;
      RelativeLayout askLayout = ViewBindings.findChildViewById(rootView, id);
      if (askLayout == null) {
        break missingId;
      }

      id = R.id.bloodSugarLayout;
      LinearLayout bloodSugarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugarLayout == null) {
        break missingId;
      }

      id = R.id.disease_txt;
      TextView diseaseTxt = ViewBindings.findChildViewById(rootView, id);
      if (diseaseTxt == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.eatLayout;
      LinearLayout eatLayout = ViewBindings.findChildViewById(rootView, id);
      if (eatLayout == null) {
        break missingId;
      }

      id = R.id.guide_layout;
      LinearLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guide_text;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.horizon_listview;
      // The view with this ID must be a HorizontalListView or a subclass, because the lookup
      // result is assigned to that type and any other class fails with ClassCastException.
      HorizontalListView horizonListview = ViewBindings.findChildViewById(rootView, id);
      if (horizonListview == null) {
        break missingId;
      }

      id = R.id.img_1;
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img_2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img_3;
      ImageView img3 = ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.medicationLayout;
      LinearLayout medicationLayout = ViewBindings.findChildViewById(rootView, id);
      if (medicationLayout == null) {
        break missingId;
      }

      id = R.id.question_layout;
      RelativeLayout questionLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.sign;
      TextView sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.txt_1;
      TextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.video_img;
      ImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      id = R.id.video_layout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_play;
      ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      id = R.id.video_text;
      TextView videoText = ViewBindings.findChildViewById(rootView, id);
      if (videoText == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.weightLayout;
      LinearLayout weightLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightLayout == null) {
        break missingId;
      }

      // Reached only when all 23 lookups have succeeded; the cast ties the type of the inflated
      // root to the LinearLayout declared for rootView.
      return new ActivityGlp1Binding((LinearLayout) rootView, allLayout, askLayout, bloodSugarLayout,
          diseaseTxt, divider, eatLayout, guideLayout, guideText, hintTxt, horizonListview, img1,
          img2, img3, medicationLayout, questionLayout, sign, txt1, videoImg, videoLayout,
          videoPlay, videoText, videoView, weightLayout);
    }
    // getResourceName returns the qualified package:type/entry form, so a missing weightLayout
    // yields a name ending in id/weightLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

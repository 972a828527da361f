/*
 * Maps the activity_double_preview layout onto typed fields: inflate builds the view tree from
 * that resource and hands its root to bind. bind finds twenty-three children by id: one plain
 * image view, six text views, eight rounded image views, two buttons, a scroll view and five
 * linear layouts. It then passes them with the root to the private constructor. No instance exists
 * unless every lookup succeeded, so all fields are non-null for the life of the object, and the
 * root must be a LinearLayout because bind casts it after the lookups.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

/**
 * Besides leaf views it holds five LinearLayout containers and the scroll view, each found by id
 * in the same way as the rest.
 */
public final class ActivityDoublePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields are final and assigned once in the constructor; they refer into rootView's tree and
   * keep that tree reachable while this object is reachable.
   */
  @NonNull
  public final ImageView code;

  @NonNull
  public final TextView desc1;

  @NonNull
  public final TextView desc2;

  @NonNull
  public final TextView desc3;

  @NonNull
  public final TextView desc4;

  @NonNull
  public final RoundedImageView image11;

  @NonNull
  public final RoundedImageView image12;

  @NonNull
  public final RoundedImageView image21;

  @NonNull
  public final RoundedImageView image22;

  @NonNull
  public final RoundedImageView image31;

  @NonNull
  public final RoundedImageView image32;

  @NonNull
  public final RoundedImageView image41;

  @NonNull
  public final RoundedImageView image42;

  /**
   * These four fields come from ids spelled with an underscore, linearLayout_1 to linearLayout_4,
   * so a missing one is reported under the underscored name, not the field name.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final Button returnback;

  @NonNull
  public final Button saveandshare;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Private, so bind is its only caller; it stores the twenty-four references without checking
   * them.
   */
  private ActivityDoublePreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView code,
      @NonNull TextView desc1, @NonNull TextView desc2, @NonNull TextView desc3,
      @NonNull TextView desc4, @NonNull RoundedImageView image11,
      @NonNull RoundedImageView image12, @NonNull RoundedImageView image21,
      @NonNull RoundedImageView image22, @NonNull RoundedImageView image31,
      @NonNull RoundedImageView image32, @NonNull RoundedImageView image41,
      @NonNull RoundedImageView image42, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @NonNull TextView mainText, @NonNull Button returnback,
      @NonNull Button saveandshare, @NonNull ScrollView scrollView, @NonNull TextView title,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.code = code;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.desc3 = desc3;
    this.desc4 = desc4;
    this.image11 = image11;
    this.image12 = image12;
    this.image21 = image21;
    this.image22 = image22;
    this.image31 = image31;
    this.image32 = image32;
    this.image41 = image41;
    this.image42 = image42;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.mainText = mainText;
    this.returnback = returnback;
    this.saveandshare = saveandshare;
    this.scrollView = scrollView;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  /**
   * Returns the view bind received, the ancestor of every other field here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root has nothing to supply layout params, so its own layout_
   * attributes are dropped and it stays detached.
   */
  @NonNull
  public static ActivityDoublePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoublePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false gives the root layout params suited to that parent yet leaves
    // it detached; passing true would make inflate return the parent, and bind would then look in
    // the wrong view.
    View root = inflater.inflate(R.layout.activity_double_preview, parent, false);
    // Needs a non-null parent whenever the flag is true, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the children up in the order below and gives up at the first absent one; if returnback
   * and title were both missing, only returnback would be named.
   */
  @NonNull
  public static ActivityDoublePreviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      id = R.id.code;
      // The lookup searches rootView's descendants but not rootView itself; a match of a different
      // view class throws ClassCastException at this assignment instead of reaching the null
      // check.
      ImageView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.desc1;
      TextView desc1 = ViewBindings.findChildViewById(rootView, id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.desc2;
      TextView desc2 = ViewBindings.findChildViewById(rootView, id);
      if (desc2 == null) {
        break missingId;
      }

      id = R.id.desc3;
      TextView desc3 = ViewBindings.findChildViewById(rootView, id);
      if (desc3 == null) {
        break missingId;
      }

      id = R.id.desc4;
      TextView desc4 = ViewBindings.findChildViewById(rootView, id);
      if (desc4 == null) {
        break missingId;
      }

      id = R.id.image11;
      RoundedImageView image11 = ViewBindings.findChildViewById(rootView, id);
      if (image11 == null) {
        break missingId;
      }

      id = R.id.image12;
      RoundedImageView image12 = ViewBindings.findChildViewById(rootView, id);
      if (image12 == null) {
        break missingId;
      }

      id = R.id.image21;
      RoundedImageView image21 = ViewBindings.findChildViewById(rootView, id);
      if (image21 == null) {
        break missingId;
      }

      id = R.id.image22;
      RoundedImageView image22 = ViewBindings.findChildViewById(rootView, id);
      if (image22 == null) {
        break missingId;
      }

      id = R.id.image31;
      RoundedImageView image31 = ViewBindings.findChildViewById(rootView, id);
      if (image31 == null) {
        break missingId;
      }

      id = R.id.image32;
      RoundedImageView image32 = ViewBindings.findChildViewById(rootView, id);
      if (image32 == null) {
        break missingId;
      }

      id = R.id.image41;
      RoundedImageView image41 = ViewBindings.findChildViewById(rootView, id);
      if (image41 == null) {
        break missingId;
      }

      id = R.id.image42;
      RoundedImageView image42 = ViewBindings.findChildViewById(rootView, id);
      if (image42 == null) {
        break missingId;
      }

      id = R.id.linearLayout_1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout_2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout_3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout_4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.main_text;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.returnback;
      Button returnback = ViewBindings.findChildViewById(rootView, id);
      if (returnback == null) {
        break missingId;
      }

      id = R.id.saveandshare;
      Button saveandshare = ViewBindings.findChildViewById(rootView, id);
      if (saveandshare == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // titleLayout is the last lookup, so when it alone is missing, all twenty-two earlier views
      // were found but are discarded along with the exception.
      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root cast runs only after every child lookup succeeded, and it throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityDoublePreviewBinding((LinearLayout) rootView, code, desc1, desc2, desc3,
          desc4, image11, image12, image21, image22, image31, image32, image41, image42,
          linearLayout1, linearLayout2, linearLayout3, linearLayout4, mainText, returnback,
          saveandshare, scrollView, title, titleLayout);
    }
    // Reached only through a break; id still holds the failed lookup, and getResourceName turns it
    // into package:type/entry form, for example ending in id/linearLayout_3.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller can receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the activity_double_edit layout onto typed fields: inflate builds the view tree from that
 * layout resource and hands its root to bind. bind finds one check box, six text fields and eight
 * rounded image views by id, then passes them with the root to the private constructor. bind
 * throws before construction when any id is absent, so an instance exists only with every field
 * non-null. The root must be a LinearLayout, since bind casts it just before constructing.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class ActivityDoubleEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set once by the constructor from bind's lookups and refers to a view
   * inside rootView, so it stays valid as long as that view tree does.
   */
  @NonNull
  public final CheckBox addWatermark;

  @NonNull
  public final EditText desc1;

  @NonNull
  public final EditText desc2;

  @NonNull
  public final EditText desc3;

  @NonNull
  public final EditText desc4;

  @NonNull
  public final RoundedImageView img11;

  @NonNull
  public final RoundedImageView img12;

  @NonNull
  public final RoundedImageView img21;

  @NonNull
  public final RoundedImageView img22;

  @NonNull
  public final RoundedImageView img31;

  @NonNull
  public final RoundedImageView img32;

  @NonNull
  public final RoundedImageView img41;

  @NonNull
  public final RoundedImageView img42;

  @NonNull
  public final EditText mainText;

  @NonNull
  public final EditText title;

  /**
   * Private, so bind is the only caller, and bind has already checked every argument; the
   * constructor itself checks nothing and just stores them.
   */
  private ActivityDoubleEditBinding(@NonNull LinearLayout rootView, @NonNull CheckBox addWatermark,
      @NonNull EditText desc1, @NonNull EditText desc2, @NonNull EditText desc3,
      @NonNull EditText desc4, @NonNull RoundedImageView img11, @NonNull RoundedImageView img12,
      @NonNull RoundedImageView img21, @NonNull RoundedImageView img22,
      @NonNull RoundedImageView img31, @NonNull RoundedImageView img32,
      @NonNull RoundedImageView img41, @NonNull RoundedImageView img42, @NonNull EditText mainText,
      @NonNull EditText title) {
    this.rootView = rootView;
    this.addWatermark = addWatermark;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.desc3 = desc3;
    this.desc4 = desc4;
    this.img11 = img11;
    this.img12 = img12;
    this.img21 = img21;
    this.img22 = img22;
    this.img31 = img31;
    this.img32 = img32;
    this.img41 = img41;
    this.img42 = img42;
    this.mainText = mainText;
    this.title = title;
  }

  /**
   * Returns the exact view bind received, the ancestor under which every other field was found.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root has nothing to build layout params from and its own layout_
   * attributes go unused; it stays detached.
   */
  @NonNull
  public static ActivityDoubleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoubleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with false lets the inflater make layout params of the parent's type while
    // leaving the root detached; with true, inflate would return the parent instead of the new
    // root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_double_edit, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the fifteen children in a fixed order and stops at the first absent one, so a layout
   * lacking both desc2 and img31 reports only desc2.
   */
  @NonNull
  public static ActivityDoubleEditBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      id = R.id.add_watermark;
      // findChildViewById looks below rootView, not at rootView itself; a view carrying the id but
      // of another class fails the implicit cast with ClassCastException rather than reaching the
      // null check.
      CheckBox addWatermark = ViewBindings.findChildViewById(rootView, id);
      if (addWatermark == null) {
        break missingId;
      }

      id = R.id.desc1;
      EditText desc1 = ViewBindings.findChildViewById(rootView, id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.desc2;
      EditText desc2 = ViewBindings.findChildViewById(rootView, id);
      if (desc2 == null) {
        break missingId;
      }

      id = R.id.desc3;
      EditText desc3 = ViewBindings.findChildViewById(rootView, id);
      if (desc3 == null) {
        break missingId;
      }

      id = R.id.desc4;
      EditText desc4 = ViewBindings.findChildViewById(rootView, id);
      if (desc4 == null) {
        break missingId;
      }

      id = R.id.img11;
      RoundedImageView img11 = ViewBindings.findChildViewById(rootView, id);
      if (img11 == null) {
        break missingId;
      }

      id = R.id.img12;
      RoundedImageView img12 = ViewBindings.findChildViewById(rootView, id);
      if (img12 == null) {
        break missingId;
      }

      id = R.id.img21;
      RoundedImageView img21 = ViewBindings.findChildViewById(rootView, id);
      if (img21 == null) {
        break missingId;
      }

      id = R.id.img22;
      RoundedImageView img22 = ViewBindings.findChildViewById(rootView, id);
      if (img22 == null) {
        break missingId;
      }

      id = R.id.img31;
      RoundedImageView img31 = ViewBindings.findChildViewById(rootView, id);
      if (img31 == null) {
        break missingId;
      }

      id = R.id.img32;
      RoundedImageView img32 = ViewBindings.findChildViewById(rootView, id);
      if (img32 == null) {
        break missingId;
      }

      id = R.id.img41;
      RoundedImageView img41 = ViewBindings.findChildViewById(rootView, id);
      if (img41 == null) {
        break missingId;
      }

      id = R.id.img42;
      RoundedImageView img42 = ViewBindings.findChildViewById(rootView, id);
      if (img42 == null) {
        break missingId;
      }

      id = R.id.main_text;
      EditText mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Even with all fifteen children found, this cast throws ClassCastException when the layout
      // root is not a LinearLayout.
      return new ActivityDoubleEditBinding((LinearLayout) rootView, addWatermark, desc1, desc2,
          desc3, desc4, img11, img12, img21, img22, img31, img32, img41, img42, mainText, title);
    }
    // Reached only through a break, with id still naming the lookup that came back null;
    // getResourceName yields the package:type/entry form, ending in id/desc2 for the example
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

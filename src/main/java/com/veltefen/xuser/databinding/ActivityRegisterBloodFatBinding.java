/*
 * Wraps the activity_register_blood_fat layout: twelve TextViews and a submit button under a
 * LinearLayout root, each kept in a final field. inflate builds the layout and passes its root to
 * bind, which resolves all thirteen views by ID, each TextView field matching an ID such as
 * blood_fat_1 for bloodFat1. bind returns only after every lookup succeeds and otherwise throws
 * naming the first missing ID, so a returned instance has no null fields.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityRegisterBloodFatBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose LinearLayout return type narrows the View-typed method of
   * ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bloodFat1;

  @NonNull
  public final TextView bloodFat10;

  @NonNull
  public final TextView bloodFat11;

  @NonNull
  public final TextView bloodFat12;

  @NonNull
  public final TextView bloodFat2;

  @NonNull
  public final TextView bloodFat3;

  @NonNull
  public final TextView bloodFat4;

  @NonNull
  public final TextView bloodFat5;

  @NonNull
  public final TextView bloodFat6;

  @NonNull
  public final TextView bloodFat7;

  @NonNull
  public final TextView bloodFat8;

  @NonNull
  public final TextView bloodFat9;

  @NonNull
  public final Button btnSubmit;

  /**
   * Parameters follow the same order as the lookups in bind (1, 10, 11, 12, then 2 to 9), so
   * swapping any two TextView arguments would silently cross-wire fields of the same type.
   */
  private ActivityRegisterBloodFatBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bloodFat1, @NonNull TextView bloodFat10, @NonNull TextView bloodFat11,
      @NonNull TextView bloodFat12, @NonNull TextView bloodFat2, @NonNull TextView bloodFat3,
      @NonNull TextView bloodFat4, @NonNull TextView bloodFat5, @NonNull TextView bloodFat6,
      @NonNull TextView bloodFat7, @NonNull TextView bloodFat8, @NonNull TextView bloodFat9,
      @NonNull Button btnSubmit) {
    this.rootView = rootView;
    this.bloodFat1 = bloodFat1;
    this.bloodFat10 = bloodFat10;
    this.bloodFat11 = bloodFat11;
    this.bloodFat12 = bloodFat12;
    this.bloodFat2 = bloodFat2;
    this.bloodFat3 = bloodFat3;
    this.bloodFat4 = bloodFat4;
    this.bloodFat5 = bloodFat5;
    this.bloodFat6 = bloodFat6;
    this.bloodFat7 = bloodFat7;
    this.bloodFat8 = bloodFat8;
    this.bloodFat9 = bloodFat9;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBloodFatBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBloodFatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root bind expects, even when a parent
    // is given for layout params.
    View root = inflater.inflate(R.layout.activity_register_blood_fat, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBloodFatBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw below can read the ID that failed.
    int id;
    // Lookups go in name order, not numeric order: blood_fat_1, _10, _11, _12, then _2 to _9, then
    // btnSubmit. So if both blood_fat_2 and blood_fat_10 are missing, the exception names
    // blood_fat_10, because it is searched first.
    missingId: {
      id = R.id.blood_fat_1;
      TextView bloodFat1 = ViewBindings.findChildViewById(rootView, id);
      if (bloodFat1 == null) {
        break missingId;
      }

      id = R.id.blood_fat_10;
      TextView bloodFat10 = ViewBindings.findChildViewById(rootView, id);
      if (bloodFat10 == null) {
        break missingId;
      }

      id = R.id.blood_fat_11;
      TextView bloodFat11 = ViewBindings.findChildViewById(rootView, id);
      if (bloodFat11 == null) {
        break missingId;
      }

      id = R.id.blood_fat_12;
      TextView bloodFat12 = ViewBindings.findChildViewById(rootView, id);
      if (bloodFat12 == null) {
        break missingId;
      }

      id = R.id.blood_fat_2;
      TextView bloodFat2 = ViewBindings.findChildViewById(rootView, id);
      if (bloodFat2 == null) {
        break missingId;
      }

      id = R.id.blood_fat_3;
      TextView bloodFat3 = ViewBindings.findChildViewById(rootView, id);
      if (bloodFat3 == null) {
        break missingId;
      }

      id = R.id.blood_fat_4;
      TextView bloodFat4 = ViewBindings.findChildViewById(rootView, id);
      if (bloodFat4 == null) {
        break missingId;
      }

      id = R.id.blood_fat_5;
      TextView bloodFat5 = ViewBindings.findChildViewById(rootView, id);
      if (bloodFat5 == null) {
        break missingId;
      }

      id = R.id.blood_fat_6;
      TextView bloodFat6 = ViewBindings.findChildViewById(rootView, id);
      if (bloodFat6 == null) {
        break missingId;
      }

      id = R.id.blood_fat_7;
      TextView bloodFat7 = ViewBindings.findChildViewById(rootView, id);
      if (bloodFat7 == null) {
        break missingId;
      }

      id = R.id.blood_fat_8;
      TextView bloodFat8 = ViewBindings.findChildViewById(rootView, id);
      if (bloodFat8 == null) {
        break missingId;
      }

      id = R.id.blood_fat_9;
      TextView bloodFat9 = ViewBindings.findChildViewById(rootView, id);
      if (bloodFat9 == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Reached only when all thirteen views were found; the cast requires the root to be a
      // LinearLayout.
      return new ActivityRegisterBloodFatBinding((LinearLayout) rootView, bloodFat1, bloodFat10,
          bloodFat11, bloodFat12, bloodFat2, bloodFat3, bloodFat4, bloodFat5, bloodFat6, bloodFat7,
          bloodFat8, bloodFat9, btnSubmit);
    }
    // Turns the stored ID into its resource name so the message identifies the view, then throws
    // NullPointerException with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

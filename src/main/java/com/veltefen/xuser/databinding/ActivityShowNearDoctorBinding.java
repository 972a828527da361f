/*
 * Binds the near-doctor layout to typed fields: two RadioButtons, their RadioGroup, an ImageView
 * and an XListView. inflate creates the root and passes it to bind. bind resolves all five
 * children by id in a fixed order and constructs the binding only when none is missing, so every
 * field of a returned object is non-null.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityShowNearDoctorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton nearDoctor;

  @NonNull
  public final RadioButton nearHospital;

  @NonNull
  public final ImageView noResultHintImg;

  /**
   * bind finds radioGroup and both radio buttons separately by id under the root and does not
   * check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final XListView xListView;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private ActivityShowNearDoctorBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton nearDoctor, @NonNull RadioButton nearHospital,
      @NonNull ImageView noResultHintImg, @NonNull RadioGroup radioGroup,
      @NonNull XListView xListView) {
    this.rootView = rootView;
    this.nearDoctor = nearDoctor;
    this.nearHospital = nearHospital;
    this.noResultHintImg = noResultHintImg;
    this.radioGroup = radioGroup;
    this.xListView = xListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowNearDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowNearDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the root; attaching is then done by
    // hand, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_show_near_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowNearDoctorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id in "id".
    int id;
    // Example: if nearDoctor and nearHospital resolve but noResultHintImg does not, id is
    // R.id.noResultHintImg at the break and the two buttons are discarded.
    missingId: {
      id = R.id.nearDoctor;
      RadioButton nearDoctor = ViewBindings.findChildViewById(rootView, id);
      if (nearDoctor == null) {
        break missingId;
      }

      id = R.id.nearHospital;
      RadioButton nearHospital = ViewBindings.findChildViewById(rootView, id);
      if (nearHospital == null) {
        break missingId;
      }

      id = R.id.noResultHintImg;
      ImageView noResultHintImg = ViewBindings.findChildViewById(rootView, id);
      if (noResultHintImg == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      // The cast requires the root view itself to be a LinearLayout.
      return new ActivityShowNearDoctorBinding((LinearLayout) rootView, nearDoctor, nearHospital,
          noResultHintImg, radioGroup, xListView);
    }
    // Converts the failing id to its resource name; this is reached only via break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

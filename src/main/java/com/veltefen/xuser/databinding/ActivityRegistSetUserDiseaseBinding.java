/*
 * Binds the activity_regist_set_user_disease layout to typed fields: a FlexboxLayout, two buttons
 * and an EditText under a LinearLayout root. inflate builds the layout and defers to bind, which
 * resolves the four views in declaration order and constructs an instance only once all are found,
 * so callers never see a null field.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.veltefen.xuser.R;

public final class ActivityRegistSetUserDiseaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout diseaseLayout2;

  @NonNull
  public final Button noDisease;

  @NonNull
  public final Button noTest;

  @NonNull
  public final EditText other;

  private ActivityRegistSetUserDiseaseBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout diseaseLayout2, @NonNull Button noDisease, @NonNull Button noTest,
      @NonNull EditText other) {
    this.rootView = rootView;
    this.diseaseLayout2 = diseaseLayout2;
    this.noDisease = noDisease;
    this.noTest = noTest;
    this.other = other;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistSetUserDiseaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistSetUserDiseaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root even when a parent is supplied;
    // attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_regist_set_user_disease, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistSetUserDiseaseBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup jumps past the return to the throw, with id still set to the missing
    // view's ID; if diseaseLayout2 is absent, the later three are never searched.
    missingId: {
      id = R.id.diseaseLayout2;
      FlexboxLayout diseaseLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (diseaseLayout2 == null) {
        break missingId;
      }

      id = R.id.noDisease;
      Button noDisease = ViewBindings.findChildViewById(rootView, id);
      if (noDisease == null) {
        break missingId;
      }

      id = R.id.noTest;
      Button noTest = ViewBindings.findChildViewById(rootView, id);
      if (noTest == null) {
        break missingId;
      }

      id = R.id.other;
      EditText other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      return new ActivityRegistSetUserDiseaseBinding((LinearLayout) rootView, diseaseLayout2,
          noDisease, noTest, other);
    }
    // Converts the numeric ID to its resource name so the exception message is readable instead of
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

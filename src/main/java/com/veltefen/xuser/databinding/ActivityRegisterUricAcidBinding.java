/*
 * Binds the uric acid screen's layout to a submit button, one editable field and two text views.
 * Callers either go through inflate, which calls bind, or call bind on an existing root. bind
 * looks up the four ids in order and constructs the object only when all are found; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityRegisterUricAcidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  /**
   * Unlike the other two uricAcid fields this one is an EditText, so bind throws
   * ClassCastException if the uric_acid_1 view is a plain TextView.
   */
  @NonNull
  public final EditText uricAcid1;

  @NonNull
  public final TextView uricAcid2;

  @NonNull
  public final TextView uricAcid3;

  private ActivityRegisterUricAcidBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull EditText uricAcid1, @NonNull TextView uricAcid2,
      @NonNull TextView uricAcid3) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.uricAcid1 = uricAcid1;
    this.uricAcid2 = uricAcid2;
    this.uricAcid3 = uricAcid3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterUricAcidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and then added with addView, so attachToParent true requires a
   * non-null parent.
   */
  @NonNull
  public static ActivityRegisterUricAcidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register_uric_acid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterUricAcidBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides which id is named when several are missing: with uric_acid_2 and
    // uric_acid_3 both absent, uric_acid_2 is reported.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.uric_acid_1;
      EditText uricAcid1 = ViewBindings.findChildViewById(rootView, id);
      if (uricAcid1 == null) {
        break missingId;
      }

      id = R.id.uric_acid_2;
      TextView uricAcid2 = ViewBindings.findChildViewById(rootView, id);
      if (uricAcid2 == null) {
        break missingId;
      }

      id = R.id.uric_acid_3;
      TextView uricAcid3 = ViewBindings.findChildViewById(rootView, id);
      if (uricAcid3 == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new ActivityRegisterUricAcidBinding((LinearLayout) rootView, btnSubmit, uricAcid1,
          uricAcid2, uricAcid3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

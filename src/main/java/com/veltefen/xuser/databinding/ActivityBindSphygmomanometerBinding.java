/*
 * Binds activity_bind_sphygmomanometer, whose ConstraintLayout root holds a submit button, an
 * included header, four EditText fields sn1 to sn4 and a text view. Either inflate overload builds
 * the tree and calls bind. bind checks the seven children in a fixed order, wraps the include in
 * IncludeHeaderBinding, and returns the binding or throws for the first absent ID. The four sn
 * fields are separate references; this class neither reads nor joins their text.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

@SuppressWarnings("CanBeFinal")
public final class ActivityBindSphygmomanometerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  /**
   * The header binding built from the view found under R.id.include2.
   */
  @NonNull
  public final IncludeHeaderBinding include2;

  @NonNull
  public final EditText sn1;

  @NonNull
  public final EditText sn2;

  @NonNull
  public final EditText sn3;

  @NonNull
  public final EditText sn4;

  @NonNull
  public final TextView textView2;

  /**
   * Only bind calls this, after every argument has been found non-null.
   */
  private ActivityBindSphygmomanometerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubmit, @NonNull IncludeHeaderBinding include2, @NonNull EditText sn1,
      @NonNull EditText sn2, @NonNull EditText sn3, @NonNull EditText sn4,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.include2 = include2;
    this.sn1 = sn1;
    this.sn2 = sn2;
    this.sn3 = sn3;
    this.sn4 = sn4;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindSphygmomanometerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving placement of getRoot() to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindSphygmomanometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the addView call below does that and requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bind_sphygmomanometer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindSphygmomanometerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.include2;
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_include2 = IncludeHeaderBinding.bind(include2);

      // sn1 to sn4 are checked in numeric order, so with sn2 and sn4 both missing the message
      // names sn2.
      id = R.id.sn1;
      EditText sn1 = ViewBindings.findChildViewById(rootView, id);
      if (sn1 == null) {
        break missingId;
      }

      id = R.id.sn2;
      EditText sn2 = ViewBindings.findChildViewById(rootView, id);
      if (sn2 == null) {
        break missingId;
      }

      id = R.id.sn3;
      EditText sn3 = ViewBindings.findChildViewById(rootView, id);
      if (sn3 == null) {
        break missingId;
      }

      id = R.id.sn4;
      EditText sn4 = ViewBindings.findChildViewById(rootView, id);
      if (sn4 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root must be a ConstraintLayout for this
      // cast to pass.
      return new ActivityBindSphygmomanometerBinding((ConstraintLayout) rootView, btnSubmit,
          binding_include2, sn1, sn2, sn3, sn4, textView2);
    }
    // id holds the ID of the lookup that failed, converted here to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

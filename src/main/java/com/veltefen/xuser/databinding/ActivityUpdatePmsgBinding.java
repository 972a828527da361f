/*
 * Wraps the activity_update_pmsg layout, whose LinearLayout root holds one EditText, in an object
 * with a typed field for it. The inflate overloads both delegate to bind, which finds the EditText
 * under the root or throws, naming its id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityUpdatePmsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  private ActivityUpdatePmsgBinding(@NonNull LinearLayout rootView, @NonNull EditText editText) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatePmsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, so the root has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePmsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The root is added to parent below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_update_pmsg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatePmsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If R.id.editText is not found under the root, the break sends control to the exception
      // with this id still set.
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded. The root itself must be a LinearLayout for this
      // cast to pass.
      return new ActivityUpdatePmsgBinding((LinearLayout) rootView, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_walking_setting layout, a LinearLayout root with four TextViews, to typed
 * fields. inflate builds the tree and passes it to bind, which can also take a tree inflated
 * elsewhere. bind resolves the four texts in a fixed order and throws with the first absent id, so
 * a returned binding holds all four.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityWalkingSettingBinding implements ViewBinding {
  /**
   * Cast to LinearLayout in bind; a root of another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text22;

  /**
   * Private, so instances come only from bind after its lookups succeed.
   */
  private ActivityWalkingSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView text1,
      @NonNull TextView text11, @NonNull TextView text2, @NonNull TextView text22) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text11 = text11;
    this.text2 = text2;
    this.text22 = text22;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalkingSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater returns the inflated root because attachToRoot is false. A true attachToParent
   * needs a non-null parent for addView.
   */
  @NonNull
  public static ActivityWalkingSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_walking_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The check order is text1, text11, text2, text22, which differs from numeric order.
   */
  @NonNull
  public static ActivityWalkingSettingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if text11 and text2 are both absent, the text11 check breaks first and text11
    // is the id reported.
    missingId: {
      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text11;
      TextView text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text22;
      TextView text22 = ViewBindings.findChildViewById(rootView, id);
      if (text22 == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null.
      return new ActivityWalkingSettingBinding((LinearLayout) rootView, text1, text11, text2,
          text22);
    }
    // Turns the recorded id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_waitting_phone_call layout, a LinearLayout root holding one required
 * LottieAnimationView, to typed fields. inflate builds the tree and calls bind, which looks up
 * that single child by id and throws if it is absent. The binding keeps only these two references.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.veltefen.xuser.R;

public final class ActivityWaittingPhoneCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView lottieLayout;

  private ActivityWaittingPhoneCallBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView lottieLayout) {
    this.rootView = rootView;
    this.lottieLayout = lottieLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaittingPhoneCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaittingPhoneCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and then added with addView, so attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_waitting_phone_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWaittingPhoneCallBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lottie_layout;
      LottieAnimationView lottieLayout = ViewBindings.findChildViewById(rootView, id);
      if (lottieLayout == null) {
        break missingId;
      }

      // The root cast means a layout whose top view is not a LinearLayout fails with
      // ClassCastException even when the animation view was found.
      return new ActivityWaittingPhoneCallBinding((LinearLayout) rootView, lottieLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for a layout whose root is itself the partial media access tip TextView, so getRoot
 * and tvPartialMediaAccessTip return the same view. Inflation never attaches during inflate and
 * adds the root to the parent afterwards only when asked. bind then casts the root.
 */
package com.lib.picture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lib.picture.R;

public final class IncludePartialMediaAccessTipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvPartialMediaAccessTip;

  private IncludePartialMediaAccessTipBinding(@NonNull TextView rootView,
      @NonNull TextView tvPartialMediaAccessTip) {
    this.rootView = rootView;
    this.tvPartialMediaAccessTip = tvPartialMediaAccessTip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePartialMediaAccessTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePartialMediaAccessTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_partial_media_access_tip, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePartialMediaAccessTipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view given is not a TextView.
    TextView tvPartialMediaAccessTip = (TextView) rootView;

    return new IncludePartialMediaAccessTipBinding((TextView) rootView, tvPartialMediaAccessTip);
  }
}

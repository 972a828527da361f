/*
 * Binds the activity_walking_load layout, a RelativeLayout root with two required TextViews, to
 * typed fields. bind looks each one up by id and stops at the first that is missing. The inflate
 * overloads build the tree and feed its root to bind.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityWalkingLoadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textjump;

  @NonNull
  public final TextView texttime;

  private ActivityWalkingLoadBinding(@NonNull RelativeLayout rootView, @NonNull TextView textjump,
      @NonNull TextView texttime) {
    this.rootView = rootView;
    this.textjump = textjump;
    this.texttime = texttime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalkingLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalkingLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, so attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_walking_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalkingLoadBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // textjump is checked before texttime, so when both are missing the exception names textjump.
    missingId: {
      id = R.id.textjump;
      TextView textjump = ViewBindings.findChildViewById(rootView, id);
      if (textjump == null) {
        break missingId;
      }

      id = R.id.texttime;
      TextView texttime = ViewBindings.findChildViewById(rootView, id);
      if (texttime == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here, unlike the LinearLayout roots of the other walking
      // bindings, or the cast throws ClassCastException.
      return new ActivityWalkingLoadBinding((RelativeLayout) rootView, textjump, texttime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

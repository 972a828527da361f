/*
 * Gives typed access to the R.layout.activity_health_diary_privacy root LinearLayout and its one
 * CheckBox, either by inflating the layout or by binding an existing tree, and throws if the
 * CheckBox is missing.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityHealthDiaryPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout healthDiaryMain;

  @NonNull
  public final CheckBox openToFriendChk;

  private ActivityHealthDiaryPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout healthDiaryMain, @NonNull CheckBox openToFriendChk) {
    this.rootView = rootView;
    this.healthDiaryMain = healthDiaryMain;
    this.openToFriendChk = openToFriendChk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthDiaryPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthDiaryPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds by hand, so a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_health_diary_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthDiaryPrivacyBinding bind(@NonNull View rootView) {
    // Cast, not looked up, because child lookup skips the root itself; a root that is not a
    // LinearLayout throws ClassCastException here, before the CheckBox check.
    LinearLayout healthDiaryMain = (LinearLayout) rootView;

    int id = R.id.openToFriendChk;
    CheckBox openToFriendChk = ViewBindings.findChildViewById(rootView, id);
    // With only one required view there is no labeled block; the failure builds the same message
    // inline.
    if (openToFriendChk == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityHealthDiaryPrivacyBinding((LinearLayout) rootView, healthDiaryMain,
        openToFriendChk);
  }
}

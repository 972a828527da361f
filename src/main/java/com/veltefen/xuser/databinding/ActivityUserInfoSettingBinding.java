/*
 * Binds the activity_user_info_setting layout, a LinearLayout root with a CheckBox, a Button and a
 * TextView. inflate builds the tree and forwards its root to bind, which looks up blackChk, delBtn
 * and remarkName in that order. bind returns an instance only when all three are found; otherwise
 * it throws a NullPointerException naming the first id that was missing.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityUserInfoSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox blackChk;

  @NonNull
  public final Button delBtn;

  @NonNull
  public final TextView remarkName;

  private ActivityUserInfoSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox blackChk, @NonNull Button delBtn, @NonNull TextView remarkName) {
    this.rootView = rootView;
    this.blackChk = blackChk;
    this.delBtn = delBtn;
    this.remarkName = remarkName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached here so the inflated root, not parent, is what reaches bind. addView below
    // does the attaching and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_user_info_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.blackChk;
      CheckBox blackChk = ViewBindings.findChildViewById(rootView, id);
      if (blackChk == null) {
        break missingId;
      }

      // If blackChk exists but delBtn does not, the break happens at this second step with id set
      // to R.id.delBtn, and remarkName is never looked up.
      id = R.id.delBtn;
      Button delBtn = ViewBindings.findChildViewById(rootView, id);
      if (delBtn == null) {
        break missingId;
      }

      id = R.id.remarkName;
      TextView remarkName = ViewBindings.findChildViewById(rootView, id);
      if (remarkName == null) {
        break missingId;
      }

      return new ActivityUserInfoSettingBinding((LinearLayout) rootView, blackChk, delBtn,
          remarkName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

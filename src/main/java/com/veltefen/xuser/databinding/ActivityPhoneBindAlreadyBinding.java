/*
 * Binds a layout that exposes a TextView and a Button under a LinearLayout root. inflate creates
 * the tree unattached, optionally adds it to the parent, then calls bind. bind looks up phoneNum
 * and then removePhone, and throws on the first one that is absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityPhoneBindAlreadyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView phoneNum;

  @NonNull
  public final Button removePhone;

  private ActivityPhoneBindAlreadyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView phoneNum, @NonNull Button removePhone) {
    this.rootView = rootView;
    this.phoneNum = phoneNum;
    this.removePhone = removePhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneBindAlreadyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneBindAlreadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still used for layout parameters even though attach is false. Attaching
    // happens only in the addView that follows, which fails on a null parent.
    View root = inflater.inflate(R.layout.activity_phone_bind_already, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneBindAlreadyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A miss jumps past the return with id holding the missing view's id. For example, if phoneNum
    // exists but removePhone does not, the message names R.id.removePhone.
    missingId: {
      id = R.id.phoneNum;
      TextView phoneNum = ViewBindings.findChildViewById(rootView, id);
      if (phoneNum == null) {
        break missingId;
      }

      id = R.id.removePhone;
      Button removePhone = ViewBindings.findChildViewById(rootView, id);
      if (removePhone == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityPhoneBindAlreadyBinding((LinearLayout) rootView, phoneNum, removePhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

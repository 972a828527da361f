/*
 * Gives typed, non-null access to the views of the activity_regist_set_user_data layout. Both
 * inflate methods build that layout and pass its root to bind, which looks up nine child views by
 * ID and hands them, with the root, to the private constructor. Because bind throws on the first
 * missing view instead of returning a partial object, every public field of an instance it returns
 * is set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.ClearEditText;

public final class ActivityRegistSetUserDataBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot as ViewBinding requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final TextView height;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final TextView phoneNum;

  @NonNull
  public final ClearEditText promocode;

  @NonNull
  public final ClearEditText realName;

  @NonNull
  public final TextView sex;

  @NonNull
  public final TextView weight;

  /**
   * Private so that instances only come from bind, after all nine lookups have succeeded.
   */
  private ActivityRegistSetUserDataBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatar, @NonNull TextView birthday, @NonNull TextView height,
      @NonNull LinearLayout phoneLayout, @NonNull TextView phoneNum,
      @NonNull ClearEditText promocode, @NonNull ClearEditText realName, @NonNull TextView sex,
      @NonNull TextView weight) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.birthday = birthday;
    this.height = height;
    this.phoneLayout = phoneLayout;
    this.phoneNum = phoneNum;
    this.promocode = promocode;
    this.realName = realName;
    this.sex = sex;
    this.weight = weight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistSetUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistSetUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, not parent, which is what
    // bind must receive; a given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_regist_set_user_data, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistSetUserDataBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID of the view that was not found.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw; the return is reached
    // only if all nine succeed. The order is fixed, so if both avatar and weight are absent, the
    // message names avatar.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.height;
      TextView height = ViewBindings.findChildViewById(rootView, id);
      if (height == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phoneNum;
      TextView phoneNum = ViewBindings.findChildViewById(rootView, id);
      if (phoneNum == null) {
        break missingId;
      }

      id = R.id.promocode;
      ClearEditText promocode = ViewBindings.findChildViewById(rootView, id);
      if (promocode == null) {
        break missingId;
      }

      id = R.id.realName;
      ClearEditText realName = ViewBindings.findChildViewById(rootView, id);
      if (realName == null) {
        break missingId;
      }

      id = R.id.sex;
      TextView sex = ViewBindings.findChildViewById(rootView, id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.weight;
      TextView weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityRegistSetUserDataBinding((LinearLayout) rootView, avatar, birthday,
          height, phoneLayout, phoneNum, promocode, realName, sex, weight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

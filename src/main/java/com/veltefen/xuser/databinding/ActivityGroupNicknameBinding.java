/*
 * Binds the activity_group_nickname layout, rooted at a RelativeLayout, to a nested header
 * binding, a ClearEditText and a TextView. bind looks them up in the order header, nickname,
 * textView5 and throws on the first missing id. The header is an included layout, so bind builds a
 * separate binding object from the found view and keeps it in the header field.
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
import com.daltenex.widgets.ClearEditText;

public final class ActivityGroupNicknameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final ClearEditText nickname;

  @NonNull
  public final TextView textView5;

  private ActivityGroupNicknameBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeHeaderBinding header, @NonNull ClearEditText nickname,
      @NonNull TextView textView5) {
    this.rootView = rootView;
    this.header = header;
    this.nickname = nickname;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_group_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupNicknameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.header;
      // Found as a plain View first, so its absence is reported through the shared missing-id path
      // before IncludeHeaderBinding.bind is handed the view.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built before the remaining lookups run. If one of them then fails, this binding is
      // discarded along with the rest and the method throws.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.nickname;
      ClearEditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, matching the type that getRoot
      // returns.
      return new ActivityGroupNicknameBinding((RelativeLayout) rootView, binding_header, nickname,
          textView5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

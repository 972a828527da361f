/*
 * Binds the account_widget layout to typed view fields. inflate builds the view tree and can add
 * it to a parent, then hands the root to bind. bind finds each required child by id and builds the
 * holder through the private constructor. The root itself also serves as rlWidgetBg, so the
 * layout's root must be a RelativeLayout.
 */
package com.lib.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lib.widgets.R;

public final class AccountWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivWidgetBg;

  @NonNull
  public final ImageView ivWidgetNuo;

  @NonNull
  public final RelativeLayout rlWidgetBg;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tvAddRecord;

  private AccountWidgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivWidgetBg,
      @NonNull ImageView ivWidgetNuo, @NonNull RelativeLayout rlWidgetBg,
      @NonNull TextView timeText, @NonNull TextView tvAddRecord) {
    this.rootView = rootView;
    this.ivWidgetBg = ivWidgetBg;
    this.ivWidgetNuo = ivWidgetNuo;
    this.rlWidgetBg = rlWidgetBg;
    this.timeText = timeText;
    this.tvAddRecord = tvAddRecord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params.
    // Attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.account_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. Breaking out of the labelled block therefore
    // leaves id naming the first view that was not found.
    missingId: {
      id = R.id.iv_widget_bg;
      ImageView ivWidgetBg = ViewBindings.findChildViewById(rootView, id);
      if (ivWidgetBg == null) {
        break missingId;
      }

      id = R.id.iv_widget_nuo;
      ImageView ivWidgetNuo = ViewBindings.findChildViewById(rootView, id);
      if (ivWidgetNuo == null) {
        break missingId;
      }

      // This is not a lookup: rlWidgetBg is the root view itself. A root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout rlWidgetBg = (RelativeLayout) rootView;

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_add_record;
      TextView tvAddRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvAddRecord == null) {
        break missingId;
      }

      return new AccountWidgetBinding((RelativeLayout) rootView, ivWidgetBg, ivWidgetNuo, rlWidgetBg,
          timeText, tvAddRecord);
    }
    // Turns the recorded id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

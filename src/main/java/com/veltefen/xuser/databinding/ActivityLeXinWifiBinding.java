package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.veltefen.xuser.R;

public final class ActivityLeXinWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RoundedImageView img1;

  @NonNull
  public final RoundedImageView img2;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final LinearLayout searchLayout;

  private ActivityLeXinWifiBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull RoundedImageView img1, @NonNull RoundedImageView img2, @NonNull ListView listView,
      @NonNull LinearLayout resultLayout, @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.img1 = img1;
    this.img2 = img2;
    this.listView = listView;
    this.resultLayout = resultLayout;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeXinWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeXinWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_le_xin_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeXinWifiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.img1;
      RoundedImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      RoundedImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      return new ActivityLeXinWifiBinding((LinearLayout) rootView, btnConfirm, img1, img2, listView,
          resultLayout, searchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

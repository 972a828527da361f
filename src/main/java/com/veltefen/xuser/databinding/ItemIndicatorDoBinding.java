package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeView;
import com.veltefen.xuser.R;

public final class ItemIndicatorDoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeView svDoIndicator;

  private ItemIndicatorDoBinding(@NonNull LinearLayout rootView, @NonNull ShapeView svDoIndicator) {
    this.rootView = rootView;
    this.svDoIndicator = svDoIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIndicatorDoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIndicatorDoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_indicator_do, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIndicatorDoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sv_do_indicator;
      ShapeView svDoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (svDoIndicator == null) {
        break missingId;
      }

      return new ItemIndicatorDoBinding((LinearLayout) rootView, svDoIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemPastHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPastHistory;

  @NonNull
  public final TextView tvPastTitle;

  private ItemPastHistoryBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView
      rvPastHistory, @NonNull TextView tvPastTitle) {
    this.rootView = rootView;
    this.rvPastHistory = rvPastHistory;
    this.tvPastTitle = tvPastTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPastHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPastHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_past_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPastHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_past_history;
      RecyclerView rvPastHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvPastHistory == null) {
        break missingId;
      }

      id = R.id.tv_past_title;
      TextView tvPastTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPastTitle == null) {
        break missingId;
      }

      return new ItemPastHistoryBinding((LinearLayout) rootView, rvPastHistory, tvPastTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

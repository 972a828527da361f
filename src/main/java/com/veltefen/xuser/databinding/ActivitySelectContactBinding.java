/*
 * Binds the activity_select_contact layout, a RelativeLayout root with five required children:
 * contactList, horizontalScrollView2, iconList, iconSample and searchEdit. inflate always produces
 * an unattached root and hands it to bind. bind looks the views up in that order and builds the
 * holder only when all five are present. The first absent id ends the lookups and becomes the text
 * of a NullPointerException.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.ClearEditText;

public final class ActivitySelectContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView contactList;

  @NonNull
  public final HorizontalScrollView horizontalScrollView2;

  @NonNull
  public final LinearLayout iconList;

  @NonNull
  public final ImageView iconSample;

  @NonNull
  public final ClearEditText searchEdit;

  private ActivitySelectContactBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView contactList, @NonNull HorizontalScrollView horizontalScrollView2,
      @NonNull LinearLayout iconList, @NonNull ImageView iconSample,
      @NonNull ClearEditText searchEdit) {
    this.rootView = rootView;
    this.contactList = contactList;
    this.horizontalScrollView2 = horizontalScrollView2;
    this.iconList = iconList;
    this.iconSample = iconSample;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so the View handed to bind is this layout's root, even when a
    // parent is given.
    View root = inflater.inflate(R.layout.activity_select_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectContactBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first required view that is missing.
    int id;
    // Lookups stop at the first failure. With iconList and searchEdit both absent, id is left at
    // R.id.iconList and the later views are never searched.
    missingId: {
      id = R.id.contactList;
      ListView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView2;
      HorizontalScrollView horizontalScrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView2 == null) {
        break missingId;
      }

      id = R.id.iconList;
      LinearLayout iconList = ViewBindings.findChildViewById(rootView, id);
      if (iconList == null) {
        break missingId;
      }

      id = R.id.iconSample;
      ImageView iconSample = ViewBindings.findChildViewById(rootView, id);
      if (iconSample == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      // The generic lookup result is cast to ClearEditText on assignment, so a view of another
      // type under this id throws ClassCastException here.
      ClearEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ActivitySelectContactBinding((RelativeLayout) rootView, contactList,
          horizontalScrollView2, iconList, iconSample, searchEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

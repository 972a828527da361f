/*
 * Binds the fragment_message layout to typed fields: inflate builds the view tree from the layout
 * resource, optionally adds it to a parent, and passes the root to bind, which looks up six child
 * views by ID and builds the object only if all are found. Otherwise bind throws, so a returned
 * binding never holds a missing view.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final ImageView contactImg;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ListView msgList;

  @NonNull
  public final LinearLayout noMsgLayout;

  @NonNull
  public final LinearLayout noNetTips;

  private FragmentMessageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adLayout,
      @NonNull ImageView contactImg, @NonNull LinearLayout linearLayout,
      @NonNull ListView msgList, @NonNull LinearLayout noMsgLayout,
      @NonNull LinearLayout noNetTips) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.contactImg = contactImg;
    this.linearLayout = linearLayout;
    this.msgList = msgList;
    this.noMsgLayout = noMsgLayout;
    this.noNetTips = noNetTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout params;
    // attaching is done by addView below, which keeps the root from being added twice.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.adLayout;
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.contactImg;
      ImageView contactImg = ViewBindings.findChildViewById(rootView, id);
      if (contactImg == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.msgList;
      ListView msgList = ViewBindings.findChildViewById(rootView, id);
      if (msgList == null) {
        break missingId;
      }

      id = R.id.noMsgLayout;
      LinearLayout noMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (noMsgLayout == null) {
        break missingId;
      }

      id = R.id.noNetTips;
      LinearLayout noNetTips = ViewBindings.findChildViewById(rootView, id);
      if (noNetTips == null) {
        break missingId;
      }

      // Any root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new FragmentMessageBinding((RelativeLayout) rootView, adLayout, contactImg,
          linearLayout, msgList, noMsgLayout, noNetTips);
    }
    // Only the first missing ID is reported; for example, if msgList is absent, the three earlier
    // lookups succeed and the message names msgList's resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

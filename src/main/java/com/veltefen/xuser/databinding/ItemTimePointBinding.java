/*
 * Wraps the item_time_point layout, whose root is a LinearLayout, and exposes five of its child
 * views as public final fields so callers reach them without repeated lookups. Either inflate
 * overload builds the view tree and hands its root to bind. bind finds each child by id, stops at
 * the first one absent, and only then calls the private constructor, so a returned instance always
 * has every field set.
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

public final class ItemTimePointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView clock;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView faItemTime;

  @NonNull
  public final LinearLayout icArea;

  private ItemTimePointBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView clock, @NonNull TextView content, @NonNull TextView faItemTime,
      @NonNull LinearLayout icArea) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.clock = clock;
    this.content = content;
    this.faItemTime = faItemTime;
    this.icArea = icArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimePointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimePointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params from that parent
    // without attaching it. Attaching is left to the next step, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.item_time_point, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimePointBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in field order and id is reassigned before each one, so if both clock and
      // content were absent the exception would name clock.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.clock;
      ImageView clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fa_item_time;
      TextView faItemTime = ViewBindings.findChildViewById(rootView, id);
      if (faItemTime == null) {
        break missingId;
      }

      id = R.id.icArea;
      LinearLayout icArea = ViewBindings.findChildViewById(rootView, id);
      if (icArea == null) {
        break missingId;
      }

      return new ItemTimePointBinding((LinearLayout) rootView, avatar, clock, content, faItemTime,
          icArea);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_search_favorite layout. Its LinearLayout root holds a ListView, a noData
 * TextView, four TextViews (txtAudio, txtImg, txtLink and txtText) and a typeArea LinearLayout.
 * Callers get an instance only through inflate or bind. bind checks all seven views in declaration
 * order, then either returns the holder with every field set or throws naming the first id it
 * could not find. The fields are public and final, so callers read the views directly after
 * binding.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySearchFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView noData;

  @NonNull
  public final TextView txtAudio;

  @NonNull
  public final TextView txtImg;

  @NonNull
  public final TextView txtLink;

  @NonNull
  public final TextView txtText;

  @NonNull
  public final LinearLayout typeArea;

  /**
   * Private. bind is the only caller and passes only views it has already checked.
   */
  private ActivitySearchFavoriteBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull TextView noData, @NonNull TextView txtAudio, @NonNull TextView txtImg,
      @NonNull TextView txtLink, @NonNull TextView txtText, @NonNull LinearLayout typeArea) {
    this.rootView = rootView;
    this.listView = listView;
    this.noData = noData;
    this.txtAudio = txtAudio;
    this.txtImg = txtImg;
    this.txtLink = txtLink;
    this.txtText = txtText;
    this.typeArea = typeArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflation has no container from which to take layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_favorite, parent, false);
    // addView is called on parent directly, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchFavoriteBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first required view that is missing.
    int id;
    // findChildViewById searches below rootView, so these views may be nested rather than being
    // direct children.
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.txtAudio;
      TextView txtAudio = ViewBindings.findChildViewById(rootView, id);
      if (txtAudio == null) {
        break missingId;
      }

      id = R.id.txtImg;
      TextView txtImg = ViewBindings.findChildViewById(rootView, id);
      if (txtImg == null) {
        break missingId;
      }

      // Example: if txtLink is missing, the block exits right after txtImg succeeds, with id set
      // to R.id.txtLink. typeArea is never looked up.
      id = R.id.txtLink;
      TextView txtLink = ViewBindings.findChildViewById(rootView, id);
      if (txtLink == null) {
        break missingId;
      }

      id = R.id.txtText;
      TextView txtText = ViewBindings.findChildViewById(rootView, id);
      if (txtText == null) {
        break missingId;
      }

      id = R.id.typeArea;
      LinearLayout typeArea = ViewBindings.findChildViewById(rootView, id);
      if (typeArea == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed to bind is not a LinearLayout.
      return new ActivitySearchFavoriteBinding((LinearLayout) rootView, listView, noData, txtAudio,
          txtImg, txtLink, txtText, typeArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

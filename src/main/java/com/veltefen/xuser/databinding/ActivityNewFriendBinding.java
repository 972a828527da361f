/*
 * Binds the activity_new_friend layout: a ListView and a LinearLayout area for the empty case,
 * held beside the root LinearLayout. inflate builds the tree and passes it to bind. bind looks up
 * both views by ID, creates the binding only when both exist, and otherwise throws a
 * NullPointerException naming the missing ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityNewFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A platform ListView, so screen code fills it through a ListAdapter rather than RecyclerView
   * types.
   */
  @NonNull
  public final ListView listView;

  /**
   * A LinearLayout rather than a single text view, so the no-data area can group several child
   * views.
   */
  @NonNull
  public final LinearLayout noDataArea;

  private ActivityNewFriendBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull LinearLayout noDataArea) {
    this.rootView = rootView;
    this.listView = listView;
    this.noDataArea = noDataArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the tree stays detached until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that addView below is the only attach; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_new_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewFriendBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the error below can name the missing view.
    int id;
    missingId: {
      // listView is checked first, so a layout missing both views reports listView.
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.noDataArea;
      LinearLayout noDataArea = ViewBindings.findChildViewById(rootView, id);
      if (noDataArea == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires the root element to be a
      // LinearLayout.
      return new ActivityNewFriendBinding((LinearLayout) rootView, listView, noDataArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

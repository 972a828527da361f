/*
 * Binds the activity_select_room_files layout, a LinearLayout root with a TextView named hintTxt
 * and an XListView named xListView. bind looks up hintTxt, then xListView, and creates the holder
 * only when both exist. Otherwise it throws, naming the first missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivitySelectRoomFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hintTxt;

  @NonNull
  public final XListView xListView;

  /**
   * Private. bind is the only caller and passes only non-null views.
   */
  private ActivitySelectRoomFilesBinding(@NonNull LinearLayout rootView, @NonNull TextView hintTxt,
      @NonNull XListView xListView) {
    this.rootView = rootView;
    this.hintTxt = hintTxt;
    this.xListView = xListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectRoomFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectRoomFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives the layout root. Attaching to parent, if
    // requested, follows.
    View root = inflater.inflate(R.layout.activity_select_room_files, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectRoomFilesBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first required view that is missing.
    int id;
    missingId: {
      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      // Reached only when hintTxt exists. If xListView is absent, id stays R.id.xListView for the
      // message.
      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new ActivitySelectRoomFilesBinding((LinearLayout) rootView, hintTxt, xListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_meeting_room_upload_picture layout as a LinearLayout root holding a hint
 * TextView and an XListView. The inflate overloads inflate without attaching, add the root to the
 * parent only if asked, and then pass it to bind. bind checks hintTxt before xListView and builds
 * the binding only when both exist.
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

public final class ActivityMeetingRoomUploadPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hintTxt;

  @NonNull
  public final XListView xListView;

  private ActivityMeetingRoomUploadPictureBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hintTxt, @NonNull XListView xListView) {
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
  public static ActivityMeetingRoomUploadPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingRoomUploadPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at the addView call, so attaching needs a
    // real container.
    View root = inflater.inflate(R.layout.activity_meeting_room_upload_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingRoomUploadPictureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If both views are absent, the error names hintTxt because that check runs first.
    missingId: {
      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other top element throws ClassCastException on this
      // cast.
      return new ActivityMeetingRoomUploadPictureBinding((LinearLayout) rootView, hintTxt,
          xListView);
    }
    // The id that caused the break is turned into its resource name, so the message points at the
    // exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_meeting_room_upload_file layout: a LinearLayout root and ten child views, one
 * of them an XListView from a separate widget package. Both inflate overloads funnel into bind.
 * bind looks up each child by id and stops at the first one that is absent. It calls the private
 * constructor only after all ten lookups succeed, so no field of a built binding is null. The
 * fields are final and set once, so they keep pointing at the views found during bind.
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

public final class ActivityMeetingRoomUploadFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final LinearLayout creatfile;

  @NonNull
  public final TextView delete;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final TextView hintTxt;

  @NonNull
  public final TextView move;

  @NonNull
  public final LinearLayout nomalLayout;

  @NonNull
  public final TextView upload;

  @NonNull
  public final LinearLayout uploadfile;

  @NonNull
  public final XListView xListView;

  private ActivityMeetingRoomUploadFileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView add, @NonNull LinearLayout creatfile, @NonNull TextView delete,
      @NonNull LinearLayout editLayout, @NonNull TextView hintTxt, @NonNull TextView move,
      @NonNull LinearLayout nomalLayout, @NonNull TextView upload,
      @NonNull LinearLayout uploadfile, @NonNull XListView xListView) {
    this.rootView = rootView;
    this.add = add;
    this.creatfile = creatfile;
    this.delete = delete;
    this.editLayout = editLayout;
    this.hintTxt = hintTxt;
    this.move = move;
    this.nomalLayout = nomalLayout;
    this.upload = upload;
    this.uploadfile = uploadfile;
    this.xListView = xListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingRoomUploadFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingRoomUploadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets a non-null parent shape the layout parameters; the explicit
    // addView then attaches only on request.
    View root = inflater.inflate(R.layout.activity_meeting_room_upload_file, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingRoomUploadFileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in this fixed order; if both delete and move were absent, id still holds
    // R.id.delete when the first break fires, so only delete is named in the error.
    missingId: {
      id = R.id.add;
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.creatfile;
      LinearLayout creatfile = ViewBindings.findChildViewById(rootView, id);
      if (creatfile == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.editLayout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.move;
      TextView move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = R.id.nomalLayout;
      LinearLayout nomalLayout = ViewBindings.findChildViewById(rootView, id);
      if (nomalLayout == null) {
        break missingId;
      }

      id = R.id.upload;
      TextView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      id = R.id.uploadfile;
      LinearLayout uploadfile = ViewBindings.findChildViewById(rootView, id);
      if (uploadfile == null) {
        break missingId;
      }

      // The lookup is generic in its result type, so a view with this id that is not an XListView
      // fails as a ClassCastException at this assignment, not as the missing-view error.
      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails on this cast.
      return new ActivityMeetingRoomUploadFileBinding((LinearLayout) rootView, add, creatfile,
          delete, editLayout, hintTxt, move, nomalLayout, upload, uploadfile, xListView);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message, and throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

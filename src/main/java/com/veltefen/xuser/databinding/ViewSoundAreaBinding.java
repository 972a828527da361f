/*
 * Inflates the view_sound_area layout and exposes its cancel and record buttons, two side views
 * and a tip text as typed fields. inflate produces the root view and passes it to bind. bind finds
 * the five children by id in a fixed order and then constructs the binding. The first missing
 * child ends bind with a NullPointerException carrying that child's resource name.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ViewSoundAreaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCancel;

  /**
   * Typed as View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View leftSoundWave;

  @NonNull
  public final ImageButton recordBtn;

  @NonNull
  public final View rightSoundWave;

  @NonNull
  public final TextView soundRecordTip;

  private ViewSoundAreaBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnCancel,
      @NonNull View leftSoundWave, @NonNull ImageButton recordBtn, @NonNull View rightSoundWave,
      @NonNull TextView soundRecordTip) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.leftSoundWave = leftSoundWave;
    this.recordBtn = recordBtn;
    this.rightSoundWave = rightSoundWave;
    this.soundRecordTip = soundRecordTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSoundAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSoundAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. The root is added to it
    // separately, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_sound_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSoundAreaBinding bind(@NonNull View rootView) {
    int id;
    // A break carries control past the return to the throw, with id left at the lookup that
    // returned null. For example, a missing recordBtn leaves id equal to R.id.recordBtn.
    missingId: {
      id = R.id.btnCancel;
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.leftSoundWave;
      View leftSoundWave = ViewBindings.findChildViewById(rootView, id);
      if (leftSoundWave == null) {
        break missingId;
      }

      id = R.id.recordBtn;
      ImageButton recordBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn == null) {
        break missingId;
      }

      id = R.id.rightSoundWave;
      View rightSoundWave = ViewBindings.findChildViewById(rootView, id);
      if (rightSoundWave == null) {
        break missingId;
      }

      id = R.id.soundRecordTip;
      TextView soundRecordTip = ViewBindings.findChildViewById(rootView, id);
      if (soundRecordTip == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast, and getRoot hands back this same object.
      return new ViewSoundAreaBinding((RelativeLayout) rootView, btnCancel, leftSoundWave, recordBtn,
          rightSoundWave, soundRecordTip);
    }
    // getResourceName maps the numeric id to its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

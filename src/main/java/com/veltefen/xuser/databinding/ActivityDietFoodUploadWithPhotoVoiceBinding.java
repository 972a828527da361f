/*
 * Gives typed access to the views of activity_diet_food_upload_with_photo_voice. These include the
 * app's DietHorizontalListView and SoundRecordArea and a FlowLayout from a widget library. inflate
 * creates the tree without attaching it and adds it to the parent only on request. bind then looks
 * up each required view and builds the binding only when all six are present. The root must be a
 * LinearLayout, or the cast in bind fails.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.DietHorizontalListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.widgets.flowlayout.FlowLayout;

public final class ActivityDietFoodUploadWithPhotoVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final DietHorizontalListView imageList2;

  @NonNull
  public final View line;

  @NonNull
  public final SoundRecordArea soundRecordArea;

  @NonNull
  public final EditText text;

  @NonNull
  public final FlowLayout voiceList;

  /**
   * Private; bind calls it only after every lookup has returned a non-null view.
   */
  private ActivityDietFoodUploadWithPhotoVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull DietHorizontalListView imageList2, @NonNull View line,
      @NonNull SoundRecordArea soundRecordArea, @NonNull EditText text,
      @NonNull FlowLayout voiceList) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.imageList2 = imageList2;
    this.line = line;
    this.soundRecordArea = soundRecordArea;
    this.text = text;
    this.voiceList = voiceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietFoodUploadWithPhotoVoiceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietFoodUploadWithPhotoVoiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_diet_food_upload_with_photo_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietFoodUploadWithPhotoVoiceBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      // Checks run from btnSubmit to voiceList. That order decides which id the exception names
      // when several views are missing.
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.imageList2;
      DietHorizontalListView imageList2 = ViewBindings.findChildViewById(rootView, id);
      if (imageList2 == null) {
        break missingId;
      }

      id = R.id.line;
      // line is kept as a plain View, so a view of any type with this id passes the lookup.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.soundRecordArea;
      SoundRecordArea soundRecordArea = ViewBindings.findChildViewById(rootView, id);
      if (soundRecordArea == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.voiceList;
      FlowLayout voiceList = ViewBindings.findChildViewById(rootView, id);
      if (voiceList == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityDietFoodUploadWithPhotoVoiceBinding((LinearLayout) rootView, btnSubmit,
          imageList2, line, soundRecordArea, text, voiceList);
    }
    // Only reachable through a break. The id left in id is turned into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to nine views under the include_customer_diary layout's RelativeLayout root:
 * two Buttons, an EditText, a RadioGroup, two RadioButtons, a LinearLayout, an ImageView and a
 * FlowLayout. Both inflate overloads create the tree and pass it to bind. bind finds each view by
 * id in a fixed order and hands them to the private constructor. If a view is absent, bind throws
 * a NullPointerException naming the first id it missed.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.flowlayout.FlowLayout;

/**
 * Binding for include_customer_diary. voiceList is a FlowLayout from com.daltenex.widgets, so that
 * class must be present for this layout to inflate and bind.
 */
public final class IncludeCustomerDiaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnHistory;

  @NonNull
  public final EditText diaryEdit;

  /**
   * diaryTab and the two radio buttons are looked up separately across the whole tree; bind does
   * not check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup diaryTab;

  @NonNull
  public final LinearLayout diaryVoiceView;

  @NonNull
  public final ImageView quickReply;

  @NonNull
  public final RadioButton radioGanyu;

  @NonNull
  public final RadioButton radioRiji;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final FlowLayout voiceList;

  /**
   * Parameter order matches the fields and bind's argument order; the two Buttons and the two
   * RadioButtons share types, so mixing them up would compile but bind the wrong views.
   */
  private IncludeCustomerDiaryBinding(@NonNull RelativeLayout rootView, @NonNull Button btnHistory,
      @NonNull EditText diaryEdit, @NonNull RadioGroup diaryTab,
      @NonNull LinearLayout diaryVoiceView, @NonNull ImageView quickReply,
      @NonNull RadioButton radioGanyu, @NonNull RadioButton radioRiji, @NonNull Button saveBtn,
      @NonNull FlowLayout voiceList) {
    this.rootView = rootView;
    this.btnHistory = btnHistory;
    this.diaryEdit = diaryEdit;
    this.diaryTab = diaryTab;
    this.diaryVoiceView = diaryVoiceView;
    this.quickReply = quickReply;
    this.radioGanyu = radioGanyu;
    this.radioRiji = radioRiji;
    this.saveBtn = saveBtn;
    this.voiceList = voiceList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCustomerDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomerDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the RelativeLayout root and not the parent; the optional
    // attach is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.include_customer_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCustomerDiaryBinding bind(@NonNull View rootView) {
    // Set before every lookup so the error path knows which id returned null.
    int id;
    missingId: {
      id = R.id.btnHistory;
      // Searches the descendants of rootView, not the root itself; a view with this id of an
      // incompatible type throws ClassCastException at the assignment.
      Button btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.diaryEdit;
      EditText diaryEdit = ViewBindings.findChildViewById(rootView, id);
      if (diaryEdit == null) {
        break missingId;
      }

      id = R.id.diaryTab;
      RadioGroup diaryTab = ViewBindings.findChildViewById(rootView, id);
      if (diaryTab == null) {
        break missingId;
      }

      id = R.id.diaryVoiceView;
      LinearLayout diaryVoiceView = ViewBindings.findChildViewById(rootView, id);
      if (diaryVoiceView == null) {
        break missingId;
      }

      id = R.id.quickReply;
      ImageView quickReply = ViewBindings.findChildViewById(rootView, id);
      if (quickReply == null) {
        break missingId;
      }

      id = R.id.radioGanyu;
      RadioButton radioGanyu = ViewBindings.findChildViewById(rootView, id);
      if (radioGanyu == null) {
        break missingId;
      }

      id = R.id.radioRiji;
      RadioButton radioRiji = ViewBindings.findChildViewById(rootView, id);
      if (radioRiji == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.voiceList;
      // Last lookup, so the FlowLayout is only checked once the other eight views have been found.
      FlowLayout voiceList = ViewBindings.findChildViewById(rootView, id);
      if (voiceList == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout.
      return new IncludeCustomerDiaryBinding((RelativeLayout) rootView, btnHistory, diaryEdit,
          diaryTab, diaryVoiceView, quickReply, radioGanyu, radioRiji, saveBtn, voiceList);
    }
    // For example, if diaryEdit is missing, the block breaks right after the btnHistory check, id
    // holds diaryEdit's id, and the message names that resource, while the later views are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_msg_notice layout, a LinearLayout root with twelve required children: an
 * ImageView, two LinearLayouts, two RelativeLayouts, a RecyclerView, two Buttons, two TextViews
 * and two CheckBoxes. inflate builds the tree from the layout resource and passes its root to
 * bind. bind looks up each child by ID in turn and hands them all to the private constructor. If
 * any lookup returns null, bind stops there and throws NullPointerException with the resource name
 * of the missing ID. Because the constructor is private, a binding always holds all twelve views.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityMsgNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final LinearLayout llMsgNotice;

  @NonNull
  public final LinearLayout llPushSet;

  @NonNull
  public final RelativeLayout rlHuaSuo;

  @NonNull
  public final RelativeLayout rlOpen;

  /**
   * Only the view is bound; no adapter or layout manager is set here, so the RecyclerView shows
   * nothing until the code holding the binding supplies them.
   */
  @NonNull
  public final RecyclerView rvPushSet;

  @NonNull
  public final Button singleButton;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final TextView tvHouOpen;

  @NonNull
  public final TextView tvPushOpen;

  @NonNull
  public final CheckBox vibrateChk;

  @NonNull
  public final CheckBox voiceChk;

  /**
   * Thirteen positional parameters, with several pairs sharing a type (LinearLayout,
   * RelativeLayout, Button, TextView, CheckBox), so the argument order in bind must match this
   * list exactly or views land in the wrong fields without a compile error.
   */
  private ActivityMsgNoticeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGo,
      @NonNull LinearLayout llMsgNotice, @NonNull LinearLayout llPushSet,
      @NonNull RelativeLayout rlHuaSuo, @NonNull RelativeLayout rlOpen,
      @NonNull RecyclerView rvPushSet, @NonNull Button singleButton, @NonNull Button stopButton,
      @NonNull TextView tvHouOpen, @NonNull TextView tvPushOpen, @NonNull CheckBox vibrateChk,
      @NonNull CheckBox voiceChk) {
    this.rootView = rootView;
    this.ivGo = ivGo;
    this.llMsgNotice = llMsgNotice;
    this.llPushSet = llPushSet;
    this.rlHuaSuo = rlHuaSuo;
    this.rlOpen = rlOpen;
    this.rvPushSet = rvPushSet;
    this.singleButton = singleButton;
    this.stopButton = stopButton;
    this.tvHouOpen = tvHouOpen;
    this.tvPushOpen = tvPushOpen;
    this.vibrateChk = vibrateChk;
    this.voiceChk = voiceChk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received, cast to LinearLayout when the binding was built.
    return rootView;
  }

  @NonNull
  public static ActivityMsgNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMsgNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_msg_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMsgNoticeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its ID.
    int id;
    // The twelve lookups run in the order listed. For example, if both rl_open and voiceChk were
    // missing, the break at rl_open leaves id there and voiceChk is never searched.
    missingId: {
      id = R.id.iv_go;
      ImageView ivGo = ViewBindings.findChildViewById(rootView, id);
      if (ivGo == null) {
        break missingId;
      }

      id = R.id.ll_msg_notice;
      LinearLayout llMsgNotice = ViewBindings.findChildViewById(rootView, id);
      if (llMsgNotice == null) {
        break missingId;
      }

      id = R.id.ll_push_set;
      LinearLayout llPushSet = ViewBindings.findChildViewById(rootView, id);
      if (llPushSet == null) {
        break missingId;
      }

      id = R.id.rl_hua_suo;
      RelativeLayout rlHuaSuo = ViewBindings.findChildViewById(rootView, id);
      if (rlHuaSuo == null) {
        break missingId;
      }

      id = R.id.rl_open;
      RelativeLayout rlOpen = ViewBindings.findChildViewById(rootView, id);
      if (rlOpen == null) {
        break missingId;
      }

      id = R.id.rv_push_set;
      RecyclerView rvPushSet = ViewBindings.findChildViewById(rootView, id);
      if (rvPushSet == null) {
        break missingId;
      }

      id = R.id.singleButton;
      Button singleButton = ViewBindings.findChildViewById(rootView, id);
      if (singleButton == null) {
        break missingId;
      }

      id = R.id.stopButton;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.tv_hou_open;
      TextView tvHouOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvHouOpen == null) {
        break missingId;
      }

      id = R.id.tv_push_open;
      TextView tvPushOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvPushOpen == null) {
        break missingId;
      }

      id = R.id.vibrateChk;
      CheckBox vibrateChk = ViewBindings.findChildViewById(rootView, id);
      if (vibrateChk == null) {
        break missingId;
      }

      id = R.id.voiceChk;
      CheckBox voiceChk = ViewBindings.findChildViewById(rootView, id);
      if (voiceChk == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityMsgNoticeBinding((LinearLayout) rootView, ivGo, llMsgNotice, llPushSet,
          rlHuaSuo, rlOpen, rvPushSet, singleButton, stopButton, tvHouOpen, tvPushOpen, vibrateChk,
          voiceChk);
    }
    // Reached only through a break, so id is always the ID of a view that findChildViewById did
    // not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

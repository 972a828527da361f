/*
 * Binds the activity_sound_feed layout, whose RelativeLayout root holds recording widgets from
 * com.veltefen.xuser.widget.audio alongside plain text and image views. inflate builds the tree
 * and passes it to bind. bind looks up eight required children in order and throws on the first
 * absent one. recordContent is not looked up: bind assigns it the root itself, so recordContent
 * and getRoot() refer to the same object.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.audio.LineWaveVoiceView;
import com.veltefen.xuser.widget.audio.RecordAudioView;

public final class ActivitySoundFeedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view type under this id, and callers must cast to use
   * subclass methods.
   */
  @NonNull
  public final View audioEmptyLayout;

  @NonNull
  public final ImageView closeRecord;

  @NonNull
  public final LineWaveVoiceView horvoiceview;

  @NonNull
  public final RecordAudioView ivRecording;

  @NonNull
  public final RelativeLayout layoutRecordAudio;

  @NonNull
  public final ShapeLinearLayout ppLayoutCancel;

  /**
   * Holds the same object as rootView, since bind passes the root for it.
   */
  @NonNull
  public final RelativeLayout recordContent;

  @NonNull
  public final TextView recordTips;

  @NonNull
  public final TextView replyName;

  /**
   * Private; bind supplies every argument after checking it.
   */
  private ActivitySoundFeedBinding(@NonNull RelativeLayout rootView,
      @NonNull View audioEmptyLayout, @NonNull ImageView closeRecord,
      @NonNull LineWaveVoiceView horvoiceview, @NonNull RecordAudioView ivRecording,
      @NonNull RelativeLayout layoutRecordAudio, @NonNull ShapeLinearLayout ppLayoutCancel,
      @NonNull RelativeLayout recordContent, @NonNull TextView recordTips,
      @NonNull TextView replyName) {
    this.rootView = rootView;
    this.audioEmptyLayout = audioEmptyLayout;
    this.closeRecord = closeRecord;
    this.horvoiceview = horvoiceview;
    this.ivRecording = ivRecording;
    this.layoutRecordAudio = layoutRecordAudio;
    this.ppLayoutCancel = ppLayoutCancel;
    this.recordContent = recordContent;
    this.recordTips = recordTips;
    this.replyName = replyName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoundFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's result as the layout root rather than parent; attaching is done
    // by hand.
    View root = inflater.inflate(R.layout.activity_sound_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoundFeedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Each missing view breaks out to the throw after this block, with id naming it.
    missingId: {
      id = R.id.audio_empty_layout;
      View audioEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioEmptyLayout == null) {
        break missingId;
      }

      id = R.id.close_record;
      ImageView closeRecord = ViewBindings.findChildViewById(rootView, id);
      if (closeRecord == null) {
        break missingId;
      }

      id = R.id.horvoiceview;
      LineWaveVoiceView horvoiceview = ViewBindings.findChildViewById(rootView, id);
      if (horvoiceview == null) {
        break missingId;
      }

      id = R.id.iv_recording;
      RecordAudioView ivRecording = ViewBindings.findChildViewById(rootView, id);
      if (ivRecording == null) {
        break missingId;
      }

      id = R.id.layout_record_audio;
      RelativeLayout layoutRecordAudio = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordAudio == null) {
        break missingId;
      }

      id = R.id.pp_layout_cancel;
      ShapeLinearLayout ppLayoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (ppLayoutCancel == null) {
        break missingId;
      }

      // No lookup here: recordContent is the root itself, cast directly. This step cannot break
      // out, and a root that is not a RelativeLayout throws ClassCastException at this point.
      RelativeLayout recordContent = (RelativeLayout) rootView;

      id = R.id.record_tips;
      TextView recordTips = ViewBindings.findChildViewById(rootView, id);
      if (recordTips == null) {
        break missingId;
      }

      id = R.id.reply_name;
      TextView replyName = ViewBindings.findChildViewById(rootView, id);
      if (replyName == null) {
        break missingId;
      }

      // The root's type was already checked by the cast for recordContent above, so this cast
      // cannot fail once that one succeeded.
      return new ActivitySoundFeedBinding((RelativeLayout) rootView, audioEmptyLayout, closeRecord,
          horvoiceview, ivRecording, layoutRecordAudio, ppLayoutCancel, recordContent, recordTips,
          replyName);
    }
    // Example: if record_tips is absent, id is R.id.record_tips and the message ends with
    // com.veltefen.xuser:id/record_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

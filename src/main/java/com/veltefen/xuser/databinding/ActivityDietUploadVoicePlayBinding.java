/*
 * Binds activity_diet_upload_voice_play: a RelativeLayout root, four fa_detail views, a
 * LinearLayout, and a nested IncludeHeaderBinding for the included header. bind checks each id in
 * order. For the include, it wraps the found view in its own binding, so the header's children are
 * reached through the include field rather than through fields here. Any missing view ends binding
 * with a NullPointerException that names its id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityDietUploadVoicePlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView faDetailAvatar;

  @NonNull
  public final ImageView faDetailPly;

  @NonNull
  public final ProgressBar faDetailProgress;

  @NonNull
  public final TextView faDetailTime;

  /**
   * Holds a nested binding rather than a raw view; its contents come from
   * IncludeHeaderBinding.bind applied to the included root.
   */
  @NonNull
  public final IncludeHeaderBinding include;

  @NonNull
  public final LinearLayout linearLayout;

  private ActivityDietUploadVoicePlayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView faDetailAvatar, @NonNull ImageView faDetailPly,
      @NonNull ProgressBar faDetailProgress, @NonNull TextView faDetailTime,
      @NonNull IncludeHeaderBinding include, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.faDetailAvatar = faDetailAvatar;
    this.faDetailPly = faDetailPly;
    this.faDetailProgress = faDetailProgress;
    this.faDetailTime = faDetailTime;
    this.include = include;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietUploadVoicePlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietUploadVoicePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true the parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_diet_upload_voice_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietUploadVoicePlayBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      id = R.id.fa_detail_avatar;
      ImageView faDetailAvatar = ViewBindings.findChildViewById(rootView, id);
      if (faDetailAvatar == null) {
        break missingId;
      }

      id = R.id.fa_detail_ply;
      ImageView faDetailPly = ViewBindings.findChildViewById(rootView, id);
      if (faDetailPly == null) {
        break missingId;
      }

      id = R.id.fa_detail_progress;
      ProgressBar faDetailProgress = ViewBindings.findChildViewById(rootView, id);
      if (faDetailProgress == null) {
        break missingId;
      }

      id = R.id.fa_detail_time;
      TextView faDetailTime = ViewBindings.findChildViewById(rootView, id);
      if (faDetailTime == null) {
        break missingId;
      }

      id = R.id.include;
      // Looked up as a plain View first, because the null check needs the include's root before
      // IncludeHeaderBinding can bind it.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested binding is built here, before linearLayout is checked. If linearLayout turns
      // out to be missing, this nested binding is dropped along with everything else.
      IncludeHeaderBinding binding_include = IncludeHeaderBinding.bind(include);

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; otherwise it throws ClassCastException.
      return new ActivityDietUploadVoicePlayBinding((RelativeLayout) rootView, faDetailAvatar,
          faDetailPly, faDetailProgress, faDetailTime, binding_include, linearLayout);
    }
    // Reached only via break. The message uses the resource name of whichever id failed first,
    // which can be include itself but never an id inside the header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

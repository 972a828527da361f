/*
 * Wraps the activity_diary_history layout and exposes its RadioGroup, its NTWebView and two
 * RadioButtons as typed final fields. inflate builds the tree and passes it to bind. bind looks up
 * the four ids in order and throws on the first absent one, naming it in the message, so a
 * returned instance has all four views set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.widgets.NTWebView;

public final class ActivityDiaryHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a RadioGroup, while the two RadioButtons get fields of their own, so callers can
   * reach each button directly without going through the group.
   */
  @NonNull
  public final RadioGroup diaryTab;

  /**
   * Field name differs from the layout id, which is history_ntwebview.
   */
  @NonNull
  public final NTWebView historyNtwebview;

  @NonNull
  public final RadioButton radioGanyuHistory;

  @NonNull
  public final RadioButton radioRijiHistory;

  private ActivityDiaryHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup diaryTab, @NonNull NTWebView historyNtwebview,
      @NonNull RadioButton radioGanyuHistory, @NonNull RadioButton radioRijiHistory) {
    this.rootView = rootView;
    this.diaryTab = diaryTab;
    this.historyNtwebview = historyNtwebview;
    this.radioGanyuHistory = radioGanyuHistory;
    this.radioRijiHistory = radioRijiHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiaryHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiaryHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and false keeps the returned view as the layout
    // root cast in bind.
    View root = inflater.inflate(R.layout.activity_diary_history, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's LinearLayout root, since the cast before construction throws
   * ClassCastException otherwise.
   */
  @NonNull
  public static ActivityDiaryHistoryBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.diaryTab;
      RadioGroup diaryTab = ViewBindings.findChildViewById(rootView, id);
      if (diaryTab == null) {
        break missingId;
      }

      id = R.id.history_ntwebview;
      NTWebView historyNtwebview = ViewBindings.findChildViewById(rootView, id);
      if (historyNtwebview == null) {
        break missingId;
      }

      id = R.id.radioGanyuHistory;
      RadioButton radioGanyuHistory = ViewBindings.findChildViewById(rootView, id);
      if (radioGanyuHistory == null) {
        break missingId;
      }

      id = R.id.radioRijiHistory;
      RadioButton radioRijiHistory = ViewBindings.findChildViewById(rootView, id);
      if (radioRijiHistory == null) {
        break missingId;
      }

      // All four lookups passed here, so every constructor argument is non-null.
      return new ActivityDiaryHistoryBinding((LinearLayout) rootView, diaryTab, historyNtwebview,
          radioGanyuHistory, radioRijiHistory);
    }
    // For example, if radioRijiHistory is absent, id still holds R.id.radioRijiHistory, and the
    // message names it in the package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a tag-filtered list layout: a ListView, a HorizontalScrollView, a RadioGroup, and a
 * TagRadioButton from the app's own widget package. inflate produces the root and calls bind. bind
 * resolves the four children in a fixed order and throws on the first missing one. The returned
 * binding gives callers non-null references to each child and to the LinearLayout root.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.TagRadioButton;

public final class ActivityTijianZhibiaoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final HorizontalScrollView signsHorizontalScrollView;

  /**
   * A single TagRadioButton found by ID. bind only looks it up and does not create or copy any
   * buttons.
   */
  @NonNull
  public final TagRadioButton signsSampleTagRadio;

  /**
   * A RadioGroup. bind only finds it; filling it with buttons and reacting to checks is left to
   * the caller.
   */
  @NonNull
  public final RadioGroup signsTaglRadioGroup;

  private ActivityTijianZhibiaoBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull HorizontalScrollView signsHorizontalScrollView,
      @NonNull TagRadioButton signsSampleTagRadio, @NonNull RadioGroup signsTaglRadioGroup) {
    this.rootView = rootView;
    this.listView = listView;
    this.signsHorizontalScrollView = signsHorizontalScrollView;
    this.signsSampleTagRadio = signsSampleTagRadio;
    this.signsTaglRadioGroup = signsTaglRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTijianZhibiaoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTijianZhibiaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and attaches by hand when asked. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_tijian_zhibiao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTijianZhibiaoBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so the exception always names the first child not found.
    int id;
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.signs_horizontalScrollView;
      // The generic lookup casts to HorizontalScrollView. A view with this ID but a different
      // class throws a ClassCastException here instead of the missing-view exception.
      HorizontalScrollView signsHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (signsHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.signs_sampleTagRadio;
      TagRadioButton signsSampleTagRadio = ViewBindings.findChildViewById(rootView, id);
      if (signsSampleTagRadio == null) {
        break missingId;
      }

      id = R.id.signs_taglRadioGroup;
      RadioGroup signsTaglRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (signsTaglRadioGroup == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout's root element is not a
      // LinearLayout.
      return new ActivityTijianZhibiaoBinding((LinearLayout) rootView, listView,
          signsHorizontalScrollView, signsSampleTagRadio, signsTaglRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if listView and the scroll view resolve but signs_sampleTagRadio does not, id is
    // that ID, and the radio group is never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

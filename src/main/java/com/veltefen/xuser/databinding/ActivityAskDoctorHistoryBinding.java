/*
 * Gives typed access to the activity_ask_doctor_history layout: an XListView, the included header,
 * a LinearLayout, four text views and two image views whose IDs are text2hint and text3hint.
 * Inflation and binding share one path, because both inflate overloads finish in bind. bind
 * fetches each view by ID and either builds the binding from all of them or throws for the first
 * one it cannot find.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

@SuppressWarnings("CanBeFinal")
public final class ActivityAskDoctorHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XListView askDoctorList;

  @NonNull
  public final IncludeHeaderBinding header;

  /**
   * Looked up by R.id.layout; here its type is LinearLayout, whereas the detail screen binding
   * expects a RelativeLayout under the same ID.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final ImageView text2hint;

  @NonNull
  public final TextView text3;

  @NonNull
  public final ImageView text3hint;

  @NonNull
  public final TextView text4;

  /**
   * Private, so only bind can create an instance, and only after every lookup has succeeded.
   */
  private ActivityAskDoctorHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull XListView askDoctorList, @NonNull IncludeHeaderBinding header,
      @NonNull LinearLayout layout_2, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull ImageView text2hint, @NonNull TextView text3, @NonNull ImageView text3hint,
      @NonNull TextView text4) {
    this.rootView = rootView;
    this.askDoctorList = askDoctorList;
    this.header = header;
    this.layout_2 = layout_2;
    this.text1 = text1;
    this.text2 = text2;
    this.text2hint = text2hint;
    this.text3 = text3;
    this.text3hint = text3hint;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAskDoctorHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAskDoctorHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the addView below does it instead and requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ask_doctor_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAskDoctorHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // The sequence fixes which ID is reported: if text3 and text4 are both missing, bind breaks
      // at text3 and the exception names text3.
      id = R.id.ask_doctor_list;
      XListView askDoctorList = ViewBindings.findChildViewById(rootView, id);
      if (askDoctorList == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.layout;
      LinearLayout layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // text2hint and text3hint are typed ImageView, so the views with these IDs must be image
      // views or the assignment throws ClassCastException.
      id = R.id.text2hint;
      ImageView text2hint = ViewBindings.findChildViewById(rootView, id);
      if (text2hint == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text3hint;
      ImageView text3hint = ViewBindings.findChildViewById(rootView, id);
      if (text3hint == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      // Casting to RelativeLayout means a layout with a different top element fails here even when
      // every child was found.
      return new ActivityAskDoctorHistoryBinding((RelativeLayout) rootView, askDoctorList,
          binding_header, layout_2, text1, text2, text2hint, text3, text3hint, text4);
    }
    // id holds whichever lookup broke out of the block, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or binds the message fragment header layout and holds its root LinearLayout, two
 * TextViews and three LinearLayout sections as final fields. inflate creates the tree and calls
 * bind. bind resolves the five children by id in declaration order and stops at the first one it
 * cannot find, throwing a NullPointerException that names it. If all five are found, it builds the
 * binding through the private constructor.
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

public final class ViewMessageFragmentHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView feedbackBtn;

  @NonNull
  public final LinearLayout myDietitianLayout;

  @NonNull
  public final LinearLayout myDoctorLayout;

  @NonNull
  public final LinearLayout serviceCall400Layout;

  @NonNull
  public final TextView serviceNum;

  /**
   * The constructor is private, so every instance comes from bind and each field holds a view that
   * bind found.
   */
  private ViewMessageFragmentHeadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView feedbackBtn, @NonNull LinearLayout myDietitianLayout,
      @NonNull LinearLayout myDoctorLayout, @NonNull LinearLayout serviceCall400Layout,
      @NonNull TextView serviceNum) {
    this.rootView = rootView;
    this.feedbackBtn = feedbackBtn;
    this.myDietitianLayout = myDietitianLayout;
    this.myDoctorLayout = myDoctorLayout;
    this.serviceCall400Layout = serviceCall400Layout;
    this.serviceNum = serviceNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMessageFragmentHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMessageFragmentHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it is used only for the root's layout params at this step;
    // attachToParent decides attachment below.
    View root = inflater.inflate(R.layout.view_message_fragment_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMessageFragmentHeadBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    missingId: {
      id = R.id.feedback_btn;
      TextView feedbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBtn == null) {
        break missingId;
      }

      id = R.id.my_dietitian_layout;
      // Each result is assigned to its declared type, so a child with the right id but another
      // class throws ClassCastException rather than breaking out.
      LinearLayout myDietitianLayout = ViewBindings.findChildViewById(rootView, id);
      if (myDietitianLayout == null) {
        break missingId;
      }

      // For example, a layout lacking my_doctor_layout passes the feedback_btn and
      // my_dietitian_layout checks, breaks here, and never looks up service_call400_layout or
      // service_num.
      id = R.id.my_doctor_layout;
      LinearLayout myDoctorLayout = ViewBindings.findChildViewById(rootView, id);
      if (myDoctorLayout == null) {
        break missingId;
      }

      id = R.id.service_call400_layout;
      LinearLayout serviceCall400Layout = ViewBindings.findChildViewById(rootView, id);
      if (serviceCall400Layout == null) {
        break missingId;
      }

      id = R.id.service_num;
      TextView serviceNum = ViewBindings.findChildViewById(rootView, id);
      if (serviceNum == null) {
        break missingId;
      }

      return new ViewMessageFragmentHeadBinding((LinearLayout) rootView, feedbackBtn,
          myDietitianLayout, myDoctorLayout, serviceCall400Layout, serviceNum);
    }
    // Converts the id left by the failed check into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

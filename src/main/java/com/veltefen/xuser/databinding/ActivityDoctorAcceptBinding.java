/*
 * Holds typed references to the views of the activity_doctor_accept layout: four buttons, a text
 * view, a scroll view and an included header under a RelativeLayout root. inflate builds the tree
 * from R.layout.activity_doctor_accept and passes its root to bind. bind checks the seven IDs in
 * order and wraps the header in its own IncludeHeaderBinding. It returns an unchangeable object
 * only when every view exists and throws otherwise.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityDoctorAcceptBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout root to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnContact;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final TextView content;

  /**
   * Wraps the view found by R.id.include_header; the header's inner views are reached through this
   * nested binding, not through fields of this class.
   */
  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final ScrollView scrollView4;

  private ActivityDoctorAcceptBinding(@NonNull RelativeLayout rootView, @NonNull Button btnContact,
      @NonNull Button button1, @NonNull Button button2, @NonNull Button button3,
      @NonNull TextView content, @NonNull IncludeHeaderBinding includeHeader,
      @NonNull ScrollView scrollView4) {
    this.rootView = rootView;
    this.btnContact = btnContact;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.content = content;
    this.includeHeader = includeHeader;
    this.scrollView4 = scrollView4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctorAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctorAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, so bind gets that root; the
    // parent is used only for layout parameters.
    View root = inflater.inflate(R.layout.activity_doctor_accept, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctorAcceptBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the block
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btnContact;
      Button btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The resource ID is include_header while the field is includeHeader, so the ID must be
      // looked up under its underscored name.
      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // Reached only with a non-null view, because the check above breaks out first.
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.scrollView4;
      ScrollView scrollView4 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView4 == null) {
        break missingId;
      }

      return new ActivityDoctorAcceptBinding((RelativeLayout) rootView, btnContact, button1,
          button2, button3, content, binding_includeHeader, scrollView4);
    }
    // Example: if btnContact and button1 are found but button2 is missing, id holds R.id.button2
    // and the message names that resource; later IDs are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

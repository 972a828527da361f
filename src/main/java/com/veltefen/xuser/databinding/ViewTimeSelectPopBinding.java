/*
 * Inflates the view_time_select_pop layout and holds typed references to its cancel and confirm
 * texts, an EditText with its container, a second container, and three time text views. inflate
 * builds the root and calls bind. bind resolves all eight children in declaration order before
 * calling the private constructor. The first child not found aborts bind with a
 * NullPointerException naming it, so a returned binding has no null fields.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ViewTimeSelectPopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  /**
   * Resolved as EditText, so the view under this id must be an EditText or a subclass of it.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final RelativeLayout editTextLayout;

  /**
   * Held as RelativeLayout, the type bind asks the lookup for under R.id.linearLayout.
   */
  @NonNull
  public final RelativeLayout linearLayout;

  @NonNull
  public final TextView timeafternoon;

  @NonNull
  public final TextView timemorning;

  @NonNull
  public final TextView timenight;

  private ViewTimeSelectPopBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull EditText editText,
      @NonNull RelativeLayout editTextLayout, @NonNull RelativeLayout linearLayout,
      @NonNull TextView timeafternoon, @NonNull TextView timemorning,
      @NonNull TextView timenight) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.editText = editText;
    this.editTextLayout = editTextLayout;
    this.linearLayout = linearLayout;
    this.timeafternoon = timeafternoon;
    this.timemorning = timemorning;
    this.timenight = timenight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeSelectPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeSelectPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Adding to it happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_time_select_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeSelectPopBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so that, after a break, the throw reports the right
    // view. If editTextLayout is absent but cancel, confirm and editText were found, id is
    // R.id.editTextLayout.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editTextLayout;
      RelativeLayout editTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      RelativeLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The time ids are all lower case (timeafternoon, timemorning, timenight), and the fields
      // use the same spelling.
      id = R.id.timeafternoon;
      TextView timeafternoon = ViewBindings.findChildViewById(rootView, id);
      if (timeafternoon == null) {
        break missingId;
      }

      id = R.id.timemorning;
      TextView timemorning = ViewBindings.findChildViewById(rootView, id);
      if (timemorning == null) {
        break missingId;
      }

      id = R.id.timenight;
      TextView timenight = ViewBindings.findChildViewById(rootView, id);
      if (timenight == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root must be a RelativeLayout for this
      // cast.
      return new ViewTimeSelectPopBinding((RelativeLayout) rootView, cancel, confirm, editText,
          editTextLayout, linearLayout, timeafternoon, timemorning, timenight);
    }
    // Only a break gets here. getResourceName turns the int id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the activity_health_circle_send layout: a LinearLayout root holding an
 * EditText, a FlowLayout and two TextViews. inflate passes the new tree to bind, which resolves
 * the four children by id in order and builds the binding only when each was found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.flowlayout.FlowLayout;

public final class ActivityHealthCircleSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final FlowLayout imageList;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private ActivityHealthCircleSendBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editText, @NonNull FlowLayout imageList, @NonNull TextView text1,
      @NonNull TextView text2) {
    this.rootView = rootView;
    this.editText = editText;
    this.imageList = imageList;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthCircleSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthCircleSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand only when asked; a true attachToParent with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.activity_health_circle_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthCircleSendBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // If editText and imageList are found but text1 is not, id is R.id.text1 at the break, text2
    // is never searched, and the thrown message names text1's resource.
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.imageList;
      FlowLayout imageList = ViewBindings.findChildViewById(rootView, id);
      if (imageList == null) {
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

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityHealthCircleSendBinding((LinearLayout) rootView, editText, imageList,
          text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

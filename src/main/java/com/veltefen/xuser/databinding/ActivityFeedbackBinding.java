/*
 * Holds typed references to the submit button, the edit field, the header binding and a text view
 * of the activity_feedback layout. The inflate overloads create the view tree and pass its root to
 * bind. bind looks up the four ids in order, wraps the include_header view in an
 * IncludeHeaderBinding, and only then builds the object. A missing view ends bind with a
 * NullPointerException naming its id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final EditText feedEdit;

  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final TextView text;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btSubmit,
      @NonNull EditText feedEdit, @NonNull IncludeHeaderBinding includeHeader,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.feedEdit = feedEdit;
    this.includeHeader = includeHeader;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's root, not parent, comes back for bind; the addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if bt_submit is found but feedEdit is not, id is R.id.feedEdit at the break,
    // and include_header and text are never searched.
    missingId: {
      id = R.id.bt_submit;
      Button btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.feedEdit;
      EditText feedEdit = ViewBindings.findChildViewById(rootView, id);
      if (feedEdit == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, unlike the RelativeLayout roots of the favorite
      // detail bindings; another root type throws ClassCastException.
      return new ActivityFeedbackBinding((LinearLayout) rootView, btSubmit, feedEdit,
          binding_includeHeader, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

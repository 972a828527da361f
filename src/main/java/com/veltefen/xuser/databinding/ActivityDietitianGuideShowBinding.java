/*
 * Binds activity_dietitian_guide_show: a Button, a hint TextView and a RecyclerView under a
 * LinearLayout root. inflate creates the view tree without attaching it, and adds it to the parent
 * only when asked. bind collects the three views in a fixed order and gives up at the first one
 * that is absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityDietitianGuideShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button contactBtn;

  @NonNull
  public final TextView hint;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityDietitianGuideShowBinding(@NonNull LinearLayout rootView,
      @NonNull Button contactBtn, @NonNull TextView hint, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contactBtn = contactBtn;
    this.hint = hint;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietitianGuideShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietitianGuideShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. If attachToParent is true,
    // parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.activity_dietitian_guide_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietitianGuideShowBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      // The order is contact_btn, hint, recyclerView. If only hint and recyclerView are missing,
      // the exception names hint.
      id = R.id.contact_btn;
      Button contactBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactBtn == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast ties this binding to a LinearLayout root; a root of another type throws
      // ClassCastException.
      return new ActivityDietitianGuideShowBinding((LinearLayout) rootView, contactBtn, hint,
          recyclerView);
    }
    // Built only after a break, from the resource name of the id that failed, so the message
    // identifies which of the three views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

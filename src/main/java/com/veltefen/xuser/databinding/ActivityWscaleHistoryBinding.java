/*
 * Binds the activity_wscale_history layout, whose only required child is a list view of type
 * XListView, to a binding object with a LinearLayout root. inflate builds the layout, optionally
 * adds it to a parent, and passes the root to bind. bind either returns a binding or throws a
 * NullPointerException naming the missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityWscaleHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once by the constructor and never null, because bind only constructs the binding after the
   * lookup returned a view.
   */
  @NonNull
  public final XListView weightList;

  private ActivityWscaleHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull XListView weightList) {
    this.rootView = rootView;
    this.weightList = weightList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWscaleHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWscaleHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wscale_history, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since the view is added here by hand.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWscaleHistoryBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a failure can name the missing view.
    int id;
    // With a single lookup, leaving this block always means weight_list was not found, and id
    // holds R.id.weight_list for the message.
    missingId: {
      id = R.id.weight_list;
      XListView weightList = ViewBindings.findChildViewById(rootView, id);
      if (weightList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the list was found, so a different root type
      // fails here with a ClassCastException.
      return new ActivityWscaleHistoryBinding((LinearLayout) rootView, weightList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

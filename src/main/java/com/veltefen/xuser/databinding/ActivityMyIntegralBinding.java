/*
 * Binds the activity_my_integral layout: two text views and a scrolling XListView, held in final
 * fields beside the root. inflate creates the tree and passes it to bind, which resolves all three
 * views before the private constructor runs. bind throws a NullPointerException naming the first
 * ID it cannot find, so no half-filled binding is ever returned.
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
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityMyIntegralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentIntegral;

  /**
   * A list from the XListView widget package rather than the platform ListView; bind fails unless
   * the element with the listview ID is of this type.
   */
  @NonNull
  public final XListView listview;

  @NonNull
  public final TextView totalIntegral;

  private ActivityMyIntegralBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentIntegral, @NonNull XListView listview,
      @NonNull TextView totalIntegral) {
    this.rootView = rootView;
    this.currentIntegral = currentIntegral;
    this.listview = listview;
    this.totalIntegral = totalIntegral;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyIntegralBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent, so the caller is responsible for placing getRoot()
    // on screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyIntegralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent shape layout params while addView below performs
    // the only attach; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_my_integral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyIntegralBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the error below can name the missing view.
    int id;
    missingId: {
      // Lookup order is currentIntegral, then listview, then totalIntegral; the first missing one
      // is the one reported.
      id = R.id.currentIntegral;
      TextView currentIntegral = ViewBindings.findChildViewById(rootView, id);
      if (currentIntegral == null) {
        break missingId;
      }

      id = R.id.listview;
      XListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.totalIntegral;
      TextView totalIntegral = ViewBindings.findChildViewById(rootView, id);
      if (totalIntegral == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ActivityMyIntegralBinding((LinearLayout) rootView, currentIntegral, listview,
          totalIntegral);
    }
    // id still holds the lookup that broke out of the block, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

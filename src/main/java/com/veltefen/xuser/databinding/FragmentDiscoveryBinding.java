/*
 * Gives typed access to a vertical-list child and a horizontal-list child of the
 * fragment_discovery layout, whose root is a LinearLayout. inflate creates the tree from the
 * layout resource and passes the root to bind, which looks up contentList, then horizon_listview,
 * and wraps both with the root. A missing id stops bind with a NullPointerException that names it.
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
import com.veltefen.xuser.widget.HorizontalListView;
import com.daltenex.widgets.xlistview.XListView;

public final class FragmentDiscoveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XListView contentList;

  @NonNull
  public final HorizontalListView horizonListview;

  private FragmentDiscoveryBinding(@NonNull LinearLayout rootView, @NonNull XListView contentList,
      @NonNull HorizontalListView horizonListview) {
    this.rootView = rootView;
    this.contentList = contentList;
    this.horizonListview = horizonListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but without attaching lets the root get layout params from that
    // parent; the separate addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it still names the lookup that came back
    // null; the exception message below is built from it.
    missingId: {
      id = R.id.contentList;
      XListView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.horizon_listview;
      HorizontalListView horizonListview = ViewBindings.findChildViewById(rootView, id);
      if (horizonListview == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast assumes the root is a LinearLayout, else
      // ClassCastException.
      return new FragmentDiscoveryBinding((LinearLayout) rootView, contentList, horizonListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

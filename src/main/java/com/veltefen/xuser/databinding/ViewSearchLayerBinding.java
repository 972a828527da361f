/*
 * Inflates the view_search_layer layout and keeps typed references to its child views. The inflate
 * overloads create the root view and pass it to bind. bind looks up six children by id, then wraps
 * the root itself as searchLayer and calls the private constructor. If any child is missing, bind
 * throws instead of returning, so a returned binding has every field set. searchLayer and the
 * value from getRoot are the same object.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.ClearEditText;

public final class ViewSearchLayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelSearch;

  @NonNull
  public final TextView defaultView;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView noData;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final RelativeLayout searchLayer;

  private ViewSearchLayerBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelSearch,
      @NonNull TextView defaultView, @NonNull ListView listview, @NonNull TextView noData,
      @NonNull LinearLayout searchBar, @NonNull ClearEditText searchEdit,
      @NonNull RelativeLayout searchLayer) {
    this.rootView = rootView;
    this.cancelSearch = cancelSearch;
    this.defaultView = defaultView;
    this.listview = listview;
    this.noData = noData;
    this.searchBar = searchBar;
    this.searchEdit = searchEdit;
    this.searchLayer = searchLayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built for it. Attaching happens
    // below, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_search_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchLayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the view that failed. For
      // example, if cancelSearch is found but defaultView is not, id equals R.id.defaultView when
      // the block is left.
      id = R.id.cancelSearch;
      TextView cancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (cancelSearch == null) {
        break missingId;
      }

      id = R.id.defaultView;
      TextView defaultView = ViewBindings.findChildViewById(rootView, id);
      if (defaultView == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      ClearEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // The root itself fills this field rather than a child found by id, so no null check is
      // needed.
      RelativeLayout searchLayer = (RelativeLayout) rootView;

      return new ViewSearchLayerBinding((RelativeLayout) rootView, cancelSearch, defaultView,
          listview, noData, searchBar, searchEdit, searchLayer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

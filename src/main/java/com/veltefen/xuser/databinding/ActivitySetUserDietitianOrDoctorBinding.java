/*
 * Binds the dietitian-or-doctor layout: a LinearLayout root with a RelativeLayout data area, a
 * list-header LinearLayout, an XListView, a search-bar LinearLayout, a ClearEditText and a
 * TextView. Callers inflate it or pass an existing tree to bind. bind checks six ids in order and
 * throws NullPointerException naming the first absent one. Only a fully resolved tree yields an
 * instance, through the private constructor.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.ClearEditText;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivitySetUserDietitianOrDoctorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout dataArea;

  @NonNull
  public final LinearLayout listHeader;

  /**
   * XListView and ClearEditText come from the com.daltenex.widgets packages. The layout must
   * declare these classes, or subclasses, under listview and searchEdit, or the lookup's cast
   * fails.
   */
  @NonNull
  public final XListView listview;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final TextView searchTxt;

  private ActivitySetUserDietitianOrDoctorBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dataArea, @NonNull LinearLayout listHeader,
      @NonNull XListView listview, @NonNull LinearLayout searchBar,
      @NonNull ClearEditText searchEdit, @NonNull TextView searchTxt) {
    this.rootView = rootView;
    this.dataArea = dataArea;
    this.listHeader = listHeader;
    this.listview = listview;
    this.searchBar = searchBar;
    this.searchEdit = searchEdit;
    this.searchTxt = searchTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetUserDietitianOrDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetUserDietitianOrDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params while inflating. addView attaches the root afterwards
    // and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_set_user_dietitian_or_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetUserDietitianOrDoctorBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.dataArea;
      // dataArea is looked up first, so when several ids are absent, the error names dataArea
      // before any of the others.
      RelativeLayout dataArea = ViewBindings.findChildViewById(rootView, id);
      if (dataArea == null) {
        break missingId;
      }

      id = R.id.listHeader;
      LinearLayout listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.listview;
      XListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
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

      id = R.id.searchTxt;
      TextView searchTxt = ViewBindings.findChildViewById(rootView, id);
      if (searchTxt == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout or this cast throws ClassCastException.
      return new ActivitySetUserDietitianOrDoctorBinding((LinearLayout) rootView, dataArea,
          listHeader, listview, searchBar, searchEdit, searchTxt);
    }
    // Reached only by a break; for example, a missing search text view gives a name ending in
    // ":id/searchTxt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

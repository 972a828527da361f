/*
 * Binds the activity_set_user_dietitian_or_doctor_haha layout: a LinearLayout root with an
 * XListView, a search-bar LinearLayout, a ClearEditText and a TextView. It has the same lookups as
 * ActivitySetUserDietitianOrDoctorBinding except dataArea and listHeader, so code moved between
 * the two layouts cannot rely on those fields here. inflate passes the tree to bind, which
 * resolves four ids in order and throws, naming the first missing one.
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
import com.daltenex.widgets.ClearEditText;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivitySetUserDietitianOrDoctorHahaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XListView listview;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final TextView searchTxt;

  private ActivitySetUserDietitianOrDoctorHahaBinding(@NonNull LinearLayout rootView,
      @NonNull XListView listview, @NonNull LinearLayout searchBar,
      @NonNull ClearEditText searchEdit, @NonNull TextView searchTxt) {
    this.rootView = rootView;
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
  public static ActivitySetUserDietitianOrDoctorHahaBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent: no container layout params are applied and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetUserDietitianOrDoctorHahaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. addView does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_user_dietitian_or_doctor_haha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetUserDietitianOrDoctorHahaBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.listview;
      // These four ids are the same as in ActivitySetUserDietitianOrDoctorBinding, but each
      // binding searches only under the root view it is given.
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

      // The cast requires this layout's root to be a LinearLayout.
      return new ActivitySetUserDietitianOrDoctorHahaBinding((LinearLayout) rootView, listview,
          searchBar, searchEdit, searchTxt);
    }
    // id is the lookup that failed; for example, a missing listview gives a name ending in
    // ":id/listview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

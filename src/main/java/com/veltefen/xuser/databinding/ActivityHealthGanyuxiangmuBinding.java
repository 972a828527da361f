/*
 * Binds the views of the activity_health_ganyuxiangmu layout to typed final fields: a LinearLayout
 * root holding a ListView and a time TextView. Callers either use an inflate overload, which
 * parses the layout and hands the root to bind, or call bind directly on a root that is already
 * inflated. bind throws if a required child id is absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityHealthGanyuxiangmuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field instead of looking it up
   * among the children.
   */
  @NonNull
  public final LinearLayout hdGyxmListLayout;

  @NonNull
  public final ListView hdGyxmListview;

  @NonNull
  public final TextView hdGyxmTextviewTime;

  private ActivityHealthGanyuxiangmuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hdGyxmListLayout, @NonNull ListView hdGyxmListview,
      @NonNull TextView hdGyxmTextviewTime) {
    this.rootView = rootView;
    this.hdGyxmListLayout = hdGyxmListLayout;
    this.hdGyxmListview = hdGyxmListview;
    this.hdGyxmTextviewTime = hdGyxmTextviewTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthGanyuxiangmuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthGanyuxiangmuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout parameters. Attaching
    // happens below through addView, so passing true with a null parent throws
    // NullPointerException at that call.
    View root = inflater.inflate(R.layout.activity_health_ganyuxiangmu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthGanyuxiangmuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup. When a lookup fails and control breaks out of the
    // block, id still names the missing view, and the error message uses it.
    missingId: {
      LinearLayout hdGyxmListLayout = (LinearLayout) rootView;

      id = R.id.hd_gyxm_listview;
      ListView hdGyxmListview = ViewBindings.findChildViewById(rootView, id);
      if (hdGyxmListview == null) {
        break missingId;
      }

      id = R.id.hd_gyxm_textview_time;
      TextView hdGyxmTextviewTime = ViewBindings.findChildViewById(rootView, id);
      if (hdGyxmTextviewTime == null) {
        break missingId;
      }

      return new ActivityHealthGanyuxiangmuBinding((LinearLayout) rootView, hdGyxmListLayout,
          hdGyxmListview, hdGyxmTextviewTime);
    }
    // Turns the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

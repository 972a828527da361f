/*
 * Gives typed access to one LinearLayout sports row: the hdMySportsCostTime, hdMySportsKaluli,
 * hdMySportsSportName and hdMySportsStartTime TextViews and the hdMySportsIc ImageView. The
 * inflate overloads build item_hd_my_sports and hand the view to bind, which also accepts an
 * existing view. bind checks the five IDs in order and builds the binding only when all are
 * present; otherwise it throws with the first missing ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemHdMySportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hdMySportsCostTime;

  @NonNull
  public final ImageView hdMySportsIc;

  @NonNull
  public final TextView hdMySportsKaluli;

  @NonNull
  public final TextView hdMySportsSportName;

  @NonNull
  public final TextView hdMySportsStartTime;

  /**
   * Private; bind is the only caller, after every argument has passed its null check.
   */
  private ItemHdMySportsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hdMySportsCostTime, @NonNull ImageView hdMySportsIc,
      @NonNull TextView hdMySportsKaluli, @NonNull TextView hdMySportsSportName,
      @NonNull TextView hdMySportsStartTime) {
    this.rootView = rootView;
    this.hdMySportsCostTime = hdMySportsCostTime;
    this.hdMySportsIc = hdMySportsIc;
    this.hdMySportsKaluli = hdMySportsKaluli;
    this.hdMySportsSportName = hdMySportsSportName;
    this.hdMySportsStartTime = hdMySportsStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the row comes back detached and with no layout params from a
   * parent.
   */
  @NonNull
  public static ItemHdMySportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHdMySportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; the later addView runs when attachToParent is true and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_hd_my_sports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHdMySportsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup, so a failed check leaves it naming the view just tried.
      id = R.id.hd_my_sports_cost_time;
      TextView hdMySportsCostTime = ViewBindings.findChildViewById(rootView, id);
      if (hdMySportsCostTime == null) {
        break missingId;
      }

      id = R.id.hd_my_sports_ic;
      ImageView hdMySportsIc = ViewBindings.findChildViewById(rootView, id);
      if (hdMySportsIc == null) {
        break missingId;
      }

      id = R.id.hd_my_sports_kaluli;
      TextView hdMySportsKaluli = ViewBindings.findChildViewById(rootView, id);
      if (hdMySportsKaluli == null) {
        break missingId;
      }

      id = R.id.hd_my_sports_sport_name;
      TextView hdMySportsSportName = ViewBindings.findChildViewById(rootView, id);
      if (hdMySportsSportName == null) {
        break missingId;
      }

      id = R.id.hd_my_sports_start_time;
      TextView hdMySportsStartTime = ViewBindings.findChildViewById(rootView, id);
      if (hdMySportsStartTime == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ItemHdMySportsBinding((LinearLayout) rootView, hdMySportsCostTime, hdMySportsIc,
          hdMySportsKaluli, hdMySportsSportName, hdMySportsStartTime);
    }
    // Example: with the cost-time and ic views found but hd_my_sports_kaluli missing, the message
    // names R.id.hd_my_sports_kaluli and the last two checks never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

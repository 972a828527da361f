/*
 * Binds activity_dietitian_customer_list, exposing a RecyclerView and a hint TextView under a
 * LinearLayout root. Both inflate overloads lead into bind. bind returns a binding only when both
 * views exist, and otherwise throws a NullPointerException naming the missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityDietitianCustomerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView customerList;

  @NonNull
  public final TextView hintTxt;

  private ActivityDietitianCustomerListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView customerList, @NonNull TextView hintTxt) {
    this.rootView = rootView;
    this.customerList = customerList;
    this.hintTxt = hintTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietitianCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietitianCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, but attachment waits for the check below. A true flag
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_dietitian_customer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietitianCustomerListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      // The resource id is customer_list while the field is customerList; the lookup depends only
      // on the id.
      id = R.id.customer_list;
      RecyclerView customerList = ViewBindings.findChildViewById(rootView, id);
      if (customerList == null) {
        break missingId;
      }

      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityDietitianCustomerListBinding((LinearLayout) rootView, customerList,
          hintTxt);
    }
    // Only reached via break. With both views missing, the message names customer_list, the first
    // id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

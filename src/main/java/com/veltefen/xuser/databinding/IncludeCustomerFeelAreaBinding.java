/*
 * Binds the include_customer_feel_area layout, whose root is a LinearLayout, to typed fields for
 * five child views plus the root itself. inflate builds the layout and passes its root to bind.
 * bind looks up the children in order and throws, naming the first missing id.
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

public final class IncludeCustomerFeelAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each child field is set from a lookup in bind that must succeed, so none is null on a built
   * instance.
   */
  @NonNull
  public final TextView baofugan;

  @NonNull
  public final TextView customerFeel;

  @NonNull
  public final LinearLayout hdGanshouLayout;

  @NonNull
  public final TextView hdGanshouTitle;

  @NonNull
  public final TextView qingsongchengdu;

  @NonNull
  public final LinearLayout signsArea;

  private IncludeCustomerFeelAreaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView baofugan, @NonNull TextView customerFeel,
      @NonNull LinearLayout hdGanshouLayout, @NonNull TextView hdGanshouTitle,
      @NonNull TextView qingsongchengdu, @NonNull LinearLayout signsArea) {
    this.rootView = rootView;
    this.baofugan = baofugan;
    this.customerFeel = customerFeel;
    this.hdGanshouLayout = hdGanshouLayout;
    this.hdGanshouTitle = hdGanshouTitle;
    this.qingsongchengdu = qingsongchengdu;
    this.signsArea = signsArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCustomerFeelAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomerFeelAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false. When attachToParent is true, the root
    // is added by hand and parent must then be non-null.
    View root = inflater.inflate(R.layout.include_customer_feel_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCustomerFeelAreaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.baofugan;
      TextView baofugan = ViewBindings.findChildViewById(rootView, id);
      if (baofugan == null) {
        break missingId;
      }

      id = R.id.customer_feel;
      TextView customerFeel = ViewBindings.findChildViewById(rootView, id);
      if (customerFeel == null) {
        break missingId;
      }

      id = R.id.hd_ganshou_layout;
      LinearLayout hdGanshouLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdGanshouLayout == null) {
        break missingId;
      }

      id = R.id.hd_ganshou_title;
      TextView hdGanshouTitle = ViewBindings.findChildViewById(rootView, id);
      if (hdGanshouTitle == null) {
        break missingId;
      }

      id = R.id.qingsongchengdu;
      TextView qingsongchengdu = ViewBindings.findChildViewById(rootView, id);
      if (qingsongchengdu == null) {
        break missingId;
      }

      // signsArea is not looked up by id; it is the root view itself. It and getRoot() therefore
      // return the same object, and this step writes nothing into id.
      LinearLayout signsArea = (LinearLayout) rootView;

      // Casts rootView a second time for the private root field. A root that is not a LinearLayout
      // already throws ClassCastException at the signsArea line, after all five lookups have
      // succeeded.
      return new IncludeCustomerFeelAreaBinding((LinearLayout) rootView, baofugan, customerFeel,
          hdGanshouLayout, hdGanshouTitle, qingsongchengdu, signsArea);
    }
    // Reached only through a break, with id holding the first child id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

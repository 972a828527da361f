/*
 * Wraps the item_running_month layout with typed fields for its line and text views. inflate
 * produces the view tree and passes it to bind, which requires both children and throws, naming
 * the first missing ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemRunningMonthBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to RelativeLayout, so any other root type fails
   * there.
   */
  private final RelativeLayout rootView;

  /**
   * Held as a plain View, so this lookup accepts a child of any view class under R.id.line.
   */
  public final View line;

  public final TextView text;

  private ItemRunningMonthBinding(RelativeLayout rootView, View line, TextView text) {
    this.rootView = rootView;
    this.line = line;
    this.text = text;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemRunningMonthBinding inflate(LayoutInflater inflater) {
    // Null parent and false: the root gets no parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  public static ItemRunningMonthBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
    // Inflated unattached and then added by hand if asked; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.item_running_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRunningMonthBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemRunningMonthBinding((RelativeLayout) rootView, line, text);
    }
    // id still holds the ID whose lookup returned null, and getResourceName gives its
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an inflated item_feedback_history layout, a LinearLayout root with three TextViews, text1
 * to text3. The inflate overloads inflate the layout and hand its root to bind, which fills the
 * three fields or throws if any child ID is absent.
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

public final class ItemFeedbackHistoryBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  private ItemFeedbackHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and has no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so it returns the layout root that bind expects;
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_feedback_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any failed lookup jumps past the return to the throw, with id still naming the
    // view that was missing; text1 is checked first, so it is the one reported even if all three
    // are gone.
    missingId: {
      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      return new ItemFeedbackHistoryBinding((LinearLayout) rootView, text1, text2, text3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

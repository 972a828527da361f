/*
 * Binds the item_patient_result layout to three TextViews and a divider under a LinearLayout root.
 * The inflate overloads create the view and pass it to bind. bind resolves tv_result,
 * tv_result_class, tv_result_unit and view_divider in that order and throws on the first one that
 * is absent.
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

public final class ItemPatientResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvResultClass;

  @NonNull
  public final TextView tvResultUnit;

  /**
   * This is typed as a plain View, so bind accepts any view class carrying the view_divider ID,
   * with no cast.
   */
  @NonNull
  public final View viewDivider;

  private ItemPatientResultBinding(@NonNull LinearLayout rootView, @NonNull TextView tvResult,
      @NonNull TextView tvResultClass, @NonNull TextView tvResultUnit, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.tvResult = tvResult;
    this.tvResultClass = tvResultClass;
    this.tvResultUnit = tvResultUnit;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so the parent only supplies layout params. addView then
   * attaches the view when asked, which requires parent to be non-null.
   */
  @NonNull
  public static ItemPatientResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_patient_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientResultBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before searching, so after a break, id is exactly the first child
    // that could not be found.
    missingId: {
      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_result_class;
      TextView tvResultClass = ViewBindings.findChildViewById(rootView, id);
      if (tvResultClass == null) {
        break missingId;
      }

      id = R.id.tv_result_unit;
      TextView tvResultUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvResultUnit == null) {
        break missingId;
      }

      // The divider is required like the text views: if it is absent, binding fails here even
      // though all three TextViews were found.
      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, after all children are found.
      return new ItemPatientResultBinding((LinearLayout) rootView, tvResult, tvResultClass,
          tvResultUnit, viewDivider);
    }
    // getResourceName gives the full resource name of the missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_files_ask layout, whose root is a ShapeConstraintLayout, to four TextViews for
 * date, description, state and type. inflate creates the tree and passes its root to bind. bind
 * resolves the four children in order and builds the binding, or throws a NullPointerException
 * naming the first missing ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.veltefen.xuser.R;

public final class ItemFilesAskBinding implements ViewBinding {

  @NonNull private final ShapeConstraintLayout rootView;

  @NonNull
  public final TextView tvAskDate;

  @NonNull
  public final TextView tvAskDesc;

  @NonNull
  public final TextView tvAskState;

  @NonNull
  public final TextView tvAskType;

  private ItemFilesAskBinding(@NonNull ShapeConstraintLayout rootView, @NonNull TextView tvAskDate,
      @NonNull TextView tvAskDesc, @NonNull TextView tvAskState, @NonNull TextView tvAskType) {
    this.rootView = rootView;
    this.tvAskDate = tvAskDate;
    this.tvAskDesc = tvAskDesc;
    this.tvAskState = tvAskState;
    this.tvAskType = tvAskType;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilesAskBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilesAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below so that the view passed to bind is always the layout root
    // and not parent.
    View root = inflater.inflate(R.layout.item_files_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilesAskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run date, desc, state, type; if tv_ask_state is the first absent child, the break
    // leaves id equal to R.id.tv_ask_state, and that name is what the exception reports.
    missingId: {
      id = R.id.tv_ask_date;
      TextView tvAskDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAskDate == null) {
        break missingId;
      }

      id = R.id.tv_ask_desc;
      TextView tvAskDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAskDesc == null) {
        break missingId;
      }

      id = R.id.tv_ask_state;
      TextView tvAskState = ViewBindings.findChildViewById(rootView, id);
      if (tvAskState == null) {
        break missingId;
      }

      id = R.id.tv_ask_type;
      TextView tvAskType = ViewBindings.findChildViewById(rootView, id);
      if (tvAskType == null) {
        break missingId;
      }

      return new ItemFilesAskBinding((ShapeConstraintLayout) rootView, tvAskDate, tvAskDesc,
          tvAskState, tvAskType);
    }
    // getResourceName converts the integer ID into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

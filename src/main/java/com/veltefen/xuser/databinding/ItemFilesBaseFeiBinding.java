/*
 * Binds the item_files_base_fei layout, a ShapeConstraintLayout root with five TextViews for date,
 * fan, result, time and type. Callers inflate through either overload or call bind on an existing
 * tree. bind finds all five children or throws, so a returned binding never holds a null field.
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

public final class ItemFilesBaseFeiBinding implements ViewBinding {

  @NonNull private final ShapeConstraintLayout rootView;

  @NonNull
  public final TextView tvFeiDate;

  @NonNull
  public final TextView tvFeiFan;

  @NonNull
  public final TextView tvFeiResult;

  @NonNull
  public final TextView tvFeiTime;

  @NonNull
  public final TextView tvFeiType;

  private ItemFilesBaseFeiBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull TextView tvFeiDate, @NonNull TextView tvFeiFan, @NonNull TextView tvFeiResult,
      @NonNull TextView tvFeiTime, @NonNull TextView tvFeiType) {
    this.rootView = rootView;
    this.tvFeiDate = tvFeiDate;
    this.tvFeiFan = tvFeiFan;
    this.tvFeiResult = tvFeiResult;
    this.tvFeiTime = tvFeiTime;
    this.tvFeiType = tvFeiType;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilesBaseFeiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; to show it, the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilesBaseFeiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the explicit addView below attaches the root when
    // asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_files_base_fei, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilesBaseFeiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in field order, and the first null stops the sequence. If tv_fei_date is found
    // but tv_fei_fan is not, the last three IDs are never searched and id holds R.id.tv_fei_fan at
    // the throw.
    missingId: {
      id = R.id.tv_fei_date;
      TextView tvFeiDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFeiDate == null) {
        break missingId;
      }

      id = R.id.tv_fei_fan;
      TextView tvFeiFan = ViewBindings.findChildViewById(rootView, id);
      if (tvFeiFan == null) {
        break missingId;
      }

      id = R.id.tv_fei_result;
      TextView tvFeiResult = ViewBindings.findChildViewById(rootView, id);
      if (tvFeiResult == null) {
        break missingId;
      }

      id = R.id.tv_fei_time;
      TextView tvFeiTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeiTime == null) {
        break missingId;
      }

      id = R.id.tv_fei_type;
      TextView tvFeiType = ViewBindings.findChildViewById(rootView, id);
      if (tvFeiType == null) {
        break missingId;
      }

      // All five children were found; the cast assumes the root of this layout is a
      // ShapeConstraintLayout.
      return new ItemFilesBaseFeiBinding((ShapeConstraintLayout) rootView, tvFeiDate, tvFeiFan,
          tvFeiResult, tvFeiTime, tvFeiType);
    }
    // The numeric ID left in id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

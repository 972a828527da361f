/*
 * Wraps the activity_patient_list layout in an object whose final fields hold its required child
 * views, so callers reach them without repeated findViewById calls. Either inflate overload builds
 * the view tree and hands its root to bind. bind looks up twelve ids in a fixed order and either
 * constructs the binding or throws, naming the first id it could not find. The include_header view
 * is not stored directly; it is passed to IncludeHeaderBinding.bind and the resulting binding is
 * kept. Instances hold no other state, and none of these references change after construction.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityPatientListBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; typed LinearLayout because bind casts the view
   * it is given to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView btScan;

  @NonNull
  public final EditText etPatientName;

  /**
   * Holds the IncludeHeaderBinding built from the include_header view rather than that view
   * itself.
   */
  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final LinearLayout llSetPassword;

  @NonNull
  public final RecyclerView rvBaseData;

  @NonNull
  public final RecyclerView rvPatientType;

  @NonNull
  public final SmartRefreshLayout srRefresh;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final TextView tvEmptyData;

  /**
   * Private, so the only way to get an instance is through bind, which passes an argument here
   * only after its lookup returned non-null.
   */
  private ActivityPatientListBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeTextView btScan, @NonNull EditText etPatientName,
      @NonNull IncludeHeaderBinding includeHeader, @NonNull LinearLayout llSetPassword,
      @NonNull RecyclerView rvBaseData, @NonNull RecyclerView rvPatientType,
      @NonNull SmartRefreshLayout srRefresh, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull LinearLayout title, @NonNull TextView tvEmptyData) {
    this.rootView = rootView;
    this.btScan = btScan;
    this.etPatientName = etPatientName;
    this.includeHeader = includeHeader;
    this.llSetPassword = llSetPassword;
    this.rvBaseData = rvBaseData;
    this.rvPatientType = rvPatientType;
    this.srRefresh = srRefresh;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.title = title;
    this.tvEmptyData = tvEmptyData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityPatientListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent but
    // leaves the adding to the next step. inflate therefore returns the layout's own root, not
    // parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.activity_patient_list, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated tree; rootView must itself be a LinearLayout, or the cast in the
   * final constructor call throws ClassCastException.
   */
  @NonNull
  public static ActivityPatientListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single failure exit: any lookup that returns null breaks past the
    // return, and id still holds the resource being looked for at that moment.
    missingId: {
      id = R.id.bt_scan;
      ShapeTextView btScan = ViewBindings.findChildViewById(rootView, id);
      if (btScan == null) {
        break missingId;
      }

      id = R.id.et_patient_name;
      EditText etPatientName = ViewBindings.findChildViewById(rootView, id);
      if (etPatientName == null) {
        break missingId;
      }

      // The include is first located as a plain View and only then wrapped, so an absent
      // include_header is reported by the same missing-id path as the other views.
      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.ll_set_password;
      LinearLayout llSetPassword = ViewBindings.findChildViewById(rootView, id);
      if (llSetPassword == null) {
        break missingId;
      }

      id = R.id.rv_base_data;
      RecyclerView rvBaseData = ViewBindings.findChildViewById(rootView, id);
      if (rvBaseData == null) {
        break missingId;
      }

      id = R.id.rv_patient_type;
      RecyclerView rvPatientType = ViewBindings.findChildViewById(rootView, id);
      if (rvPatientType == null) {
        break missingId;
      }

      id = R.id.sr_refresh;
      SmartRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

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

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_empty_data;
      TextView tvEmptyData = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyData == null) {
        break missingId;
      }

      return new ActivityPatientListBinding((LinearLayout) rootView, btScan, etPatientName,
          binding_includeHeader, llSetPassword, rvBaseData, rvPatientType, srRefresh, text1, text2,
          text3, title, tvEmptyData);
    }
    // Reached only after a break. For example, if bt_scan and et_patient_name are found but
    // include_header is not, id equals R.id.include_header and its full resource name goes into
    // the message. Because the lookups run in this fixed order, only the first absent id is ever
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

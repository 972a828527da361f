/*
 * Binds the activity_input_cgm layout: a LinearLayout root with a confirm Button, an EditText, an
 * included header, a LinearLayout and a ShapeTextView. bind resolves each by id in field order and
 * wraps the included header in its own IncludeHeaderBinding, so callers reach the header's views
 * through includeHeader. Either inflate overload parses the layout and passes the root to bind,
 * which throws NullPointerException naming the first missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;

public final class ActivityInputCgmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etSn;

  /**
   * A nested binding, not a view. Its root is the view found under R.id.include_header.
   */
  @NonNull
  public final IncludeHeaderBinding includeHeader;

  @NonNull
  public final LinearLayout llSetPassword;

  @NonNull
  public final ShapeTextView stDeviceJie;

  private ActivityInputCgmBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull EditText etSn, @NonNull IncludeHeaderBinding includeHeader,
      @NonNull LinearLayout llSetPassword, @NonNull ShapeTextView stDeviceJie) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etSn = etSn;
    this.includeHeader = includeHeader;
    this.llSetPassword = llSetPassword;
    this.stDeviceJie = stDeviceJie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputCgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputCgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_cgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputCgmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_sn;
      EditText etSn = ViewBindings.findChildViewById(rootView, id);
      if (etSn == null) {
        break missingId;
      }

      id = R.id.include_header;
      // The include is looked up as a plain View because its concrete type belongs to the header
      // layout. The null check runs before IncludeHeaderBinding.bind, so a missing include is
      // reported under this id.
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // The header binding is created as soon as its root is found. Later lookups can still fail,
      // in which case the exception is thrown and this binding is discarded.
      IncludeHeaderBinding binding_includeHeader = IncludeHeaderBinding.bind(includeHeader);

      id = R.id.ll_set_password;
      LinearLayout llSetPassword = ViewBindings.findChildViewById(rootView, id);
      if (llSetPassword == null) {
        break missingId;
      }

      id = R.id.st_device_jie;
      ShapeTextView stDeviceJie = ViewBindings.findChildViewById(rootView, id);
      if (stDeviceJie == null) {
        break missingId;
      }

      // All five children were found; the root cast still requires a LinearLayout.
      return new ActivityInputCgmBinding((LinearLayout) rootView, btnConfirm, etSn,
          binding_includeHeader, llSetPassword, stDeviceJie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

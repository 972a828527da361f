/*
 * Binds a result screen laid out in a RelativeLayout: two buttons, an included header section and
 * an image view. inflate produces the root and passes it to bind. bind looks up the four children
 * by ID in order, wraps the header in its own binding, and either returns a complete binding or
 * throws on the first absent view.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivitySuccessShowBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, matching the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  /**
   * Holds the header's binding object rather than the bare View found for the header ID.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final ImageView image;

  private ActivitySuccessShowBinding(@NonNull RelativeLayout rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull IncludeHeaderBinding header, @NonNull ImageView image) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.header = header;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuccessShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuccessShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and attaches manually only on request. attachToParent true
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_success_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuccessShowBinding bind(@NonNull View rootView) {
    // Always holds the last looked-up ID, so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.header;
      // Found as a plain View and then wrapped, so the header's own lookups run before the image
      // is searched.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root element is not a RelativeLayout.
      return new ActivitySuccessShowBinding((RelativeLayout) rootView, button1, button2,
          binding_header, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if button1 and button2 resolve but the header does not, id is R.id.header, and the
    // message names that ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the list_dir layout: a RelativeLayout root and the single ListView inside
 * it. Both inflate overloads inflate the layout resource and pass the result to bind, which looks
 * up the ListView and throws if it is absent, so a returned instance always holds a non-null
 * ListView.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ListDirBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView idListDir;

  private ListDirBinding(@NonNull RelativeLayout rootView, @NonNull ListView idListDir) {
    this.rootView = rootView;
    this.idListDir = idListDir;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the return value; the parent, if any, only lends its
    // layout params before the optional addView.
    View root = inflater.inflate(R.layout.list_dir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDirBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.id_list_dir;
      ListView idListDir = ViewBindings.findChildViewById(rootView, id);
      if (idListDir == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout root is not a RelativeLayout.
      return new ListDirBinding((RelativeLayout) rootView, idListDir);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

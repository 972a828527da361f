/*
 * Inflates or binds the favorite header layout and exposes its root LinearLayout, a TextView and a
 * ClearEditText as final fields. Both inflate overloads end in bind. bind finds the children by id
 * in a fixed order and throws a NullPointerException naming the first id it cannot find. Only when
 * both children are found does it call the private constructor.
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
import com.daltenex.widgets.ClearEditText;

public final class ViewHeaderFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editText;

  @NonNull
  public final ClearEditText searchEdit;

  private ViewHeaderFavoriteBinding(@NonNull LinearLayout rootView, @NonNull TextView editText,
      @NonNull ClearEditText searchEdit) {
    this.rootView = rootView;
    this.editText = editText;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the new root is left unattached, and the caller adds getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_header_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderFavoriteBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    missingId: {
      // The lookup matches by id only and its result is assigned to the declared type, so a child
      // with this id but a different class throws ClassCastException.
      id = R.id.editText;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      ClearEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // wrong root type.
      return new ViewHeaderFavoriteBinding((LinearLayout) rootView, editText, searchEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to two children of the fragment_contact layout. inflate builds the view tree
 * from the layout resource and hands its root to bind. bind finds indexBar and listView by id and
 * stores them, with the root, in an object whose fields are all final. If either child is missing,
 * bind throws instead of returning, so callers get every field set or no object at all.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.AzIndexBar;
import com.veltefen.xuser.widget.PinnedSectionListView;

public final class FragmentContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AzIndexBar indexBar;

  @NonNull
  public final PinnedSectionListView listView;

  private FragmentContactBinding(@NonNull RelativeLayout rootView, @NonNull AzIndexBar indexBar,
      @NonNull PinnedSectionListView listView) {
    this.rootView = rootView;
    this.indexBar = indexBar;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed here only so the root can take its layout params from it; attaching happens
    // below, and parent is dereferenced there, so it must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first one not
    // found: with indexBar present but listView absent, the message ends in a name like
    // "…:id/listView".
    missingId: {
      id = R.id.indexBar;
      AzIndexBar indexBar = ViewBindings.findChildViewById(rootView, id);
      if (indexBar == null) {
        break missingId;
      }

      id = R.id.listView;
      PinnedSectionListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new FragmentContactBinding((RelativeLayout) rootView, indexBar, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

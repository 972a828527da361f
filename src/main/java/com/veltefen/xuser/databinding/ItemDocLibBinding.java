/*
 * Binds the item_doc_lib layout: a LinearLayout root holding an icon, four text views, a nested
 * LinearLayout and a send button, each kept in a final field. inflate creates the view tree and
 * hands it to bind. bind finds every child by ID before the constructor runs, so a half-filled
 * binding is never returned.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemDocLibBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final TextView docDesc;

  @NonNull
  public final ImageView docIcon;

  @NonNull
  public final TextView docTime;

  @NonNull
  public final TextView docTitle;

  /**
   * A child of the root found by the ID linearLayout, not the root itself; getRoot returns the
   * root.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button sendBtn;

  private ItemDocLibBinding(@NonNull LinearLayout rootView, @NonNull TextView docDate,
      @NonNull TextView docDesc, @NonNull ImageView docIcon, @NonNull TextView docTime,
      @NonNull TextView docTitle, @NonNull LinearLayout linearLayout, @NonNull Button sendBtn) {
    this.rootView = rootView;
    this.docDate = docDate;
    this.docDesc = docDesc;
    this.docIcon = docIcon;
    this.docTime = docTime;
    this.docTitle = docTitle;
    this.linearLayout = linearLayout;
    this.sendBtn = sendBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocLibBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate; the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocLibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding to it happens below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_doc_lib, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocLibBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the ID that was not found.
    int id;
    missingId: {
      // Seven lookups are made in the fixed order of the fields, and id always holds the ID of the
      // lookup in progress. If docIcon and sendBtn were both missing, the break at docIcon comes
      // first and the message names only docIcon.
      id = R.id.docDate;
      TextView docDate = ViewBindings.findChildViewById(rootView, id);
      if (docDate == null) {
        break missingId;
      }

      id = R.id.docDesc;
      TextView docDesc = ViewBindings.findChildViewById(rootView, id);
      if (docDesc == null) {
        break missingId;
      }

      id = R.id.docIcon;
      ImageView docIcon = ViewBindings.findChildViewById(rootView, id);
      if (docIcon == null) {
        break missingId;
      }

      id = R.id.docTime;
      TextView docTime = ViewBindings.findChildViewById(rootView, id);
      if (docTime == null) {
        break missingId;
      }

      id = R.id.docTitle;
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this unchecked cast.
      return new ItemDocLibBinding((LinearLayout) rootView, docDate, docDesc, docIcon, docTime,
          docTitle, linearLayout, sendBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

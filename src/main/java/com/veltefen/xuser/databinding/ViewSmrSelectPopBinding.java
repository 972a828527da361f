/*
 * Inflates the view_smr_select_pop layout and keeps typed references to nine children. These are
 * cancel, confirm, three hd_smr_select text views, a hint, a title and two containers. inflate
 * creates the root and delegates to bind, which checks each id in declaration order and builds the
 * binding only after all nine are found. A missing child makes bind throw a NullPointerException
 * naming its resource. getRoot then returns the same root view bind received.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ViewSmrSelectPopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final LinearLayout editTextLayout;

  @NonNull
  public final TextView hdSmrSelectM;

  @NonNull
  public final TextView hdSmrSelectR;

  @NonNull
  public final TextView hdSmrSelectS;

  @NonNull
  public final TextView hintTxt;

  /**
   * Declared as RelativeLayout, so the lookup in bind returns it as that type regardless of the
   * field's name.
   */
  @NonNull
  public final RelativeLayout linearLayout;

  @NonNull
  public final TextView title;

  private ViewSmrSelectPopBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull LinearLayout editTextLayout,
      @NonNull TextView hdSmrSelectM, @NonNull TextView hdSmrSelectR,
      @NonNull TextView hdSmrSelectS, @NonNull TextView hintTxt,
      @NonNull RelativeLayout linearLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.editTextLayout = editTextLayout;
    this.hdSmrSelectM = hdSmrSelectM;
    this.hdSmrSelectR = hdSmrSelectR;
    this.hdSmrSelectS = hdSmrSelectS;
    this.hintTxt = hintTxt;
    this.linearLayout = linearLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmrSelectPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSmrSelectPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false here; attaching is left to the explicit addView below. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_smr_select_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSmrSelectPopBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so after a break id tells which child was absent. If
    // hdSmrSelectR is missing after cancel through hdSmrSelectM were found, the message names
    // hd_smr_select_r.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.editTextLayout;
      LinearLayout editTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextLayout == null) {
        break missingId;
      }

      // The resource ids use underscores (hd_smr_select_m), while the Java fields use camel case.
      id = R.id.hd_smr_select_m;
      TextView hdSmrSelectM = ViewBindings.findChildViewById(rootView, id);
      if (hdSmrSelectM == null) {
        break missingId;
      }

      id = R.id.hd_smr_select_r;
      TextView hdSmrSelectR = ViewBindings.findChildViewById(rootView, id);
      if (hdSmrSelectR == null) {
        break missingId;
      }

      id = R.id.hd_smr_select_s;
      TextView hdSmrSelectS = ViewBindings.findChildViewById(rootView, id);
      if (hdSmrSelectS == null) {
        break missingId;
      }

      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      RelativeLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast to RelativeLayout must match the
      // layout root type or a ClassCastException is thrown.
      return new ViewSmrSelectPopBinding((RelativeLayout) rootView, cancel, confirm, editTextLayout,
          hdSmrSelectM, hdSmrSelectR, hdSmrSelectS, hintTxt, linearLayout, title);
    }
    // Only a break reaches here. getResourceName converts the id to its full resource name so the
    // exception message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

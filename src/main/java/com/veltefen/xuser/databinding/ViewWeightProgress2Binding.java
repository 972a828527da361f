/*
 * Wraps one inflated copy of the view_weight_progress_2 layout and exposes its seventeen named
 * children as typed, non-null fields, so callers skip repeated id lookups. Both inflate overloads
 * end in bind. Bind resolves every child first and only then calls the private constructor, so an
 * instance exists only when all lookups succeeded. The fields are final and set once, so a binding
 * stays tied to the view tree it was built from. Inflating again yields a new binding rather than
 * refreshing this one.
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

public final class ViewWeightProgress2Binding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached through getRoot. It is typed
   * RelativeLayout because bind casts the given root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View centerView;

  @NonNull
  public final TextView currDesc;

  @NonNull
  public final LinearLayout currLayout;

  @NonNull
  public final TextView currTxt;

  @NonNull
  public final TextView initDesc;

  @NonNull
  public final LinearLayout initLayout;

  @NonNull
  public final TextView initTxt;

  @NonNull
  public final TextView nextDesc;

  @NonNull
  public final LinearLayout nextLayout;

  @NonNull
  public final TextView nextTxt;

  /**
   * point1 to point4 are held as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View point1;

  @NonNull
  public final View point2;

  @NonNull
  public final View point3;

  @NonNull
  public final View point4;

  @NonNull
  public final TextView targetDesc;

  @NonNull
  public final LinearLayout targetLayout;

  @NonNull
  public final TextView targetTxt;

  /**
   * Private so that bind is the only way to build an instance; it stores the views it is given and
   * performs no checks of its own.
   */
  private ViewWeightProgress2Binding(@NonNull RelativeLayout rootView, @NonNull View centerView,
      @NonNull TextView currDesc, @NonNull LinearLayout currLayout, @NonNull TextView currTxt,
      @NonNull TextView initDesc, @NonNull LinearLayout initLayout, @NonNull TextView initTxt,
      @NonNull TextView nextDesc, @NonNull LinearLayout nextLayout, @NonNull TextView nextTxt,
      @NonNull View point1, @NonNull View point2, @NonNull View point3, @NonNull View point4,
      @NonNull TextView targetDesc, @NonNull LinearLayout targetLayout,
      @NonNull TextView targetTxt) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.currDesc = currDesc;
    this.currLayout = currLayout;
    this.currTxt = currTxt;
    this.initDesc = initDesc;
    this.initLayout = initLayout;
    this.initTxt = initTxt;
    this.nextDesc = nextDesc;
    this.nextLayout = nextLayout;
    this.nextTxt = nextTxt;
    this.point1 = point1;
    this.point2 = point2;
    this.point3 = point3;
    this.point4 = point4;
    this.targetDesc = targetDesc;
    this.targetLayout = targetLayout;
    this.targetTxt = targetTxt;
  }

  /**
   * Returns the view passed to bind, narrowed to RelativeLayout; every child field was found by
   * searching beneath it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout attributes are not resolved
   * against any container. Use the three-argument overload when a parent is known.
   */
  @NonNull
  public static ViewWeightProgress2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeightProgress2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the inflater build layout params suited to
    // that parent without attaching it; the attach step below is done by hand.
    View root = inflater.inflate(R.layout.view_weight_progress_2, parent, false);
    // attachToParent true requires a non-null parent, since parent.addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeightProgress2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing. With both
      // curr_desc and point_2 absent, the block stops at curr_desc and point_2 is never checked.
      id = R.id.center_view;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.curr_desc;
      // A child found under the right id but of another class fails here with ClassCastException,
      // not with the missing-view message. The exception comes from the cast the compiler adds to
      // the generic result.
      TextView currDesc = ViewBindings.findChildViewById(rootView, id);
      if (currDesc == null) {
        break missingId;
      }

      id = R.id.curr_layout;
      LinearLayout currLayout = ViewBindings.findChildViewById(rootView, id);
      if (currLayout == null) {
        break missingId;
      }

      id = R.id.curr_txt;
      TextView currTxt = ViewBindings.findChildViewById(rootView, id);
      if (currTxt == null) {
        break missingId;
      }

      id = R.id.init_desc;
      TextView initDesc = ViewBindings.findChildViewById(rootView, id);
      if (initDesc == null) {
        break missingId;
      }

      id = R.id.init_layout;
      LinearLayout initLayout = ViewBindings.findChildViewById(rootView, id);
      if (initLayout == null) {
        break missingId;
      }

      id = R.id.init_txt;
      TextView initTxt = ViewBindings.findChildViewById(rootView, id);
      if (initTxt == null) {
        break missingId;
      }

      id = R.id.next_desc;
      TextView nextDesc = ViewBindings.findChildViewById(rootView, id);
      if (nextDesc == null) {
        break missingId;
      }

      id = R.id.next_layout;
      LinearLayout nextLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextLayout == null) {
        break missingId;
      }

      id = R.id.next_txt;
      TextView nextTxt = ViewBindings.findChildViewById(rootView, id);
      if (nextTxt == null) {
        break missingId;
      }

      id = R.id.point_1;
      View point1 = ViewBindings.findChildViewById(rootView, id);
      if (point1 == null) {
        break missingId;
      }

      id = R.id.point_2;
      View point2 = ViewBindings.findChildViewById(rootView, id);
      if (point2 == null) {
        break missingId;
      }

      id = R.id.point_3;
      View point3 = ViewBindings.findChildViewById(rootView, id);
      if (point3 == null) {
        break missingId;
      }

      id = R.id.point_4;
      View point4 = ViewBindings.findChildViewById(rootView, id);
      if (point4 == null) {
        break missingId;
      }

      id = R.id.target_desc;
      TextView targetDesc = ViewBindings.findChildViewById(rootView, id);
      if (targetDesc == null) {
        break missingId;
      }

      id = R.id.target_layout;
      LinearLayout targetLayout = ViewBindings.findChildViewById(rootView, id);
      if (targetLayout == null) {
        break missingId;
      }

      id = R.id.target_txt;
      TextView targetTxt = ViewBindings.findChildViewById(rootView, id);
      if (targetTxt == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout; any other root class makes this cast throw
      // ClassCastException after every child lookup has already passed.
      return new ViewWeightProgress2Binding((RelativeLayout) rootView, centerView, currDesc,
          currLayout, currTxt, initDesc, initLayout, initTxt, nextDesc, nextLayout, nextTxt, point1,
          point2, point3, point4, targetDesc, targetLayout, targetTxt);
    }
    // id still holds the id whose lookup failed, so the message carries its full resource name,
    // e.g. "com.veltefen.xuser:id/curr_txt".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces as a NullPointerException whose message names the id, so bind never
    // returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

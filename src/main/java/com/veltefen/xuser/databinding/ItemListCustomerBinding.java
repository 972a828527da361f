/*
 * Wraps the item_list_customer row layout: a LinearLayout root with fourteen child views, exposed
 * as public final fields. Eleven are TextViews, two are ImageViews and stageColor is a plain View.
 * inflate builds the tree and passes it to bind, which looks up each child by ID in a fixed order.
 * bind builds the object only after all fourteen are found, so every field of an instance is
 * non-null. Callers may also call bind on a view they inflated themselves, as long as it has the
 * same IDs and a LinearLayout root.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemListCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bp;

  @NonNull
  public final TextView bpDate;

  @NonNull
  public final TextView currentWeight;

  @NonNull
  public final TextView faItemUserName;

  @NonNull
  public final TextView glu;

  @NonNull
  public final TextView gluDate;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final View stageColor;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView statedate;

  @NonNull
  public final TextView tag;

  @NonNull
  public final TextView weightChange;

  @NonNull
  public final ImageView weightChangeBackground;

  @NonNull
  public final TextView weightDate;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found in the tree.
   */
  private ItemListCustomerBinding(@NonNull LinearLayout rootView, @NonNull TextView bp,
      @NonNull TextView bpDate, @NonNull TextView currentWeight, @NonNull TextView faItemUserName,
      @NonNull TextView glu, @NonNull TextView gluDate, @NonNull ImageView likeIcon,
      @NonNull View stageColor, @NonNull TextView state, @NonNull TextView statedate,
      @NonNull TextView tag, @NonNull TextView weightChange,
      @NonNull ImageView weightChangeBackground, @NonNull TextView weightDate) {
    this.rootView = rootView;
    this.bp = bp;
    this.bpDate = bpDate;
    this.currentWeight = currentWeight;
    this.faItemUserName = faItemUserName;
    this.glu = glu;
    this.gluDate = gluDate;
    this.likeIcon = likeIcon;
    this.stageColor = stageColor;
    this.state = state;
    this.statedate = statedate;
    this.tag = tag;
    this.weightChange = weightChange;
    this.weightChangeBackground = weightChangeBackground;
    this.weightDate = weightDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout_ attributes
    // against, so those attributes are dropped. Use the three-argument form when a parent is
    // known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params, and attaching happens in the next step.
    // attachToParent true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.item_list_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListCustomerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still set to the view that was not found.
    missingId: {
      id = R.id.bp;
      // findChildViewById searches the root's descendants but not the root itself, so an ID placed
      // on the root element would not satisfy this lookup.
      TextView bp = ViewBindings.findChildViewById(rootView, id);
      if (bp == null) {
        break missingId;
      }

      id = R.id.bpDate;
      TextView bpDate = ViewBindings.findChildViewById(rootView, id);
      if (bpDate == null) {
        break missingId;
      }

      id = R.id.currentWeight;
      TextView currentWeight = ViewBindings.findChildViewById(rootView, id);
      if (currentWeight == null) {
        break missingId;
      }

      id = R.id.fa_item_userName;
      TextView faItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (faItemUserName == null) {
        break missingId;
      }

      id = R.id.glu;
      TextView glu = ViewBindings.findChildViewById(rootView, id);
      if (glu == null) {
        break missingId;
      }

      id = R.id.gluDate;
      TextView gluDate = ViewBindings.findChildViewById(rootView, id);
      if (gluDate == null) {
        break missingId;
      }

      id = R.id.likeIcon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.stageColor;
      // Typed as plain View, so a view of any class with this ID is accepted.
      View stageColor = ViewBindings.findChildViewById(rootView, id);
      if (stageColor == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.statedate;
      TextView statedate = ViewBindings.findChildViewById(rootView, id);
      if (statedate == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.weightChange;
      TextView weightChange = ViewBindings.findChildViewById(rootView, id);
      if (weightChange == null) {
        break missingId;
      }

      id = R.id.weightChangeBackground;
      ImageView weightChangeBackground = ViewBindings.findChildViewById(rootView, id);
      if (weightChangeBackground == null) {
        break missingId;
      }

      id = R.id.weightDate;
      TextView weightDate = ViewBindings.findChildViewById(rootView, id);
      if (weightDate == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast requires the layout root to be
      // a LinearLayout.
      return new ItemListCustomerBinding((LinearLayout) rootView, bp, bpDate, currentWeight,
          faItemUserName, glu, gluDate, likeIcon, stageColor, state, statedate, tag, weightChange,
          weightChangeBackground, weightDate);
    }
    // Example: if bp through gluDate are found but likeIcon is absent, id is R.id.likeIcon and the
    // message ends in id/likeIcon. Only the first gap is reported, even when later views are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

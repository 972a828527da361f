/*
 * Finds and holds the views of the activity_user_b layout. inflate builds the view tree from that
 * layout, attaches it to a parent when asked, and hands the root to bind. bind looks up sixteen
 * child views by id in a fixed order. Only if every one is found does it pass them, with the cast
 * root, to the private constructor; the first absent id aborts with a NullPointerException that
 * names it. The instance holds final references, so a caller reads tvName, btnCommit and the rest
 * directly and gets the root through getRoot.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityUserBBinding implements ViewBinding {
  /**
   * The view passed to bind, held as ConstraintLayout. The cast in bind throws ClassCastException
   * when the root is another type, so an instance always has a ConstraintLayout root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCommit;

  @NonNull
  public final ConstraintLayout item1;

  @NonNull
  public final ConstraintLayout item2;

  @NonNull
  public final ConstraintLayout item3;

  @NonNull
  public final ConstraintLayout item4;

  @NonNull
  public final ConstraintLayout item5;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvTipsAge;

  @NonNull
  public final TextView tvTipsHeight;

  @NonNull
  public final TextView tvTipsName;

  @NonNull
  public final TextView tvTipsSex;

  @NonNull
  public final TextView tvTipsWeight;

  @NonNull
  public final TextView tvWeight;

  /**
   * Private, and called only from bind after all sixteen lookups returned non-null, so every field
   * of a built instance is set and none is null.
   */
  private ActivityUserBBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCommit,
      @NonNull ConstraintLayout item1, @NonNull ConstraintLayout item2,
      @NonNull ConstraintLayout item3, @NonNull ConstraintLayout item4,
      @NonNull ConstraintLayout item5, @NonNull TextView tvAge, @NonNull TextView tvHeight,
      @NonNull TextView tvName, @NonNull TextView tvSex, @NonNull TextView tvTipsAge,
      @NonNull TextView tvTipsHeight, @NonNull TextView tvTipsName, @NonNull TextView tvTipsSex,
      @NonNull TextView tvTipsWeight, @NonNull TextView tvWeight) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.tvAge = tvAge;
    this.tvHeight = tvHeight;
    this.tvName = tvName;
    this.tvSex = tvSex;
    this.tvTipsAge = tvTipsAge;
    this.tvTipsHeight = tvTipsHeight;
    this.tvTipsName = tvTipsName;
    this.tvTipsSex = tvTipsSex;
    this.tvTipsWeight = tvTipsWeight;
    this.tvWeight = tvWeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. With no container, the inflater has
   * none to build the root's layout parameters from.
   */
  @NonNull
  public static ActivityUserBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true: the parent still lets the
   * inflater build layout parameters for the root, and the explicit addView then attaches it
   * before bind runs. A true attachToParent needs a non-null parent, since addView is called on
   * it.
   */
  @NonNull
  public static ActivityUserBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids in declaration order, keeping the current one in id so the code after the
   * labeled block knows which lookup failed. Example: if btn_commit, item1 and item2 exist but
   * item3 does not, id holds R.id.item3 at the break. The later views are never looked up, and
   * only item3 is named even if others are also absent.
   */
  @NonNull
  public static ActivityUserBBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.btn_commit;
      Button btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.item1;
      ConstraintLayout item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      ConstraintLayout item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      ConstraintLayout item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      ConstraintLayout item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.item5;
      ConstraintLayout item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_height;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tv_tips_age;
      TextView tvTipsAge = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsAge == null) {
        break missingId;
      }

      id = R.id.tv_tips_height;
      TextView tvTipsHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsHeight == null) {
        break missingId;
      }

      id = R.id.tv_tips_name;
      TextView tvTipsName = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsName == null) {
        break missingId;
      }

      id = R.id.tv_tips_sex;
      TextView tvTipsSex = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsSex == null) {
        break missingId;
      }

      id = R.id.tv_tips_weight;
      TextView tvTipsWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsWeight == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      return new ActivityUserBBinding((ConstraintLayout) rootView, btnCommit, item1, item2, item3,
          item4, item5, tvAge, tvHeight, tvName, tvSex, tvTipsAge, tvTipsHeight, tvTipsName,
          tvTipsSex, tvTipsWeight, tvWeight);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message names the view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

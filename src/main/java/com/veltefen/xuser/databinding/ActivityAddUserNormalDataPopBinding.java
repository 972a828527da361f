/*
 * Binds the activity_add_user_normal_data_pop layout, a RelativeLayout root holding twenty-seven
 * required child views. Most are LinearLayout entries, plus two ImageViews, a TextView, a nested
 * RelativeLayout and a ShapeLinearLayout. inflate builds the tree and hands the root to bind,
 * which resolves the children one by one in a fixed order and returns a binding only when every
 * one is present. A missing child stops the search and raises NullPointerException carrying that
 * id's resource name, so one absent view makes the whole binding fail.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;

public final class ActivityAddUserNormalDataPopBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot as a RelativeLayout; bind casts the passed view to
   * this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by the snake-case id add_head; several fields here follow that pattern, with the
   * camelCase field name differing from the layout id.
   */
  @NonNull
  public final LinearLayout addHead;

  @NonNull
  public final LinearLayout baofuganLayout;

  @NonNull
  public final LinearLayout baogaoLayout;

  @NonNull
  public final LinearLayout bloodFatLayout;

  @NonNull
  public final LinearLayout bloodPressureLayout;

  @NonNull
  public final LinearLayout bloodSugarLayout;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final ImageView customerLogo;

  @NonNull
  public final LinearLayout drinkWaterLayout;

  @NonNull
  public final LinearLayout eatLayout;

  @NonNull
  public final LinearLayout feelingLayout;

  @NonNull
  public final TextView hintTxt;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout liverFunctionLayout;

  /**
   * Found by the id ll_ti_wen; underscores in a layout id become camelCase breaks in the field
   * name.
   */
  @NonNull
  public final LinearLayout llTiWen;

  @NonNull
  public final LinearLayout medicationLayout;

  @NonNull
  public final LinearLayout niaoSuanLayout;

  @NonNull
  public final LinearLayout niaotongLayout;

  @NonNull
  public final LinearLayout nomalInput;

  /**
   * A RelativeLayout nested inside the RelativeLayout root, found by the id rl_close.
   */
  @NonNull
  public final RelativeLayout rlClose;

  /**
   * Typed as ShapeLinearLayout from the com.hjq.shape library, so the view with id sc_problem must
   * be of that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeLinearLayout scProblem;

  @NonNull
  public final LinearLayout sleepLayout;

  @NonNull
  public final LinearLayout sportLayout;

  @NonNull
  public final LinearLayout tunweiLayout;

  @NonNull
  public final LinearLayout weightLayout;

  @NonNull
  public final LinearLayout yaoweiLayout;

  @NonNull
  public final LinearLayout zhibiaoCheckIn;

  /**
   * Private and fed only with views already resolved by bind, so every field is non-null once an
   * instance exists.
   */
  private ActivityAddUserNormalDataPopBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addHead, @NonNull LinearLayout baofuganLayout,
      @NonNull LinearLayout baogaoLayout, @NonNull LinearLayout bloodFatLayout,
      @NonNull LinearLayout bloodPressureLayout, @NonNull LinearLayout bloodSugarLayout,
      @NonNull ImageView closeImg, @NonNull ImageView customerLogo,
      @NonNull LinearLayout drinkWaterLayout, @NonNull LinearLayout eatLayout,
      @NonNull LinearLayout feelingLayout, @NonNull TextView hintTxt,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout liverFunctionLayout,
      @NonNull LinearLayout llTiWen, @NonNull LinearLayout medicationLayout,
      @NonNull LinearLayout niaoSuanLayout, @NonNull LinearLayout niaotongLayout,
      @NonNull LinearLayout nomalInput, @NonNull RelativeLayout rlClose,
      @NonNull ShapeLinearLayout scProblem, @NonNull LinearLayout sleepLayout,
      @NonNull LinearLayout sportLayout, @NonNull LinearLayout tunweiLayout,
      @NonNull LinearLayout weightLayout, @NonNull LinearLayout yaoweiLayout,
      @NonNull LinearLayout zhibiaoCheckIn) {
    this.rootView = rootView;
    this.addHead = addHead;
    this.baofuganLayout = baofuganLayout;
    this.baogaoLayout = baogaoLayout;
    this.bloodFatLayout = bloodFatLayout;
    this.bloodPressureLayout = bloodPressureLayout;
    this.bloodSugarLayout = bloodSugarLayout;
    this.closeImg = closeImg;
    this.customerLogo = customerLogo;
    this.drinkWaterLayout = drinkWaterLayout;
    this.eatLayout = eatLayout;
    this.feelingLayout = feelingLayout;
    this.hintTxt = hintTxt;
    this.linearLayout2 = linearLayout2;
    this.liverFunctionLayout = liverFunctionLayout;
    this.llTiWen = llTiWen;
    this.medicationLayout = medicationLayout;
    this.niaoSuanLayout = niaoSuanLayout;
    this.niaotongLayout = niaotongLayout;
    this.nomalInput = nomalInput;
    this.rlClose = rlClose;
    this.scProblem = scProblem;
    this.sleepLayout = sleepLayout;
    this.sportLayout = sportLayout;
    this.tunweiLayout = tunweiLayout;
    this.weightLayout = weightLayout;
    this.yaoweiLayout = yaoweiLayout;
    this.zhibiaoCheckIn = zhibiaoCheckIn;
  }

  /**
   * Returns the root the binding was built from, typed as RelativeLayout so no cast is needed.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards with no parent and no attachment, so the inflated root gets no parent layout params.
   */
  @NonNull
  public static ActivityAddUserNormalDataPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddUserNormalDataPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view below keeps attachment explicit; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_user_normal_data_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddUserNormalDataPopBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after any break, it names the first view found missing; for
    // example, if sleepLayout and weightLayout are both absent, only sleepLayout's id is reported.
    int id;
    // The labeled block gives one exit for every failed lookup, so the throw is written once
    // rather than after each of the twenty-seven checks.
    missingId: {
      id = R.id.add_head;
      LinearLayout addHead = ViewBindings.findChildViewById(rootView, id);
      if (addHead == null) {
        break missingId;
      }

      id = R.id.baofuganLayout;
      LinearLayout baofuganLayout = ViewBindings.findChildViewById(rootView, id);
      if (baofuganLayout == null) {
        break missingId;
      }

      id = R.id.baogaoLayout;
      LinearLayout baogaoLayout = ViewBindings.findChildViewById(rootView, id);
      if (baogaoLayout == null) {
        break missingId;
      }

      id = R.id.bloodFatLayout;
      LinearLayout bloodFatLayout = ViewBindings.findChildViewById(rootView, id);
      if (bloodFatLayout == null) {
        break missingId;
      }

      id = R.id.bloodPressureLayout;
      LinearLayout bloodPressureLayout = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureLayout == null) {
        break missingId;
      }

      id = R.id.bloodSugarLayout;
      LinearLayout bloodSugarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugarLayout == null) {
        break missingId;
      }

      id = R.id.closeImg;
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.customer_logo;
      ImageView customerLogo = ViewBindings.findChildViewById(rootView, id);
      if (customerLogo == null) {
        break missingId;
      }

      id = R.id.drinkWaterLayout;
      LinearLayout drinkWaterLayout = ViewBindings.findChildViewById(rootView, id);
      if (drinkWaterLayout == null) {
        break missingId;
      }

      id = R.id.eatLayout;
      LinearLayout eatLayout = ViewBindings.findChildViewById(rootView, id);
      if (eatLayout == null) {
        break missingId;
      }

      id = R.id.feelingLayout;
      LinearLayout feelingLayout = ViewBindings.findChildViewById(rootView, id);
      if (feelingLayout == null) {
        break missingId;
      }

      // hintTxt is the only TextView among the children, so the view with id hint_txt must be a
      // TextView for this assignment to succeed.
      id = R.id.hint_txt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.liverFunctionLayout;
      LinearLayout liverFunctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (liverFunctionLayout == null) {
        break missingId;
      }

      id = R.id.ll_ti_wen;
      LinearLayout llTiWen = ViewBindings.findChildViewById(rootView, id);
      if (llTiWen == null) {
        break missingId;
      }

      id = R.id.medicationLayout;
      LinearLayout medicationLayout = ViewBindings.findChildViewById(rootView, id);
      if (medicationLayout == null) {
        break missingId;
      }

      id = R.id.niaoSuanLayout;
      LinearLayout niaoSuanLayout = ViewBindings.findChildViewById(rootView, id);
      if (niaoSuanLayout == null) {
        break missingId;
      }

      id = R.id.niaotongLayout;
      LinearLayout niaotongLayout = ViewBindings.findChildViewById(rootView, id);
      if (niaotongLayout == null) {
        break missingId;
      }

      id = R.id.nomal_input;
      LinearLayout nomalInput = ViewBindings.findChildViewById(rootView, id);
      if (nomalInput == null) {
        break missingId;
      }

      // rl_close must be a RelativeLayout; a view of a different class here throws
      // ClassCastException rather than taking the missing-id path.
      id = R.id.rl_close;
      RelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
        break missingId;
      }

      id = R.id.sc_problem;
      ShapeLinearLayout scProblem = ViewBindings.findChildViewById(rootView, id);
      if (scProblem == null) {
        break missingId;
      }

      id = R.id.sleepLayout;
      LinearLayout sleepLayout = ViewBindings.findChildViewById(rootView, id);
      if (sleepLayout == null) {
        break missingId;
      }

      id = R.id.sport_layout;
      LinearLayout sportLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportLayout == null) {
        break missingId;
      }

      id = R.id.tunweiLayout;
      LinearLayout tunweiLayout = ViewBindings.findChildViewById(rootView, id);
      if (tunweiLayout == null) {
        break missingId;
      }

      id = R.id.weightLayout;
      LinearLayout weightLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightLayout == null) {
        break missingId;
      }

      id = R.id.yaoweiLayout;
      LinearLayout yaoweiLayout = ViewBindings.findChildViewById(rootView, id);
      if (yaoweiLayout == null) {
        break missingId;
      }

      // This is the last lookup; if it passes, all twenty-seven children exist.
      id = R.id.zhibiao_check_in;
      LinearLayout zhibiaoCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (zhibiaoCheckIn == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The arguments follow the constructor order,
      // which is the same alphabetical field order used for the lookups. The root cast fails if
      // the layout's top-level view is not a RelativeLayout.
      return new ActivityAddUserNormalDataPopBinding((RelativeLayout) rootView, addHead,
          baofuganLayout, baogaoLayout, bloodFatLayout, bloodPressureLayout, bloodSugarLayout,
          closeImg, customerLogo, drinkWaterLayout, eatLayout, feelingLayout, hintTxt,
          linearLayout2, liverFunctionLayout, llTiWen, medicationLayout, niaoSuanLayout,
          niaotongLayout, nomalInput, rlClose, scProblem, sleepLayout, sportLayout, tunweiLayout,
          weightLayout, yaoweiLayout, zhibiaoCheckIn);
    }
    // getResourceName turns the int back into package:type/entry form, such as a name ending in
    // id/sc_problem, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Propagates to the inflate caller, so a layout missing any one child makes both inflate
    // overloads fail too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the item_cgm_food_list layout so callers can set them
 * without repeated lookups. Either inflate overload creates the layout and hands the new root to
 * bind, which looks up each required child by ID and passes them to the private constructor. bind
 * can also be called on a root inflated elsewhere. Every field is final and set once, so one
 * instance stays tied to one view tree. If any required child is absent, bind throws rather than
 * returning a partial object.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;

public final class ItemCgmFoodListBinding implements ViewBinding {
  /**
   * Root of the layout; slCheck holds this same object, because bind casts the root for both.
   */
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ImageView ivFood;

  @NonNull
  public final ShapeLinearLayout slCheck;

  @NonNull
  public final ShapeTextView stFoodQuick;

  @NonNull
  public final TextView tvAudioNum;

  @NonNull
  public final TextView tvFoodBao;

  @NonNull
  public final TextView tvFoodHeat;

  @NonNull
  public final TextView tvFoodName;

  @NonNull
  public final TextView tvFoodWeight;

  @NonNull
  public final TextView tvPicNum;

  private ItemCgmFoodListBinding(@NonNull ShapeLinearLayout rootView, @NonNull ImageView ivFood,
      @NonNull ShapeLinearLayout slCheck, @NonNull ShapeTextView stFoodQuick,
      @NonNull TextView tvAudioNum, @NonNull TextView tvFoodBao, @NonNull TextView tvFoodHeat,
      @NonNull TextView tvFoodName, @NonNull TextView tvFoodWeight, @NonNull TextView tvPicNum) {
    this.rootView = rootView;
    this.ivFood = ivFood;
    this.slCheck = slCheck;
    this.stFoodQuick = stFoodQuick;
    this.tvAudioNum = tvAudioNum;
    this.tvFoodBao = tvFoodBao;
    this.tvFoodHeat = tvFoodHeat;
    this.tvFoodName = tvFoodName;
    this.tvFoodWeight = tvFoodWeight;
    this.tvPicNum = tvPicNum;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCgmFoodListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCgmFoodListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for parent while
    // keeping the return value the layout root; when attachToParent is true, parent must be
    // non-null or the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.item_cgm_food_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCgmFoodListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break out of this block leaves id holding the
    // first view that was not found, and the code after the block names it.
    missingId: {
      id = R.id.iv_food;
      ImageView ivFood = ViewBindings.findChildViewById(rootView, id);
      if (ivFood == null) {
        break missingId;
      }

      // The root itself serves as slCheck; this cast, like the one in the return, throws
      // ClassCastException if the root is not a ShapeLinearLayout.
      ShapeLinearLayout slCheck = (ShapeLinearLayout) rootView;

      id = R.id.st_food_quick;
      ShapeTextView stFoodQuick = ViewBindings.findChildViewById(rootView, id);
      if (stFoodQuick == null) {
        break missingId;
      }

      id = R.id.tv_audio_num;
      TextView tvAudioNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioNum == null) {
        break missingId;
      }

      id = R.id.tv_food_bao;
      TextView tvFoodBao = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodBao == null) {
        break missingId;
      }

      id = R.id.tv_food_heat;
      TextView tvFoodHeat = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodHeat == null) {
        break missingId;
      }

      id = R.id.tv_food_name;
      TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tv_food_weight;
      TextView tvFoodWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodWeight == null) {
        break missingId;
      }

      id = R.id.tv_pic_num;
      TextView tvPicNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPicNum == null) {
        break missingId;
      }

      return new ItemCgmFoodListBinding((ShapeLinearLayout) rootView, ivFood, slCheck, stFoodQuick,
          tvAudioNum, tvFoodBao, tvFoodHeat, tvFoodName, tvFoodWeight, tvPicNum);
    }
    // Reached only through a break; turns the numeric ID into its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

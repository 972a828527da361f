/*
 * Gives typed access to the fifteen views of the header_mine_fragment layout: a LinearLayout root
 * plus fourteen children, including the custom AutoScrollTextView. Both inflate overloads create
 * the tree and call bind. bind looks up the children one by one in a fixed order, stops at the
 * first absent id, and otherwise passes them all to the private constructor. Fields are final and
 * only set there, so a binding that exists has every view present.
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
import com.veltefen.xuser.widget.AutoScrollTextView;

public final class HeaderMineFragmentBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView faItemJiankanghao;

  @NonNull
  public final LinearLayout faItemNameLayout;

  @NonNull
  public final TextView faItemUserID;

  /**
   * Typed as the app's AutoScrollTextView, so the layout view with this id must be that class or a
   * subclass for the lookup's cast to succeed.
   */
  @NonNull
  public final AutoScrollTextView faItemUserName;

  @NonNull
  public final LinearLayout healthNumLayout;

  @NonNull
  public final ImageView levelImg;

  @NonNull
  public final LinearLayout myInfoArea;

  @NonNull
  public final TextView numberHealth;

  @NonNull
  public final TextView numberPoint;

  @NonNull
  public final TextView numberQuan;

  @NonNull
  public final LinearLayout pointNumLayout;

  @NonNull
  public final LinearLayout quanNumLayout;

  @NonNull
  public final ImageView roleSign;

  /**
   * Parameters follow the field order, and bind passes its locals in the same order. Several share
   * a type (TextView, LinearLayout, ImageView), so swapping two of the same type would still
   * compile but wire the wrong view to a field.
   */
  private HeaderMineFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView faItemJiankanghao, @NonNull LinearLayout faItemNameLayout,
      @NonNull TextView faItemUserID, @NonNull AutoScrollTextView faItemUserName,
      @NonNull LinearLayout healthNumLayout, @NonNull ImageView levelImg,
      @NonNull LinearLayout myInfoArea, @NonNull TextView numberHealth,
      @NonNull TextView numberPoint, @NonNull TextView numberQuan,
      @NonNull LinearLayout pointNumLayout, @NonNull LinearLayout quanNumLayout,
      @NonNull ImageView roleSign) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.faItemJiankanghao = faItemJiankanghao;
    this.faItemNameLayout = faItemNameLayout;
    this.faItemUserID = faItemUserID;
    this.faItemUserName = faItemUserName;
    this.healthNumLayout = healthNumLayout;
    this.levelImg = levelImg;
    this.myInfoArea = myInfoArea;
    this.numberHealth = numberHealth;
    this.numberPoint = numberPoint;
    this.numberQuan = numberQuan;
    this.pointNumLayout = pointNumLayout;
    this.quanNumLayout = quanNumLayout;
    this.roleSign = roleSign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderMineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderMineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the header's own root is returned; when attachToParent is true the root
    // is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.header_mine_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderMineFragmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that returned null.
    int id;
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.fa_item_jiankanghao;
      TextView faItemJiankanghao = ViewBindings.findChildViewById(rootView, id);
      if (faItemJiankanghao == null) {
        break missingId;
      }

      id = R.id.fa_item_name_layout;
      LinearLayout faItemNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (faItemNameLayout == null) {
        break missingId;
      }

      id = R.id.fa_item_userID;
      TextView faItemUserID = ViewBindings.findChildViewById(rootView, id);
      if (faItemUserID == null) {
        break missingId;
      }

      id = R.id.fa_item_userName;
      // The generic result is cast to AutoScrollTextView here, so a plain TextView with this id
      // throws ClassCastException rather than taking the missing-view path.
      AutoScrollTextView faItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (faItemUserName == null) {
        break missingId;
      }

      id = R.id.health_num_layout;
      LinearLayout healthNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (healthNumLayout == null) {
        break missingId;
      }

      id = R.id.level_img;
      ImageView levelImg = ViewBindings.findChildViewById(rootView, id);
      if (levelImg == null) {
        break missingId;
      }

      id = R.id.myInfoArea;
      LinearLayout myInfoArea = ViewBindings.findChildViewById(rootView, id);
      if (myInfoArea == null) {
        break missingId;
      }

      id = R.id.number_health;
      TextView numberHealth = ViewBindings.findChildViewById(rootView, id);
      if (numberHealth == null) {
        break missingId;
      }

      id = R.id.number_point;
      TextView numberPoint = ViewBindings.findChildViewById(rootView, id);
      if (numberPoint == null) {
        break missingId;
      }

      id = R.id.number_quan;
      TextView numberQuan = ViewBindings.findChildViewById(rootView, id);
      if (numberQuan == null) {
        break missingId;
      }

      id = R.id.point_num_layout;
      LinearLayout pointNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointNumLayout == null) {
        break missingId;
      }

      id = R.id.quan_num_layout;
      LinearLayout quanNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (quanNumLayout == null) {
        break missingId;
      }

      id = R.id.roleSign;
      ImageView roleSign = ViewBindings.findChildViewById(rootView, id);
      if (roleSign == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view; the cast requires a LinearLayout
      // root.
      return new HeaderMineFragmentBinding((LinearLayout) rootView, avatar, faItemJiankanghao,
          faItemNameLayout, faItemUserID, faItemUserName, healthNumLayout, levelImg, myInfoArea,
          numberHealth, numberPoint, numberQuan, pointNumLayout, quanNumLayout, roleSign);
    }
    // Only the first missing id is reported. For example, if both level_img and roleSign are
    // absent, the loop stops at level_img, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

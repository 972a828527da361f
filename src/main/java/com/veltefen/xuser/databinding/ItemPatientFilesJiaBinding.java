/*
 * Binds the item_patient_files_jia layout, a root plus twenty child views, to typed fields. The
 * children are six LinearLayouts, one RecyclerView and thirteen TextViews, mostly in name/num
 * pairs. Both inflate overloads call bind, which resolves the children one by one in a fixed
 * order. It stops at the first absent ID and throws an exception naming it, so a layout edit that
 * drops any of these IDs fails at bind time rather than later. The root view is shared: getRoot
 * and llPatientType return the same object.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;

public final class ItemPatientFilesJiaBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final LinearLayout llCheng;

  @NonNull
  public final LinearLayout llDang;

  @NonNull
  public final LinearLayout llJi;

  /**
   * Not a separate child: bind fills this from the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ShapeLinearLayout llPatientType;

  @NonNull
  public final LinearLayout llPhoto;

  @NonNull
  public final LinearLayout llQian;

  @NonNull
  public final LinearLayout llTi;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final TextView tvChengName;

  @NonNull
  public final TextView tvChengNum;

  @NonNull
  public final TextView tvDangName;

  @NonNull
  public final TextView tvJiName;

  @NonNull
  public final TextView tvJiNum;

  @NonNull
  public final TextView tvPhotoEmpty;

  @NonNull
  public final TextView tvPhotoNum;

  @NonNull
  public final TextView tvPhotoTitle;

  @NonNull
  public final TextView tvQianName;

  @NonNull
  public final TextView tvQianNum;

  @NonNull
  public final TextView tvTiName;

  @NonNull
  public final TextView tvTiNum;

  /**
   * The parameter llPatientType2 feeds the llPatientType field. Parameter order must match the
   * argument order used at the end of bind, since every view argument after the root has a
   * matching type.
   */
  private ItemPatientFilesJiaBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull LinearLayout llCheng, @NonNull LinearLayout llDang, @NonNull LinearLayout llJi,
      @NonNull ShapeLinearLayout llPatientType2, @NonNull LinearLayout llPhoto,
      @NonNull LinearLayout llQian, @NonNull LinearLayout llTi, @NonNull RecyclerView rvPhoto,
      @NonNull TextView tvChengName, @NonNull TextView tvChengNum, @NonNull TextView tvDangName,
      @NonNull TextView tvJiName, @NonNull TextView tvJiNum, @NonNull TextView tvPhotoEmpty,
      @NonNull TextView tvPhotoNum, @NonNull TextView tvPhotoTitle, @NonNull TextView tvQianName,
      @NonNull TextView tvQianNum, @NonNull TextView tvTiName, @NonNull TextView tvTiNum) {
    this.rootView = rootView;
    this.llCheng = llCheng;
    this.llDang = llDang;
    this.llJi = llJi;
    this.llPatientType = llPatientType2;
    this.llPhoto = llPhoto;
    this.llQian = llQian;
    this.llTi = llTi;
    this.rvPhoto = rvPhoto;
    this.tvChengName = tvChengName;
    this.tvChengNum = tvChengNum;
    this.tvDangName = tvDangName;
    this.tvJiName = tvJiName;
    this.tvJiNum = tvJiNum;
    this.tvPhotoEmpty = tvPhotoEmpty;
    this.tvPhotoNum = tvPhotoNum;
    this.tvPhotoTitle = tvPhotoTitle;
    this.tvQianName = tvQianName;
    this.tvQianNum = tvQianNum;
    this.tvTiName = tvTiName;
    this.tvTiNum = tvTiNum;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientFilesJiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate with attachToRoot false lets the parent provide layout params without adding the view.
   * The explicit addView then attaches it only when attachToParent is true, so a null parent is
   * allowed only with false.
   */
  @NonNull
  public static ItemPatientFilesJiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_patient_files_jia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientFilesJiaBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so breaking out of this block leaves it naming the view
    // that was not found. Only the first missing ID in this order is ever reported, even if
    // several are absent.
    missingId: {
      id = R.id.ll_cheng;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and returns null if the root is not a ViewGroup. In that case this first lookup
      // fails and ll_cheng is the ID reported.
      LinearLayout llCheng = ViewBindings.findChildViewById(rootView, id);
      if (llCheng == null) {
        break missingId;
      }

      id = R.id.ll_dang;
      LinearLayout llDang = ViewBindings.findChildViewById(rootView, id);
      if (llDang == null) {
        break missingId;
      }

      id = R.id.ll_ji;
      LinearLayout llJi = ViewBindings.findChildViewById(rootView, id);
      if (llJi == null) {
        break missingId;
      }

      // There is no lookup here because the root doubles as llPatientType. It is placed between
      // other lookups, yet it can never trigger the break; a root of another class throws
      // ClassCastException instead.
      ShapeLinearLayout llPatientType2 = (ShapeLinearLayout) rootView;

      id = R.id.ll_photo;
      LinearLayout llPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llPhoto == null) {
        break missingId;
      }

      id = R.id.ll_qian;
      LinearLayout llQian = ViewBindings.findChildViewById(rootView, id);
      if (llQian == null) {
        break missingId;
      }

      id = R.id.ll_ti;
      LinearLayout llTi = ViewBindings.findChildViewById(rootView, id);
      if (llTi == null) {
        break missingId;
      }

      id = R.id.rv_photo;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_cheng_name;
      TextView tvChengName = ViewBindings.findChildViewById(rootView, id);
      if (tvChengName == null) {
        break missingId;
      }

      id = R.id.tv_cheng_num;
      TextView tvChengNum = ViewBindings.findChildViewById(rootView, id);
      if (tvChengNum == null) {
        break missingId;
      }

      id = R.id.tv_dang_name;
      TextView tvDangName = ViewBindings.findChildViewById(rootView, id);
      if (tvDangName == null) {
        break missingId;
      }

      id = R.id.tv_ji_name;
      TextView tvJiName = ViewBindings.findChildViewById(rootView, id);
      if (tvJiName == null) {
        break missingId;
      }

      id = R.id.tv_ji_num;
      TextView tvJiNum = ViewBindings.findChildViewById(rootView, id);
      if (tvJiNum == null) {
        break missingId;
      }

      id = R.id.tv_photo_empty;
      TextView tvPhotoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoEmpty == null) {
        break missingId;
      }

      id = R.id.tv_photo_num;
      TextView tvPhotoNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoNum == null) {
        break missingId;
      }

      id = R.id.tv_photo_title;
      TextView tvPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTitle == null) {
        break missingId;
      }

      id = R.id.tv_qian_name;
      TextView tvQianName = ViewBindings.findChildViewById(rootView, id);
      if (tvQianName == null) {
        break missingId;
      }

      id = R.id.tv_qian_num;
      TextView tvQianNum = ViewBindings.findChildViewById(rootView, id);
      if (tvQianNum == null) {
        break missingId;
      }

      id = R.id.tv_ti_name;
      TextView tvTiName = ViewBindings.findChildViewById(rootView, id);
      if (tvTiName == null) {
        break missingId;
      }

      id = R.id.tv_ti_num;
      TextView tvTiNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTiNum == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. The root is cast again to match the
      // rootView field type.
      return new ItemPatientFilesJiaBinding((ShapeLinearLayout) rootView, llCheng, llDang, llJi,
          llPatientType2, llPhoto, llQian, llTi, rvPhoto, tvChengName, tvChengNum, tvDangName,
          tvJiName, tvJiNum, tvPhotoEmpty, tvPhotoNum, tvPhotoTitle, tvQianName, tvQianNum,
          tvTiName, tvTiNum);
    }
    // Only a break reaches this point. getResourceName expands the numeric id into package, type
    // and entry name, so the message identifies the layout child directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

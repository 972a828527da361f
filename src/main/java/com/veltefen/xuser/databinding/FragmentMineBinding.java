/*
 * Binds the fragment_mine layout to forty-one typed child views plus its LinearLayout root.
 * inflate turns the layout resource into a view tree, optionally adds it to a parent, and passes
 * the root to bind. bind looks each child up by ID in a fixed order and calls the private
 * constructor only once all of them are found. The first ID that cannot be found aborts the whole
 * lookup and is named in the thrown exception, so a returned binding never has a missing field.
 * All fields are final, so each binding refers to one inflated tree for its whole life.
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

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout OIPLayout;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final ImageView avatar;

  /**
   * Typed as plain View, so the layout may use any view class for this ID; the same holds for
   * docLine, ganyuLine, pocsLine, remindDivider and remindHistoryLine.
   */
  @NonNull
  public final View dividerAddress;

  @NonNull
  public final LinearLayout docLayout;

  @NonNull
  public final View docLine;

  @NonNull
  public final TextView docotorState;

  @NonNull
  public final LinearLayout doctorOut;

  @NonNull
  public final LinearLayout doctorOut1;

  @NonNull
  public final TextView faItemJiankanghao;

  @NonNull
  public final TextView faItemUserID;

  @NonNull
  public final TextView faItemUserName;

  @NonNull
  public final LinearLayout favoriteArea;

  @NonNull
  public final LinearLayout ganyuLayout;

  @NonNull
  public final View ganyuLine;

  @NonNull
  public final LinearLayout jifenLayout;

  @NonNull
  public final LinearLayout myFileArea;

  @NonNull
  public final LinearLayout myInfoArea;

  @NonNull
  public final LinearLayout noteArea;

  @NonNull
  public final TextView oiptime;

  @NonNull
  public final LinearLayout orderLayout;

  @NonNull
  public final LinearLayout outTimeArea;

  @NonNull
  public final LinearLayout outTimeArea1;

  /**
   * pcos, pcosImg and pcosTxt are three separate lookups; bind only requires each ID to exist
   * somewhere under the root and does not check that the image and text sit inside pcos.
   */
  @NonNull
  public final LinearLayout pcos;

  @NonNull
  public final ImageView pcosImg;

  @NonNull
  public final TextView pcosTxt;

  @NonNull
  public final LinearLayout planAdjustLayout;

  @NonNull
  public final View pocsLine;

  @NonNull
  public final TextView promocode;

  @NonNull
  public final LinearLayout remindArea;

  @NonNull
  public final View remindDivider;

  @NonNull
  public final LinearLayout remindHistory;

  @NonNull
  public final View remindHistoryLine;

  @NonNull
  public final ImageView roleSign;

  @NonNull
  public final LinearLayout settingArea;

  @NonNull
  public final LinearLayout shareCodeArea;

  @NonNull
  public final LinearLayout toMallArea;

  @NonNull
  public final LinearLayout toMyCoupon;

  @NonNull
  public final TextView wbandStat;

  @NonNull
  public final LinearLayout wenjuanLayout;

  @NonNull
  public final LinearLayout wristband;

  /**
   * Private so that only bind can create an instance, after it has found every view; it only
   * stores the references and does no checks of its own.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout OIPLayout,
      @NonNull LinearLayout addressLayout, @NonNull ImageView avatar,
      @NonNull View dividerAddress, @NonNull LinearLayout docLayout, @NonNull View docLine,
      @NonNull TextView docotorState, @NonNull LinearLayout doctorOut,
      @NonNull LinearLayout doctorOut1, @NonNull TextView faItemJiankanghao,
      @NonNull TextView faItemUserID, @NonNull TextView faItemUserName,
      @NonNull LinearLayout favoriteArea, @NonNull LinearLayout ganyuLayout, @NonNull View ganyuLine,
      @NonNull LinearLayout jifenLayout, @NonNull LinearLayout myFileArea,
      @NonNull LinearLayout myInfoArea, @NonNull LinearLayout noteArea, @NonNull TextView oiptime,
      @NonNull LinearLayout orderLayout, @NonNull LinearLayout outTimeArea,
      @NonNull LinearLayout outTimeArea1, @NonNull LinearLayout pcos, @NonNull ImageView pcosImg,
      @NonNull TextView pcosTxt, @NonNull LinearLayout planAdjustLayout, @NonNull View pocsLine,
      @NonNull TextView promocode, @NonNull LinearLayout remindArea, @NonNull View remindDivider,
      @NonNull LinearLayout remindHistory, @NonNull View remindHistoryLine,
      @NonNull ImageView roleSign, @NonNull LinearLayout settingArea,
      @NonNull LinearLayout shareCodeArea, @NonNull LinearLayout toMallArea,
      @NonNull LinearLayout toMyCoupon, @NonNull TextView wbandStat,
      @NonNull LinearLayout wenjuanLayout, @NonNull LinearLayout wristband) {
    this.rootView = rootView;
    this.OIPLayout = OIPLayout;
    this.addressLayout = addressLayout;
    this.avatar = avatar;
    this.dividerAddress = dividerAddress;
    this.docLayout = docLayout;
    this.docLine = docLine;
    this.docotorState = docotorState;
    this.doctorOut = doctorOut;
    this.doctorOut1 = doctorOut1;
    this.faItemJiankanghao = faItemJiankanghao;
    this.faItemUserID = faItemUserID;
    this.faItemUserName = faItemUserName;
    this.favoriteArea = favoriteArea;
    this.ganyuLayout = ganyuLayout;
    this.ganyuLine = ganyuLine;
    this.jifenLayout = jifenLayout;
    this.myFileArea = myFileArea;
    this.myInfoArea = myInfoArea;
    this.noteArea = noteArea;
    this.oiptime = oiptime;
    this.orderLayout = orderLayout;
    this.outTimeArea = outTimeArea;
    this.outTimeArea1 = outTimeArea1;
    this.pcos = pcos;
    this.pcosImg = pcosImg;
    this.pcosTxt = pcosTxt;
    this.planAdjustLayout = planAdjustLayout;
    this.pocsLine = pocsLine;
    this.promocode = promocode;
    this.remindArea = remindArea;
    this.remindDivider = remindDivider;
    this.remindHistory = remindHistory;
    this.remindHistoryLine = remindHistoryLine;
    this.roleSign = roleSign;
    this.settingArea = settingArea;
    this.shareCodeArea = shareCodeArea;
    this.toMallArea = toMallArea;
    this.toMyCoupon = toMyCoupon;
    this.wbandStat = wbandStat;
    this.wenjuanLayout = wenjuanLayout;
    this.wristband = wristband;
  }

  /**
   * Returns the same root that was passed to bind, narrowed to LinearLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without a parent's layout params; the caller must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; the actual
    // attach is left to addView below so the root is added once.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The fresh tree goes through the same lookup as any view handed to bind directly, so a layout
    // missing an ID fails here at inflation time.
    return bind(root);
  }

  /**
   * Works on any view whose tree carries the fragment_mine IDs, not only one made by inflate; a
   * tree from another layout fails at its first absent ID.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.OIPLayout;
      // findChildViewById is generic, so the LinearLayout type is enforced by this assignment: a
      // view with this ID of another class throws ClassCastException instead of breaking out.
      LinearLayout OIPLayout = ViewBindings.findChildViewById(rootView, id);
      if (OIPLayout == null) {
        break missingId;
      }

      id = R.id.addressLayout;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.divider_address;
      // Declared as View, so whatever class the layout uses for divider_address passes without a
      // narrower cast.
      View dividerAddress = ViewBindings.findChildViewById(rootView, id);
      if (dividerAddress == null) {
        break missingId;
      }

      id = R.id.docLayout;
      LinearLayout docLayout = ViewBindings.findChildViewById(rootView, id);
      if (docLayout == null) {
        break missingId;
      }

      id = R.id.docLine;
      View docLine = ViewBindings.findChildViewById(rootView, id);
      if (docLine == null) {
        break missingId;
      }

      // The field, this local and the R.id reference all spell docotorState as the layout does;
      // changing the ID in the layout means changing the reference here too.
      id = R.id.docotorState;
      TextView docotorState = ViewBindings.findChildViewById(rootView, id);
      if (docotorState == null) {
        break missingId;
      }

      id = R.id.doctorOut;
      LinearLayout doctorOut = ViewBindings.findChildViewById(rootView, id);
      if (doctorOut == null) {
        break missingId;
      }

      id = R.id.doctorOut1;
      LinearLayout doctorOut1 = ViewBindings.findChildViewById(rootView, id);
      if (doctorOut1 == null) {
        break missingId;
      }

      id = R.id.fa_item_jiankanghao;
      // IDs with underscores keep their spelling in R.id while the local and field use the
      // camelCase form, as with fa_item_userID, divider_address and wband_stat.
      TextView faItemJiankanghao = ViewBindings.findChildViewById(rootView, id);
      if (faItemJiankanghao == null) {
        break missingId;
      }

      id = R.id.fa_item_userID;
      TextView faItemUserID = ViewBindings.findChildViewById(rootView, id);
      if (faItemUserID == null) {
        break missingId;
      }

      id = R.id.fa_item_userName;
      TextView faItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (faItemUserName == null) {
        break missingId;
      }

      id = R.id.favoriteArea;
      LinearLayout favoriteArea = ViewBindings.findChildViewById(rootView, id);
      if (favoriteArea == null) {
        break missingId;
      }

      id = R.id.ganyuLayout;
      LinearLayout ganyuLayout = ViewBindings.findChildViewById(rootView, id);
      if (ganyuLayout == null) {
        break missingId;
      }

      id = R.id.ganyuLine;
      View ganyuLine = ViewBindings.findChildViewById(rootView, id);
      if (ganyuLine == null) {
        break missingId;
      }

      id = R.id.jifenLayout;
      LinearLayout jifenLayout = ViewBindings.findChildViewById(rootView, id);
      if (jifenLayout == null) {
        break missingId;
      }

      id = R.id.myFileArea;
      LinearLayout myFileArea = ViewBindings.findChildViewById(rootView, id);
      if (myFileArea == null) {
        break missingId;
      }

      id = R.id.myInfoArea;
      LinearLayout myInfoArea = ViewBindings.findChildViewById(rootView, id);
      if (myInfoArea == null) {
        break missingId;
      }

      id = R.id.noteArea;
      LinearLayout noteArea = ViewBindings.findChildViewById(rootView, id);
      if (noteArea == null) {
        break missingId;
      }

      id = R.id.oiptime;
      TextView oiptime = ViewBindings.findChildViewById(rootView, id);
      if (oiptime == null) {
        break missingId;
      }

      id = R.id.orderLayout;
      LinearLayout orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.outTimeArea;
      LinearLayout outTimeArea = ViewBindings.findChildViewById(rootView, id);
      if (outTimeArea == null) {
        break missingId;
      }

      // outTimeArea and outTimeArea1 are distinct IDs checked one after the other; removing either
      // from the layout makes bind fail even if the other is present.
      id = R.id.outTimeArea1;
      LinearLayout outTimeArea1 = ViewBindings.findChildViewById(rootView, id);
      if (outTimeArea1 == null) {
        break missingId;
      }

      id = R.id.pcos;
      LinearLayout pcos = ViewBindings.findChildViewById(rootView, id);
      if (pcos == null) {
        break missingId;
      }

      id = R.id.pcosImg;
      ImageView pcosImg = ViewBindings.findChildViewById(rootView, id);
      if (pcosImg == null) {
        break missingId;
      }

      id = R.id.pcosTxt;
      TextView pcosTxt = ViewBindings.findChildViewById(rootView, id);
      if (pcosTxt == null) {
        break missingId;
      }

      id = R.id.planAdjustLayout;
      LinearLayout planAdjustLayout = ViewBindings.findChildViewById(rootView, id);
      if (planAdjustLayout == null) {
        break missingId;
      }

      id = R.id.pocsLine;
      View pocsLine = ViewBindings.findChildViewById(rootView, id);
      if (pocsLine == null) {
        break missingId;
      }

      id = R.id.promocode;
      TextView promocode = ViewBindings.findChildViewById(rootView, id);
      if (promocode == null) {
        break missingId;
      }

      id = R.id.remindArea;
      LinearLayout remindArea = ViewBindings.findChildViewById(rootView, id);
      if (remindArea == null) {
        break missingId;
      }

      id = R.id.remindDivider;
      View remindDivider = ViewBindings.findChildViewById(rootView, id);
      if (remindDivider == null) {
        break missingId;
      }

      id = R.id.remindHistory;
      LinearLayout remindHistory = ViewBindings.findChildViewById(rootView, id);
      if (remindHistory == null) {
        break missingId;
      }

      id = R.id.remindHistoryLine;
      View remindHistoryLine = ViewBindings.findChildViewById(rootView, id);
      if (remindHistoryLine == null) {
        break missingId;
      }

      id = R.id.roleSign;
      ImageView roleSign = ViewBindings.findChildViewById(rootView, id);
      if (roleSign == null) {
        break missingId;
      }

      id = R.id.settingArea;
      LinearLayout settingArea = ViewBindings.findChildViewById(rootView, id);
      if (settingArea == null) {
        break missingId;
      }

      id = R.id.shareCodeArea;
      LinearLayout shareCodeArea = ViewBindings.findChildViewById(rootView, id);
      if (shareCodeArea == null) {
        break missingId;
      }

      id = R.id.toMallArea;
      LinearLayout toMallArea = ViewBindings.findChildViewById(rootView, id);
      if (toMallArea == null) {
        break missingId;
      }

      id = R.id.toMyCoupon;
      LinearLayout toMyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (toMyCoupon == null) {
        break missingId;
      }

      id = R.id.wband_stat;
      TextView wbandStat = ViewBindings.findChildViewById(rootView, id);
      if (wbandStat == null) {
        break missingId;
      }

      id = R.id.wenjuanLayout;
      LinearLayout wenjuanLayout = ViewBindings.findChildViewById(rootView, id);
      if (wenjuanLayout == null) {
        break missingId;
      }

      id = R.id.wristband;
      // Reaching this last check means forty earlier lookups succeeded; a missing wristband is
      // still reported by name and no binding is returned.
      LinearLayout wristband = ViewBindings.findChildViewById(rootView, id);
      if (wristband == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have passed. The arguments must follow the
      // constructor's parameter order, since many neighbouring parameters share a type and a swap
      // would still compile.
      return new FragmentMineBinding((LinearLayout) rootView, OIPLayout, addressLayout, avatar,
          dividerAddress, docLayout, docLine, docotorState, doctorOut, doctorOut1,
          faItemJiankanghao, faItemUserID, faItemUserName, favoriteArea, ganyuLayout, ganyuLine,
          jifenLayout, myFileArea, myInfoArea, noteArea, oiptime, orderLayout, outTimeArea,
          outTimeArea1, pcos, pcosImg, pcosTxt, planAdjustLayout, pocsLine, promocode, remindArea,
          remindDivider, remindHistory, remindHistoryLine, roleSign, settingArea, shareCodeArea,
          toMallArea, toMyCoupon, wbandStat, wenjuanLayout, wristband);
    }
    // For example, a layout without remindArea stops after twenty-nine successful lookups and the
    // message ends with remindArea's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Views listed after the missing one are never looked up, so only one absent ID is reported
    // per call even when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

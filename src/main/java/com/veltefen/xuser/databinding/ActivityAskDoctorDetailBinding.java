/*
 * Maps the activity_ask_doctor_detail layout onto thirteen typed view references plus the root, so
 * callers reach its text views, check box, image and lists without their own lookups. The inflate
 * overloads create the view tree and hand its root to bind. bind resolves the views one after
 * another in a fixed order and stops at the first one that is absent. Only a complete set reaches
 * the private constructor, so every public field is non-null once an instance exists.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

@SuppressWarnings("CanBeFinal")
public final class ActivityAskDoctorDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView editText;

  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final RoundedImageView image;

  /**
   * Filled from the view with ID R.id.layout, not from an ID matching this field's name.
   */
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final TextView name;

  @NonNull
  public final CheckBox onLine;

  @NonNull
  public final XListView orderList;

  @NonNull
  public final TextView praiseRate;

  @NonNull
  public final TextView serviceNum;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView title;

  /**
   * Receives each view already found and null-checked by bind; being private, it cannot be called
   * from outside, which keeps the non-null fields populated.
   */
  private ActivityAskDoctorDetailBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull TextView editText, @NonNull IncludeHeaderBinding header,
      @NonNull RoundedImageView image, @NonNull RelativeLayout layout_2, @NonNull TextView name,
      @NonNull CheckBox onLine, @NonNull XListView orderList, @NonNull TextView praiseRate,
      @NonNull TextView serviceNum, @NonNull TextView text, @NonNull TextView text1,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.editText = editText;
    this.header = header;
    this.image = image;
    this.layout_2 = layout_2;
    this.name = name;
    this.onLine = onLine;
    this.orderList = orderList;
    this.praiseRate = praiseRate;
    this.serviceNum = serviceNum;
    this.text = text;
    this.text1 = text1;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAskDoctorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAskDoctorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false in the inflater call and handled afterwards with addView,
    // so both paths run the same bind on the same root; with attachToParent true, parent must not
    // be null.
    View root = inflater.inflate(R.layout.activity_ask_doctor_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAskDoctorDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the earliest is named;
      // with both divider and title absent, the message names divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editText;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is first checked as a plain View, then passed to IncludeHeaderBinding.bind, and
      // that result is what the header field holds.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.on_line;
      CheckBox onLine = ViewBindings.findChildViewById(rootView, id);
      if (onLine == null) {
        break missingId;
      }

      id = R.id.order_list;
      // findChildViewById is generic, so the type check happens at this assignment; a different
      // widget under order_list fails with ClassCastException rather than returning null.
      XListView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.praise_rate;
      TextView praiseRate = ViewBindings.findChildViewById(rootView, id);
      if (praiseRate == null) {
        break missingId;
      }

      id = R.id.service_num;
      TextView serviceNum = ViewBindings.findChildViewById(rootView, id);
      if (serviceNum == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's top element must be of that type even
      // when all thirteen lookups succeeded.
      return new ActivityAskDoctorDetailBinding((RelativeLayout) rootView, divider, editText,
          binding_header, image, layout_2, name, onLine, orderList, praiseRate, serviceNum, text,
          text1, title);
    }
    // Reached only after a break; id still holds the ID that failed, and its resource name goes
    // into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

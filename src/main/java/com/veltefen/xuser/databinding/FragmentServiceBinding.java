/*
 * Holds typed references to the views of the fragment_service layout so callers can reach them
 * without their own findViewById calls. Callers get an instance only through inflate or bind.
 * inflate builds the view tree from R.layout.fragment_service, optionally adds it to a parent, and
 * hands the root to bind. bind looks up each required child by id in a fixed order, wraps the
 * included header in its own IncludeHeaderBinding, and passes every result to the private
 * constructor; the first absent id aborts the whole bind with an exception naming it. The instance
 * keeps no state beyond these final references, so each bind call repeats every lookup.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.ReboundScrollView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class FragmentServiceBinding implements ViewBinding {
  /**
   * Root passed to bind, kept private and exposed only through getRoot. bind casts it to
   * RelativeLayout, so a layout whose top view is of another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView avator;

  /**
   * Unlike the other fields this is a nested binding, not a View. It is built by
   * IncludeHeaderBinding.bind from the child found under R.id.header, so the header's own views
   * are reached through it.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView localTitle;

  @NonNull
  public final TextView mengdianAddress;

  @NonNull
  public final ImageView mengdianImg;

  @NonNull
  public final TextView mengdianName;

  @NonNull
  public final TextView mengdianTelNum;

  @NonNull
  public final TextView mengdianTime;

  @NonNull
  public final LinearLayout myDietitianLayout;

  @NonNull
  public final LinearLayout myDoctorLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout noLocationView;

  @NonNull
  public final LinearLayout serviceCall400Layout;

  @NonNull
  public final TextView serviceCheckMore;

  @NonNull
  public final TextView serviceCheckTitle;

  @NonNull
  public final LinearLayout serviceContactLayout;

  /**
   * One of four ListView fields. This class sets no adapter on any of them, so filling the lists
   * is left to the caller.
   */
  @NonNull
  public final ListView serviceFudaohuiListview;

  @NonNull
  public final RelativeLayout serviceGorupLayout;

  @NonNull
  public final ListView serviceGroupList;

  @NonNull
  public final TextView serviceGroupMore;

  @NonNull
  public final ListView serviceJianceListview;

  @NonNull
  public final RelativeLayout serviceLocalLayout;

  @NonNull
  public final TextView serviceLocalMore;

  @NonNull
  public final LinearLayout serviceMallLayout;

  @NonNull
  public final TextView serviceMallMore;

  @NonNull
  public final LinearLayout serviceMengdianLayout;

  @NonNull
  public final TextView serviceMyorder;

  @NonNull
  public final ListView serviceShangchengListview;

  @NonNull
  public final RelativeLayout serviceShopLayout;

  @NonNull
  public final TextView serviceShopMore;

  @NonNull
  public final RelativeLayout serviceTestLayout;

  /**
   * Typed as the app's ReboundScrollView rather than a platform scroll view, so the layout must
   * declare that class under R.id.service_view or the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final ReboundScrollView serviceView;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no argument is
   * null when it runs and every field is assigned exactly once.
   */
  private FragmentServiceBinding(@NonNull RelativeLayout rootView, @NonNull RoundedImageView avator,
      @NonNull IncludeHeaderBinding header, @NonNull ImageView image,
      @NonNull LinearLayout linearLayout, @NonNull TextView localTitle,
      @NonNull TextView mengdianAddress, @NonNull ImageView mengdianImg,
      @NonNull TextView mengdianName, @NonNull TextView mengdianTelNum,
      @NonNull TextView mengdianTime, @NonNull LinearLayout myDietitianLayout,
      @NonNull LinearLayout myDoctorLayout, @NonNull TextView name,
      @NonNull RelativeLayout noLocationView, @NonNull LinearLayout serviceCall400Layout,
      @NonNull TextView serviceCheckMore, @NonNull TextView serviceCheckTitle,
      @NonNull LinearLayout serviceContactLayout, @NonNull ListView serviceFudaohuiListview,
      @NonNull RelativeLayout serviceGorupLayout, @NonNull ListView serviceGroupList,
      @NonNull TextView serviceGroupMore, @NonNull ListView serviceJianceListview,
      @NonNull RelativeLayout serviceLocalLayout, @NonNull TextView serviceLocalMore,
      @NonNull LinearLayout serviceMallLayout, @NonNull TextView serviceMallMore,
      @NonNull LinearLayout serviceMengdianLayout, @NonNull TextView serviceMyorder,
      @NonNull ListView serviceShangchengListview, @NonNull RelativeLayout serviceShopLayout,
      @NonNull TextView serviceShopMore, @NonNull RelativeLayout serviceTestLayout,
      @NonNull ReboundScrollView serviceView) {
    this.rootView = rootView;
    this.avator = avator;
    this.header = header;
    this.image = image;
    this.linearLayout = linearLayout;
    this.localTitle = localTitle;
    this.mengdianAddress = mengdianAddress;
    this.mengdianImg = mengdianImg;
    this.mengdianName = mengdianName;
    this.mengdianTelNum = mengdianTelNum;
    this.mengdianTime = mengdianTime;
    this.myDietitianLayout = myDietitianLayout;
    this.myDoctorLayout = myDoctorLayout;
    this.name = name;
    this.noLocationView = noLocationView;
    this.serviceCall400Layout = serviceCall400Layout;
    this.serviceCheckMore = serviceCheckMore;
    this.serviceCheckTitle = serviceCheckTitle;
    this.serviceContactLayout = serviceContactLayout;
    this.serviceFudaohuiListview = serviceFudaohuiListview;
    this.serviceGorupLayout = serviceGorupLayout;
    this.serviceGroupList = serviceGroupList;
    this.serviceGroupMore = serviceGroupMore;
    this.serviceJianceListview = serviceJianceListview;
    this.serviceLocalLayout = serviceLocalLayout;
    this.serviceLocalMore = serviceLocalMore;
    this.serviceMallLayout = serviceMallLayout;
    this.serviceMallMore = serviceMallMore;
    this.serviceMengdianLayout = serviceMengdianLayout;
    this.serviceMyorder = serviceMyorder;
    this.serviceShangchengListview = serviceShangchengListview;
    this.serviceShopLayout = serviceShopLayout;
    this.serviceShopMore = serviceShopMore;
    this.serviceTestLayout = serviceTestLayout;
    this.serviceView = serviceView;
  }

  /**
   * Returns the same RelativeLayout given to bind, narrowing the View return type of ViewBinding
   * so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate with no parent and no attaching. Without a parent LayoutInflater creates
   * no layout params for the root, so the root's layout_ attributes are not applied by inflation.
   */
  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; parent
   * may be null only when attachToParent is false.
   */
  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's layout params
    // from parent while leaving the insertion to the explicit addView below. Because of that, the
    // inflated root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.fragment_service, parent, false);
    // Adding after inflation appends the root as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // If any view is missing, bind throws here, after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Checks the 34 required children in the order listed and stops at the first one that
   * ViewBindings.findChildViewById cannot find beneath rootView.
   */
  @NonNull
  public static FragmentServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block replaces a flag: every break jumps past the return to the error code.
    // Because id is assigned before each lookup, it still holds the id that failed. For example,
    // if R.id.image is absent, avator and header resolve, id is set to R.id.image, the lookup
    // returns null, and the message names the image id.
    missingId: {
      id = R.id.avator;
      RoundedImageView avator = ViewBindings.findChildViewById(rootView, id);
      if (avator == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is fetched as a plain View because only its binding class, not its own type, is
      // stored.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs before the later lookups, so anything IncludeHeaderBinding.bind throws stops this
      // method before the remaining ids are checked.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.image;
      // The generic findChildViewById infers its result type from the assignment. A view of
      // another class under this id therefore fails with ClassCastException rather than yielding
      // null.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.local_title;
      TextView localTitle = ViewBindings.findChildViewById(rootView, id);
      if (localTitle == null) {
        break missingId;
      }

      id = R.id.mengdian_address;
      TextView mengdianAddress = ViewBindings.findChildViewById(rootView, id);
      if (mengdianAddress == null) {
        break missingId;
      }

      id = R.id.mengdian_img;
      ImageView mengdianImg = ViewBindings.findChildViewById(rootView, id);
      if (mengdianImg == null) {
        break missingId;
      }

      id = R.id.mengdian_name;
      TextView mengdianName = ViewBindings.findChildViewById(rootView, id);
      if (mengdianName == null) {
        break missingId;
      }

      id = R.id.mengdian_tel_num;
      TextView mengdianTelNum = ViewBindings.findChildViewById(rootView, id);
      if (mengdianTelNum == null) {
        break missingId;
      }

      id = R.id.mengdian_time;
      TextView mengdianTime = ViewBindings.findChildViewById(rootView, id);
      if (mengdianTime == null) {
        break missingId;
      }

      id = R.id.my_dietitian_layout;
      LinearLayout myDietitianLayout = ViewBindings.findChildViewById(rootView, id);
      if (myDietitianLayout == null) {
        break missingId;
      }

      id = R.id.my_doctor_layout;
      LinearLayout myDoctorLayout = ViewBindings.findChildViewById(rootView, id);
      if (myDoctorLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_location_view;
      RelativeLayout noLocationView = ViewBindings.findChildViewById(rootView, id);
      if (noLocationView == null) {
        break missingId;
      }

      id = R.id.service_call400_layout;
      LinearLayout serviceCall400Layout = ViewBindings.findChildViewById(rootView, id);
      if (serviceCall400Layout == null) {
        break missingId;
      }

      id = R.id.service_check_more;
      TextView serviceCheckMore = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckMore == null) {
        break missingId;
      }

      id = R.id.service_check_title;
      TextView serviceCheckTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckTitle == null) {
        break missingId;
      }

      id = R.id.service_contact_layout;
      LinearLayout serviceContactLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceContactLayout == null) {
        break missingId;
      }

      id = R.id.service_fudaohui_listview;
      ListView serviceFudaohuiListview = ViewBindings.findChildViewById(rootView, id);
      if (serviceFudaohuiListview == null) {
        break missingId;
      }

      id = R.id.service_gorup_layout;
      RelativeLayout serviceGorupLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceGorupLayout == null) {
        break missingId;
      }

      id = R.id.service_group_list;
      ListView serviceGroupList = ViewBindings.findChildViewById(rootView, id);
      if (serviceGroupList == null) {
        break missingId;
      }

      id = R.id.service_group_more;
      TextView serviceGroupMore = ViewBindings.findChildViewById(rootView, id);
      if (serviceGroupMore == null) {
        break missingId;
      }

      id = R.id.service_jiance_listview;
      ListView serviceJianceListview = ViewBindings.findChildViewById(rootView, id);
      if (serviceJianceListview == null) {
        break missingId;
      }

      id = R.id.service_local_layout;
      RelativeLayout serviceLocalLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceLocalLayout == null) {
        break missingId;
      }

      id = R.id.service_local_more;
      TextView serviceLocalMore = ViewBindings.findChildViewById(rootView, id);
      if (serviceLocalMore == null) {
        break missingId;
      }

      id = R.id.service_mall_layout;
      LinearLayout serviceMallLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceMallLayout == null) {
        break missingId;
      }

      id = R.id.service_mall_more;
      TextView serviceMallMore = ViewBindings.findChildViewById(rootView, id);
      if (serviceMallMore == null) {
        break missingId;
      }

      id = R.id.service_mengdian_layout;
      LinearLayout serviceMengdianLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceMengdianLayout == null) {
        break missingId;
      }

      id = R.id.service_myorder;
      TextView serviceMyorder = ViewBindings.findChildViewById(rootView, id);
      if (serviceMyorder == null) {
        break missingId;
      }

      id = R.id.service_shangcheng_listview;
      ListView serviceShangchengListview = ViewBindings.findChildViewById(rootView, id);
      if (serviceShangchengListview == null) {
        break missingId;
      }

      id = R.id.service_shop_layout;
      RelativeLayout serviceShopLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceShopLayout == null) {
        break missingId;
      }

      id = R.id.service_shop_more;
      TextView serviceShopMore = ViewBindings.findChildViewById(rootView, id);
      if (serviceShopMore == null) {
        break missingId;
      }

      id = R.id.service_test_layout;
      RelativeLayout serviceTestLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceTestLayout == null) {
        break missingId;
      }

      id = R.id.service_view;
      ReboundScrollView serviceView = ViewBindings.findChildViewById(rootView, id);
      if (serviceView == null) {
        break missingId;
      }

      // Reached only when all 34 lookups returned non-null views; the cast of rootView is the one
      // remaining way this path can fail.
      return new FragmentServiceBinding((RelativeLayout) rootView, avator, binding_header, image,
          linearLayout, localTitle, mengdianAddress, mengdianImg, mengdianName, mengdianTelNum,
          mengdianTime, myDietitianLayout, myDoctorLayout, name, noLocationView,
          serviceCall400Layout, serviceCheckMore, serviceCheckTitle, serviceContactLayout,
          serviceFudaohuiListview, serviceGorupLayout, serviceGroupList, serviceGroupMore,
          serviceJianceListview, serviceLocalLayout, serviceLocalMore, serviceMallLayout,
          serviceMallMore, serviceMengdianLayout, serviceMyorder, serviceShangchengListview,
          serviceShopLayout, serviceShopMore, serviceTestLayout, serviceView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, such as one ending in
    // :id/avator. If the id is unknown, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resolved name appended. Nothing here catches it, so
    // it also propagates out of inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

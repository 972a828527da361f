/*
 * Gives typed access to the views of the fragment_doctor_copy_test layout, so callers use fields
 * instead of repeated id lookups. Both inflate methods build the view tree from that layout and
 * pass its root to bind. bind looks up each required child by id in a fixed order and stops at the
 * first one it cannot find. It calls the private constructor only after every lookup succeeds, so
 * any instance that exists has every field set. A missing child surfaces as a NullPointerException
 * naming the resource id, and a root that is not a LinearLayout fails the cast when the instance
 * is built.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.AutoScrollTextView;
import com.veltefen.xuser.widget.HorizontalListView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

/**
 * Implements ViewBinding, so code that holds only the interface can still reach the layout's root
 * through getRoot.
 */
public final class FragmentDoctorCopyTestBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed only through getRoot; bind casts
   * whatever view it receives to LinearLayout before it is stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and holds a view found under
   * rootView by bind; none can be null, because bind never constructs an instance when a lookup
   * returns null.
   */
  @NonNull
  public final WebView adWebview;

  @NonNull
  public final TextView applyTxt;

  @NonNull
  public final ImageView doctor2dimencode;

  /**
   * The five numbered ask groups each add an image, a count text and a title text, and five
   * matching LinearLayouts follow further down; all of them are required lookups in bind.
   */
  @NonNull
  public final ImageView doctorAskImg1;

  @NonNull
  public final TextView doctorAskImg1Count;

  @NonNull
  public final TextView doctorAskImg1Title;

  @NonNull
  public final ImageView doctorAskImg2;

  @NonNull
  public final TextView doctorAskImg2Count;

  @NonNull
  public final TextView doctorAskImg2Title;

  @NonNull
  public final ImageView doctorAskImg3;

  @NonNull
  public final TextView doctorAskImg3Count;

  @NonNull
  public final TextView doctorAskImg3Title;

  @NonNull
  public final ImageView doctorAskImg4;

  @NonNull
  public final TextView doctorAskImg4Count;

  @NonNull
  public final TextView doctorAskImg4Title;

  @NonNull
  public final ImageView doctorAskImg5;

  @NonNull
  public final TextView doctorAskImg5Count;

  @NonNull
  public final TextView doctorAskImg5Title;

  @NonNull
  public final LinearLayout doctorAskLayout1;

  @NonNull
  public final LinearLayout doctorAskLayout2;

  @NonNull
  public final LinearLayout doctorAskLayout3;

  @NonNull
  public final LinearLayout doctorAskLayout4;

  @NonNull
  public final LinearLayout doctorAskLayout5;

  /**
   * Typed as RoundedImageView, so the view under doctor_avator must be that class or a subclass,
   * or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final RoundedImageView doctorAvator;

  @NonNull
  public final TextView doctorDept;

  @NonNull
  public final LinearLayout doctorFeedbackLayout;

  /**
   * Typed as the app's AutoScrollTextView rather than a plain TextView, so callers get that
   * class's own methods without casting.
   */
  @NonNull
  public final AutoScrollTextView doctorHospital;

  @NonNull
  public final LinearLayout doctorManageLayout;

  @NonNull
  public final TextView doctorName;

  @NonNull
  public final RoundedImageView doctorNewsImg1;

  @NonNull
  public final RoundedImageView doctorNewsImg2;

  @NonNull
  public final TextView doctorNewsTitle1;

  @NonNull
  public final TextView doctorNewsTitle2;

  @NonNull
  public final LinearLayout doctorProjectLayout;

  @NonNull
  public final ImageView doctorSchedule;

  @NonNull
  public final TextView doctorTitle;

  /**
   * Typed as the app's HorizontalListView, so the layout must declare that widget under
   * feedback_list, as it must for manage_list below.
   */
  @NonNull
  public final HorizontalListView feedbackList;

  @NonNull
  public final GridView guideGrid;

  @NonNull
  public final TextView headText;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView itemTitle1;

  @NonNull
  public final TextView itemTitle1CheckMore;

  @NonNull
  public final TextView itemTitle2;

  @NonNull
  public final TextView itemTitle3;

  @NonNull
  public final LinearLayout layoutDoctorMain;

  @NonNull
  public final HorizontalListView manageList;

  @NonNull
  public final RecyclerView rvProject;

  @NonNull
  public final RecyclerView rvTeam;

  /**
   * Private, so bind is the only way to build an instance; it stores its arguments without checks
   * and relies on bind having checked each one for null. Argument order must match the call in
   * bind exactly, because many neighbouring parameters share a type and a swap would still compile
   * while binding the wrong views.
   */
  private FragmentDoctorCopyTestBinding(@NonNull LinearLayout rootView, @NonNull WebView adWebview,
      @NonNull TextView applyTxt, @NonNull ImageView doctor2dimencode,
      @NonNull ImageView doctorAskImg1, @NonNull TextView doctorAskImg1Count,
      @NonNull TextView doctorAskImg1Title, @NonNull ImageView doctorAskImg2,
      @NonNull TextView doctorAskImg2Count, @NonNull TextView doctorAskImg2Title,
      @NonNull ImageView doctorAskImg3, @NonNull TextView doctorAskImg3Count,
      @NonNull TextView doctorAskImg3Title, @NonNull ImageView doctorAskImg4,
      @NonNull TextView doctorAskImg4Count, @NonNull TextView doctorAskImg4Title,
      @NonNull ImageView doctorAskImg5, @NonNull TextView doctorAskImg5Count,
      @NonNull TextView doctorAskImg5Title, @NonNull LinearLayout doctorAskLayout1,
      @NonNull LinearLayout doctorAskLayout2, @NonNull LinearLayout doctorAskLayout3,
      @NonNull LinearLayout doctorAskLayout4, @NonNull LinearLayout doctorAskLayout5,
      @NonNull RoundedImageView doctorAvator, @NonNull TextView doctorDept,
      @NonNull LinearLayout doctorFeedbackLayout, @NonNull AutoScrollTextView doctorHospital,
      @NonNull LinearLayout doctorManageLayout, @NonNull TextView doctorName,
      @NonNull RoundedImageView doctorNewsImg1, @NonNull RoundedImageView doctorNewsImg2,
      @NonNull TextView doctorNewsTitle1, @NonNull TextView doctorNewsTitle2,
      @NonNull LinearLayout doctorProjectLayout, @NonNull ImageView doctorSchedule,
      @NonNull TextView doctorTitle, @NonNull HorizontalListView feedbackList,
      @NonNull GridView guideGrid, @NonNull TextView headText, @NonNull RelativeLayout header,
      @NonNull LinearLayout hintLayout, @NonNull LinearLayout infoLayout,
      @NonNull TextView itemTitle1, @NonNull TextView itemTitle1CheckMore,
      @NonNull TextView itemTitle2, @NonNull TextView itemTitle3,
      @NonNull LinearLayout layoutDoctorMain, @NonNull HorizontalListView manageList,
      @NonNull RecyclerView rvProject, @NonNull RecyclerView rvTeam) {
    this.rootView = rootView;
    this.adWebview = adWebview;
    this.applyTxt = applyTxt;
    this.doctor2dimencode = doctor2dimencode;
    this.doctorAskImg1 = doctorAskImg1;
    this.doctorAskImg1Count = doctorAskImg1Count;
    this.doctorAskImg1Title = doctorAskImg1Title;
    this.doctorAskImg2 = doctorAskImg2;
    this.doctorAskImg2Count = doctorAskImg2Count;
    this.doctorAskImg2Title = doctorAskImg2Title;
    this.doctorAskImg3 = doctorAskImg3;
    this.doctorAskImg3Count = doctorAskImg3Count;
    this.doctorAskImg3Title = doctorAskImg3Title;
    this.doctorAskImg4 = doctorAskImg4;
    this.doctorAskImg4Count = doctorAskImg4Count;
    this.doctorAskImg4Title = doctorAskImg4Title;
    this.doctorAskImg5 = doctorAskImg5;
    this.doctorAskImg5Count = doctorAskImg5Count;
    this.doctorAskImg5Title = doctorAskImg5Title;
    this.doctorAskLayout1 = doctorAskLayout1;
    this.doctorAskLayout2 = doctorAskLayout2;
    this.doctorAskLayout3 = doctorAskLayout3;
    this.doctorAskLayout4 = doctorAskLayout4;
    this.doctorAskLayout5 = doctorAskLayout5;
    this.doctorAvator = doctorAvator;
    this.doctorDept = doctorDept;
    this.doctorFeedbackLayout = doctorFeedbackLayout;
    this.doctorHospital = doctorHospital;
    this.doctorManageLayout = doctorManageLayout;
    this.doctorName = doctorName;
    this.doctorNewsImg1 = doctorNewsImg1;
    this.doctorNewsImg2 = doctorNewsImg2;
    this.doctorNewsTitle1 = doctorNewsTitle1;
    this.doctorNewsTitle2 = doctorNewsTitle2;
    this.doctorProjectLayout = doctorProjectLayout;
    this.doctorSchedule = doctorSchedule;
    this.doctorTitle = doctorTitle;
    this.feedbackList = feedbackList;
    this.guideGrid = guideGrid;
    this.headText = headText;
    this.header = header;
    this.hintLayout = hintLayout;
    this.infoLayout = infoLayout;
    this.itemTitle1 = itemTitle1;
    this.itemTitle1CheckMore = itemTitle1CheckMore;
    this.itemTitle2 = itemTitle2;
    this.itemTitle3 = itemTitle3;
    this.layoutDoctorMain = layoutDoctorMain;
    this.manageList = manageList;
    this.rvProject = rvProject;
    this.rvTeam = rvTeam;
  }

  /**
   * Returns the same view that was passed to bind, with the return type narrowed from View to
   * LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are not resolved against any
   * container, and the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static FragmentDoctorCopyTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoctorCopyTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters can be generated from it.
    // Attachment is always false here, so the inflater returns the layout's own root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_doctor_copy_test, parent, false);
    // Attaching happens by hand after inflation; if attachToParent is true while parent is null,
    // parent.addView throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind happens after attaching, so a root that was already added to parent
    // stays attached even if bind throws.
    return bind(root);
  }

  /**
   * Wraps a view tree that already exists and inflates nothing. rootView must be the top of a tree
   * holding every required id, and it must be a LinearLayout.
   */
  @NonNull
  public static FragmentDoctorCopyTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block and jumps to the error code below, with
    // id still holding the id that failed. The block cannot end normally, because its last
    // statement returns.
    missingId: {
      // id is reassigned before every lookup so that, on failure, it names the view just searched.
      // The lookups stop at the first miss: if apply_txt and rv_team were both absent, only
      // apply_txt would be reported.
      id = R.id.ad_webview;
      // findChildViewById searches the views under rootView and returns null when the id is
      // absent. A view that exists but has an incompatible class does not reach the null check and
      // fails here with a ClassCastException.
      WebView adWebview = ViewBindings.findChildViewById(rootView, id);
      if (adWebview == null) {
        break missingId;
      }

      id = R.id.apply_txt;
      TextView applyTxt = ViewBindings.findChildViewById(rootView, id);
      if (applyTxt == null) {
        break missingId;
      }

      id = R.id.doctor_2dimencode;
      ImageView doctor2dimencode = ViewBindings.findChildViewById(rootView, id);
      if (doctor2dimencode == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_1;
      ImageView doctorAskImg1 = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg1 == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_1_count;
      TextView doctorAskImg1Count = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg1Count == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_1_title;
      TextView doctorAskImg1Title = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg1Title == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_2;
      ImageView doctorAskImg2 = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg2 == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_2_count;
      TextView doctorAskImg2Count = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg2Count == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_2_title;
      TextView doctorAskImg2Title = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg2Title == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_3;
      ImageView doctorAskImg3 = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg3 == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_3_count;
      TextView doctorAskImg3Count = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg3Count == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_3_title;
      TextView doctorAskImg3Title = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg3Title == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_4;
      ImageView doctorAskImg4 = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg4 == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_4_count;
      TextView doctorAskImg4Count = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg4Count == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_4_title;
      TextView doctorAskImg4Title = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg4Title == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_5;
      ImageView doctorAskImg5 = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg5 == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_5_count;
      TextView doctorAskImg5Count = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg5Count == null) {
        break missingId;
      }

      id = R.id.doctor_ask_img_5_title;
      TextView doctorAskImg5Title = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskImg5Title == null) {
        break missingId;
      }

      // The five row layouts are looked up separately from the images and texts they hold, so
      // every one of them must carry its own id in the layout.
      id = R.id.doctor_ask_layout_1;
      LinearLayout doctorAskLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskLayout1 == null) {
        break missingId;
      }

      id = R.id.doctor_ask_layout_2;
      LinearLayout doctorAskLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskLayout2 == null) {
        break missingId;
      }

      id = R.id.doctor_ask_layout_3;
      LinearLayout doctorAskLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskLayout3 == null) {
        break missingId;
      }

      id = R.id.doctor_ask_layout_4;
      LinearLayout doctorAskLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskLayout4 == null) {
        break missingId;
      }

      id = R.id.doctor_ask_layout_5;
      LinearLayout doctorAskLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (doctorAskLayout5 == null) {
        break missingId;
      }

      // This lookup fails with a ClassCastException, not the missing-id error, if doctor_avator
      // exists but is not a RoundedImageView.
      id = R.id.doctor_avator;
      RoundedImageView doctorAvator = ViewBindings.findChildViewById(rootView, id);
      if (doctorAvator == null) {
        break missingId;
      }

      id = R.id.doctor_dept;
      TextView doctorDept = ViewBindings.findChildViewById(rootView, id);
      if (doctorDept == null) {
        break missingId;
      }

      id = R.id.doctor_feedback_layout;
      LinearLayout doctorFeedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (doctorFeedbackLayout == null) {
        break missingId;
      }

      // doctor_hospital must be an AutoScrollTextView for the same reason; a plain TextView under
      // this id would fail the assignment.
      id = R.id.doctor_hospital;
      AutoScrollTextView doctorHospital = ViewBindings.findChildViewById(rootView, id);
      if (doctorHospital == null) {
        break missingId;
      }

      id = R.id.doctor_manage_layout;
      LinearLayout doctorManageLayout = ViewBindings.findChildViewById(rootView, id);
      if (doctorManageLayout == null) {
        break missingId;
      }

      id = R.id.doctor_name;
      TextView doctorName = ViewBindings.findChildViewById(rootView, id);
      if (doctorName == null) {
        break missingId;
      }

      id = R.id.doctor_news_img_1;
      RoundedImageView doctorNewsImg1 = ViewBindings.findChildViewById(rootView, id);
      if (doctorNewsImg1 == null) {
        break missingId;
      }

      id = R.id.doctor_news_img_2;
      RoundedImageView doctorNewsImg2 = ViewBindings.findChildViewById(rootView, id);
      if (doctorNewsImg2 == null) {
        break missingId;
      }

      id = R.id.doctor_news_title_1;
      TextView doctorNewsTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (doctorNewsTitle1 == null) {
        break missingId;
      }

      id = R.id.doctor_news_title_2;
      TextView doctorNewsTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (doctorNewsTitle2 == null) {
        break missingId;
      }

      id = R.id.doctor_project_layout;
      LinearLayout doctorProjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (doctorProjectLayout == null) {
        break missingId;
      }

      id = R.id.doctor_schedule;
      ImageView doctorSchedule = ViewBindings.findChildViewById(rootView, id);
      if (doctorSchedule == null) {
        break missingId;
      }

      id = R.id.doctor_title;
      TextView doctorTitle = ViewBindings.findChildViewById(rootView, id);
      if (doctorTitle == null) {
        break missingId;
      }

      id = R.id.feedback_list;
      HorizontalListView feedbackList = ViewBindings.findChildViewById(rootView, id);
      if (feedbackList == null) {
        break missingId;
      }

      id = R.id.guide_grid;
      GridView guideGrid = ViewBindings.findChildViewById(rootView, id);
      if (guideGrid == null) {
        break missingId;
      }

      id = R.id.head_text;
      TextView headText = ViewBindings.findChildViewById(rootView, id);
      if (headText == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Unlike the ids around it, this id is written in camel case, so the id and the field share
      // the same spelling.
      id = R.id.hintLayout;
      LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.item_title_1;
      TextView itemTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle1 == null) {
        break missingId;
      }

      id = R.id.item_title_1_check_more;
      TextView itemTitle1CheckMore = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle1CheckMore == null) {
        break missingId;
      }

      id = R.id.item_title_2;
      TextView itemTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle2 == null) {
        break missingId;
      }

      id = R.id.item_title_3;
      TextView itemTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle3 == null) {
        break missingId;
      }

      id = R.id.layout_doctor_main;
      LinearLayout layoutDoctorMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutDoctorMain == null) {
        break missingId;
      }

      id = R.id.manage_list;
      HorizontalListView manageList = ViewBindings.findChildViewById(rootView, id);
      if (manageList == null) {
        break missingId;
      }

      // The two RecyclerViews are only located here; nothing in this class gives them an adapter
      // or a layout manager.
      id = R.id.rv_project;
      RecyclerView rvProject = ViewBindings.findChildViewById(rootView, id);
      if (rvProject == null) {
        break missingId;
      }

      id = R.id.rv_team;
      RecyclerView rvTeam = ViewBindings.findChildViewById(rootView, id);
      if (rvTeam == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast to LinearLayout comes last, so a root
      // of another type fails with a ClassCastException only after all children were found, and a
      // missing child is always reported first.
      return new FragmentDoctorCopyTestBinding((LinearLayout) rootView, adWebview, applyTxt,
          doctor2dimencode, doctorAskImg1, doctorAskImg1Count, doctorAskImg1Title, doctorAskImg2,
          doctorAskImg2Count, doctorAskImg2Title, doctorAskImg3, doctorAskImg3Count,
          doctorAskImg3Title, doctorAskImg4, doctorAskImg4Count, doctorAskImg4Title, doctorAskImg5,
          doctorAskImg5Count, doctorAskImg5Title, doctorAskLayout1, doctorAskLayout2,
          doctorAskLayout3, doctorAskLayout4, doctorAskLayout5, doctorAvator, doctorDept,
          doctorFeedbackLayout, doctorHospital, doctorManageLayout, doctorName, doctorNewsImg1,
          doctorNewsImg2, doctorNewsTitle1, doctorNewsTitle2, doctorProjectLayout, doctorSchedule,
          doctorTitle, feedbackList, guideGrid, headText, header, hintLayout, infoLayout,
          itemTitle1, itemTitle1CheckMore, itemTitle2, itemTitle3, layoutDoctorMain, manageList,
          rvProject, rvTeam);
    }
    // getResourceName returns the full name in package:type/entry form, so a missing apply_txt
    // gives a name ending in :id/apply_txt, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers are not forced
    // to handle it, and a layout lacking any required id fails at bind time rather than on first
    // use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

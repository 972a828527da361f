/*
 * Gives typed access to the views of one inflated layout, so callers do not repeat id lookups. A
 * caller either inflates the layout through one of the two inflate overloads or already has the
 * root view; both routes end in bind. bind looks up each required child by its id in a fixed
 * sequence and only then calls the private constructor, which stores every reference in a final
 * field. getRoot returns the outer LinearLayout for the caller to place or return from a fragment.
 * If any id has no matching child, no instance is built and bind throws, naming the first id in
 * its sequence that was not found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.AutoScrollTextView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

/**
 * Implements ViewBinding, whose one required member is getRoot. The fields are final and set once,
 * so an instance keeps pointing at the views it was built from even if the caller later swaps
 * those views out of the hierarchy.
 */
public final class FragmentDoctorCopyOneTestBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root it receives to that class; getRoot is the
   * only public way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field below holds a descendant of the root that bind found by its matching
   * R.id. None of them can be null, because bind throws instead of constructing when any lookup
   * returns null.
   */
  @NonNull
  public final WebView adWebview;

  @NonNull
  public final TextView applyTxt;

  @NonNull
  public final ConstraintLayout clAllPerson;

  @NonNull
  public final ConstraintLayout clResultPerson;

  @NonNull
  public final ImageView doctor2dimencode;

  @NonNull
  public final RoundedImageView doctorAvator;

  @NonNull
  public final TextView doctorDept;

  @NonNull
  public final LinearLayout doctorFeedbackLayout;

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
  public final RecyclerView rvDoctorAsk;

  @NonNull
  public final RecyclerView rvDoctorFeed;

  @NonNull
  public final RecyclerView rvDoctorManage;

  @NonNull
  public final RecyclerView rvDoctorProject;

  @NonNull
  public final RecyclerView rvDoctorTeam;

  @NonNull
  public final RecyclerView rvDoctorTool;

  @NonNull
  public final RecyclerView rvPerson;

  @NonNull
  public final RecyclerView rvPersonResult;

  @NonNull
  public final ShapeView scrollIndicator;

  @NonNull
  public final ShapeTextView stAllPerson;

  @NonNull
  public final ShapeTextView stMyPerson;

  /**
   * Private, so bind is the only way to get an instance. Many parameters share a type (a dozen
   * TextViews, eight RecyclerViews), so the argument order in bind's call must match this list
   * exactly; swapping two same-typed arguments would still compile but wire each field to the
   * wrong view.
   */
  private FragmentDoctorCopyOneTestBinding(@NonNull LinearLayout rootView,
      @NonNull WebView adWebview, @NonNull TextView applyTxt,
      @NonNull ConstraintLayout clAllPerson, @NonNull ConstraintLayout clResultPerson,
      @NonNull ImageView doctor2dimencode, @NonNull RoundedImageView doctorAvator,
      @NonNull TextView doctorDept, @NonNull LinearLayout doctorFeedbackLayout,
      @NonNull AutoScrollTextView doctorHospital, @NonNull LinearLayout doctorManageLayout,
      @NonNull TextView doctorName, @NonNull RoundedImageView doctorNewsImg1,
      @NonNull RoundedImageView doctorNewsImg2, @NonNull TextView doctorNewsTitle1,
      @NonNull TextView doctorNewsTitle2, @NonNull LinearLayout doctorProjectLayout,
      @NonNull ImageView doctorSchedule, @NonNull TextView doctorTitle, @NonNull TextView headText,
      @NonNull RelativeLayout header, @NonNull LinearLayout hintLayout,
      @NonNull LinearLayout infoLayout, @NonNull TextView itemTitle1,
      @NonNull TextView itemTitle1CheckMore, @NonNull TextView itemTitle2,
      @NonNull TextView itemTitle3, @NonNull LinearLayout layoutDoctorMain,
      @NonNull RecyclerView rvDoctorAsk, @NonNull RecyclerView rvDoctorFeed,
      @NonNull RecyclerView rvDoctorManage, @NonNull RecyclerView rvDoctorProject,
      @NonNull RecyclerView rvDoctorTeam, @NonNull RecyclerView rvDoctorTool,
      @NonNull RecyclerView rvPerson, @NonNull RecyclerView rvPersonResult,
      @NonNull ShapeView scrollIndicator, @NonNull ShapeTextView stAllPerson,
      @NonNull ShapeTextView stMyPerson) {
    // Plain assignments with no checks; the non-null guarantee rests entirely on bind having
    // rejected every null lookup first.
    this.rootView = rootView;
    this.adWebview = adWebview;
    this.applyTxt = applyTxt;
    this.clAllPerson = clAllPerson;
    this.clResultPerson = clResultPerson;
    this.doctor2dimencode = doctor2dimencode;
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
    this.headText = headText;
    this.header = header;
    this.hintLayout = hintLayout;
    this.infoLayout = infoLayout;
    this.itemTitle1 = itemTitle1;
    this.itemTitle1CheckMore = itemTitle1CheckMore;
    this.itemTitle2 = itemTitle2;
    this.itemTitle3 = itemTitle3;
    this.layoutDoctorMain = layoutDoctorMain;
    this.rvDoctorAsk = rvDoctorAsk;
    this.rvDoctorFeed = rvDoctorFeed;
    this.rvDoctorManage = rvDoctorManage;
    this.rvDoctorProject = rvDoctorProject;
    this.rvDoctorTeam = rvDoctorTeam;
    this.rvDoctorTool = rvDoctorTool;
    this.rvPerson = rvPerson;
    this.rvPersonResult = rvPersonResult;
    this.scrollIndicator = scrollIndicator;
    this.stAllPerson = stAllPerson;
    this.stMyPerson = stMyPerson;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received, not a copy and not a new inflation.
    return rootView;
  }

  @NonNull
  public static FragmentDoctorCopyOneTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build LayoutParams for the root,
    // so the caller is expected to attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoctorCopyOneTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. A non-null parent still lets
    // the inflater build LayoutParams for the root; attaching is then done separately below, so
    // bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_doctor_copy_one_test, parent, false);
    // The parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException. It is added only after inflation succeeds and before binding, so a
    // missing view still throws with the root already inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share the same lookups; inflate adds nothing beyond creating the tree.
    return bind(root);
  }

  @NonNull
  public static FragmentDoctorCopyOneTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so when a lookup returns null and breaks out, id
    // still holds the id that failed. Because the checks run in this fixed order, the reported id
    // is the earliest missing one in this sequence, not necessarily the only one. For example, if
    // ad_webview is found but apply_txt is not, id is left as R.id.apply_txt and the exception
    // names that resource.
    missingId: {
      id = R.id.ad_webview;
      // findChildViewById returns null when no descendant has the id, which is the case tested
      // below. Its result is generic, so the compiler inserts a cast at this assignment; a view
      // that exists with this id but is of another class throws ClassCastException here instead of
      // reaching the null check.
      WebView adWebview = ViewBindings.findChildViewById(rootView, id);
      if (adWebview == null) {
        break missingId;
      }

      id = R.id.apply_txt;
      TextView applyTxt = ViewBindings.findChildViewById(rootView, id);
      if (applyTxt == null) {
        break missingId;
      }

      id = R.id.cl_all_person;
      ConstraintLayout clAllPerson = ViewBindings.findChildViewById(rootView, id);
      if (clAllPerson == null) {
        break missingId;
      }

      id = R.id.cl_result_person;
      ConstraintLayout clResultPerson = ViewBindings.findChildViewById(rootView, id);
      if (clResultPerson == null) {
        break missingId;
      }

      id = R.id.doctor_2dimencode;
      ImageView doctor2dimencode = ViewBindings.findChildViewById(rootView, id);
      if (doctor2dimencode == null) {
        break missingId;
      }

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

      id = R.id.rv_doctor_ask;
      RecyclerView rvDoctorAsk = ViewBindings.findChildViewById(rootView, id);
      if (rvDoctorAsk == null) {
        break missingId;
      }

      id = R.id.rv_doctor_feed;
      RecyclerView rvDoctorFeed = ViewBindings.findChildViewById(rootView, id);
      if (rvDoctorFeed == null) {
        break missingId;
      }

      id = R.id.rv_doctor_manage;
      RecyclerView rvDoctorManage = ViewBindings.findChildViewById(rootView, id);
      if (rvDoctorManage == null) {
        break missingId;
      }

      id = R.id.rv_doctor_project;
      RecyclerView rvDoctorProject = ViewBindings.findChildViewById(rootView, id);
      if (rvDoctorProject == null) {
        break missingId;
      }

      id = R.id.rv_doctor_team;
      RecyclerView rvDoctorTeam = ViewBindings.findChildViewById(rootView, id);
      if (rvDoctorTeam == null) {
        break missingId;
      }

      id = R.id.rv_doctor_tool;
      RecyclerView rvDoctorTool = ViewBindings.findChildViewById(rootView, id);
      if (rvDoctorTool == null) {
        break missingId;
      }

      id = R.id.rv_person;
      RecyclerView rvPerson = ViewBindings.findChildViewById(rootView, id);
      if (rvPerson == null) {
        break missingId;
      }

      id = R.id.rv_person_result;
      RecyclerView rvPersonResult = ViewBindings.findChildViewById(rootView, id);
      if (rvPersonResult == null) {
        break missingId;
      }

      id = R.id.scroll_indicator;
      ShapeView scrollIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scrollIndicator == null) {
        break missingId;
      }

      id = R.id.st_all_person;
      ShapeTextView stAllPerson = ViewBindings.findChildViewById(rootView, id);
      if (stAllPerson == null) {
        break missingId;
      }

      id = R.id.st_my_person;
      ShapeTextView stMyPerson = ViewBindings.findChildViewById(rootView, id);
      if (stMyPerson == null) {
        break missingId;
      }

      // This return is the only normal exit, reached only once all lookups are non-null. The cast
      // of rootView happens here, after the lookups, so a root that is not a LinearLayout fails
      // with ClassCastException even when every child was found.
      return new FragmentDoctorCopyOneTestBinding((LinearLayout) rootView, adWebview, applyTxt,
          clAllPerson, clResultPerson, doctor2dimencode, doctorAvator, doctorDept,
          doctorFeedbackLayout, doctorHospital, doctorManageLayout, doctorName, doctorNewsImg1,
          doctorNewsImg2, doctorNewsTitle1, doctorNewsTitle2, doctorProjectLayout, doctorSchedule,
          doctorTitle, headText, header, hintLayout, infoLayout, itemTitle1, itemTitle1CheckMore,
          itemTitle2, itemTitle3, layoutDoctorMain, rvDoctorAsk, rvDoctorFeed, rvDoctorManage,
          rvDoctorProject, rvDoctorTeam, rvDoctorTool, rvPerson, rvPersonResult, scrollIndicator,
          stAllPerson, stMyPerson);
    }
    // Only reached through a break, so id is the id of a real, missing view. getResourceName turns
    // the integer into a readable name of the form package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException to mark that a required view reference would have been
    // null; callers get no partial binding, and any earlier lookups are discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_doctor_copy_old layout, so callers can reach
 * each view without looking it up again. Callers create it through inflate, which inflates the
 * layout and passes the root to bind; bind can also be called directly on a root that is already
 * inflated. bind looks up every listed child by id in a fixed order and builds the binding only
 * when all of them are found. Otherwise it throws, naming the first id it could not find. The
 * outermost view is kept as a FrameLayout and returned by getRoot.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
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
import com.daltenex.widgets.roundedimageview.RoundedImageView;

/**
 * Instances come only from bind, because the constructor is private, so every public field of an
 * instance refers to a view that was found under the same root.
 */
public final class FragmentDoctorCopyOldBinding implements ViewBinding {
  /**
   * The outermost view of the layout, kept privately and handed out only through getRoot; bind
   * casts it to FrameLayout before storing it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView adWebview;

  @NonNull
  public final TextView applyTxt;

  @NonNull
  public final ImageView doctor2dimencode;

  @NonNull
  public final RoundedImageView doctorAvator;

  @NonNull
  public final TextView doctorDept;

  @NonNull
  public final LinearLayout doctorFeedbackLayout;

  /**
   * AutoScrollTextView is a project widget, but this class only stores the reference and calls
   * nothing on it.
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

  /**
   * The six RecyclerView fields are plain references; nothing here sets an adapter or layout
   * manager, so the caller must attach those before the lists show anything.
   */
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

  /**
   * Only bind calls this, and only after all 31 child lookups returned non-null views, so every
   * argument here is already checked and the constructor just stores them.
   */
  private FragmentDoctorCopyOldBinding(@NonNull FrameLayout rootView, @NonNull WebView adWebview,
      @NonNull TextView applyTxt, @NonNull ImageView doctor2dimencode,
      @NonNull RoundedImageView doctorAvator, @NonNull TextView doctorDept,
      @NonNull LinearLayout doctorFeedbackLayout, @NonNull AutoScrollTextView doctorHospital,
      @NonNull LinearLayout doctorManageLayout, @NonNull TextView doctorName,
      @NonNull RoundedImageView doctorNewsImg1, @NonNull RoundedImageView doctorNewsImg2,
      @NonNull TextView doctorNewsTitle1, @NonNull TextView doctorNewsTitle2,
      @NonNull LinearLayout doctorProjectLayout, @NonNull ImageView doctorSchedule,
      @NonNull TextView doctorTitle, @NonNull TextView headText, @NonNull RelativeLayout header,
      @NonNull LinearLayout hintLayout, @NonNull LinearLayout infoLayout,
      @NonNull TextView itemTitle1, @NonNull TextView itemTitle1CheckMore,
      @NonNull TextView itemTitle2, @NonNull TextView itemTitle3,
      @NonNull LinearLayout layoutDoctorMain, @NonNull RecyclerView rvDoctorAsk,
      @NonNull RecyclerView rvDoctorFeed, @NonNull RecyclerView rvDoctorManage,
      @NonNull RecyclerView rvDoctorProject, @NonNull RecyclerView rvDoctorTeam,
      @NonNull RecyclerView rvDoctorTool) {
    this.rootView = rootView;
    this.adWebview = adWebview;
    this.applyTxt = applyTxt;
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
  }

  /**
   * Declares FrameLayout rather than the View type of the ViewBinding contract, which lets callers
   * skip a cast; it returns the same object that was passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so layout parameters that only a parent could supply
   * are not applied to the root.
   */
  @NonNull
  public static FragmentDoctorCopyOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoctorCopyOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because, when it is true, LayoutInflater returns the
    // parent instead of the inflated layout, and bind needs the layout's own root. The parent is
    // still passed so the root can get its layout parameters from it.
    View root = inflater.inflate(R.layout.fragment_doctor_copy_old, parent, false);
    // Attaching is done by hand, after inflation, so the root joins the parent while the local
    // root still points at the inflated view. A true flag with a null parent fails with a
    // NullPointerException at addView, so callers must supply a parent whenever they ask to
    // attach.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same lookups run whichever overload was used, so a root that has just been inflated is
    // checked exactly like one passed in directly.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or of one with the same ids whose root is a
   * FrameLayout. A root of another type passes every lookup and then fails at the cast when the
   * binding is built.
   */
  @NonNull
  public static FragmentDoctorCopyOldBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // A break out of this labelled block skips the return and lands on the throw, with id still
    // holding the lookup that failed.
    missingId: {
      // The lookups run in the order written. For example, if both doctor_dept and header are
      // absent, the lookup stops at doctor_dept, the fifth check, and only that name reaches the
      // message.
      id = R.id.ad_webview;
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

      // The lookup is generic, so the declared type AutoScrollTextView decides the cast. A view
      // with this id of another, unrelated class fails with a ClassCastException rather than a
      // null result.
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

      // The id here is header and the field is also header; the other ids use underscores, like
      // head_text, while hintLayout below keeps its camel-case name as written.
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

      // The six RecyclerView lookups follow the same pattern, and any one of them being absent
      // stops binding before the later ones are tried.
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

      // This point is reached only when every lookup above found its view. The cast relies on the
      // root being a FrameLayout, which is the precondition stated on bind.
      return new FragmentDoctorCopyOldBinding((FrameLayout) rootView, adWebview, applyTxt,
          doctor2dimencode, doctorAvator, doctorDept, doctorFeedbackLayout, doctorHospital,
          doctorManageLayout, doctorName, doctorNewsImg1, doctorNewsImg2, doctorNewsTitle1,
          doctorNewsTitle2, doctorProjectLayout, doctorSchedule, doctorTitle, headText, header,
          hintLayout, infoLayout, itemTitle1, itemTitle1CheckMore, itemTitle2, itemTitle3,
          layoutDoctorMain, rvDoctorAsk, rvDoctorFeed, rvDoctorManage, rvDoctorProject,
          rvDoctorTeam, rvDoctorTool);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name and not a bare integer. Only the id of the first failing lookup is used.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException that carries the missing name, so a layout lacking
    // any required view fails at bind time and never produces a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

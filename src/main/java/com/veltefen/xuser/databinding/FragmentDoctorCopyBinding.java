/*
 * Gives typed access to the views of the fragment_doctor_copy layout, whose root is a FrameLayout.
 * inflate creates the tree from the layout resource, optionally adds it to a parent, and passes
 * the root to bind. bind looks up thirty-three children by id in a fixed order and hands them,
 * with the root, to the private constructor. The object keeps only final references, so it
 * reflects the tree found at bind time and is never updated afterwards. If any child is missing,
 * bind stops at that id and throws, so a partly filled binding is never returned.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.AutoScrollTextView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class FragmentDoctorCopyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; the cast in bind is what guarantees it really
   * is a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below holds a descendant of rootView found by its layout id; the field name
   * is the id name camel-cased with underscores dropped, so doctor_news_img_1 becomes
   * doctorNewsImg1.
   */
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
   * The lookup casts to this field's type, so the view with id doctor_hospital must be an
   * AutoScrollTextView or a subclass; otherwise the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final AutoScrollTextView doctorHospital;

  @NonNull
  public final ShapeLinearLayout doctorManageLayout;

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
   * Six RecyclerView fields start here; bind only locates them, and nothing in this class sets an
   * adapter or a layout manager on any of them.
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
   * ShapeLinearLayout and ShapeTextView come from the com.hjq.shape library and are held as plain
   * references like every other view here.
   */
  @NonNull
  public final ShapeLinearLayout slChoosePatient;

  @NonNull
  public final ShapeTextView stAllPerson;

  @NonNull
  public final ShapeTextView stMyPerson;

  /**
   * Only bind calls this private constructor, passing arguments in field order. Adding or removing
   * a view therefore means changing the field list, this signature, the assignments and the call
   * in bind together.
   */
  private FragmentDoctorCopyBinding(@NonNull FrameLayout rootView, @NonNull TextView applyTxt,
      @NonNull ImageView doctor2dimencode, @NonNull RoundedImageView doctorAvator,
      @NonNull TextView doctorDept, @NonNull LinearLayout doctorFeedbackLayout,
      @NonNull AutoScrollTextView doctorHospital, @NonNull ShapeLinearLayout doctorManageLayout,
      @NonNull TextView doctorName, @NonNull RoundedImageView doctorNewsImg1,
      @NonNull RoundedImageView doctorNewsImg2, @NonNull TextView doctorNewsTitle1,
      @NonNull TextView doctorNewsTitle2, @NonNull LinearLayout doctorProjectLayout,
      @NonNull ImageView doctorSchedule, @NonNull TextView doctorTitle,
      @NonNull TextView headText, @NonNull RelativeLayout header,
      @NonNull LinearLayout hintLayout, @NonNull LinearLayout infoLayout,
      @NonNull TextView itemTitle1, @NonNull TextView itemTitle1CheckMore,
      @NonNull TextView itemTitle2, @NonNull TextView itemTitle3,
      @NonNull LinearLayout layoutDoctorMain, @NonNull RecyclerView rvDoctorAsk,
      @NonNull RecyclerView rvDoctorFeed, @NonNull RecyclerView rvDoctorManage,
      @NonNull RecyclerView rvDoctorProject, @NonNull RecyclerView rvDoctorTeam,
      @NonNull RecyclerView rvDoctorTool, @NonNull ShapeLinearLayout slChoosePatient,
      @NonNull ShapeTextView stAllPerson, @NonNull ShapeTextView stMyPerson) {
    this.rootView = rootView;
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
    this.slChoosePatient = slChoosePatient;
    this.stAllPerson = stAllPerson;
    this.stMyPerson = stMyPerson;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same instance on every call; it is the view handed to bind, not a copy or a new
    // inflation.
    return rootView;
  }

  @NonNull
  public static FragmentDoctorCopyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays detached; the caller must
    // add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoctorCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is supplied only so the root's layout params come from it; the attach flag is always
    // false here, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_doctor_copy, parent, false);
    if (attachToParent) {
      // Taken only when attachToParent is true, and parent is dereferenced, so a null parent is
      // valid only together with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoctorCopyBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last attempted id when a break
    // jumps to the throw.
    int id;
    missingId: {
      // Lookups follow the field order, so only the first missing id is reported: if both
      // apply_txt and st_my_person were absent, the message would name apply_txt.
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

      id = R.id.doctor_hospital;
      AutoScrollTextView doctorHospital = ViewBindings.findChildViewById(rootView, id);
      if (doctorHospital == null) {
        break missingId;
      }

      id = R.id.doctor_manage_layout;
      ShapeLinearLayout doctorManageLayout = ViewBindings.findChildViewById(rootView, id);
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

      // hintLayout is the one id already in camelCase, so its field name and its id name are the
      // same.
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

      // From here, the six rv_ ids are looked up in a row; each is cast to RecyclerView, just like
      // the fields declared above.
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

      // The generic lookup casts to whatever type the local variable declares, so these three must
      // match the Shape classes exactly or be subclasses of them.
      id = R.id.sl_choose_patient;
      ShapeLinearLayout slChoosePatient = ViewBindings.findChildViewById(rootView, id);
      if (slChoosePatient == null) {
        break missingId;
      }

      id = R.id.st_all_person;
      ShapeTextView stAllPerson = ViewBindings.findChildViewById(rootView, id);
      if (stAllPerson == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means all thirty-three ids were found, and the
      // constructor call below runs.
      id = R.id.st_my_person;
      ShapeTextView stMyPerson = ViewBindings.findChildViewById(rootView, id);
      if (stMyPerson == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here, before any binding exists.
      return new FragmentDoctorCopyBinding((FrameLayout) rootView, applyTxt, doctor2dimencode,
          doctorAvator, doctorDept, doctorFeedbackLayout, doctorHospital, doctorManageLayout,
          doctorName, doctorNewsImg1, doctorNewsImg2, doctorNewsTitle1, doctorNewsTitle2,
          doctorProjectLayout, doctorSchedule, doctorTitle, headText, header, hintLayout, infoLayout,
          itemTitle1, itemTitle1CheckMore, itemTitle2, itemTitle3, layoutDoctorMain, rvDoctorAsk,
          rvDoctorFeed, rvDoctorManage, rvDoctorProject, rvDoctorTeam, rvDoctorTool,
          slChoosePatient, stAllPerson, stMyPerson);
    }
    // If, say, rv_doctor_team were absent, id would still equal R.id.rv_doctor_team,
    // getResourceName would return a package:type/entry name ending in "id/rv_doctor_team", and
    // the message below would end with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

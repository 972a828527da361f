/*
 * Exposes the child views of the activity_patients_detail layout as final fields of one object, so
 * callers bind the tree once and then use the fields directly. Both inflate overloads inflate the
 * layout without attaching it through the inflater, optionally add it to a parent, and pass the
 * root to bind. bind looks up forty-two ids one after another and stops at the first one it cannot
 * find. It then throws with that id's resource name, so a caller receives either a binding with
 * every field non-null or no binding at all. The view types in the fields must match the classes
 * the layout declares for those ids.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.HorizontalListView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

/**
 * Every public field is final and assigned once in the constructor, so the references stay fixed
 * for the life of the binding even when the views' contents change.
 */
public final class ActivityPatientsDetailBinding implements ViewBinding {
  /**
   * The outermost view of the layout; bind casts what it receives to LinearLayout before storing
   * it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView askList;

  /**
   * Typed as plain View, so whatever class the layout uses for this id passes the lookup without a
   * cast failure.
   */
  @NonNull
  public final View divider;

  /**
   * Typed as the app's HorizontalListView; the layout must declare that class or a subclass for
   * this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final HorizontalListView horizonListview;

  /**
   * The field name differs from its id: it holds the RelativeLayout found under R.id.layout,
   * passed in through the constructor parameter named layout.
   */
  @NonNull
  public final RelativeLayout layout_2;

  /**
   * A different view from layout_2: this one is the LinearLayout with id layout2.
   */
  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout7;

  @NonNull
  public final LinearLayout layout8;

  @NonNull
  public final ListView oipList;

  @NonNull
  public final TextView patientsAge;

  /**
   * Typed as RoundedImageView; if the layout declares a plain ImageView under this id, bind fails
   * with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final RoundedImageView patientsAvator;

  @NonNull
  public final ImageView patientsCall;

  @NonNull
  public final TextView patientsChangeWeight;

  @NonNull
  public final ImageView patientsChat;

  @NonNull
  public final TextView patientsCurrentWeight;

  @NonNull
  public final TextView patientsDay;

  @NonNull
  public final TextView patientsFiles;

  @NonNull
  public final TextView patientsGoalWeight;

  @NonNull
  public final TextView patientsHint;

  @NonNull
  public final TextView patientsManage;

  @NonNull
  public final TextView patientsMissionDetail;

  @NonNull
  public final TextView patientsMissionProgress;

  @NonNull
  public final TextView patientsName;

  @NonNull
  public final TextView patientsResult;

  @NonNull
  public final TextView patientsResultBmi;

  @NonNull
  public final TextView patientsResultDate;

  @NonNull
  public final TextView patientsResultDetail;

  @NonNull
  public final TextView patientsResultDisease;

  @NonNull
  public final ImageView patientsResultQuestion;

  @NonNull
  public final TextView patientsResultWeight;

  @NonNull
  public final TextView patientsSex;

  @NonNull
  public final TextView patientsStage;

  @NonNull
  public final TextView patientsStartWeight;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text9;

  @NonNull
  public final ImageView weightHint;

  /**
   * Many parameters share the type TextView, so the compiler cannot catch two of them being
   * swapped. The argument order in bind's return must match this parameter list exactly, because
   * each argument is stored into the field of the same name.
   */
  private ActivityPatientsDetailBinding(@NonNull LinearLayout rootView, @NonNull ListView askList,
      @NonNull View divider, @NonNull HorizontalListView horizonListview,
      @NonNull RelativeLayout layout, @NonNull LinearLayout layout2, @NonNull LinearLayout layout3,
      @NonNull LinearLayout layout7, @NonNull LinearLayout layout8, @NonNull ListView oipList,
      @NonNull TextView patientsAge, @NonNull RoundedImageView patientsAvator,
      @NonNull ImageView patientsCall, @NonNull TextView patientsChangeWeight,
      @NonNull ImageView patientsChat, @NonNull TextView patientsCurrentWeight,
      @NonNull TextView patientsDay, @NonNull TextView patientsFiles,
      @NonNull TextView patientsGoalWeight, @NonNull TextView patientsHint,
      @NonNull TextView patientsManage, @NonNull TextView patientsMissionDetail,
      @NonNull TextView patientsMissionProgress, @NonNull TextView patientsName,
      @NonNull TextView patientsResult, @NonNull TextView patientsResultBmi,
      @NonNull TextView patientsResultDate, @NonNull TextView patientsResultDetail,
      @NonNull TextView patientsResultDisease, @NonNull ImageView patientsResultQuestion,
      @NonNull TextView patientsResultWeight, @NonNull TextView patientsSex,
      @NonNull TextView patientsStage, @NonNull TextView patientsStartWeight,
      @NonNull ProgressBar progressBar, @NonNull TextView text, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull TextView text9, @NonNull ImageView weightHint) {
    this.rootView = rootView;
    this.askList = askList;
    this.divider = divider;
    this.horizonListview = horizonListview;
    // This is the only assignment whose field name differs from its parameter: layout goes into
    // layout_2.
    this.layout_2 = layout;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout7 = layout7;
    this.layout8 = layout8;
    this.oipList = oipList;
    this.patientsAge = patientsAge;
    this.patientsAvator = patientsAvator;
    this.patientsCall = patientsCall;
    this.patientsChangeWeight = patientsChangeWeight;
    this.patientsChat = patientsChat;
    this.patientsCurrentWeight = patientsCurrentWeight;
    this.patientsDay = patientsDay;
    this.patientsFiles = patientsFiles;
    this.patientsGoalWeight = patientsGoalWeight;
    this.patientsHint = patientsHint;
    this.patientsManage = patientsManage;
    this.patientsMissionDetail = patientsMissionDetail;
    this.patientsMissionProgress = patientsMissionProgress;
    this.patientsName = patientsName;
    this.patientsResult = patientsResult;
    this.patientsResultBmi = patientsResultBmi;
    this.patientsResultDate = patientsResultDate;
    this.patientsResultDetail = patientsResultDetail;
    this.patientsResultDisease = patientsResultDisease;
    this.patientsResultQuestion = patientsResultQuestion;
    this.patientsResultWeight = patientsResultWeight;
    this.patientsSex = patientsSex;
    this.patientsStage = patientsStage;
    this.patientsStartWeight = patientsStartWeight;
    this.progressBar = progressBar;
    this.text = text;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text9 = text9;
    this.weightHint = weightHint;
  }

  /**
   * Returns the LinearLayout passed to bind, which is the root of the whole tree that every field
   * below lies in.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false); the resulting root is detached and has no layout
   * params from a parent.
   */
  @NonNull
  public static ActivityPatientsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at addView with NullPointerException;
   * passing false leaves adding the root to the caller.
   */
  @NonNull
  public static ActivityPatientsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself. With true it would
    // return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_patients_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires the layout's LinearLayout root: findChildViewById searches only below rootView, and
   * the final constructor call casts rootView itself.
   */
  @NonNull
  public static ActivityPatientsDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives a break and can be turned
    // into a resource name for the error.
    int id;
    // Each lookup below either assigns a local or breaks out, so reaching the return means all
    // forty-two views were found with non-null results.
    missingId: {
      id = R.id.ask_list;
      ListView askList = ViewBindings.findChildViewById(rootView, id);
      if (askList == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.horizon_listview;
      HorizontalListView horizonListview = ViewBindings.findChildViewById(rootView, id);
      if (horizonListview == null) {
        break missingId;
      }

      // Looked up by R.id.layout but stored in the field layout_2.
      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout7;
      LinearLayout layout7 = ViewBindings.findChildViewById(rootView, id);
      if (layout7 == null) {
        break missingId;
      }

      id = R.id.layout8;
      LinearLayout layout8 = ViewBindings.findChildViewById(rootView, id);
      if (layout8 == null) {
        break missingId;
      }

      id = R.id.oip_list;
      ListView oipList = ViewBindings.findChildViewById(rootView, id);
      if (oipList == null) {
        break missingId;
      }

      id = R.id.patients_age;
      TextView patientsAge = ViewBindings.findChildViewById(rootView, id);
      if (patientsAge == null) {
        break missingId;
      }

      id = R.id.patients_avator;
      // The generic result is cast to the local's type at this assignment, so a class mismatch
      // throws here instead of producing null and the missing-id message.
      RoundedImageView patientsAvator = ViewBindings.findChildViewById(rootView, id);
      if (patientsAvator == null) {
        break missingId;
      }

      id = R.id.patients_call;
      ImageView patientsCall = ViewBindings.findChildViewById(rootView, id);
      if (patientsCall == null) {
        break missingId;
      }

      id = R.id.patients_change_weight;
      TextView patientsChangeWeight = ViewBindings.findChildViewById(rootView, id);
      if (patientsChangeWeight == null) {
        break missingId;
      }

      id = R.id.patients_chat;
      ImageView patientsChat = ViewBindings.findChildViewById(rootView, id);
      if (patientsChat == null) {
        break missingId;
      }

      id = R.id.patients_current_weight;
      TextView patientsCurrentWeight = ViewBindings.findChildViewById(rootView, id);
      if (patientsCurrentWeight == null) {
        break missingId;
      }

      id = R.id.patients_day;
      TextView patientsDay = ViewBindings.findChildViewById(rootView, id);
      if (patientsDay == null) {
        break missingId;
      }

      id = R.id.patients_files;
      TextView patientsFiles = ViewBindings.findChildViewById(rootView, id);
      if (patientsFiles == null) {
        break missingId;
      }

      id = R.id.patients_goal_weight;
      TextView patientsGoalWeight = ViewBindings.findChildViewById(rootView, id);
      if (patientsGoalWeight == null) {
        break missingId;
      }

      id = R.id.patients_hint;
      TextView patientsHint = ViewBindings.findChildViewById(rootView, id);
      if (patientsHint == null) {
        break missingId;
      }

      id = R.id.patients_manage;
      TextView patientsManage = ViewBindings.findChildViewById(rootView, id);
      if (patientsManage == null) {
        break missingId;
      }

      id = R.id.patients_mission_detail;
      TextView patientsMissionDetail = ViewBindings.findChildViewById(rootView, id);
      if (patientsMissionDetail == null) {
        break missingId;
      }

      id = R.id.patients_mission_progress;
      TextView patientsMissionProgress = ViewBindings.findChildViewById(rootView, id);
      if (patientsMissionProgress == null) {
        break missingId;
      }

      id = R.id.patients_name;
      TextView patientsName = ViewBindings.findChildViewById(rootView, id);
      if (patientsName == null) {
        break missingId;
      }

      id = R.id.patients_result;
      TextView patientsResult = ViewBindings.findChildViewById(rootView, id);
      if (patientsResult == null) {
        break missingId;
      }

      id = R.id.patients_result_bmi;
      TextView patientsResultBmi = ViewBindings.findChildViewById(rootView, id);
      if (patientsResultBmi == null) {
        break missingId;
      }

      id = R.id.patients_result_date;
      TextView patientsResultDate = ViewBindings.findChildViewById(rootView, id);
      if (patientsResultDate == null) {
        break missingId;
      }

      id = R.id.patients_result_detail;
      TextView patientsResultDetail = ViewBindings.findChildViewById(rootView, id);
      if (patientsResultDetail == null) {
        break missingId;
      }

      id = R.id.patients_result_disease;
      TextView patientsResultDisease = ViewBindings.findChildViewById(rootView, id);
      if (patientsResultDisease == null) {
        break missingId;
      }

      id = R.id.patients_result_question;
      ImageView patientsResultQuestion = ViewBindings.findChildViewById(rootView, id);
      if (patientsResultQuestion == null) {
        break missingId;
      }

      id = R.id.patients_result_weight;
      TextView patientsResultWeight = ViewBindings.findChildViewById(rootView, id);
      if (patientsResultWeight == null) {
        break missingId;
      }

      id = R.id.patients_sex;
      TextView patientsSex = ViewBindings.findChildViewById(rootView, id);
      if (patientsSex == null) {
        break missingId;
      }

      id = R.id.patients_stage;
      TextView patientsStage = ViewBindings.findChildViewById(rootView, id);
      if (patientsStage == null) {
        break missingId;
      }

      id = R.id.patients_start_weight;
      TextView patientsStartWeight = ViewBindings.findChildViewById(rootView, id);
      if (patientsStartWeight == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Only text, text2 to text6 and text9 are looked up among the numbered text ids; each one is
      // required for bind to succeed.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text9;
      TextView text9 = ViewBindings.findChildViewById(rootView, id);
      if (text9 == null) {
        break missingId;
      }

      // This is the last lookup. If only weight_hint is absent, every earlier view has been found,
      // but nothing is returned and the exception names weight_hint.
      id = R.id.weight_hint;
      ImageView weightHint = ViewBindings.findChildViewById(rootView, id);
      if (weightHint == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order one for one; the local layout here
      // fills the field layout_2.
      return new ActivityPatientsDetailBinding((LinearLayout) rootView, askList, divider,
          horizonListview, layout, layout2, layout3, layout7, layout8, oipList, patientsAge,
          patientsAvator, patientsCall, patientsChangeWeight, patientsChat, patientsCurrentWeight,
          patientsDay, patientsFiles, patientsGoalWeight, patientsHint, patientsManage,
          patientsMissionDetail, patientsMissionProgress, patientsName, patientsResult,
          patientsResultBmi, patientsResultDate, patientsResultDetail, patientsResultDisease,
          patientsResultQuestion, patientsResultWeight, patientsSex, patientsStage,
          patientsStartWeight, progressBar, text, text2, text3, text4, text5, text6, text9,
          weightHint);
    }
    // Converts the numeric id held at the failed step into its full package:type/name form. For
    // example, a missing progress_bar gives a message ending in id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    // The local missingId string and the block label share a name, which Java allows because
    // labels and variables are in separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_guide_2 layout into typed final fields, so callers reach each
 * one without their own id lookups or casts. Control enters through either inflate overload, which
 * inflates the layout and hands its root to bind, or through bind directly on a view that already
 * holds this layout. bind looks up every required id beneath the root in a fixed order and stops
 * at the first one it cannot find, throwing a NullPointerException that names that id's resource.
 * Only when every lookup succeeds does it call the private constructor, which stores the root and
 * every found view. An instance keeps no other state, and its references never change after
 * construction.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EatHeatsProgress;

/**
 * Holds one final reference per bound view plus the layout root. The constructor is private, so
 * instances come only from bind. No field is reassigned later, so if a view is removed or replaced
 * in the hierarchy afterwards, this binding still points at the original object.
 */
public final class FragmentGuide2Binding implements ViewBinding {
  /**
   * Typed FrameLayout because bind casts the root to that class before constructing the binding. A
   * root of any other class makes bind throw ClassCastException even when every child lookup has
   * succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Uses the project's own widget class from com.veltefen.xuser.widget. It is bound from id
   * eat_heat_progress, which is the first lookup in bind, so when it is absent this id is the one
   * named in the error.
   */
  @NonNull
  public final EatHeatsProgress eatHeatProgress;

  @NonNull
  public final ImageView guideAdClose;

  @NonNull
  public final TextView guideAdText;

  /**
   * Field names come from ids by dropping each underscore and capitalising the letter after it.
   * The id guide_adlayout has no underscore inside adlayout, so the field is guideAdlayout with a
   * lower-case l.
   */
  @NonNull
  public final LinearLayout guideAdlayout;

  @NonNull
  public final TextView guideBmi;

  @NonNull
  public final LinearLayout guideChat;

  @NonNull
  public final TextView guideDate;

  @NonNull
  public final RelativeLayout guideDateAfter;

  @NonNull
  public final RelativeLayout guideDateBefore;

  @NonNull
  public final ImageView guideDayNext;

  @NonNull
  public final LinearLayout guideEatLayout;

  @NonNull
  public final TextView guideFat;

  @NonNull
  public final LinearLayout guideFriendcircle;

  @NonNull
  public final TextView guideGengduo;

  /**
   * Only the reference is held here. bind sets no adapter and no listeners on the grid, so
   * anything it shows is supplied by the code that uses this binding.
   */
  @NonNull
  public final GridView guideGrid;

  @NonNull
  public final RelativeLayout guideHead;

  @NonNull
  public final TextView guideHeatDelta;

  @NonNull
  public final TextView guideHeatInput;

  @NonNull
  public final TextView guideHeatInputUnit;

  @NonNull
  public final TextView guideHeatOutput;

  @NonNull
  public final TextView guideHeatOutputUnit;

  @NonNull
  public final TextView guideLevel;

  @NonNull
  public final LinearLayout guideLinear;

  @NonNull
  public final LinearLayout guideMall;

  /**
   * This TextView is a separate view from niaotongTxt and from the image fields below, even though
   * the names are close. Each one is bound from its own id.
   */
  @NonNull
  public final TextView guideNiaotong;

  /**
   * Starts the 42 ImageViews bound from ids guide_niaotong_1_1 through guide_niaotong_7_6. There
   * are seven groups of six by suffix, and dropping underscores turns guide_niaotong_3_5 into
   * guideNiaotong35. They are independent fields, so a caller that wants to loop over them must
   * first collect them itself.
   */
  @NonNull
  public final ImageView guideNiaotong11;

  @NonNull
  public final ImageView guideNiaotong12;

  @NonNull
  public final ImageView guideNiaotong13;

  @NonNull
  public final ImageView guideNiaotong14;

  @NonNull
  public final ImageView guideNiaotong15;

  @NonNull
  public final ImageView guideNiaotong16;

  @NonNull
  public final ImageView guideNiaotong21;

  @NonNull
  public final ImageView guideNiaotong22;

  @NonNull
  public final ImageView guideNiaotong23;

  @NonNull
  public final ImageView guideNiaotong24;

  @NonNull
  public final ImageView guideNiaotong25;

  @NonNull
  public final ImageView guideNiaotong26;

  @NonNull
  public final ImageView guideNiaotong31;

  @NonNull
  public final ImageView guideNiaotong32;

  @NonNull
  public final ImageView guideNiaotong33;

  @NonNull
  public final ImageView guideNiaotong34;

  @NonNull
  public final ImageView guideNiaotong35;

  @NonNull
  public final ImageView guideNiaotong36;

  @NonNull
  public final ImageView guideNiaotong41;

  @NonNull
  public final ImageView guideNiaotong42;

  @NonNull
  public final ImageView guideNiaotong43;

  @NonNull
  public final ImageView guideNiaotong44;

  @NonNull
  public final ImageView guideNiaotong45;

  @NonNull
  public final ImageView guideNiaotong46;

  @NonNull
  public final ImageView guideNiaotong51;

  @NonNull
  public final ImageView guideNiaotong52;

  @NonNull
  public final ImageView guideNiaotong53;

  @NonNull
  public final ImageView guideNiaotong54;

  @NonNull
  public final ImageView guideNiaotong55;

  @NonNull
  public final ImageView guideNiaotong56;

  @NonNull
  public final ImageView guideNiaotong61;

  @NonNull
  public final ImageView guideNiaotong62;

  @NonNull
  public final ImageView guideNiaotong63;

  @NonNull
  public final ImageView guideNiaotong64;

  @NonNull
  public final ImageView guideNiaotong65;

  @NonNull
  public final ImageView guideNiaotong66;

  @NonNull
  public final ImageView guideNiaotong71;

  @NonNull
  public final ImageView guideNiaotong72;

  @NonNull
  public final ImageView guideNiaotong73;

  @NonNull
  public final ImageView guideNiaotong74;

  @NonNull
  public final ImageView guideNiaotong75;

  @NonNull
  public final ImageView guideNiaotong76;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast. The same
   * holds for both weight block fields.
   */
  @NonNull
  public final View guideNiaotongBlock;

  @NonNull
  public final TextView guideNiaotongTodo;

  @NonNull
  public final TextView guideRijihuifu;

  @NonNull
  public final ImageView guideRunImg;

  @NonNull
  public final TextView guideRunning;

  @NonNull
  public final TextView guideSafeHeat;

  @NonNull
  public final ImageView guideShowImg;

  @NonNull
  public final LinearLayout guideSport;

  @NonNull
  public final LinearLayout guideSportLayout;

  @NonNull
  public final TextView guideWeight;

  @NonNull
  public final View guideWeightBlock;

  /**
   * The trailing 1 comes from the id guide_weight_block_1. This field is a different view from
   * guideWeightBlock.
   */
  @NonNull
  public final View guideWeightBlock1;

  @NonNull
  public final RelativeLayout guideWeightChart;

  @NonNull
  public final TextView guideWeightTodo;

  /**
   * Bound from id header, which is a different id from guide_head behind guideHead. The two fields
   * refer to two separate RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView hintTxt;

  @NonNull
  public final RelativeLayout layoutGuildMain;

  @NonNull
  public final RelativeLayout niaotongLayout;

  @NonNull
  public final TextView niaotongTxt;

  @NonNull
  public final LinearLayout projectLayout;

  /**
   * The field is named after the id relativeLayout, not after its class. Another RelativeLayout in
   * the layout would still get its own field, named from its own id.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * The binding applies no WebView settings, loads no content and adds no clients. All
   * configuration is left to the code that uses this field.
   */
  @NonNull
  public final WebView webview;

  @NonNull
  public final TextView weightTxt;

  /**
   * Parameters follow the field order, and bind passes them by position. Many neighbours share a
   * type, such as the 42 ImageViews in a row, so reordering either list would still compile but
   * silently assign views to the wrong fields.
   */
  private FragmentGuide2Binding(@NonNull FrameLayout rootView,
      @NonNull EatHeatsProgress eatHeatProgress, @NonNull ImageView guideAdClose,
      @NonNull TextView guideAdText, @NonNull LinearLayout guideAdlayout,
      @NonNull TextView guideBmi, @NonNull LinearLayout guideChat, @NonNull TextView guideDate,
      @NonNull RelativeLayout guideDateAfter, @NonNull RelativeLayout guideDateBefore,
      @NonNull ImageView guideDayNext, @NonNull LinearLayout guideEatLayout,
      @NonNull TextView guideFat, @NonNull LinearLayout guideFriendcircle,
      @NonNull TextView guideGengduo, @NonNull GridView guideGrid,
      @NonNull RelativeLayout guideHead, @NonNull TextView guideHeatDelta,
      @NonNull TextView guideHeatInput, @NonNull TextView guideHeatInputUnit,
      @NonNull TextView guideHeatOutput, @NonNull TextView guideHeatOutputUnit,
      @NonNull TextView guideLevel, @NonNull LinearLayout guideLinear,
      @NonNull LinearLayout guideMall, @NonNull TextView guideNiaotong,
      @NonNull ImageView guideNiaotong11, @NonNull ImageView guideNiaotong12,
      @NonNull ImageView guideNiaotong13, @NonNull ImageView guideNiaotong14,
      @NonNull ImageView guideNiaotong15, @NonNull ImageView guideNiaotong16,
      @NonNull ImageView guideNiaotong21, @NonNull ImageView guideNiaotong22,
      @NonNull ImageView guideNiaotong23, @NonNull ImageView guideNiaotong24,
      @NonNull ImageView guideNiaotong25, @NonNull ImageView guideNiaotong26,
      @NonNull ImageView guideNiaotong31, @NonNull ImageView guideNiaotong32,
      @NonNull ImageView guideNiaotong33, @NonNull ImageView guideNiaotong34,
      @NonNull ImageView guideNiaotong35, @NonNull ImageView guideNiaotong36,
      @NonNull ImageView guideNiaotong41, @NonNull ImageView guideNiaotong42,
      @NonNull ImageView guideNiaotong43, @NonNull ImageView guideNiaotong44,
      @NonNull ImageView guideNiaotong45, @NonNull ImageView guideNiaotong46,
      @NonNull ImageView guideNiaotong51, @NonNull ImageView guideNiaotong52,
      @NonNull ImageView guideNiaotong53, @NonNull ImageView guideNiaotong54,
      @NonNull ImageView guideNiaotong55, @NonNull ImageView guideNiaotong56,
      @NonNull ImageView guideNiaotong61, @NonNull ImageView guideNiaotong62,
      @NonNull ImageView guideNiaotong63, @NonNull ImageView guideNiaotong64,
      @NonNull ImageView guideNiaotong65, @NonNull ImageView guideNiaotong66,
      @NonNull ImageView guideNiaotong71, @NonNull ImageView guideNiaotong72,
      @NonNull ImageView guideNiaotong73, @NonNull ImageView guideNiaotong74,
      @NonNull ImageView guideNiaotong75, @NonNull ImageView guideNiaotong76,
      @NonNull View guideNiaotongBlock, @NonNull TextView guideNiaotongTodo,
      @NonNull TextView guideRijihuifu, @NonNull ImageView guideRunImg,
      @NonNull TextView guideRunning, @NonNull TextView guideSafeHeat,
      @NonNull ImageView guideShowImg, @NonNull LinearLayout guideSport,
      @NonNull LinearLayout guideSportLayout, @NonNull TextView guideWeight,
      @NonNull View guideWeightBlock, @NonNull View guideWeightBlock1,
      @NonNull RelativeLayout guideWeightChart, @NonNull TextView guideWeightTodo,
      @NonNull RelativeLayout header, @NonNull TextView hintTxt,
      @NonNull RelativeLayout layoutGuildMain, @NonNull RelativeLayout niaotongLayout,
      @NonNull TextView niaotongTxt, @NonNull LinearLayout projectLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull WebView webview,
      @NonNull TextView weightTxt) {
    // There are no null checks here. The @NonNull marks are hints only, and non-null values are
    // guaranteed because bind returns before this call whenever any lookup yields null.
    this.rootView = rootView;
    this.eatHeatProgress = eatHeatProgress;
    this.guideAdClose = guideAdClose;
    this.guideAdText = guideAdText;
    this.guideAdlayout = guideAdlayout;
    this.guideBmi = guideBmi;
    this.guideChat = guideChat;
    this.guideDate = guideDate;
    this.guideDateAfter = guideDateAfter;
    this.guideDateBefore = guideDateBefore;
    this.guideDayNext = guideDayNext;
    this.guideEatLayout = guideEatLayout;
    this.guideFat = guideFat;
    this.guideFriendcircle = guideFriendcircle;
    this.guideGengduo = guideGengduo;
    this.guideGrid = guideGrid;
    this.guideHead = guideHead;
    this.guideHeatDelta = guideHeatDelta;
    this.guideHeatInput = guideHeatInput;
    this.guideHeatInputUnit = guideHeatInputUnit;
    this.guideHeatOutput = guideHeatOutput;
    this.guideHeatOutputUnit = guideHeatOutputUnit;
    this.guideLevel = guideLevel;
    this.guideLinear = guideLinear;
    this.guideMall = guideMall;
    this.guideNiaotong = guideNiaotong;
    this.guideNiaotong11 = guideNiaotong11;
    this.guideNiaotong12 = guideNiaotong12;
    this.guideNiaotong13 = guideNiaotong13;
    this.guideNiaotong14 = guideNiaotong14;
    this.guideNiaotong15 = guideNiaotong15;
    this.guideNiaotong16 = guideNiaotong16;
    this.guideNiaotong21 = guideNiaotong21;
    this.guideNiaotong22 = guideNiaotong22;
    this.guideNiaotong23 = guideNiaotong23;
    this.guideNiaotong24 = guideNiaotong24;
    this.guideNiaotong25 = guideNiaotong25;
    this.guideNiaotong26 = guideNiaotong26;
    this.guideNiaotong31 = guideNiaotong31;
    this.guideNiaotong32 = guideNiaotong32;
    this.guideNiaotong33 = guideNiaotong33;
    this.guideNiaotong34 = guideNiaotong34;
    this.guideNiaotong35 = guideNiaotong35;
    this.guideNiaotong36 = guideNiaotong36;
    this.guideNiaotong41 = guideNiaotong41;
    this.guideNiaotong42 = guideNiaotong42;
    this.guideNiaotong43 = guideNiaotong43;
    this.guideNiaotong44 = guideNiaotong44;
    this.guideNiaotong45 = guideNiaotong45;
    this.guideNiaotong46 = guideNiaotong46;
    this.guideNiaotong51 = guideNiaotong51;
    this.guideNiaotong52 = guideNiaotong52;
    this.guideNiaotong53 = guideNiaotong53;
    this.guideNiaotong54 = guideNiaotong54;
    this.guideNiaotong55 = guideNiaotong55;
    this.guideNiaotong56 = guideNiaotong56;
    this.guideNiaotong61 = guideNiaotong61;
    this.guideNiaotong62 = guideNiaotong62;
    this.guideNiaotong63 = guideNiaotong63;
    this.guideNiaotong64 = guideNiaotong64;
    this.guideNiaotong65 = guideNiaotong65;
    this.guideNiaotong66 = guideNiaotong66;
    this.guideNiaotong71 = guideNiaotong71;
    this.guideNiaotong72 = guideNiaotong72;
    this.guideNiaotong73 = guideNiaotong73;
    this.guideNiaotong74 = guideNiaotong74;
    this.guideNiaotong75 = guideNiaotong75;
    this.guideNiaotong76 = guideNiaotong76;
    this.guideNiaotongBlock = guideNiaotongBlock;
    this.guideNiaotongTodo = guideNiaotongTodo;
    this.guideRijihuifu = guideRijihuifu;
    this.guideRunImg = guideRunImg;
    this.guideRunning = guideRunning;
    this.guideSafeHeat = guideSafeHeat;
    this.guideShowImg = guideShowImg;
    this.guideSport = guideSport;
    this.guideSportLayout = guideSportLayout;
    this.guideWeight = guideWeight;
    this.guideWeightBlock = guideWeightBlock;
    this.guideWeightBlock1 = guideWeightBlock1;
    this.guideWeightChart = guideWeightChart;
    this.guideWeightTodo = guideWeightTodo;
    this.header = header;
    this.hintTxt = hintTxt;
    this.layoutGuildMain = layoutGuildMain;
    this.niaotongLayout = niaotongLayout;
    this.niaotongTxt = niaotongTxt;
    this.projectLayout = projectLayout;
    this.relativeLayout = relativeLayout;
    this.webview = webview;
    this.weightTxt = weightTxt;
  }

  /**
   * Implements ViewBinding by exposing the top view of the layout, which is the view a caller adds
   * to a window or returns as its content.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Every call returns the same FrameLayout instance that was stored at construction.
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching.
   */
  @NonNull
  public static FragmentGuide2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent from which to build LayoutParams for the
    // root. The root's own layout_ attributes are therefore not applied, and whoever adds the root
    // later must supply its size.
    return inflate(inflater, null, false);
  }

  /**
   * parent is used to build LayoutParams for the inflated root and, only when attachToParent is
   * true, as the container it is added to. Passing true therefore needs a non-null parent, because
   * addView is called on it directly.
   */
  @NonNull
  public static FragmentGuide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here because LayoutInflater returns the parent rather than the new
    // view when it attaches. For example, with true, root would be the parent, bind would search
    // the parent's children, and the FrameLayout cast would apply to the parent.
    View root = inflater.inflate(R.layout.fragment_guide_2, parent, false);
    if (attachToParent) {
      // Attaching happens separately after inflation, so the root keeps LayoutParams built from
      // parent. addView puts it after the parent's existing children.
      parent.addView(root);
    }
    // Binding runs after the optional attach. If a required view is missing and bind throws, the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view already holding this layout, including one inflated elsewhere. It does no
   * inflating, and each call builds a new binding object with new references to the same views.
   */
  @NonNull
  public static FragmentGuide2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error below.
    int id;
    // The labeled block lets every failed lookup jump to the single error path after it. The
    // String named missingId further down does not clash with this label, because Java keeps
    // labels and variables in separate namespaces.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. For
      // example, if eat_heat_progress is found and guide_ad_close is not, id holds guide_ad_close
      // when control leaves the block, and the error names it.
      id = R.id.eat_heat_progress;
      // findChildViewById is generic, so the target variable's type decides the cast. It searches
      // the children beneath rootView, not rootView itself. A view that has the right id but a
      // different class throws ClassCastException here instead of taking the missing-view path.
      EatHeatsProgress eatHeatProgress = ViewBindings.findChildViewById(rootView, id);
      if (eatHeatProgress == null) {
        break missingId;
      }

      id = R.id.guide_ad_close;
      ImageView guideAdClose = ViewBindings.findChildViewById(rootView, id);
      if (guideAdClose == null) {
        break missingId;
      }

      id = R.id.guide_ad_text;
      TextView guideAdText = ViewBindings.findChildViewById(rootView, id);
      if (guideAdText == null) {
        break missingId;
      }

      id = R.id.guide_adlayout;
      LinearLayout guideAdlayout = ViewBindings.findChildViewById(rootView, id);
      if (guideAdlayout == null) {
        break missingId;
      }

      id = R.id.guide_bmi;
      TextView guideBmi = ViewBindings.findChildViewById(rootView, id);
      if (guideBmi == null) {
        break missingId;
      }

      id = R.id.guide_chat;
      LinearLayout guideChat = ViewBindings.findChildViewById(rootView, id);
      if (guideChat == null) {
        break missingId;
      }

      id = R.id.guide_date;
      TextView guideDate = ViewBindings.findChildViewById(rootView, id);
      if (guideDate == null) {
        break missingId;
      }

      id = R.id.guide_date_after;
      RelativeLayout guideDateAfter = ViewBindings.findChildViewById(rootView, id);
      if (guideDateAfter == null) {
        break missingId;
      }

      id = R.id.guide_date_before;
      RelativeLayout guideDateBefore = ViewBindings.findChildViewById(rootView, id);
      if (guideDateBefore == null) {
        break missingId;
      }

      id = R.id.guide_day_next;
      ImageView guideDayNext = ViewBindings.findChildViewById(rootView, id);
      if (guideDayNext == null) {
        break missingId;
      }

      id = R.id.guide_eat_layout;
      LinearLayout guideEatLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideEatLayout == null) {
        break missingId;
      }

      id = R.id.guide_fat;
      TextView guideFat = ViewBindings.findChildViewById(rootView, id);
      if (guideFat == null) {
        break missingId;
      }

      id = R.id.guide_friendcircle;
      LinearLayout guideFriendcircle = ViewBindings.findChildViewById(rootView, id);
      if (guideFriendcircle == null) {
        break missingId;
      }

      id = R.id.guide_gengduo;
      TextView guideGengduo = ViewBindings.findChildViewById(rootView, id);
      if (guideGengduo == null) {
        break missingId;
      }

      // A view with id guide_grid that is not a GridView or a subclass of it would fail here with
      // a ClassCastException, not with the missing-view error.
      id = R.id.guide_grid;
      GridView guideGrid = ViewBindings.findChildViewById(rootView, id);
      if (guideGrid == null) {
        break missingId;
      }

      id = R.id.guide_head;
      RelativeLayout guideHead = ViewBindings.findChildViewById(rootView, id);
      if (guideHead == null) {
        break missingId;
      }

      id = R.id.guide_heat_delta;
      TextView guideHeatDelta = ViewBindings.findChildViewById(rootView, id);
      if (guideHeatDelta == null) {
        break missingId;
      }

      id = R.id.guide_heat_input;
      TextView guideHeatInput = ViewBindings.findChildViewById(rootView, id);
      if (guideHeatInput == null) {
        break missingId;
      }

      id = R.id.guide_heat_input_unit;
      TextView guideHeatInputUnit = ViewBindings.findChildViewById(rootView, id);
      if (guideHeatInputUnit == null) {
        break missingId;
      }

      id = R.id.guide_heat_output;
      TextView guideHeatOutput = ViewBindings.findChildViewById(rootView, id);
      if (guideHeatOutput == null) {
        break missingId;
      }

      id = R.id.guide_heat_output_unit;
      TextView guideHeatOutputUnit = ViewBindings.findChildViewById(rootView, id);
      if (guideHeatOutputUnit == null) {
        break missingId;
      }

      id = R.id.guide_level;
      TextView guideLevel = ViewBindings.findChildViewById(rootView, id);
      if (guideLevel == null) {
        break missingId;
      }

      id = R.id.guide_linear;
      LinearLayout guideLinear = ViewBindings.findChildViewById(rootView, id);
      if (guideLinear == null) {
        break missingId;
      }

      id = R.id.guide_mall;
      LinearLayout guideMall = ViewBindings.findChildViewById(rootView, id);
      if (guideMall == null) {
        break missingId;
      }

      id = R.id.guide_niaotong;
      TextView guideNiaotong = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong == null) {
        break missingId;
      }

      // The 42 image lookups run in suffix order 1_1 to 1_6, then 2_1 and so on up to 7_6. When
      // several are absent, the first one in that order is the one reported.
      id = R.id.guide_niaotong_1_1;
      ImageView guideNiaotong11 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong11 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_1_2;
      ImageView guideNiaotong12 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong12 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_1_3;
      ImageView guideNiaotong13 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong13 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_1_4;
      ImageView guideNiaotong14 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong14 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_1_5;
      ImageView guideNiaotong15 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong15 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_1_6;
      ImageView guideNiaotong16 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong16 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_2_1;
      ImageView guideNiaotong21 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong21 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_2_2;
      ImageView guideNiaotong22 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong22 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_2_3;
      ImageView guideNiaotong23 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong23 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_2_4;
      ImageView guideNiaotong24 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong24 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_2_5;
      ImageView guideNiaotong25 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong25 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_2_6;
      ImageView guideNiaotong26 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong26 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_3_1;
      ImageView guideNiaotong31 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong31 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_3_2;
      ImageView guideNiaotong32 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong32 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_3_3;
      ImageView guideNiaotong33 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong33 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_3_4;
      ImageView guideNiaotong34 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong34 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_3_5;
      ImageView guideNiaotong35 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong35 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_3_6;
      ImageView guideNiaotong36 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong36 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_4_1;
      ImageView guideNiaotong41 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong41 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_4_2;
      ImageView guideNiaotong42 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong42 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_4_3;
      ImageView guideNiaotong43 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong43 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_4_4;
      ImageView guideNiaotong44 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong44 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_4_5;
      ImageView guideNiaotong45 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong45 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_4_6;
      ImageView guideNiaotong46 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong46 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_5_1;
      ImageView guideNiaotong51 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong51 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_5_2;
      ImageView guideNiaotong52 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong52 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_5_3;
      ImageView guideNiaotong53 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong53 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_5_4;
      ImageView guideNiaotong54 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong54 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_5_5;
      ImageView guideNiaotong55 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong55 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_5_6;
      ImageView guideNiaotong56 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong56 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_6_1;
      ImageView guideNiaotong61 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong61 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_6_2;
      ImageView guideNiaotong62 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong62 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_6_3;
      ImageView guideNiaotong63 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong63 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_6_4;
      ImageView guideNiaotong64 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong64 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_6_5;
      ImageView guideNiaotong65 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong65 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_6_6;
      ImageView guideNiaotong66 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong66 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_7_1;
      ImageView guideNiaotong71 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong71 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_7_2;
      ImageView guideNiaotong72 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong72 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_7_3;
      ImageView guideNiaotong73 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong73 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_7_4;
      ImageView guideNiaotong74 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong74 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_7_5;
      ImageView guideNiaotong75 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong75 == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_7_6;
      ImageView guideNiaotong76 = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotong76 == null) {
        break missingId;
      }

      // A target typed View accepts any view class. For the ids guide_niaotong_block,
      // guide_weight_block and guide_weight_block_1, only a missing view can fail; a type mismatch
      // cannot.
      id = R.id.guide_niaotong_block;
      View guideNiaotongBlock = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotongBlock == null) {
        break missingId;
      }

      id = R.id.guide_niaotong_todo;
      TextView guideNiaotongTodo = ViewBindings.findChildViewById(rootView, id);
      if (guideNiaotongTodo == null) {
        break missingId;
      }

      id = R.id.guide_rijihuifu;
      TextView guideRijihuifu = ViewBindings.findChildViewById(rootView, id);
      if (guideRijihuifu == null) {
        break missingId;
      }

      id = R.id.guide_run_img;
      ImageView guideRunImg = ViewBindings.findChildViewById(rootView, id);
      if (guideRunImg == null) {
        break missingId;
      }

      id = R.id.guide_running;
      TextView guideRunning = ViewBindings.findChildViewById(rootView, id);
      if (guideRunning == null) {
        break missingId;
      }

      id = R.id.guide_safe_heat;
      TextView guideSafeHeat = ViewBindings.findChildViewById(rootView, id);
      if (guideSafeHeat == null) {
        break missingId;
      }

      id = R.id.guide_show_img;
      ImageView guideShowImg = ViewBindings.findChildViewById(rootView, id);
      if (guideShowImg == null) {
        break missingId;
      }

      id = R.id.guide_sport;
      LinearLayout guideSport = ViewBindings.findChildViewById(rootView, id);
      if (guideSport == null) {
        break missingId;
      }

      id = R.id.guide_sport_layout;
      LinearLayout guideSportLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideSportLayout == null) {
        break missingId;
      }

      id = R.id.guide_weight;
      TextView guideWeight = ViewBindings.findChildViewById(rootView, id);
      if (guideWeight == null) {
        break missingId;
      }

      id = R.id.guide_weight_block;
      View guideWeightBlock = ViewBindings.findChildViewById(rootView, id);
      if (guideWeightBlock == null) {
        break missingId;
      }

      id = R.id.guide_weight_block_1;
      View guideWeightBlock1 = ViewBindings.findChildViewById(rootView, id);
      if (guideWeightBlock1 == null) {
        break missingId;
      }

      id = R.id.guide_weight_chart;
      RelativeLayout guideWeightChart = ViewBindings.findChildViewById(rootView, id);
      if (guideWeightChart == null) {
        break missingId;
      }

      id = R.id.guide_weight_todo;
      TextView guideWeightTodo = ViewBindings.findChildViewById(rootView, id);
      if (guideWeightTodo == null) {
        break missingId;
      }

      // From here on the ids use mixed naming styles. Ids already in camel case, such as hintTxt
      // and projectLayout, keep the same spelling as field names.
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.layout_guild_main;
      RelativeLayout layoutGuildMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuildMain == null) {
        break missingId;
      }

      id = R.id.niaotong_layout;
      RelativeLayout niaotongLayout = ViewBindings.findChildViewById(rootView, id);
      if (niaotongLayout == null) {
        break missingId;
      }

      id = R.id.niaotong_txt;
      TextView niaotongTxt = ViewBindings.findChildViewById(rootView, id);
      if (niaotongTxt == null) {
        break missingId;
      }

      id = R.id.projectLayout;
      LinearLayout projectLayout = ViewBindings.findChildViewById(rootView, id);
      if (projectLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The WebView is created during inflation, before bind runs. This lookup only finds the
      // existing instance and creates nothing.
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // This is the last required lookup. Once it passes, every local variable in the block is
      // non-null.
      id = R.id.weight_txt;
      TextView weightTxt = ViewBindings.findChildViewById(rootView, id);
      if (weightTxt == null) {
        break missingId;
      }

      // The FrameLayout cast happens only here, after all lookups. A layout that both lacks an id
      // and has a different root class therefore reports the missing id, not the class mismatch.
      return new FragmentGuide2Binding((FrameLayout) rootView, eatHeatProgress, guideAdClose,
          guideAdText, guideAdlayout, guideBmi, guideChat, guideDate, guideDateAfter,
          guideDateBefore, guideDayNext, guideEatLayout, guideFat, guideFriendcircle, guideGengduo,
          guideGrid, guideHead, guideHeatDelta, guideHeatInput, guideHeatInputUnit, guideHeatOutput,
          guideHeatOutputUnit, guideLevel, guideLinear, guideMall, guideNiaotong, guideNiaotong11,
          guideNiaotong12, guideNiaotong13, guideNiaotong14, guideNiaotong15, guideNiaotong16,
          guideNiaotong21, guideNiaotong22, guideNiaotong23, guideNiaotong24, guideNiaotong25,
          guideNiaotong26, guideNiaotong31, guideNiaotong32, guideNiaotong33, guideNiaotong34,
          guideNiaotong35, guideNiaotong36, guideNiaotong41, guideNiaotong42, guideNiaotong43,
          guideNiaotong44, guideNiaotong45, guideNiaotong46, guideNiaotong51, guideNiaotong52,
          guideNiaotong53, guideNiaotong54, guideNiaotong55, guideNiaotong56, guideNiaotong61,
          guideNiaotong62, guideNiaotong63, guideNiaotong64, guideNiaotong65, guideNiaotong66,
          guideNiaotong71, guideNiaotong72, guideNiaotong73, guideNiaotong74, guideNiaotong75,
          guideNiaotong76, guideNiaotongBlock, guideNiaotongTodo, guideRijihuifu, guideRunImg,
          guideRunning, guideSafeHeat, guideShowImg, guideSport, guideSportLayout, guideWeight,
          guideWeightBlock, guideWeightBlock1, guideWeightChart, guideWeightTodo, header, hintTxt,
          layoutGuildMain, niaotongLayout, niaotongTxt, projectLayout, relativeLayout, webview,
          weightTxt);
    }
    // This line is reached only through a break from the block above. getResourceName returns the
    // full package:type/entry form, for example com.veltefen.xuser:id/guide_ad_close, and throws
    // Resources.NotFoundException if rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, not as a checked exception. A caller that
    // wants to handle it must catch NullPointerException, and the message carries the full
    // resource name built above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

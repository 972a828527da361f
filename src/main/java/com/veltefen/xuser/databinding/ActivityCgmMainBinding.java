/*
 * Holds direct references to the views of the activity_cgm_main layout so callers reach them
 * without repeated id lookups. An instance comes from one of the two inflate overloads, or from
 * bind on a view that is already inflated. bind resolves each required id under the root in a
 * fixed order. It then either hands every view to the private constructor or throws for the first
 * id it cannot find. The root must be a NestedScrollView, and every field is final and non-null
 * once an instance exists, so a binding stays tied to the views it found when bind ran.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;

/**
 * Callers read the public fields directly; nothing here changes or rechecks them after
 * construction, so a view later removed from the hierarchy is still referenced here.
 */
public final class ActivityCgmMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its NestedScrollView type comes from the cast
   * in bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * An MPAndroidChart LineChart; the binding only holds it, so any data set, axes and styling must
   * be applied by the code that uses the binding.
   */
  @NonNull
  public final LineChart bloodSugarLineChart;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView ivCgm;

  @NonNull
  public final ImageView ivCgmJiao;

  @NonNull
  public final ImageView ivCgmService;

  @NonNull
  public final ImageView ivCgmStatus;

  @NonNull
  public final ImageView ivLeftDate;

  @NonNull
  public final ImageView ivRightDate;

  @NonNull
  public final ImageView ivWenBase;

  @NonNull
  public final ImageView ivWenCgm;

  @NonNull
  public final ImageView ivWenYa;

  @NonNull
  public final ImageButton leftBtn;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final LinearLayout llFoodData;

  @NonNull
  public final LinearLayout llSportData;

  @NonNull
  public final LinearLayout llTop;

  /**
   * The binding sets no adapter or layout manager on any of the RecyclerView fields; a
   * RecyclerView shows no items until its user sets both.
   */
  @NonNull
  public final RecyclerView rlChartTime;

  @NonNull
  public final RecyclerView rlFoodList;

  @NonNull
  public final RecyclerView rlFoodTime;

  @NonNull
  public final RecyclerView rlSportList;

  /**
   * The ShapeLinearLayout, ShapeTextView and ShapeImageView fields come from the com.hjq.shape
   * library and are typed exactly as bind looks them up, so a layout that changes a view's class
   * must change the matching field type too.
   */
  @NonNull
  public final ShapeLinearLayout slCgmPu;

  @NonNull
  public final ShapeLinearLayout slCgmShou;

  @NonNull
  public final ShapeLinearLayout slCurrent;

  @NonNull
  public final ShapeLinearLayout slWenBase;

  @NonNull
  public final ShapeLinearLayout slWenCgm;

  @NonNull
  public final ShapeLinearLayout slWenYa;

  @NonNull
  public final ShapeTextView stCgmConnect;

  @NonNull
  public final ShapeTextView stCgmJiao;

  @NonNull
  public final ShapeTextView stEatTime;

  @NonNull
  public final ShapeImageView svChartBg;

  @NonNull
  public final TextView tvCgmConnect;

  @NonNull
  public final TextView tvCgmJiao;

  @NonNull
  public final TextView tvCgmYuTime;

  @NonNull
  public final TextView tvCurrentDate;

  @NonNull
  public final TextView tvCurrentSugar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvFoodEmpty;

  @NonNull
  public final TextView tvFoodShe;

  @NonNull
  public final TextView tvMaxSugar;

  @NonNull
  public final TextView tvMinSugar;

  @NonNull
  public final ShapeTextView tvOneDay;

  @NonNull
  public final TextView tvQuxian;

  @NonNull
  public final ShapeTextView tvSixHour;

  @NonNull
  public final TextView tvSportEmpty;

  @NonNull
  public final TextView tvSportKa;

  @NonNull
  public final ShapeTextView tvTwelveHour;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has returned non-null.
   */
  private ActivityCgmMainBinding(@NonNull NestedScrollView rootView,
      @NonNull LineChart bloodSugarLineChart, @NonNull TextView headerTitle,
      @NonNull ImageView ivCgm, @NonNull ImageView ivCgmJiao, @NonNull ImageView ivCgmService,
      @NonNull ImageView ivCgmStatus, @NonNull ImageView ivLeftDate,
      @NonNull ImageView ivRightDate, @NonNull ImageView ivWenBase, @NonNull ImageView ivWenCgm,
      @NonNull ImageView ivWenYa, @NonNull ImageButton leftBtn, @NonNull LinearLayout llDate,
      @NonNull LinearLayout llFoodData, @NonNull LinearLayout llSportData,
      @NonNull LinearLayout llTop, @NonNull RecyclerView rlChartTime,
      @NonNull RecyclerView rlFoodList, @NonNull RecyclerView rlFoodTime,
      @NonNull RecyclerView rlSportList, @NonNull ShapeLinearLayout slCgmPu,
      @NonNull ShapeLinearLayout slCgmShou, @NonNull ShapeLinearLayout slCurrent,
      @NonNull ShapeLinearLayout slWenBase, @NonNull ShapeLinearLayout slWenCgm,
      @NonNull ShapeLinearLayout slWenYa, @NonNull ShapeTextView stCgmConnect,
      @NonNull ShapeTextView stCgmJiao, @NonNull ShapeTextView stEatTime,
      @NonNull ShapeImageView svChartBg, @NonNull TextView tvCgmConnect,
      @NonNull TextView tvCgmJiao, @NonNull TextView tvCgmYuTime, @NonNull TextView tvCurrentDate,
      @NonNull TextView tvCurrentSugar, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvFoodEmpty, @NonNull TextView tvFoodShe, @NonNull TextView tvMaxSugar,
      @NonNull TextView tvMinSugar, @NonNull ShapeTextView tvOneDay, @NonNull TextView tvQuxian,
      @NonNull ShapeTextView tvSixHour, @NonNull TextView tvSportEmpty, @NonNull TextView tvSportKa,
      @NonNull ShapeTextView tvTwelveHour) {
    // Each argument is stored as given; the order of parameters must match the argument order in
    // the return statement inside bind, since many neighbouring parameters share a type and a swap
    // would still compile.
    this.rootView = rootView;
    this.bloodSugarLineChart = bloodSugarLineChart;
    this.headerTitle = headerTitle;
    this.ivCgm = ivCgm;
    this.ivCgmJiao = ivCgmJiao;
    this.ivCgmService = ivCgmService;
    this.ivCgmStatus = ivCgmStatus;
    this.ivLeftDate = ivLeftDate;
    this.ivRightDate = ivRightDate;
    this.ivWenBase = ivWenBase;
    this.ivWenCgm = ivWenCgm;
    this.ivWenYa = ivWenYa;
    this.leftBtn = leftBtn;
    this.llDate = llDate;
    this.llFoodData = llFoodData;
    this.llSportData = llSportData;
    this.llTop = llTop;
    this.rlChartTime = rlChartTime;
    this.rlFoodList = rlFoodList;
    this.rlFoodTime = rlFoodTime;
    this.rlSportList = rlSportList;
    this.slCgmPu = slCgmPu;
    this.slCgmShou = slCgmShou;
    this.slCurrent = slCurrent;
    this.slWenBase = slWenBase;
    this.slWenCgm = slWenCgm;
    this.slWenYa = slWenYa;
    this.stCgmConnect = stCgmConnect;
    this.stCgmJiao = stCgmJiao;
    this.stEatTime = stEatTime;
    this.svChartBg = svChartBg;
    this.tvCgmConnect = tvCgmConnect;
    this.tvCgmJiao = tvCgmJiao;
    this.tvCgmYuTime = tvCgmYuTime;
    this.tvCurrentDate = tvCurrentDate;
    this.tvCurrentSugar = tvCurrentSugar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvFoodEmpty = tvFoodEmpty;
    this.tvFoodShe = tvFoodShe;
    this.tvMaxSugar = tvMaxSugar;
    this.tvMinSugar = tvMinSugar;
    this.tvOneDay = tvOneDay;
    this.tvQuxian = tvQuxian;
    this.tvSixHour = tvSixHour;
    this.tvSportEmpty = tvSportEmpty;
    this.tvSportKa = tvSportKa;
    this.tvTwelveHour = tvTwelveHour;
  }

  /**
   * Returns the same root on every call, narrowed from ViewBinding's View to NestedScrollView so
   * callers can use scroll methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root is inflated without layout params from any
   * parent; the caller is left to add getRoot to a hierarchy, for example through setContentView.
   */
  @NonNull
  public static ActivityCgmMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, its layout params apply to the root; attachToParent decides only whether
   * the root is added to it.
   */
  @NonNull
  public static ActivityCgmMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root; with true it would
    // return parent, and bind would then be handed the wrong view to search and cast.
    View root = inflater.inflate(R.layout.activity_cgm_main, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a NullPointerException
    // before any view is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups happen after attachment, so a missing view fails here even though the root is
    // already in parent.
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy holds all the required ids, whether it was inflated here or
   * elsewhere; it succeeds only if all lookups succeed, and no partial binding is ever returned.
   */
  @NonNull
  public static ActivityCgmMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The found views are locals scoped to this block, which is why the instance is built and
    // returned inside it; code after the block runs only after a break.
    missingId: {
      // Example: if the chart is found but headerTitle is not, id holds R.id.headerTitle at the
      // break, and the message names that resource; the order of these steps only decides which
      // missing view gets reported first.
      id = R.id.blood_sugar_line_chart;
      // findChildViewById infers the return type from the variable, so a view of a different class
      // under this id fails with a ClassCastException, not the missing-view message.
      LineChart bloodSugarLineChart = ViewBindings.findChildViewById(rootView, id);
      if (bloodSugarLineChart == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.iv_cgm;
      ImageView ivCgm = ViewBindings.findChildViewById(rootView, id);
      if (ivCgm == null) {
        break missingId;
      }

      id = R.id.iv_cgm_jiao;
      ImageView ivCgmJiao = ViewBindings.findChildViewById(rootView, id);
      if (ivCgmJiao == null) {
        break missingId;
      }

      id = R.id.iv_cgm_service;
      ImageView ivCgmService = ViewBindings.findChildViewById(rootView, id);
      if (ivCgmService == null) {
        break missingId;
      }

      id = R.id.iv_cgm_status;
      ImageView ivCgmStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCgmStatus == null) {
        break missingId;
      }

      id = R.id.iv_left_date;
      ImageView ivLeftDate = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftDate == null) {
        break missingId;
      }

      id = R.id.iv_right_date;
      ImageView ivRightDate = ViewBindings.findChildViewById(rootView, id);
      if (ivRightDate == null) {
        break missingId;
      }

      id = R.id.iv_wen_base;
      ImageView ivWenBase = ViewBindings.findChildViewById(rootView, id);
      if (ivWenBase == null) {
        break missingId;
      }

      id = R.id.iv_wen_cgm;
      ImageView ivWenCgm = ViewBindings.findChildViewById(rootView, id);
      if (ivWenCgm == null) {
        break missingId;
      }

      id = R.id.iv_wen_ya;
      ImageView ivWenYa = ViewBindings.findChildViewById(rootView, id);
      if (ivWenYa == null) {
        break missingId;
      }

      id = R.id.leftBtn;
      ImageButton leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.ll_date;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.ll_food_data;
      LinearLayout llFoodData = ViewBindings.findChildViewById(rootView, id);
      if (llFoodData == null) {
        break missingId;
      }

      id = R.id.ll_sport_data;
      LinearLayout llSportData = ViewBindings.findChildViewById(rootView, id);
      if (llSportData == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rl_chart_time;
      RecyclerView rlChartTime = ViewBindings.findChildViewById(rootView, id);
      if (rlChartTime == null) {
        break missingId;
      }

      id = R.id.rl_food_list;
      RecyclerView rlFoodList = ViewBindings.findChildViewById(rootView, id);
      if (rlFoodList == null) {
        break missingId;
      }

      id = R.id.rl_food_time;
      RecyclerView rlFoodTime = ViewBindings.findChildViewById(rootView, id);
      if (rlFoodTime == null) {
        break missingId;
      }

      id = R.id.rl_sport_list;
      RecyclerView rlSportList = ViewBindings.findChildViewById(rootView, id);
      if (rlSportList == null) {
        break missingId;
      }

      id = R.id.sl_cgm_pu;
      ShapeLinearLayout slCgmPu = ViewBindings.findChildViewById(rootView, id);
      if (slCgmPu == null) {
        break missingId;
      }

      id = R.id.sl_cgm_shou;
      ShapeLinearLayout slCgmShou = ViewBindings.findChildViewById(rootView, id);
      if (slCgmShou == null) {
        break missingId;
      }

      id = R.id.sl_current;
      ShapeLinearLayout slCurrent = ViewBindings.findChildViewById(rootView, id);
      if (slCurrent == null) {
        break missingId;
      }

      id = R.id.sl_wen_base;
      ShapeLinearLayout slWenBase = ViewBindings.findChildViewById(rootView, id);
      if (slWenBase == null) {
        break missingId;
      }

      id = R.id.sl_wen_cgm;
      ShapeLinearLayout slWenCgm = ViewBindings.findChildViewById(rootView, id);
      if (slWenCgm == null) {
        break missingId;
      }

      id = R.id.sl_wen_ya;
      ShapeLinearLayout slWenYa = ViewBindings.findChildViewById(rootView, id);
      if (slWenYa == null) {
        break missingId;
      }

      id = R.id.st_cgm_connect;
      ShapeTextView stCgmConnect = ViewBindings.findChildViewById(rootView, id);
      if (stCgmConnect == null) {
        break missingId;
      }

      id = R.id.st_cgm_jiao;
      ShapeTextView stCgmJiao = ViewBindings.findChildViewById(rootView, id);
      if (stCgmJiao == null) {
        break missingId;
      }

      id = R.id.st_eat_time;
      ShapeTextView stEatTime = ViewBindings.findChildViewById(rootView, id);
      if (stEatTime == null) {
        break missingId;
      }

      id = R.id.sv_chart_bg;
      ShapeImageView svChartBg = ViewBindings.findChildViewById(rootView, id);
      if (svChartBg == null) {
        break missingId;
      }

      id = R.id.tv_cgm_connect;
      TextView tvCgmConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvCgmConnect == null) {
        break missingId;
      }

      id = R.id.tv_cgm_jiao;
      TextView tvCgmJiao = ViewBindings.findChildViewById(rootView, id);
      if (tvCgmJiao == null) {
        break missingId;
      }

      id = R.id.tv_cgm_yu_time;
      TextView tvCgmYuTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCgmYuTime == null) {
        break missingId;
      }

      id = R.id.tv_current_date;
      TextView tvCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDate == null) {
        break missingId;
      }

      id = R.id.tv_current_sugar;
      TextView tvCurrentSugar = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSugar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_food_empty;
      TextView tvFoodEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodEmpty == null) {
        break missingId;
      }

      id = R.id.tv_food_she;
      TextView tvFoodShe = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodShe == null) {
        break missingId;
      }

      id = R.id.tv_max_sugar;
      TextView tvMaxSugar = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSugar == null) {
        break missingId;
      }

      id = R.id.tv_min_sugar;
      TextView tvMinSugar = ViewBindings.findChildViewById(rootView, id);
      if (tvMinSugar == null) {
        break missingId;
      }

      id = R.id.tv_one_day;
      ShapeTextView tvOneDay = ViewBindings.findChildViewById(rootView, id);
      if (tvOneDay == null) {
        break missingId;
      }

      id = R.id.tv_quxian;
      TextView tvQuxian = ViewBindings.findChildViewById(rootView, id);
      if (tvQuxian == null) {
        break missingId;
      }

      id = R.id.tv_six_hour;
      ShapeTextView tvSixHour = ViewBindings.findChildViewById(rootView, id);
      if (tvSixHour == null) {
        break missingId;
      }

      id = R.id.tv_sport_empty;
      TextView tvSportEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvSportEmpty == null) {
        break missingId;
      }

      id = R.id.tv_sport_ka;
      TextView tvSportKa = ViewBindings.findChildViewById(rootView, id);
      if (tvSportKa == null) {
        break missingId;
      }

      id = R.id.tv_twelve_hour;
      ShapeTextView tvTwelveHour = ViewBindings.findChildViewById(rootView, id);
      if (tvTwelveHour == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView; any other root class throws
      // a ClassCastException here even though every child was found.
      return new ActivityCgmMainBinding((NestedScrollView) rootView, bloodSugarLineChart,
          headerTitle, ivCgm, ivCgmJiao, ivCgmService, ivCgmStatus, ivLeftDate, ivRightDate,
          ivWenBase, ivWenCgm, ivWenYa, leftBtn, llDate, llFoodData, llSportData, llTop,
          rlChartTime, rlFoodList, rlFoodTime, rlSportList, slCgmPu, slCgmShou, slCurrent,
          slWenBase, slWenCgm, slWenYa, stCgmConnect, stCgmJiao, stEatTime, svChartBg, tvCgmConnect,
          tvCgmJiao, tvCgmYuTime, tvCurrentDate, tvCurrentSugar, tvCurrentTime, tvFoodEmpty,
          tvFoodShe, tvMaxSugar, tvMinSugar, tvOneDay, tvQuxian, tvSixHour, tvSportEmpty,
          tvSportKa, tvTwelveHour);
    }
    // Turns the int id into its readable resource name, in the package:type/entry form, so the
    // failure names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it; a binding whose layout lacks
    // a required view fails at once instead of yielding null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the view tree inflated from layout fragment_guide in an object that holds the FrameLayout
 * root and typed, final references to 13 of its descendants. The inflate overloads build the tree
 * and pass it to bind. bind checks each id in turn and throws a NullPointerException naming the
 * first one it cannot find, so a returned instance has every field set.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.ReboundScrollView;
import com.veltefen.xuser.widget.StarPointsView;

/**
 * Instances exist only through bind, since the constructor is private; getRoot satisfies the
 * ViewBinding contract.
 */
public final class FragmentGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView guideDate;

  @NonNull
  public final GridView guideGrid;

  @NonNull
  public final RelativeLayout guideHead;

  @NonNull
  public final ReboundScrollView guideReboundScrollview;

  @NonNull
  public final ImageView guideTools;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout layoutGuildMain;

  @NonNull
  public final ListView missionList;

  @NonNull
  public final LinearLayout projectLayout;

  @NonNull
  public final StarPointsView starPoints;

  @NonNull
  public final WebView webview;

  @NonNull
  public final RecyclerView weekLayout2;

  @NonNull
  public final LinearLayout weekday;

  /**
   * Arguments are assigned by position, so the parameter order must match the argument order in
   * bind. guideHead, header and layoutGuildMain share the type RelativeLayout and would swap
   * silently if reordered.
   */
  private FragmentGuideBinding(@NonNull FrameLayout rootView, @NonNull TextView guideDate,
      @NonNull GridView guideGrid, @NonNull RelativeLayout guideHead,
      @NonNull ReboundScrollView guideReboundScrollview, @NonNull ImageView guideTools,
      @NonNull RelativeLayout header, @NonNull RelativeLayout layoutGuildMain,
      @NonNull ListView missionList, @NonNull LinearLayout projectLayout,
      @NonNull StarPointsView starPoints, @NonNull WebView webview,
      @NonNull RecyclerView weekLayout2, @NonNull LinearLayout weekday) {
    this.rootView = rootView;
    this.guideDate = guideDate;
    this.guideGrid = guideGrid;
    this.guideHead = guideHead;
    this.guideReboundScrollview = guideReboundScrollview;
    this.guideTools = guideTools;
    this.header = header;
    this.layoutGuildMain = layoutGuildMain;
    this.missionList = missionList;
    this.projectLayout = projectLayout;
    this.starPoints = starPoints;
    this.webview = webview;
    this.weekLayout2 = weekLayout2;
    this.weekday = weekday;
  }

  /**
   * Returns the root that was passed to bind, the same object on every call.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root keeps no container layout parameters and is left
   * detached.
   */
  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, not parent. Passing
    // attachToParent as true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it holding the id that was not found.
      // For example, if star_points is missing after projectLayout is found, the message names
      // star_points.
      id = R.id.guide_date;
      TextView guideDate = ViewBindings.findChildViewById(rootView, id);
      if (guideDate == null) {
        break missingId;
      }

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

      id = R.id.guide_reboundScrollview;
      ReboundScrollView guideReboundScrollview = ViewBindings.findChildViewById(rootView, id);
      if (guideReboundScrollview == null) {
        break missingId;
      }

      id = R.id.guide_tools;
      ImageView guideTools = ViewBindings.findChildViewById(rootView, id);
      if (guideTools == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_guild_main;
      RelativeLayout layoutGuildMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuildMain == null) {
        break missingId;
      }

      id = R.id.mission_list;
      ListView missionList = ViewBindings.findChildViewById(rootView, id);
      if (missionList == null) {
        break missingId;
      }

      id = R.id.projectLayout;
      LinearLayout projectLayout = ViewBindings.findChildViewById(rootView, id);
      if (projectLayout == null) {
        break missingId;
      }

      id = R.id.star_points;
      StarPointsView starPoints = ViewBindings.findChildViewById(rootView, id);
      if (starPoints == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // weekLayout2 must be a RecyclerView; a view of another class with this id throws
      // ClassCastException at the assignment instead of taking the missing path.
      id = R.id.weekLayout2;
      RecyclerView weekLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (weekLayout2 == null) {
        break missingId;
      }

      id = R.id.weekday;
      LinearLayout weekday = ViewBindings.findChildViewById(rootView, id);
      if (weekday == null) {
        break missingId;
      }

      // Runs only when all 13 lookups succeeded; the cast requires the layout root to be a
      // FrameLayout.
      return new FragmentGuideBinding((FrameLayout) rootView, guideDate, guideGrid, guideHead,
          guideReboundScrollview, guideTools, header, layoutGuildMain, missionList, projectLayout,
          starPoints, webview, weekLayout2, weekday);
    }
    // Reached only through a break; converts the failing id to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_walking layout's twenty-four required child views to final fields of a
 * binding rooted in a LinearLayout. The children are mostly TextViews, plus several containers,
 * two plain Views and a StopRunProgress widget. The inflate overloads create the view tree and
 * delegate to bind. bind finds every child by id in field order and passes them to the private
 * constructor, or throws naming the first id it cannot find. No field aliases the root, so all
 * twenty-four come from child lookups.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.StopRunProgress;

public final class ActivityWalkingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final RelativeLayout countLayout;

  @NonNull
  public final TextView csdistance;

  @NonNull
  public final TextView cslat;

  @NonNull
  public final TextView cslon;

  @NonNull
  public final TextView distance;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final TextView heat;

  @NonNull
  public final RelativeLayout indoorLayout;

  /**
   * Declared as a plain View, so any view class with this id satisfies the lookup; only a missing
   * id can make it fail.
   */
  @NonNull
  public final View indoorLine;

  @NonNull
  public final View outdoorLine;

  @NonNull
  public final TextView runContinue;

  @NonNull
  public final TextView runIndoor;

  @NonNull
  public final TextView runIndoorHint;

  @NonNull
  public final TextView runOutdoor;

  @NonNull
  public final TextView runOutdoorHint;

  @NonNull
  public final TextView runPause;

  @NonNull
  public final TextView runStart;

  @NonNull
  public final TextView speed;

  /**
   * Typed as the app's StopRunProgress widget. The view declared for stopProgress must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final StopRunProgress stopProgress;

  @NonNull
  public final TextView time;

  /**
   * Bound from R.id.time_txt, whereas time comes from R.id.time, so these are two separate views.
   */
  @NonNull
  public final TextView timeTxt;

  @NonNull
  public final LinearLayout uploadDate;

  @NonNull
  public final LinearLayout walkDebug;

  /**
   * Stores the twenty-four children found by bind, plus the root. The parameter order must match
   * the argument list at the end of bind, because many neighbouring parameters share the TextView
   * type and a swap would still compile.
   */
  private ActivityWalkingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout baseLayout, @NonNull RelativeLayout countLayout,
      @NonNull TextView csdistance, @NonNull TextView cslat, @NonNull TextView cslon,
      @NonNull TextView distance, @NonNull FrameLayout frameLayout2, @NonNull TextView heat,
      @NonNull RelativeLayout indoorLayout, @NonNull View indoorLine, @NonNull View outdoorLine,
      @NonNull TextView runContinue, @NonNull TextView runIndoor, @NonNull TextView runIndoorHint,
      @NonNull TextView runOutdoor, @NonNull TextView runOutdoorHint, @NonNull TextView runPause,
      @NonNull TextView runStart, @NonNull TextView speed, @NonNull StopRunProgress stopProgress,
      @NonNull TextView time, @NonNull TextView timeTxt, @NonNull LinearLayout uploadDate,
      @NonNull LinearLayout walkDebug) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.countLayout = countLayout;
    this.csdistance = csdistance;
    this.cslat = cslat;
    this.cslon = cslon;
    this.distance = distance;
    this.frameLayout2 = frameLayout2;
    this.heat = heat;
    this.indoorLayout = indoorLayout;
    this.indoorLine = indoorLine;
    this.outdoorLine = outdoorLine;
    this.runContinue = runContinue;
    this.runIndoor = runIndoor;
    this.runIndoorHint = runIndoorHint;
    this.runOutdoor = runOutdoor;
    this.runOutdoorHint = runOutdoorHint;
    this.runPause = runPause;
    this.runStart = runStart;
    this.speed = speed;
    this.stopProgress = stopProgress;
    this.time = time;
    this.timeTxt = timeTxt;
    this.uploadDate = uploadDate;
    this.walkDebug = walkDebug;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no container layout params until the caller adds
   * getRoot() somewhere.
   */
  @NonNull
  public static ActivityWalkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here and the addView below does the attaching; a given parent still
    // shapes the root's layout params. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_walking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs twenty-four lookups in field order and stops at the first null. For example, if every
   * view up to runPause exists but runStart is absent, the break leaves id set to R.id.runStart,
   * and the exception names it without checking speed or any later view.
   */
  @NonNull
  public static ActivityWalkingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.baseLayout;
      RelativeLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.countLayout;
      RelativeLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.csdistance;
      TextView csdistance = ViewBindings.findChildViewById(rootView, id);
      if (csdistance == null) {
        break missingId;
      }

      id = R.id.cslat;
      TextView cslat = ViewBindings.findChildViewById(rootView, id);
      if (cslat == null) {
        break missingId;
      }

      id = R.id.cslon;
      TextView cslon = ViewBindings.findChildViewById(rootView, id);
      if (cslon == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.heat;
      TextView heat = ViewBindings.findChildViewById(rootView, id);
      if (heat == null) {
        break missingId;
      }

      id = R.id.indoorLayout;
      RelativeLayout indoorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indoorLayout == null) {
        break missingId;
      }

      // Here findChildViewById yields the plain View type, so this lookup fails only when no view
      // has the id at all.
      id = R.id.indoorLine;
      View indoorLine = ViewBindings.findChildViewById(rootView, id);
      if (indoorLine == null) {
        break missingId;
      }

      id = R.id.outdoorLine;
      View outdoorLine = ViewBindings.findChildViewById(rootView, id);
      if (outdoorLine == null) {
        break missingId;
      }

      id = R.id.runContinue;
      TextView runContinue = ViewBindings.findChildViewById(rootView, id);
      if (runContinue == null) {
        break missingId;
      }

      id = R.id.runIndoor;
      TextView runIndoor = ViewBindings.findChildViewById(rootView, id);
      if (runIndoor == null) {
        break missingId;
      }

      id = R.id.runIndoorHint;
      TextView runIndoorHint = ViewBindings.findChildViewById(rootView, id);
      if (runIndoorHint == null) {
        break missingId;
      }

      id = R.id.runOutdoor;
      TextView runOutdoor = ViewBindings.findChildViewById(rootView, id);
      if (runOutdoor == null) {
        break missingId;
      }

      id = R.id.runOutdoorHint;
      TextView runOutdoorHint = ViewBindings.findChildViewById(rootView, id);
      if (runOutdoorHint == null) {
        break missingId;
      }

      id = R.id.runPause;
      TextView runPause = ViewBindings.findChildViewById(rootView, id);
      if (runPause == null) {
        break missingId;
      }

      id = R.id.runStart;
      TextView runStart = ViewBindings.findChildViewById(rootView, id);
      if (runStart == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.stopProgress;
      StopRunProgress stopProgress = ViewBindings.findChildViewById(rootView, id);
      if (stopProgress == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_txt;
      TextView timeTxt = ViewBindings.findChildViewById(rootView, id);
      if (timeTxt == null) {
        break missingId;
      }

      id = R.id.uploadDate;
      LinearLayout uploadDate = ViewBindings.findChildViewById(rootView, id);
      if (uploadDate == null) {
        break missingId;
      }

      id = R.id.walkDebug;
      LinearLayout walkDebug = ViewBindings.findChildViewById(rootView, id);
      if (walkDebug == null) {
        break missingId;
      }

      // The root is cast only at this point, after all lookups. A root that is not a LinearLayout
      // therefore throws ClassCastException rather than the missing-view exception.
      return new ActivityWalkingBinding((LinearLayout) rootView, baseLayout, countLayout, csdistance,
          cslat, cslon, distance, frameLayout2, heat, indoorLayout, indoorLine, outdoorLine,
          runContinue, runIndoor, runIndoorHint, runOutdoor, runOutdoorHint, runPause, runStart,
          speed, stopProgress, time, timeTxt, uploadDate, walkDebug);
    }
    // id holds the last id assigned before the break, which is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the activity_my_band layout into a typed object: the inflate overloads build the view
 * tree, and bind looks up thirty-six child views by id and passes them, with the root, to the
 * private constructor. Control always ends in bind, either from inflate or from a caller that
 * already holds an inflated root. bind checks ids in a fixed order and stops at the first absent
 * one, throwing with that id's resource name, so an instance exists only when every lookup
 * succeeded. The topbar entry differs from the rest: its view goes to IncludeHeaderBinding.bind,
 * and the resulting binding, not the view, is stored.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

/**
 * Every public field is final and set once by the constructor, so the references stay fixed for
 * the life of the instance; a fresh view tree needs a fresh binding from inflate or bind.
 */
public final class ActivityMyBandBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that was passed to bind,
   * cast to ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bandicon;

  @NonNull
  public final CardView bandinfo;

  @NonNull
  public final TextView bandname;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final CardView cardHr;

  @NonNull
  public final TextView connStat;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView lbHr;

  @NonNull
  public final TextView lbSteps;

  @NonNull
  public final CardView longsit;

  @NonNull
  public final TextView macaddr;

  @NonNull
  public final TextView power;

  @NonNull
  public final ProgressBar powerProgress;

  @NonNull
  public final TextView pwlabel;

  @NonNull
  public final Button reconn;

  @NonNull
  public final TextView remindInterval;

  @NonNull
  public final CardView sleep;

  @NonNull
  public final TextView sleepDu;

  @NonNull
  public final CardView steps;

  @NonNull
  public final TextView stepsDate;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView todaySteps;

  /**
   * Unlike the other fields this is a binding object, not a View: it is whatever
   * IncludeHeaderBinding.bind returned for the view with id topbar.
   */
  @NonNull
  public final IncludeHeaderBinding topbar;

  @NonNull
  public final TextView tvHeartrate;

  @NonNull
  public final Button unbind;

  @NonNull
  public final ConstraintLayout viewBound;

  @NonNull
  public final ConstraintLayout viewNotBind;

  private ActivityMyBandBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bandicon,
      @NonNull CardView bandinfo, @NonNull TextView bandname, @NonNull Button button5,
      @NonNull Button button6, @NonNull CardView cardHr, @NonNull TextView connStat,
      @NonNull ImageView imageView10, @NonNull ImageView imageView11, @NonNull ImageView imageView12,
      @NonNull ImageView imageView8, @NonNull ImageView imageView9, @NonNull TextView lbHr,
      @NonNull TextView lbSteps, @NonNull CardView longsit, @NonNull TextView macaddr,
      @NonNull TextView power, @NonNull ProgressBar powerProgress, @NonNull TextView pwlabel,
      @NonNull Button reconn, @NonNull TextView remindInterval, @NonNull CardView sleep,
      @NonNull TextView sleepDu, @NonNull CardView steps, @NonNull TextView stepsDate,
      @NonNull TextView textView18, @NonNull TextView textView21, @NonNull TextView textView22,
      @NonNull TextView textView23, @NonNull TextView textView7, @NonNull TextView todaySteps,
      @NonNull IncludeHeaderBinding topbar, @NonNull TextView tvHeartrate, @NonNull Button unbind,
      @NonNull ConstraintLayout viewBound, @NonNull ConstraintLayout viewNotBind) {
    // Arguments arrive by position from the call at the end of bind, and many neighbours share a
    // type, such as the five ImageView parameters from imageView10 to imageView9, so a swapped
    // pair would still compile and point a field at the wrong view; keep both lists in the same
    // order.
    this.rootView = rootView;
    this.bandicon = bandicon;
    this.bandinfo = bandinfo;
    this.bandname = bandname;
    this.button5 = button5;
    this.button6 = button6;
    this.cardHr = cardHr;
    this.connStat = connStat;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.lbHr = lbHr;
    this.lbSteps = lbSteps;
    this.longsit = longsit;
    this.macaddr = macaddr;
    this.power = power;
    this.powerProgress = powerProgress;
    this.pwlabel = pwlabel;
    this.reconn = reconn;
    this.remindInterval = remindInterval;
    this.sleep = sleep;
    this.sleepDu = sleepDu;
    this.steps = steps;
    this.stepsDate = stepsDate;
    this.textView18 = textView18;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView7 = textView7;
    this.todaySteps = todaySteps;
    this.topbar = topbar;
    this.tvHeartrate = tvHeartrate;
    this.unbind = unbind;
    this.viewBound = viewBound;
    this.viewNotBind = viewNotBind;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout type, so callers need no
   * cast; it returns the stored root rather than a new view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching: the root gets no parent to
   * resolve its layout parameters against, and the caller must put getRoot() into a hierarchy
   * itself.
   */
  @NonNull
  public static ActivityMyBandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyBandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a given parent only supplies layout parameters
    // for the root, and attaching is done by hand below so one path serves both choices.
    View root = inflater.inflate(R.layout.activity_my_band, parent, false);
    // attachToParent true needs a non-null parent; with null, addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing, the exception leaves the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any inflated view, not only one from inflate; rootView must be a ConstraintLayout,
   * and that cast is only reached after all thirty-six lookups succeed.
   */
  @NonNull
  public static ActivityMyBandBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id the error reports: with bandicon and bandinfo
      // both absent, the message names bandicon because the first break wins.
      id = R.id.bandicon;
      ImageView bandicon = ViewBindings.findChildViewById(rootView, id);
      if (bandicon == null) {
        break missingId;
      }

      id = R.id.bandinfo;
      CardView bandinfo = ViewBindings.findChildViewById(rootView, id);
      if (bandinfo == null) {
        break missingId;
      }

      id = R.id.bandname;
      TextView bandname = ViewBindings.findChildViewById(rootView, id);
      if (bandname == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      // The R.id constants keep the layout's spelling while fields use camel case, so card_hr maps
      // to cardHr, lb_hr to lbHr and sleep_du to sleepDu; search by the id name when tracing a
      // field back to the layout.
      id = R.id.card_hr;
      CardView cardHr = ViewBindings.findChildViewById(rootView, id);
      if (cardHr == null) {
        break missingId;
      }

      id = R.id.connStat;
      TextView connStat = ViewBindings.findChildViewById(rootView, id);
      if (connStat == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.lb_hr;
      TextView lbHr = ViewBindings.findChildViewById(rootView, id);
      if (lbHr == null) {
        break missingId;
      }

      id = R.id.lb_steps;
      TextView lbSteps = ViewBindings.findChildViewById(rootView, id);
      if (lbSteps == null) {
        break missingId;
      }

      id = R.id.longsit;
      CardView longsit = ViewBindings.findChildViewById(rootView, id);
      if (longsit == null) {
        break missingId;
      }

      id = R.id.macaddr;
      TextView macaddr = ViewBindings.findChildViewById(rootView, id);
      if (macaddr == null) {
        break missingId;
      }

      id = R.id.power;
      TextView power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.power_progress;
      ProgressBar powerProgress = ViewBindings.findChildViewById(rootView, id);
      if (powerProgress == null) {
        break missingId;
      }

      id = R.id.pwlabel;
      TextView pwlabel = ViewBindings.findChildViewById(rootView, id);
      if (pwlabel == null) {
        break missingId;
      }

      id = R.id.reconn;
      Button reconn = ViewBindings.findChildViewById(rootView, id);
      if (reconn == null) {
        break missingId;
      }

      id = R.id.remindInterval;
      TextView remindInterval = ViewBindings.findChildViewById(rootView, id);
      if (remindInterval == null) {
        break missingId;
      }

      id = R.id.sleep;
      CardView sleep = ViewBindings.findChildViewById(rootView, id);
      if (sleep == null) {
        break missingId;
      }

      id = R.id.sleep_du;
      TextView sleepDu = ViewBindings.findChildViewById(rootView, id);
      if (sleepDu == null) {
        break missingId;
      }

      id = R.id.steps;
      CardView steps = ViewBindings.findChildViewById(rootView, id);
      if (steps == null) {
        break missingId;
      }

      id = R.id.steps_date;
      TextView stepsDate = ViewBindings.findChildViewById(rootView, id);
      if (stepsDate == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.today_steps;
      TextView todaySteps = ViewBindings.findChildViewById(rootView, id);
      if (todaySteps == null) {
        break missingId;
      }

      id = R.id.topbar;
      // Fetched as a plain View because only the binding built from it is kept; the view itself is
      // not stored in a field.
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      // This call sits in the middle of the checks, so any exception it throws surfaces before
      // tv_heartrate, unbind, viewBound and viewNotBind are looked up.
      IncludeHeaderBinding binding_topbar = IncludeHeaderBinding.bind(topbar);

      id = R.id.tv_heartrate;
      TextView tvHeartrate = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartrate == null) {
        break missingId;
      }

      id = R.id.unbind;
      Button unbind = ViewBindings.findChildViewById(rootView, id);
      if (unbind == null) {
        break missingId;
      }

      id = R.id.viewBound;
      ConstraintLayout viewBound = ViewBindings.findChildViewById(rootView, id);
      if (viewBound == null) {
        break missingId;
      }

      id = R.id.viewNotBind;
      ConstraintLayout viewNotBind = ViewBindings.findChildViewById(rootView, id);
      if (viewNotBind == null) {
        break missingId;
      }

      // The cast happens last, so a root of another type throws ClassCastException instead of the
      // missing-view error; binding_topbar fills the topbar slot between todaySteps and
      // tvHeartrate.
      return new ActivityMyBandBinding((ConstraintLayout) rootView, bandicon, bandinfo, bandname,
          button5, button6, cardHr, connStat, imageView10, imageView11, imageView12, imageView8,
          imageView9, lbHr, lbSteps, longsit, macaddr, power, powerProgress, pwlabel, reconn,
          remindInterval, sleep, sleepDu, steps, stepsDate, textView18, textView21, textView22,
          textView23, textView7, todaySteps, binding_topbar, tvHeartrate, unbind, viewBound,
          viewNotBind);
    }
    // Reached only through a break, so id holds the first missing view's id. getResourceName turns
    // it into a name of the form package:id/entry, for example "com.veltefen.xuser:id/bandicon".
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is an exception and never a null return, so callers of bind and inflate get either a
    // complete binding or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
